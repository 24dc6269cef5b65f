/*
 * Keeps a device id, an enabled flag, a state code, an optional token and refresh data in one
 * AES-encrypted record. The record lives in the app's private file .mssnDatabase2. With
 * external-storage write permission, a copy also goes to a .nomedia file under a package-hash
 * folder on each storage volume. initialize builds the single instance: it sets up the cipher and
 * loads the record from the private file or the first readable volume copy. If no id is found it
 * creates one; it then applies any pending id change, saves every copy and may start a background
 * sync. Finishable callbacks queued in pendingCallbacks before that run once the instance is set.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class EncryptedIdStore {
    /**
     * Record format version; saves always write 3, and a value below 1 after loading marks an id
     * refresh as pending.
     */
    public int version;
    public WeakReference contextRef;
    public String deviceId;
    public boolean enabled;
    /**
     * A nonzero state makes writeTo and readFrom store a token right after it; state 0 means no
     * token is kept.
     */
    public int state;
    public String token;
    public boolean pendingRefresh;
    /**
     * Newly generated id waiting to replace deviceId; while it is set, refreshIfNeeded sends both
     * the old and the new id.
     */
    public String pendingId;
    /**
     * Milliseconds value compared with the current time in refreshIfNeeded; it is only read from
     * and written to the record here.
     */
    public long timestamp;
    public Cipher cipher;
    public SecretKeySpec key;
    public String packageHash;
    /**
     * Limits taken from initialize and passed unchanged to every sync thread.
     */
    public int limitA;
    public int limitB;
    /**
     * Callbacks to run once initialize publishes the instance; the list is cleared after they run.
     */
    public static final ArrayList pendingCallbacks;
    public static EncryptedIdStore instance;

    static {
        pendingCallbacks = new ArrayList();
    }

    /**
     * Builds packageHash by joining '.' with the SHA-1 of the package name through
     * CommonUtils.concat. The AES key is the MD5 digest of the key string, which gives 16 bytes, a
     * 128-bit key. If hashing fails, the raw string bytes become the key. If no AES cipher is
     * found, cipher stays null and records are read and written without encryption. contextRef
     * must still hold a context, since it is dereferenced here.
     */
    public final void initCipher() {
        this.packageHash = CommonUtils.concat(".",
                sha1Base64(((Context) this.contextRef.get()).getPackageName()));
        byte[] encodedKey = "ENCRYPTION_KEY_PLACEHOLDER".getBytes();

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] digest = messageDigest.digest(encodedKey);
            SecretKeySpec keySpec = new SecretKeySpec(digest, "AES");
            encodedKey = keySpec.getEncoded();
        } catch (Throwable ignored) {
        }

        this.key = new SecretKeySpec(encodedKey, "AES");

        try {
            // Cipher.getInstance("AES") takes the provider's default mode and padding, and the
            // same instance is used for both reading and writing.
            this.cipher = Cipher.getInstance("AES");
        } catch (NoSuchAlgorithmException ignored) {
        } catch (NoSuchPaddingException ignored) {
        }

    }

    /**
     * Path of the record on one volume: dirpath with a trailing slash, then packageHash, then
     * /.nomedia, so "/sdcard" gives "/sdcard/" + packageHash + "/.nomedia". initCipher must run
     * first so packageHash is set.
     */
    public final File getNoMediaFile(String dirpath) {
        String dirWithSlash = !dirpath.endsWith("/") ? dirpath.concat("/") : dirpath;
        return new File(TextHelper.appendTwoStrings(StringFormatter.newBuilderOf(dirWithSlash), this.packageHash, "/.nomedia"));
    }

    /**
     * The sync check runs under the instance lock before the flag is read.
     */
    public final boolean isEnabled() {
        synchronized (this) {
            this.refreshIfNeeded();
            return this.enabled;
        }
    }

    /**
     * Does nothing once an instance exists, and keeps only the application context, held weakly.
     * Sets version 3 and clears the refresh fields before anything is loaded.
     */
    public static void initialize(Context context, short limitA, short limitB, boolean flag) {
        if (EncryptedIdStore.instance == null) {
            context = context.getApplicationContext();
            EncryptedIdStore encryptedIdStore = new EncryptedIdStore();
            encryptedIdStore.version = 3;
            encryptedIdStore.pendingRefresh = false;
            encryptedIdStore.pendingId = null;
            encryptedIdStore.timestamp = 0L;
            encryptedIdStore.contextRef = new WeakReference(context);
            encryptedIdStore.limitA = limitA;
            encryptedIdStore.limitB = limitB;
            // With flag set, the private record and, when write permission is granted, every
            // volume copy are deleted first, so loadData finds nothing and a new id is generated.
            if (flag) {
                context.deleteFile(".mssnDatabase2");
                if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    Iterator iterator = SubscriptionStatus.getStorageVolumes(context).iterator();

                    while (true) {
                        if (!iterator.hasNext()) {
                            break;
                        }

                        String s = (String) iterator.next();
                        File file = encryptedIdStore.getNoMediaFile(s);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }

            synchronized(encryptedIdStore) {
                Context context1 = (Context) encryptedIdStore.contextRef.get();
                if (context1 != null) {
                    encryptedIdStore.initCipher();
                    // When no stored record yields an id, a new id is generated and the other
                    // fields reset to disabled, state 0 and no token.
                    if (!encryptedIdStore.loadData(context1)) {
                        encryptedIdStore.deviceId = generateDeviceId();
                        encryptedIdStore.enabled = false;
                        encryptedIdStore.state = 0;
                        encryptedIdStore.token = null;
                        encryptedIdStore.version = 3;
                    } else if (encryptedIdStore.deviceId == null) {
                        encryptedIdStore.deviceId = generateDeviceId();
                        encryptedIdStore.version = 3;
                    }

                    // A record read without a version field leaves version at 0, which marks an id
                    // refresh as pending.
                    if (encryptedIdStore.version < 1) {
                        encryptedIdStore.pendingRefresh = true;
                    }

                    // A pending refresh generates an id again; if it equals the stored id, nothing
                    // changes. Otherwise the new id replaces the old one at once, unless the store
                    // is enabled with state 2. In that case pendingId stays set, so
                    // refreshIfNeeded sends both ids.
                    if (encryptedIdStore.pendingRefresh) {
                        encryptedIdStore.pendingId = generateDeviceId();
                        if (encryptedIdStore.pendingId.equals(encryptedIdStore.deviceId)) {
                            encryptedIdStore.pendingRefresh = false;
                            encryptedIdStore.pendingId = null;
                        } else if (!encryptedIdStore.enabled || encryptedIdStore.state != 2) {
                            encryptedIdStore.deviceId = encryptedIdStore.pendingId;
                            encryptedIdStore.pendingRefresh = false;
                            encryptedIdStore.pendingId = null;
                        }
                    }

                    // Saving rewrites every copy, including a volume copy that was missing before.
                    encryptedIdStore.saveData(context1);
                    encryptedIdStore.refreshIfNeeded();
                }
            }

            // Queued callbacks run only after the instance is published, and the queue is then
            // cleared; the flag parameter is reused to hold whether any were queued.
            EncryptedIdStore.instance = encryptedIdStore;
            flag = pendingCallbacks.size() > 0;
            if (flag) {
                ArrayList callbacks = pendingCallbacks;

                for (Iterator it = callbacks.iterator(); it.hasNext(); ) {
                    Finishable item = (Finishable) it.next();
                    item.onReady();
                }

                pendingCallbacks.clear();
            }
        }
    }

    /**
     * Clears deviceId, then tries the private file. If that yields no id and write permission is
     * granted, it tries each volume copy in order and stops at the first one that yields an id.
     * Returns whether an id was found.
     */
    public final boolean loadData(Context context) {
        this.deviceId = null;

        try {
            FileInputStream in = context.openFileInput(".mssnDatabase2");
            this.readFrom(in);
        } catch (FileNotFoundException ignored) {
        }

        if (this.deviceId == null
                && ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            ArrayList dirList = SubscriptionStatus.getStorageVolumes(context);
            Iterator fileIterator = dirList.iterator();

            do {
                if (!fileIterator.hasNext()) {
                    break;
                }

                String dirPath = (String) fileIterator.next();
                File file = getNoMediaFile(dirPath);
                if (!file.exists()) {
                    continue;
                }

                try {
                    FileInputStream in = new FileInputStream(file);
                    this.readFrom(in);
                } catch (FileNotFoundException ignored) {
                }
            } while (this.deviceId == null);
        }

        return this.deviceId != null;
    }

    /**
     * Reads a UTF id, a boolean enabled and an int state, then a UTF token only when the state is
     * nonzero. Next comes an int version; version 1 or above is followed by a boolean
     * pendingRefresh and a long timestamp. A failure in the required fields sets deviceId to null,
     * so the caller treats the record as missing. The stream passed in is closed at the end as
     * well.
     */
    public final void readFrom(FileInputStream in) {
        DataInputStream reader = null;
        InputStream source = in;
        // If the cipher cannot be set up for decryption, the bytes are read as they are.
        if (this.cipher != null) {
            try {
                this.cipher.init(Cipher.DECRYPT_MODE, this.key);
                CipherInputStream cipherStream = new CipherInputStream(in, this.cipher);
                source = cipherStream;
            } catch (Throwable ignored) {
            }
        }

        try {
            DataInputStream dataReader = new DataInputStream(source);
            reader = dataReader;
        } catch (Throwable ignored) {
        }

        try {
            if (reader == null) {
                throw new IOException();
            }

            this.deviceId = reader.readUTF();
            this.enabled = reader.readBoolean();
            this.state = reader.readInt();
            if (this.state != 0) {
                this.token = reader.readUTF();
            }

            // Version defaults to 0 when the data ends after the state or token.
            this.version = 0;
            try {
                this.version = reader.readInt();
            } catch (Throwable ignored) {
            }

            if (this.version >= 1) {
                this.pendingRefresh = reader.readBoolean();
                this.timestamp = reader.readLong();
            }

            // One more version field is tried; a failed read leaves the version as it is
            try {
                this.version = reader.readInt();
            } catch (Throwable ignored) {
            }
        } catch (Throwable e) {
            this.deviceId = null;
        }

        if (reader != null) {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }

        if (source != in) {
            if (source != null) {
                try {
                    source.close();
                } catch (IOException ignored) {
                }
            }
        }

        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Starts a SyncThread when enabled and the state calls for one. It passes the token, the old
     * id only while a new one is pending, the id to use (pendingId if set, else deviceId) and both
     * limits. Results come back through a WebviewProxy built with code 17. With state 2 and
     * timestamp 0, the current time is far more than 86400000 ms (one day) away, so a sync always
     * starts.
     */
    public final void refreshIfNeeded() {
        // States other than 0, 1 and 2 always sync; state 2 syncs when an id change is pending or a day has passed
        if (this.enabled && (this.state != 0 && this.state != 1 && this.state != 2 || this.state == 2 && (this.pendingId != null || Math.abs(System.currentTimeMillis() - this.timestamp) > 86400000L))) {
            WebviewProxy callback = new WebviewProxy(this, 17);
            String token = this.token;
            String previousId;
            synchronized(this) {
                if (this.pendingId == null) {
                    previousId = null;
                } else {
                    previousId = this.deviceId;
                }
            }

            String currentId;
            synchronized(this) {
                currentId = this.pendingId;
                if (currentId == null) {
                    currentId = this.deviceId;
                }
            }

            int limitA;
            synchronized(this) {
                limitA = this.limitA;
            }

            int limitB;
            synchronized(this) {
                limitB = this.limitB;
            }

            (new SyncThread(callback, token, previousId, currentId, limitA, limitB, true)).start();
        }

    }

    /**
     * Writes the private file only when an id is set. With write permission, every volume copy is
     * then recreated: parent folders are made and the old file is deleted before writing.
     */
    public final void saveData(Context context) {
        if (this.deviceId != null) {
            try {
                FileOutputStream writer = context.openFileOutput(".mssnDatabase2", 0);
                this.writeTo(writer);
            } catch (FileNotFoundException ignored) {
            }
        }

        if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            Iterator dirIterator = SubscriptionStatus.getStorageVolumes(context).iterator();

            while (dirIterator.hasNext()) {
                String dirPath = (String) dirIterator.next();
                File file = this.getNoMediaFile(dirPath);
                file.getParentFile().mkdirs();
                file.delete();

                try {
                    FileOutputStream out = new FileOutputStream(file);
                    this.writeTo(out);
                } catch (FileNotFoundException ignored) {
                }
            }
        }

    }

    /**
     * Writes the fields in the order readFrom reads them, with pendingRefresh and timestamp always
     * following the version. Closing the data stream also closes the cipher and file streams
     * beneath it, and closing the cipher stream writes the final encrypted block.
     */
    public final void writeTo(FileOutputStream out) {
        DataOutputStream writer = null;
        OutputStream cipherOut = out;
        if (this.cipher != null) {
            try {
                this.cipher.init(Cipher.ENCRYPT_MODE, this.key);
                CipherOutputStream cipherStream = new CipherOutputStream(out, this.cipher);
                cipherOut = cipherStream;
            } catch (Throwable ignored) {
            }
        }

        try {
            DataOutputStream dataWriter = new DataOutputStream(cipherOut);
            writer = dataWriter;
        } catch (Throwable ignored) {
        }

        try {
            if (writer != null) {
                writer.writeUTF(this.deviceId);
                writer.writeBoolean(this.enabled);
                writer.writeInt(this.state);
                if (this.state != 0) {
                    writer.writeUTF(this.token);
                }

                // The version is written as 3 whatever value was loaded.
                writer.writeInt(3);
                writer.writeBoolean(this.pendingRefresh);
                writer.writeLong(this.timestamp);
                writer.close();
            }
        } catch (Throwable e) {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }

    }

    /**
     * True only for strings of exactly 13 ASCII digits: "0123456789012" gives true, while "12345"
     * and "01234567890ab" give false. A null string throws.
     */
    public static boolean isThirteenDigits(String s) {
        boolean flag;
        if (s.length() == 13) {
            int i = 0;

            char c;
            while (i < 13) {
                c = s.charAt(i);
                if (c < '0' || c > '9') {
                    flag = false;
                    return flag;
                }

                ++i;
            }

            flag = true;
        } else {
            flag = false;
        }

        return flag;
    }

    /**
     * Hashes the ASCII bytes of input with SHA-1 and encodes them with Base64 flags 10, which is
     * NO_WRAP (2) plus URL_SAFE (8). The 20-byte digest becomes 28 characters that may contain '-'
     * and '_' and end in one '='.
     */
    public static String sha1Base64(String input) {
        MessageDigest digest = null;

        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            digest = sha1;
        } catch (NoSuchAlgorithmException ignored) {
        }

        if (digest == null) {
            Log.e("MSDict", "Error initializing SHA1 message digest");
        }

        try {
            digest.update(input.getBytes("ASCII"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byte[] data = digest.digest();
        return Base64.encodeToString(data, 10);
    }

    /**
     * Uses the hardware address of the interface named wlan0 as upper-case hex pairs joined by
     * colons, so bytes 0A and 1B give "0A:1B". With no such interface, no address or any error, a
     * random UUID is used instead. The source is then hashed with sha1Base64, so the random
     * fallback gives a different id on each call.
     */
    public static String generateDeviceId() {
        String mac = null;

        try {
            ArrayList interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            Iterator iterator = interfaces.iterator();

            while (iterator.hasNext()) {
                NetworkInterface networkInterface = (NetworkInterface) iterator.next();
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }

                byte[] addressBytes = networkInterface.getHardwareAddress();
                if (addressBytes != null) {
                    StringBuilder sb = new StringBuilder();

                    for (int i = 0; i < addressBytes.length; ++i) {
                        sb.append(String.format("%02X:", addressBytes[i]));
                    }

                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }

                    mac = sb.toString();
                }
            }
        } catch (Exception ignored) {
        }

        if (mac == null) {
            mac = UUID.randomUUID().toString();
        }

        return sha1Base64(mac);
    }
}
