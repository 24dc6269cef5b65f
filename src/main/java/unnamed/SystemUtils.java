package unnamed;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.Locale;

public abstract class SystemUtils {

    public static Boolean leanbackCache;
    public static final AttributeKey securityLevelKey = new AttributeKey("io.grpc.internal.GrpcAttributes.securityLevel");
    public static final AttributeKey clientEagAttrsKey = new AttributeKey("io.grpc.internal.GrpcAttributes.clientEagAttrs");

    public SystemUtils() {
    }

    public SystemUtils(final int n) {
    }

    public static Object readParcelable(final Parcel parcel, final Parcelable.Creator creator) {
        return (parcel.readInt() == 0) ? null : creator.createFromParcel(parcel);
    }

    public static void writeParcelable(final Parcel parcel, final Parcelable parcelable, final int n) {
        if (parcelable != null) {
            parcel.writeInt(1);
            parcelable.writeToParcel(parcel, n);
        }
        else {
            parcel.writeInt(0);
        }
    }

    public static void writeSortedKeys(final long n, final Buffer2 buffer2, final int n2, final ArrayList list, int i, final int j, final ArrayList list2) {
        if (i < j) {
            for (int k = i; k < j; ++k) {
                if (((BufferOptions)list.get((int)k)).size() < n2) {
                    CallbackDispatcher.throwIllegalArgument("Failed requirement.");
                    return;
                }
            }
            BufferOptions bufferOptions = (BufferOptions)list.get(i);
            final BufferOptions bufferOptions2 = (BufferOptions)list.get(j - 1);
            int n3;
            if (n2 == bufferOptions.size()) {
                n3 = ((Number)list2.get(i)).intValue();
                i++;
                bufferOptions = (BufferOptions)list.get(i);
            }
            else {
                n3 = -1;
            }
            if (bufferOptions.getByte(n2) != bufferOptions2.getByte(n2)) {
                int n4 = 1;
                for (int l = i + 1; l < j; ++l) {
                    if (((BufferOptions)list.get(l - 1)).getByte(n2) != ((BufferOptions)list.get(l)).getByte(n2)) {
                        ++n4;
                    }
                }
                final long n5 = n + 2L + n4 * 2 + buffer2.size / 4L;
                buffer2.writeInt(n4);
                buffer2.writeInt(n3);
                for (int n6 = i; n6 < j; ++n6) {
                    final byte h = ((BufferOptions)list.get(n6)).getByte(n2);
                    if (n6 == i || h != ((BufferOptions)list.get(n6 - 1)).getByte(n2)) {
                        buffer2.writeInt(h & 0xFF);
                    }
                }
                final Buffer2 buffer3 = new Buffer2();
                int n7 = i;
                while (n7 < j) {
                    final byte h2 = ((BufferOptions)list.get(n7)).getByte(n2);
                    int n8 = n7 + 1;
                    while (true) {
                        if (n8 < j) {
                            if (h2 != ((BufferOptions)list.get(n8)).getByte(n2)) {
                                break;
                            }
                            ++n8;
                        }
                        else {
                            n8 = j;
                            break;
                        }
                    }
                    if (n7 + 1 == n8 && n2 + 1 == ((BufferOptions)list.get(n7)).size()) {
                        buffer2.writeInt(((Number)list2.get(n7)).intValue());
                    }
                    else {
                        buffer2.writeInt((int)(n5 + buffer3.size / 4L) * -1);
                        writeSortedKeys(n5, buffer3, n2 + 1, list, n7, n8, list2);
                    }
                    n7 = n8;
                }
                buffer2.writeAll(buffer3);
            }
            else {
                final int min = Math.min(bufferOptions.size(), bufferOptions2.size());
                int n9 = 0;
                for (int n10 = n2; n10 < min && bufferOptions.getByte(n10) == bufferOptions2.getByte(n10); ++n10) {
                    ++n9;
                }
                final int n11 = n2 + n9;
                final long n12 = n + 2L + (n9 + 1) + buffer2.size / 4L;
                buffer2.writeInt(-n9);
                buffer2.writeInt(n3);
                for (int n13 = n2; n13 < n11; ++n13) {
                    buffer2.writeInt(bufferOptions.getByte(n13) & 0xFF);
                }
                if (i + 1 == j) {
                    if (n11 == ((BufferOptions)list.get(i)).size()) {
                        buffer2.writeInt(((Number)list2.get(i)).intValue());
                        return;
                    }
                    CallbackDispatcher.throwIllegalState("Check failed.");
                    return;
                }
                else {
                    final Buffer2 buffer4 = new Buffer2();
                    buffer2.writeInt((int)(n12 + buffer4.size / 4L) * -1);
                    writeSortedKeys(n12, buffer4, n11, list, i, j, list2);
                    buffer2.writeAll(buffer4);
                }
            }
            return;
        }
        CallbackDispatcher.throwIllegalArgument("Failed requirement.");
    }

