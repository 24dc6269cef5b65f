/*
 * Gathers unrelated static helpers: JSON error construction and message trimming, hex digit
 * decoding, TLS name lookup, coroutine flow and continuation helpers, Android resource flags, and
 * discovery of mounted storage volumes. The storage part keeps shared state in externalStoragePath
 * and volumeMap. getStorageVolumes first tries the reflective queryStorageVolumes; when that
 * returns null, it builds the list from the primary external storage plus the output of the mount
 * command. Each path found gets a label in volumeMap, which getVolumeName reads later, and both
 * the list build and the name lookup lock on the class. Subclasses supply createSerializer and
 * findDeserializer, which buildSerializerEntry combines.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import kotlin.coroutines.CoroutineContext;

public abstract class SubscriptionStatus {
    /**
     * Absolute path of the primary external storage, filled lazily by either volume query and used
     * to keep that path out of the mount-command results.
     */
    public static String externalStoragePath;
    public static final StateMarker noneState = new StateMarker("NONE", 6);
    public static final StateMarker pendingState = new StateMarker("PENDING", 6);
    /**
     * Searched in this order in each mount line, and the first prefix present wins even if a later
     * one appears earlier in the line.
     */
    public static final String[] storagePrefixes = {"/mnt/", "/Removable/", "/storage/"};
    public static final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    /**
     * Maps each path to its VolumeInfo label from the latest query; each query replaces it whole
     * rather than merging.
     */
    public static HashMap volumeMap;

    public abstract SubscriptionStatus createSerializer(Class cls, SerializerBase serializerBase);

    public abstract SerializerBase findDeserializer(Class cls);

    /**
     * Looks up the serializer for key through the provider, lets the subclass build an entry for
     * the raw class with it, and pairs both in a VariantHolder.
     */
    public SubscriptionStatus buildSerializerEntry(JavaType2 key, SerializerProvider2 provider, TypeReference helper) {
        SerializerBase nextEntry = provider.findSerializer(key, helper);
        return new VariantHolder(14, nextEntry, createSerializer(key.rawClass, nextEntry));
    }

    /**
     * Passes -1 as position, so the message carries no offset and long output is cut to its last
     * 60 characters.
     */
    public static final JsonDecodingException unexpectedFloatWithKey(String unexpectedKey, Number unexpectedFloatValue, String output) {
        StringBuilder sb = new StringBuilder("Unexpected special floating-point value ");
        sb.append(unexpectedFloatValue);
        sb.append(" with key ");
        sb.append(unexpectedKey);
        sb.append(". By default, non-finite floating point values are prohibited because they do not conform JSON specification. It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'\nCurrent output: ");
        sb.append(sliceAroundPosition(output, -1));
        return unexpectedTokenException(-1, sb.toString());
    }

    public static final JsonParsingException specialFloatException(String output, Number value) {
        StringBuilder sb = new StringBuilder("Unexpected special floating-point value ");
        sb.append(value);
        sb.append(". By default, non-finite floating point values are prohibited because they do not conform JSON specification. It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'\nCurrent output: ");
        sb.append(sliceAroundPosition(output, -1));
        return new JsonParsingException(sb.toString());
    }

    /**
     * Only a non-negative position adds the offset prefix, so -1 leaves msg as given.
     */
    public static final JsonDecodingException unexpectedTokenException(int position, String msg) {
        if (position >= 0) {
            msg = "Unexpected JSON token at offset " + position + ": " + msg;
        }
        return new JsonDecodingException(Objects.requireNonNull(msg));
    }

    public static final JsonParsingException invalidMapKeyException(FlagDescriptor keyDescriptor) {
        StringBuilder sb = new StringBuilder("Value of type '");
        sb.append(keyDescriptor.getSerialName());
        sb.append("' can't be used in JSON as a key in the map. It should have either primitive or enum kind, but its kind is '");
        sb.append(keyDescriptor.getKind());
        sb.append("'.\nUse 'allowStructuredMapKeys = true' in 'Json {}' builder to convert such maps to [key1, value1, key2, value2,...] arrays.");
        return new JsonParsingException(sb.toString());
    }

    /**
     * A null value is swapped for PropertyWriter.NULL_VALUE before wrapping, so null is always
     * wrapped as that shared value.
     */
    public static final Flow jsonPrimitiveOf(Object obj) {
        if (obj == null) {
            obj = PropertyWriter.NULL_VALUE;
        }
        return new Flow(obj);
    }

    public static final JsonDecodingException unexpectedJsonInputException(CharSequence json, int position, String output) {
        StringBuilder sb = new StringBuilder(output);
        sb.append("\nJSON input: ");
        sb.append(sliceAroundPosition(json, position));
        return unexpectedTokenException(position, sb.toString());
    }

    /**
     * Subtracts the code that maps each range onto its value: 'b' (98) minus 'W' (87) gives 11,
     * and 'B' (66) minus '7' (55) gives 11. The bounds ':' and 'g' sit just past '9' and 'f'.
     */
    public static final int hexDigitValue(char c) {
        if ('0' <= c && c < ':') {
            return c - '0';
        }
        if ('a' <= c && c < 'g') {
            return c - 'W';
        }
        if ('A' <= c && c < 'G') {
            return c - '7';
        }
        // Other characters go to Log2.throwIllegalArgumentChar; the 0 below is reached only if
        // that call returns.
        Log2.throwIllegalArgumentChar(c, "Unexpected hex digit: ");
        return 0;
    }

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
                    // stderr is merged into stdout, and the output is read only after the process
                    // exits with status 0; any other status keeps just the primary entry.
                    process = new ProcessBuilder().command("mount").redirectErrorStream(true).start();
                    if (process.waitFor() == 0) {
                        stream = process.getInputStream();
                        StringBuilder builder = new StringBuilder();
                        byte[] buffer = new byte[4096];
                        int read;
                        // Each byte becomes one char, and a line is parsed at each newline.
                        // Reading stops after the first read that returns fewer than 4096 bytes,
                        // including -1, for which the inner loop runs no times.
                        do {
                            read = stream.read(buffer);
                            for (int i = 0; i < read; i++) {
                                char c = (char) buffer[i];
                                if (c == '\n') {
                                    parseMountLine(volumes, map, builder.toString());
                                    builder.delete(0, builder.length());
                                } else {
                                    builder.append(c);
                                }
                            }
                        } while (read == 4096);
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
                // exitValue throws IllegalThreadStateException while the process still runs, and
                // only then is the process destroyed.
                if (process != null) {
                    // destroy the process if it is still running
                    try {
                        try {
                            process.exitValue();
                        } catch (IllegalThreadStateException e) {
                            process.destroy();
                        }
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
     * Maps the platform protocol names to TlsVersion; any other name, including case variants,
     * goes to ArgumentErrors.fail, and a null name throws NullPointerException from the string
     * switch.
     */
    public static TlsVersion tlsVersionOf(String s) {
        switch (s) {
            case "TLSv1.1":
                return TlsVersion.TLS_1_1;
            case "TLSv1.2":
                return TlsVersion.TLS_1_2;
            case "TLSv1.3":
                return TlsVersion.TLS_1_3;
            case "TLSv1":
                return TlsVersion.TLS_1_0;
            case "SSLv3":
                return TlsVersion.SSL_3_0;
            default:
                break;
        }
        ArgumentErrors.fail("Unexpected TLS version: ".concat(s));
        return null;
    }

    /**
     * Returns the flow unchanged for capacity 0, 1 or -2 with DROP_OLDEST, or for capacity 0 or -3
     * with SUSPEND. For example, capacity 1 with SUSPEND is wrapped in a ChannelFlowOperator
     * instead.
     */
    public static final BaseFlow fuseStateFlow(StateFlowImpl flow, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        if ((capacity >= 0 && capacity < 2 || capacity == -2) && onBufferOverflow == BufferOverflow.DROP_OLDEST
                || (capacity == 0 || capacity == -3) && onBufferOverflow == BufferOverflow.SUSPEND) {
            return flow;
        }
        return new ChannelFlowOperator(flow, context, capacity, onBufferOverflow, 1);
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

    /**
     * Only a DispatchedContinuation can lend a reusable continuation, which is returned when
     * resetReusable succeeds. Other delegates get a new one built with 1, and a failed reuse gets
     * a new one built with 2.
     */
    public static final CancellableContinuation getOrCreateCancellable(Continuation2 delegate) {
        if (!(delegate instanceof DispatchedContinuation)) {
            return new CancellableContinuation(1, delegate);
        }
        CancellableContinuation reusable = ((DispatchedContinuation) delegate).claimReusable();
        if (reusable != null) {
            if (!reusable.resetReusable()) {
                reusable = null;
            }
            if (reusable != null) {
                return reusable;
            }
        }
        return new CancellableContinuation(2, delegate);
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

    public static final void throwTrailingComma(JsonLexer lexer, String entity) {
        String message = "Trailing comma before the end of JSON ".concat(entity);
        // Reports at currentPosition - 1, one character before the lexer's current position, with
        // a hint about allowTrailingCommas.
        lexer.fail(lexer.currentPosition - 1, message,
                "Trailing commas are non-complaint JSON and not allowed by default. Use 'allowTrailingCommas = true' in 'Json {}' builder to support them.");
        throw null;
    }

    /**
     * Inputs shorter than 200 characters come back whole. With a position, 30 characters are kept
     * on each side, with "....." added where text was cut: length 500 and position 100 give
     * "....." plus chars 70..129 plus ".....". With -1 the last 60 characters are kept: length 250
     * gives "....." plus chars 190..249.
     */
    public static final CharSequence sliceAroundPosition(CharSequence input, int position) {
        if (input.length() >= 200) {
            String ellipsis = ".....";
            if (position != -1) {
                int start = position - 30;
                int end = position + 30;
                String prefix = start <= 0 ? "" : ".....";
                String suffix = end >= input.length() ? "" : ellipsis;
                StringBuilder builder = Strings.builderOf(prefix);
                int from = start < 0 ? 0 : start;
                int length = input.length();
                return builder.append(input.subSequence(from, end > length ? length : end).toString()).append(suffix)
                        .toString();
            }
            // The input is at least 200 long here, so tailStart is always positive and this branch
            // always returns.
            int tailStart = input.length() - 60;
            if (tailStart > 0) {
                return "....." + input.subSequence(tailStart, input.length()).toString();
            }
        }
        return input;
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

    /**
     * Works like specialFloatException, but reports through the lexer instead of returning an
     * exception.
     */
    public static final void throwSpecialFloat(JsonLexer lexer, Number value) {
        JsonLexer.failDefault(lexer,
                "Unexpected special floating-point value " + value
                + ". By default, non-finite floating point values are prohibited because they do not conform JSON specification",
                0, "It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'", 2);
        throw null;
    }
}
