package unnamed;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.internal.publicsuffix.PublicSuffixDatabase;

public final class PublicSuffixHelper implements LoaderFactory, DigestUpdater, ModelLoaderProvider, kotlin.coroutines.f {
    public static PublicSuffixHelper sharedInstance;
    public final int kind;

    public PublicSuffixHelper(int i) {
        this.kind = i;
    }

    /**
     * Binary search over newline-separated rules for the one matching the labels
     * starting at labelIndex; returns null when none matches.
     */
    public static final String searchSuffixRule(byte[] publicSuffixListBytes, byte[][] labels, int labelIndex) {
        byte[] databaseBytes = PublicSuffixDatabase.e;
        int publicSuffixListSize = publicSuffixListBytes.length;
        int lo = 0;
        while (lo < publicSuffixListSize) {
            int mid;
            for (mid = (lo + publicSuffixListSize) / 2; mid > -1 && publicSuffixListBytes[mid] != 10; mid--) {
            }

            int start = mid + 1;
            int lineOffset = 1;
            int lineEnd;
            while (true) {
                lineEnd = start + lineOffset;
                if (publicSuffixListBytes[lineEnd] == 10) {
                    break;
                }
                lineOffset++;
            }
            int publicSuffixLength = lineEnd - start;

            int suffixLabelIndex = labelIndex;
            boolean forceWildcard = false;
            int charIndex = 0;
            int offset = 0;
            int cmp;

            while (true) {
                int publicSuffixByte;
                if (forceWildcard) {
                    publicSuffixByte = '.';
                    forceWildcard = false;
                } else {
                    byte labelByte = labels[suffixLabelIndex][charIndex];
                    byte[] sharedBytes = ByteUtils.bytes;
                    publicSuffixByte = labelByte & 0xff;
                }
                byte domainByte = publicSuffixListBytes[start + offset];
                byte[] sharedBytes = ByteUtils.bytes;
                cmp = publicSuffixByte - (domainByte & 0xff);
                if (cmp != 0) {
                    break;
                }
                offset++;
                charIndex++;
                if (offset == publicSuffixLength) {
                    break;
                }
                if (labels[suffixLabelIndex].length != charIndex) {
                    continue;
                }
                if (suffixLabelIndex == labels.length - 1) {
                    break;
                }
                suffixLabelIndex++;
                charIndex = -1;
                forceWildcard = true;
            }

            if (cmp >= 0) {
                if (cmp > 0) {
                    lo = lineEnd + 1;
                    continue;
                }
                int publicSuffixBytesLeft = publicSuffixLength - offset;
                int labelBytesLeft = labels[suffixLabelIndex].length - charIndex;
                suffixLabelIndex++;
                int labelCount = labels.length;
                for (; suffixLabelIndex < labelCount; suffixLabelIndex++) {
                    labelBytesLeft += labels[suffixLabelIndex].length;
                }
                if (labelBytesLeft >= publicSuffixBytesLeft) {
                    if (labelBytesLeft <= publicSuffixBytesLeft) {
                        Charset charset = StandardCharsets.UTF_8;
                        return new String(publicSuffixListBytes, start, publicSuffixLength, charset);
                    }
                    lo = lineEnd + 1;
                    continue;
                }
            }
            publicSuffixListSize = mid;
        }
        return null;
    }

    public static final boolean isNonClassFile(ArchiveEntry resource) {
        ArchiveEntry rootEntry = ResourceEntries.root;

        return !kotlin.text.e.g(resource.getName(), ".class", true);
    }

    public static ArrayList toProtocolNames(List list) {
        Iterable iterable = (Iterable) list;
        ArrayList filteredProtocols = new ArrayList();
        for (Object obj : iterable) {
            Object protocol = obj;
            if ((HttpProtocol) protocol != HttpProtocol.HTTP_1_0) {
                filteredProtocols.add(protocol);
            }
        }
        ArrayList protocolNames = new ArrayList(ListUtils.sizeOrDefault(filteredProtocols, 10));
        for (HttpProtocol protocol2 : (ArrayList<HttpProtocol>) filteredProtocols) {
            protocolNames.add(protocol2.id);
        }
        return protocolNames;
    }

    public static byte[] encodeProtocols(List list) {
        Buffer2 buffer = new Buffer2();
        for (String str : (ArrayList<String>) toProtocolNames(list)) {
            buffer.writeByte(str.length());
            buffer.writeUtf8(str);
        }
        return buffer.readByteArray(buffer.size);
    }

    public static ArchiveEntry decodeFromString(String name, boolean inRoot) {
        BufferOptions bufferOptions = DomainCodec.options;
        Buffer2 bufferOptions2 = new Buffer2();
        bufferOptions2.writeUtf8(name);
        return DomainCodec.toEntry(bufferOptions2, inRoot);
    }

    public static boolean isDalvik() {
        return "Dalvik".equals(System.getProperty("java.vm.name"));
    }

    @Override
    public final void update(byte[] objectKey, Object object, MessageDigest messageDigest) {
    }

    @Override
    public final Object create() {
        try {
            return new DigestWrapper(MessageDigest.getInstance("SHA-256"));
        } catch (NoSuchAlgorithmException e) {
            Logs.report(e);
            return null;
        }
    }

    @Override
    public final Loader build(LoaderRegistry registry) {
        switch (this.kind) {
            case 10:
                return new ResourceLoader(registry.loaderFor(Uri.class, AssetFileDescriptor.class), 0);
            case 11:
                return new ResourceLoader(registry.loaderFor(Uri.class, ParcelFileDescriptor.class), 0);
            case 12:
                return new ResourceLoader(registry.loaderFor(Uri.class, InputStream.class), 0);
            case 13:
                return new ResourceLoader(registry.loaderFor(UrlModel.class, InputStream.class), 1);
            default:
                return new StreamLoader(registry.loaderFor(UrlModel.class, InputStream.class));
        }
    }
}