    public static boolean isChromebook()
    {
        if (Build.MODEL.toLowerCase(Locale.ENGLISH).contains("chromebook") ||
                Build.MODEL.toLowerCase(Locale.ENGLISH).contains("chromebox") ||
                Build.MODEL.toLowerCase(Locale.ENGLISH).contains("chromebit")) {
            return true;
        } else {
            return BaseApplication.dictApp.getPackageManager()
                    .hasSystemFeature("org.chromium.arc.device_management");
        }
    }

    public static boolean isTv() {
        /*uses TV irrespective of leanback*/
        if (DebugFlags.isSet("istv")) {
            return true;
        } else {
            if (leanbackCache != null) {
                return leanbackCache;
            }
            leanbackCache = Boolean.valueOf(
                    BaseApplication.dictApp.getPackageManager()
                            .hasSystemFeature("android.software.leanback"));
            return leanbackCache;
        }
    }

    public static StatusLineResult parseStatusLine(final String s) {
        try {
            final boolean isHttp1 = kotlin.text.e.l(s, "HTTP/1.", false);
            HttpProtocol protocol = HttpProtocol.HTTP_1_0;
            int codeStart;
            if (isHttp1) {
                codeStart = 9;
                if (s.length() < 9 || s.charAt(8) != ' ') {
                    throw new ProtocolException("Unexpected status line: ".concat(s));
                }
                final int minorVersion = s.charAt(7) - 48;
                if (minorVersion != 0) {
                    if (minorVersion != 1) {
                        throw new ProtocolException("Unexpected status line: ".concat(s));
                    }
                    protocol = HttpProtocol.HTTP_1_1;
                }
            }
            else {
                if (!kotlin.text.e.l(s, "ICY ", false)) {
                    throw new ProtocolException("Unexpected status line: ".concat(s));
                }
                codeStart = 4;
            }
            final int codeEnd = codeStart + 3;
            if (s.length() < codeEnd) {
                throw new ProtocolException("Unexpected status line: ".concat(s));
            }
            int code;
            try {
                code = Integer.parseInt(s.substring(codeStart, codeEnd));
            }
            catch (NumberFormatException e) {
                throw new ProtocolException("Unexpected status line: ".concat(s));
            }
            String message;
            if (s.length() > codeEnd) {
                if (s.charAt(codeEnd) != ' ') {
                    throw new ProtocolException("Unexpected status line: ".concat(s));
                }
                message = s.substring(codeStart + 4);
            }
            else {
                message = "";
            }
            return new StatusLineResult(protocol, code, message, 6);
        }
        catch (Throwable thrown) {
            // rethrows checked exceptions without declaring them
            throw rethrow(thrown);
        }
    }

    public abstract ValueDeserializer createResponse(DeserializationContext context, ValueType valueType, BeanDescription beanDescription);

    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

}
