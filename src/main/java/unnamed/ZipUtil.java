/*
 * Static helpers, mostly for reading ZIP metadata: central directory entries, local headers and
 * their extra fields, and turning the entries into a parent/child path tree. Extra fields are
 * walked by readExtraFields, which hands each record to a callback and skips whatever the callback
 * leaves unread. Malformed input is mostly logged and returned as null, though a wrong header
 * signature throws IOException. The class also summarises an SSL session, builds rectangle corner
 * and matrix helpers, and starts dictionary initialisation, where a queued finishable is stored
 * until the id store exists.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.fenlerel.msdict.viewer.MSDictApp;

import java.io.IOException;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

public abstract class ZipUtil {

    public static NetworkUtils networkUtils;

    public static String cachedString;

    public static final StateMarker REMOVED_TASK = new StateMarker("REMOVED_TASK", 6);

    public static final StateMarker CLOSED_EMPTY = new StateMarker("CLOSED_EMPTY", 6);

    public ZipUtil() {}

    public ZipUtil(int i) {}

    /**
     * Builds a path-to-entry map seeded with the root, and links each new entry into its parent's
     * children, creating directory entries for ancestors the archive omits. For example, with only
     * "a/b/c.txt": c.txt is added, "a/b" is created holding c.txt, "a" is created holding "a/b",
     * and the root gains "a". The map order is then root, c.txt, a/b, a.
     */
    public static final LinkedHashMap buildEntryTree(ArrayList arrayList) {
        String separator = ArchiveEntry.SEPARATOR;
        ArchiveEntry root = PublicSuffixHelper.toPath("/", false);
        LinkedHashMap entries = MapBuilders.linkedMapOf(new Pair[]{new Pair(root, new ZipEntry(root))});
        for (ZipEntry zipEntry : (List<ZipEntry>) CollectionsKt.sortedWith(arrayList, new BookmarkComparator(6))) {
            // If the path is already in the map, put replaces the earlier entry and no linking is
            // done, since that path was already added to its parent.
            if (((ZipEntry) entries.put(zipEntry.path, zipEntry)) == null) {
                // Create missing parent directories up to an already known one.
                while (true) {
                    ArchiveEntry path = zipEntry.path;
                    ArchiveEntry parent = path.parent();
                    // Only the root has no parent, so reaching it ends the climb.
                    if (parent == null) {
                        break;
                    }
                    ZipEntry zipEntry2 = (ZipEntry) entries.get(parent);
                    if (zipEntry2 != null) {
                        zipEntry2.children.add(path);
                        break;
                    }
                    zipEntry = new ZipEntry(parent);
                    entries.put(parent, zipEntry);
                    zipEntry.children.add(path);
                }
            }
        }
        return entries;
    }

    /**
     * Turns a finished SSL session into HandshakeInfo. If the cipher suite is the all-NULL suite
     * or the protocol is "NONE", it logs and returns null, and a null suite or protocol goes to
     * throwIllegalState. An unverified peer yields an empty peer certificate list instead of
     * failing.
     */
    public static HandshakeInfo handshakeOf(SSLSession sSLSession) {
        sSLSession.getClass();
        String cipherSuite = sSLSession.getCipherSuite();
        if (cipherSuite != null) {
            if (cipherSuite.equals("TLS_NULL_WITH_NULL_NULL") || cipherSuite.equals("SSL_NULL_WITH_NULL_NULL")) {
                Logs.logError("cipherSuite == ".concat(cipherSuite));
                return null;
            }
            CipherSuite suite = CipherSuite.FACTORY.forName(cipherSuite);
            String protocol = sSLSession.getProtocol();
            if (protocol != null) {
                if ("NONE".equals(protocol)) {
                    Logs.logError("tlsVersion == NONE");
                    return null;
                }
                TlsVersion tlsVersionOf = SubscriptionStatus.tlsVersionOf(protocol);
                List list;
                try {
                    Certificate[] peerCertificates = sSLSession.getPeerCertificates();
                    // Both certificate arrays are copied before being listed, and a null array
                    // becomes the empty list.
                    list = peerCertificates != null ? ByteTables.listOf(Arrays.copyOf(peerCertificates, peerCertificates.length)) : EmptyList.INSTANCE;
                } catch (SSLPeerUnverifiedException unused) {
                    list = EmptyList.INSTANCE;
                }
                Certificate[] localCertificates = sSLSession.getLocalCertificates();
                return new HandshakeInfo(tlsVersionOf, suite, localCertificates != null ? ByteTables.listOf(Arrays.copyOf(localCertificates, localCertificates.length)) : EmptyList.INSTANCE, new ClasspathScanner(list, 2));
            }
            CallbackDispatcher.throwIllegalState("tlsVersion == null");
            return null;
        }
        CallbackDispatcher.throwIllegalState("cipherSuite == null");
        return null;
    }

    /**
     * Lists the rectangle's corners as x,y pairs, clockwise from top-left; for left 0, top 0,
     * right 10, bottom 5 the result is 0,0, 10,0, 10,5, 0,5.
     */
    public static float[] cornersOf(RectF rectF) {
        return new float[]{rectF.left, rectF.top, rectF.right, rectF.top, rectF.right, rectF.bottom, rectF.left, rectF.bottom};
    }

    /**
     * Uses lowercase base 16 with a sign, not two's complement: 255 gives "0xff" and -1 gives
     * "0x-1".
     */
    public static final String toHexString(int i) {
        String num = Integer.toString(i, CharsKt.checkRadix(16));
        num.getClass();
        return "0x".concat(num);
    }

    /**
     * If the id store is not yet set, the finishable is queued. Initialisation then runs now when
     * the dictionary is loaded, or after the entry opens through RefreshTask. If the store already
     * exists, the finishable is finished at once.
     */
    public static void ensureInitialized(Context context, Finishable finishable) {
        if (EncryptedIdStore.current == null) {
            if (finishable != null) {
                EncryptedIdStore.pendingFinishables.add(finishable);
            }
            AppComponent instance = AppComponent.getInstance(context);
            if (((DictionaryStore) instance.state).isLoaded()) {
                initialize(context);
                return;
            } else {
                instance.openEntry(0, new RefreshTask(context, 18));
                return;
            }
        }
        if (finishable != null) {
            finishable.finish();
        }
    }

    /**
     * Does nothing unless the dictionary is loaded. It takes the language from the header, falling
     * back to the dictionary flags, and the cache size from the app component; a saved text
     * position overrides both. It then initialises the id store along with the one-time redeem
     * clearing flag.
     */
    public static void initialize(Context context) {
        AppComponent instance = AppComponent.getInstance(context);
        DictionaryStore store = (DictionaryStore) instance.state;
        DictionaryStore store2 = (DictionaryStore) instance.state;
        if (store.isLoaded()) {
            DictionaryFile dictionary = store2.dictionary;
            // Only the low byte of the header value is kept; 0x1234 gives 0x34, and a result of 0
            // falls back to getFlags.
            int languageId = (short) ((short) ((DictionaryHeader) dictionary.header).languageId & 0xff);
            if (languageId == 0) {
                languageId = dictionary.getFlags();
            }
            int cacheSize = instance.getCacheSize();
            instance.getCacheDays();
            store2.loadDictionaryList();
            TextPosition position = store2.textPosition;
            if (position != null) {
                languageId = position.first;
                cacheSize = position.second;
            }
            // Narrowing to short keeps the low 16 bits, so a cache size of 70000 becomes 4464.
            short languageCode = (short) languageId;
            short cacheCode = (short) cacheSize;
            boolean specialEdition = MSDictApp.isSpecialEdition(context);
            boolean clearRedeemFiles = false;
            if (!specialEdition) {
                boolean alreadyCleared = DoubleMath.getInstance().getBoolean(context, "KEY_ARE_REDEEM_FILES_CLEARED");
                DoubleMath.getInstance().getClass();
                // The flag is written true on every call, so only the first run on a non-special
                // edition passes true for clearing redeem files.
                context.getSharedPreferences("REDEEM_PREFS", 0).edit().putBoolean("KEY_ARE_REDEEM_FILES_CLEARED", true).apply();
                clearRedeemFiles = !alreadyCleared;
            }
            EncryptedIdStore.initialize(context, languageCode, cacheCode, clearRedeemFiles);
        }
    }

    /**
     * The point count is half the source array's length; setPolyToPoly accepts 0 to 4 points, and
     * the destination array needs at least as many values.
     */
    public static Matrix polyToPolyMatrix(float[] fArr, float[] fArr2) {
        Matrix matrix = new Matrix();
        matrix.setPolyToPoly(fArr, 0, fArr2, 0, fArr.length / 2);
        return matrix;
    }

    /**
     * Reads one central directory record in little-endian order and returns it as a ZipEntry. A
     * wrong signature throws IOException. Flag bit 0, a name with a zero character, or a zip64
     * field that is needed but absent is logged and returns null.
     */
    public static final ZipEntry readCentralDirectoryEntry(ByteSource source) throws IOException {
        int signature = source.readIntLe();
        if (signature != 33639248) {
            throw new IOException("bad zip: expected " + toHexString(33639248) + " but was " + toHexString(signature));
        }
        // Skips the two 16-bit version fields.
        source.skip(4L);
        short flags = source.readShortLe();
        int flagBits = flags & 0xffff;
        if ((flags & 1) == 0) {
            int compressionMethod = source.readShortLe() & 0xffff;
            short time = source.readShortLe();
            int timeBits = time & 0xffff;
            short date = source.readShortLe();
            int dateBits = date & 0xffff;
            Long lastModified;
            if (timeBits == -1) {
                lastModified = null;
            } else {
                // Decode the DOS date and time fields.
                Calendar calendar = new GregorianCalendar();
                // Field 14 is Calendar.MILLISECOND, cleared because DOS time has no milliseconds.
                // The year is date bits 9-15 plus 1980, the month is bits 5-8 minus one for
                // Calendar's zero-based months, and the day is bits 0-4. Hours are time bits
                // 11-15, minutes bits 5-10, and seconds are bits 0-4 doubled, since DOS stores
                // two-second steps.
                calendar.set(14, 0);
                calendar.set((dateBits >> 9 & 0x7f) + 1980, (dateBits >> 5 & 0xf) - 1, date & 0x1f, timeBits >> 11 & 0x1f, timeBits >> 5 & 0x3f,
                        (time & 0x1f) << 1);
                lastModified = calendar.getTime().getTime();
            }
            // The CRC field is read and discarded.
            source.readIntLe();
            LongRef compressedSize = new LongRef();
            // Masking with 0xffffffffL reads the 32-bit field as unsigned, so all ones becomes
            // 4294967295 instead of -1.
            compressedSize.value = source.readIntLe() & 0xffffffffL;
            LongRef size = new LongRef();
            size.value = source.readIntLe() & 0xffffffffL;
            int nameLength = source.readShortLe() & 0xffff;
            int extraLength = source.readShortLe() & 0xffff;
            int commentLength = source.readShortLe() & 0xffff;
            // Skips the disk number, the internal attributes and the external attributes, 2 + 2 +
            // 4 bytes.
            source.skip(8L);
            LongRef offset = new LongRef();
            offset.value = source.readIntLe() & 0xffffffffL;
            String name = source.readUtf8(nameLength);
            if (!StringsKt.v(name, '\0')) {
                long zip64Length;
                // A 32-bit field holding all ones means its real value is in the zip64 extra
                // field, which takes 8 bytes per such field. For example, if size and offset are
                // both saturated, 16 bytes are required.
                if (size.value == 4294967295L) {
                    zip64Length = 8L;
                } else {
                    zip64Length = 0L;
                }
                if (compressedSize.value == 4294967295L) {
                    zip64Length += 8L;
                }
                long required = offset.value == 4294967295L ? zip64Length + 8L : zip64Length;
                GuardState guardState = new GuardState(0);
                // The reader may replace the size, compressed size and offset refs with their
                // 64-bit values; guardState.flag is checked afterwards to see whether a zip64
                // field was seen.
                readExtraFields(source, extraLength, new Zip64FieldReader(guardState, required, size, source, compressedSize, offset));
                if (required > 0L && !guardState.flag) {
                    Logs.logError("bad zip: zip64 extra required but absent");
                    return null;
                }
                String comment = source.readUtf8(commentLength);
                String separator = ArchiveEntry.SEPARATOR;
                ArchiveEntry path = PublicSuffixHelper.toPath("/", false).resolve(name);
                boolean hasSlash = kotlin.text.e.g(name, "/", false);
                return new ZipEntry(path, hasSlash, comment, compressedSize.value, size.value, compressionMethod, lastModified, offset.value);
            }
            Logs.logError("bad zip: filename contains 0x00");
            return null;
        }
        Logs.logError("unsupported zip: general purpose bit flag=".concat(toHexString(flagBits)));
        return null;
    }

    /**
     * Walks length bytes of extra-field records, each a 16-bit id and a 16-bit data size followed
     * by the data. It calls function with id and size, then skips any bytes the callback left
     * unread. For length 12 holding one 4-byte record and one empty record: after the first record
     * 12 - 4 - 4 = 4 remain, after the second 4 - 4 - 0 = 0, and the loop ends. A truncated header
     * or value, or a callback that reads past its record, is logged and stops the walk.
     */
    public static final void readExtraFields(ByteSource source, int length, Function2 function) {
        SourceBuffer buffer = source.buffer;
        long remaining = length;
        while (remaining != 0L) {
            if (remaining >= 4L) {
                int headerId = source.readShortLe() & 0xffff;
                long dataSize = source.readShortLe() & 0xffffL;
                long afterHeader = remaining - 4L;
                if (afterHeader >= dataSize) {
                    // Buffering the whole value first lets the change in buffer.size measure
                    // exactly how much the callback read.
                    source.require(dataSize);
                    long sizeBefore = buffer.size;
                    function.invoke(headerId, dataSize);
                    // Skip whatever part of the field the callback did not consume.
                    long unread = buffer.size + dataSize - sizeBefore;
                    if (unread >= 0L) {
                        if (unread > 0L) {
                            buffer.skip(unread);
                        }
                        remaining = afterHeader - dataSize;
                        continue;
                    }
                    Logs.logError(ErrorMessages.of(headerId, "unsupported zip: too many bytes processed for "));
                    return;
                }
                Logs.logError("bad zip: truncated value in extra field");
                return;
            }
            Logs.logError("bad zip: truncated header in extra field");
            break;
        }
    }

    /**
     * Checks the local header signature and skips the fixed fields and the name. With no
     * localHeader given it also skips the extra data and returns null. Otherwise it reads the
     * extra fields into three holders and returns a copy of localHeader with those values. The
     * first holder starts from localHeader.timestamp, so that value survives when no extra field
     * replaces it.
     */
    public static final LocalHeader readLocalHeader(ByteSource source, LocalHeader localHeader) {
        try {
            LongHolder longHolder = new LongHolder(0);
            longHolder.value = localHeader != null ? localHeader.timestamp : null;
            LongHolder longHolder2 = new LongHolder(0);
            LongHolder longHolder3 = new LongHolder(0);
            int signature = source.readIntLe();
            if (signature != 67324752) {
                throw new IOException("bad zip: expected " + toHexString(67324752) + " but was " + toHexString(signature));
            }
            // Skips the 16-bit version-needed field.
            source.skip(2L);
            short flags = source.readShortLe();
            int flagBits = flags & 0xffff;
            if ((flags & 1) == 0) {
                // Skips method, time, date, CRC and both sizes, 2 + 2 + 2 + 4 + 4 + 4 = 18 bytes.
                source.skip(18L);
                long nameLength = source.readShortLe() & 0xffffL;
                int extraLength = source.readShortLe() & 0xffff;
                source.skip(nameLength);
                if (localHeader == null) {
                    source.skip(extraLength);
                    return null;
                }
                readExtraFields(source, extraLength, new CombineFilterFactory2(source, longHolder, longHolder2, longHolder3));
                return new LocalHeader(localHeader.kind, localHeader.attributes, localHeader.origin, (Long) longHolder3.value, (Long) longHolder.value, (Long) longHolder2.value);
            }
            Logs.logError("unsupported zip: general purpose bit flag=".concat(toHexString(flagBits)));
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
