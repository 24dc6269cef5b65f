/*
 * Gathers unrelated static helpers: Android resource flags and discovery of mounted storage
 * volumes. The storage part keeps shared state in externalStoragePath and volumeMap.
 * getStorageVolumes first tries the reflective queryStorageVolumes; when that returns null, it
 * builds the list from the primary external storage plus the output of the mount command. Each
 * path found gets a label in volumeMap, which getVolumeName reads later, and both the list build
 * and the name lookup lock on the class.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public abstract class SubscriptionStatus {
    /**
     * Absolute path of the primary external storage, filled lazily by either volume query and used
     * to keep that path out of the mount-command results.
     */
    public static String externalStoragePath;
    /**
     * Searched in this order in each mount line, and the first prefix present wins even if a later
     * one appears earlier in the line.
     */
    public static final String[] storagePrefixes = {"/mnt/", "/Removable/", "/storage/"};
    /**
     * Maps each path to its VolumeInfo label from the latest query; each query replaces it whole
     * rather than merging.
     */
    public static HashMap volumeMap;

    /**
     * Returns null when the storage service or the reflective getVolumeList call is unavailable,
     * which tells getStorageVolumes to use its fallback.
     */
    public static ArrayList queryStorageVolumes(Context context) {
        StorageManager storageManager = (StorageManager) context.getSystemService("storage");
        if (storageManager != null) {
            if (externalStoragePath == null) {
                externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
            Object[] volumes = null;
            try {
                volumes = (Object[]) storageManager.getClass().getMethod("getVolumeList").invoke(storageManager);
            } catch (Throwable e) {
                // hidden API not available
            }
            if (volumes != null) {
                ArrayList list = new ArrayList<>();
                HashMap map = new HashMap<>(volumes.length + 5);
                for (int i = 0; i < volumes.length; i++) {
                    Object volume = volumes[i];
                    if (volume != null) {
                        String path = null;
                        try {
                            path = (String) volume.getClass().getMethod("getPath").invoke(volume);
                        } catch (Throwable e) {
                            // path stays unknown
                        }
                        // The label is resolved first from the volume's description resource id,
                        // then from getDescription, where a leading '@' names a resource in the
                        // android package.
                        String description = null;
                        try {
                            description = context.getString(((Integer) volume.getClass().getMethod("getDescriptionId")
                                    .invoke(volume)).intValue());
                        } catch (Throwable e) {
                            // fall back to the plain description below
                        }
                        if (description == null || description.length() == 0) {
                            try {
                                description = (String) volume.getClass().getMethod("getDescription").invoke(volume);
                                // resolve resource references such as "@string/..."
                                if (description.startsWith("@")) {
                                    int identifier = context.getResources()
                                            .getIdentifier(description.substring(1), null, "android");
                                    if (identifier != 0) {
                                        description = context.getString(identifier);
                                    }
                                }
                            } catch (Throwable e) {
                                // keep what was found so far
                            }
                        }
                        // A volume counts only when getVolumeState reports mounted or mounted_ro
                        // for its path; any reflection failure marks it unmounted.
                        boolean mounted = true;
                        try {
                            String state = (String) storageManager.getClass().getMethod("getVolumeState", String.class)
                                    .invoke(storageManager, path);
                            if (!state.equals("mounted") && !state.equals("mounted_ro")) {
                                mounted = false;
                            }
                        } catch (Throwable e) {
                            mounted = false;
                        }
                        // getVolumeName sees the previous volumeMap here, because the new map is
                        // published only after the loop; failing that, it derives a name from the
                        // last path segment.
                        if ((description == null || description.length() == 0) && path != null && mounted) {
                            description = getVolumeName(path);
                        }
                        // Volumes lacking a path or a label, or not mounted, are left out of both
                        // the list and the map.
                        if (path != null && description != null && mounted) {
                            try {
                                ((Boolean) volume.getClass().getMethod("isRemovable").invoke(volume)).getClass();
                            } catch (Throwable e) {
                                // removability is not needed
                            }
                            VolumeInfo info = new VolumeInfo();
                            info.label = description;
                            path.equals(externalStoragePath);
                            list.add(path);
                            map.put(path, info);
                        }
                    }
                }
                // Published even when empty, which replaces any earlier map.
                volumeMap = map;
                return list;
            }
        }
        return null;
    }

    /**
     * Holds the class lock for the whole call, so concurrent callers run one at a time and
     * volumeMap is replaced by one query at a time.
     */
    public static ArrayList getStorageVolumes(Context context) {
        ArrayList list;
        synchronized (SubscriptionStatus.class) {
            list = queryStorageVolumes(context);
            if (list == null) {
                ArrayList volumes = new ArrayList<>();
                HashMap map = new HashMap<>(1);
                if (externalStoragePath == null) {
                    externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                }
                String externalStorageState = Environment.getExternalStorageState();
                // In the fallback, the primary storage is listed first when it is mounted or
                // mounted_ro, labelled from an app string resource.
                if (externalStorageState.equals("mounted") || externalStorageState.equals("mounted_ro")) {
                    volumes.add(externalStoragePath);
                    VolumeInfo info = new VolumeInfo();
                    info.label = context.getText(2131886382).toString();
                    map.put(externalStoragePath, info);
                }
                InputStream stream = null;
                Process process = null;
                try {
                    // stderr is merged into stdout, and the output is read to its end while the
                    // process runs but parsed only after it exits with status 0; any other status
                    // keeps just the primary entry.
                    process = new ProcessBuilder().command("mount").redirectErrorStream(true).start();
                    stream = process.getInputStream();
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = stream.read(buffer)) != -1) {
                        output.write(buffer, 0, read);
                    }
                    if (process.waitFor() == 0) {
                        StringBuilder builder = new StringBuilder();
                        // Each byte becomes one char, and a line is parsed at each newline.
                        byte[] data = output.toByteArray();
                        {
                            for (int i = 0; i < data.length; i++) {
                                char c = (char) data[i];
                                if (c == '\n') {
                                    parseMountLine(volumes, map, builder.toString());
                                    builder.delete(0, builder.length());
                                } else {
                                    builder.append(c);
                                }
                            }
                        }
                        // A last line without a trailing newline is still parsed.
                        if (builder.length() > 0) {
                            parseMountLine(volumes, map, builder.toString());
                        }
                    }
                } catch (Throwable e) {
                    // keep the volumes found so far
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (Throwable e) {
                            // nothing to do
                        }
                    }
                }
                // The process is always destroyed, which also closes its pipes.
                if (process != null) {
                    // destroy the process and release its streams
                    try {
                        process.destroy();
                    } catch (Throwable e) {
                        // nothing to do
                    }
                }
                volumeMap = map;
                return volumes;
            }
        }
        return list;
    }

    /**
     * Prefers a label stored in volumeMap; otherwise builds one from the last path segment, e.g.
     * /mnt/usb_disk becomes "usb disk" and then "Usb disk".
     */
    public static String getVolumeName(String path) {
        synchronized (SubscriptionStatus.class) {
            HashMap map = volumeMap;
            if (map != null) {
                VolumeInfo info = (VolumeInfo) map.get(path);
                if (info != null) {
                    return info.label;
                }
            }
            String name = path.substring(path.lastIndexOf('/') + 1).replace('_', ' ').trim();
            // An empty segment, as for a path ending in '/', makes substring(0, 1) throw
            // StringIndexOutOfBoundsException.
            return name.substring(0, 1).toUpperCase(Locale.ENGLISH) + name.substring(1);
        }
    }

    public static boolean isConfigFlagEnabled(Context context) {
        return context.getResources().getBoolean(2131034118);
    }

    /**
     * Always false from API level 34 on; older levels read a boolean resource.
     */
    public static boolean isPreApi34ConfigFlagEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= 34) {
            return false;
        }
        return context.getResources().getBoolean(2131034119);
    }

    public static void parseMountLine(ArrayList list, HashMap map, String line) {
        // Keeps only lines naming one of these file system types, and skips any line mentioning
        // asec or apk.
        if ((line.contains(" vfat ") || line.contains(" texfat ") || line.contains(" tntfs ")) && !line.contains("asec")
                && !line.contains("apk")) {
            int start = -1;
            for (int i = 0; i < 3; i++) {
                start = line.indexOf(storagePrefixes[i]);
                if (start != -1) {
                    break;
                }
            }
            if (start == -1) {
                return;
            }
            // The path runs from the prefix to the next space; a line with no space after it is
            // skipped.
            int end = line.indexOf(' ', start);
            if (end == -1) {
                return;
            }
            // For example, "/dev/block/vold/179:1 /storage/sdcard1 vfat rw 0 0" yields
            // /storage/sdcard1, labelled "Sdcard1" when volumeMap has no entry for it.
            String path = line.substring(start, end);
            // The primary storage is added by getStorageVolumes when mounted, so it is skipped
            // here. Other repeated paths are added once per line, and their map entry is
            // overwritten.
            if (path.equals(externalStoragePath)) {
                return;
            }
            list.add(path);
            VolumeInfo info = new VolumeInfo();
            info.label = getVolumeName(path);
            map.put(path, info);
        }
    }
}
