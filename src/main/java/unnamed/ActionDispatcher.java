/*
 * Bundles many small callbacks into one class: the int kind fixed at construction decides what
 * accept, apply, createExecutor, getPriority and toString do. The other interface methods act the
 * same for every kind. It also holds static helpers. percentEncode and percentDecode share
 * isPercentEncodedAt and return a plain substring when nothing needs rewriting. parseQuery splits
 * a query into alternating names and values. getPersistentDeviceId stores a hashed id in shared
 * preferences, and setupSymbolStyles prepares named text styles. kind is the only instance state.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.google.firebase.inappmessaging.internal.InstallationIdResult;
import com.google.firebase.installations.InstallationTokenResult;

import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.text.StringsKt;

public final class ActionDispatcher implements Transform, ActionTask, Consumer2, CounterPredicate, StreamTransformer, ResultVisitor, ResourceEncoding, DigestUpdater, ResourceFactory {
    /** Selects which of the combined behaviours this instance provides. */
    public final int kind;

    public ActionDispatcher(VariantHolder holder, FragmentManager fragmentManager) {
        // The arguments are not kept. Kind 14 matches no case, so every switch takes its default
        // branch.
        this.kind = 14;
    }

    // Create each shared symbol style once and reuse it afterwards
    public static OutputSink setupSymbolStyles(SwitchDelegate styledText, SwitchDelegate otherText) {
        // otherText is only handed to the OutputSink constructor; the base style is always a fresh
        // ParagraphParams.
        OutputSink tmBuilder = new OutputSink(styledText, otherText);
        tmBuilder.baseStyle = new ParagraphParams();
        tmBuilder.symbolStyle = styledText.getStyle("_prvSymbolStyle_432958");
        if (tmBuilder.symbolStyle == null) {
            ParagraphParams typesetStyle = new ParagraphParams();
            typesetStyle.fontKind = 1;
            // The & -1 leaves the existing bits alone and the | sets bit 128.
            typesetStyle.setMask = (typesetStyle.setMask & -1) | 128;
            styledText.addStyle("_prvSymbolStyle_432958", typesetStyle);
            // Reading back after addStyle means the field holds whatever styledText returns for
            // that name, not the local object.
            tmBuilder.symbolStyle = styledText.getStyle("_prvSymbolStyle_432958");
        }
        tmBuilder.supSymbolStyle = styledText.getStyle("_prvSupSymbolStyle_239488");
        if (tmBuilder.supSymbolStyle == null) {
            ParagraphParams typesetStyle2 = new ParagraphParams();
            typesetStyle2.fontKind = 1;
            typesetStyle2.scriptPosition = 2;
            // 160 is 128 plus 32, so the sup and sub styles set bit 32 as well. They differ only
            // in scriptPosition, 2 here and 1 below.
            typesetStyle2.setMask = (typesetStyle2.setMask & -1) | 160;
            styledText.addStyle("_prvSupSymbolStyle_239488", typesetStyle2);
            tmBuilder.supSymbolStyle = styledText.getStyle("_prvSupSymbolStyle_239488");
        }
        tmBuilder.subSymbolStyle = styledText.getStyle("_prvSubSymbolStyle_937453");
        if (tmBuilder.subSymbolStyle == null) {
            ParagraphParams typesetStyle3 = new ParagraphParams();
            typesetStyle3.fontKind = 1;
            typesetStyle3.scriptPosition = 1;
            typesetStyle3.setMask = (typesetStyle3.setMask & -1) | 160;
            styledText.addStyle("_prvSubSymbolStyle_937453", typesetStyle3);
            tmBuilder.subSymbolStyle = styledText.getStyle("_prvSubSymbolStyle_937453");
        }
        return tmBuilder;
    }

    private final void discard(Object obj) {
    }

    // mask bits: 1 and 2 use the default bounds; 8, 16, 32 and 64 clear the matching option
    public static String percentEncode(int start, int end, int mask, String str, String encodeSet) {
        boolean skip;
        int begin;
        boolean allowUnicode = true;
        // Example: mask 3 covers the whole string, with alreadyEncoded, strict, plusIsSpace and
        // allowUnicode all on.
        if ((mask & 1) != 0) {
            begin = 0;
        } else {
            begin = start;
        }
        if ((mask & 2) != 0) {
            end = str.length();
        }
        boolean alreadyEncoded = (mask & 8) == 0;
        boolean strict = (mask & 16) == 0;
        boolean plusIsSpace = (mask & 32) == 0;
        if ((mask & 64) != 0) {
            allowUnicode = false;
        }
        // Makes a null str fail with NullPointerException before any scanning.
        str.getClass();
        int pos = begin;
        // This first pass only looks for the first code point that needs rewriting. If none is
        // found, begin..end is returned with no buffer. The triggers are code points below 32 and
        // 127; code points of 128 and up when allowUnicode is off; any code point passing the
        // encodeSet check; a '%' when alreadyEncoded is off, or when strict is on and it does not
        // start a valid escape; and '+' when plusIsSpace is on.
        while (pos < end) {
            int codePointAt = Character.codePointAt(str, pos);
            if (codePointAt < 32 || codePointAt == 127 || ((codePointAt >= 128 && !allowUnicode) || StringsKt.v(encodeSet, (char) codePointAt) || ((codePointAt == 37 && (!alreadyEncoded || (strict && !isPercentEncodedAt(pos, end, str)))) || (codePointAt == 43 && plusIsSpace)))) {
                Buffer2 callResultBuilder = new Buffer2();
                // The prefix before the first trigger is copied as is, and rewriting continues
                // from pos.
                callResultBuilder.writeSubstring(begin, pos, str);
                Buffer2 encodedBytes = null;
                while (pos < end) {
                    int codePointAt2 = Character.codePointAt(str, pos);
                    // With alreadyEncoded on, tab, line feed, form feed and carriage return (9,
                    // 10, 12, 13) are dropped from the output, not escaped.
                    if (alreadyEncoded && (codePointAt2 == 9 || codePointAt2 == 10 || codePointAt2 == 12 || codePointAt2 == 13)) {
                        skip = true;
                    } else {
                        skip = false;
                    }
                    if (!skip) {
                        if (codePointAt2 == 43 && plusIsSpace) {
                            String plus;
                            // '+' stays as itself when alreadyEncoded is on and becomes %2B
                            // otherwise. With plusIsSpace off it goes through the general test
                            // below instead.
                            if (alreadyEncoded) {
                                plus = "+";
                            } else {
                                plus = "%2B";
                            }
                            callResultBuilder.writeString(plus);
                        } else if (codePointAt2 < 32 || codePointAt2 == 127 || ((codePointAt2 >= 128 && !allowUnicode) || StringsKt.v(encodeSet, (char) codePointAt2) || (codePointAt2 == 37 && (!alreadyEncoded || (strict && !isPercentEncodedAt(pos, end, str)))))) {
                            // One scratch buffer is created lazily and reused for every escaped
                            // code point; the inner loop always drains it.
                            if (encodedBytes == null) {
                                encodedBytes = new Buffer2();
                            }
                            encodedBytes.writeCodePoint(codePointAt2);
                            while (!encodedBytes.exhausted()) {
                                byte readByte = encodedBytes.readByte();
                                callResultBuilder.writeByte(37);
                                // Each byte becomes '%' plus the table entries for its high and
                                // low nibble; byte 32 gives nibbles (32 >> 4) & 15 = 2 and 32 & 15
                                // = 0. The & 15 after the shift keeps sign-extended negative bytes
                                // inside 0..15.
                                callResultBuilder.writeByte(EncodingTables.HEX_DIGITS[(readByte >> 4) & 15]);
                                callResultBuilder.writeByte(EncodingTables.HEX_DIGITS[readByte & 15]);
                            }
                        } else {
                            callResultBuilder.writeCodePoint(codePointAt2);
                        }
                    }
                    // Steps one or two chars, so a surrogate pair is handled as one code point.
                    pos += Character.charCount(codePointAt2);
                }
                return callResultBuilder.readString();
            }
            pos += Character.charCount(codePointAt);
        }
        String substring = str.substring(begin, end);
        return substring;
    }

    /**
     * A missing value, or one whose length is not 40, is replaced by a new one. The new value
     * hashes, through StateHelpers.deviceIdHash, the Android id when present, an Object's default
     * toString, a random long and the current time.
     */
    public static String getPersistentDeviceId() {
        Context context = BaseApplication.dictApp;

        SharedPreferences sharedPreferences = context.getSharedPreferences("persistent_device_id", 0);

        String string = sharedPreferences.getString("value", null);

        if (string == null || string.length() != 40) {
            // Generating and storing the value happen while holding the StateHelpers class lock.
            synchronized (StateHelpers.class) {
                StringBuilder stringBuilder = new StringBuilder();

                String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");

                if (androidId != null) {
                    stringBuilder.append(androidId);
                }

                stringBuilder.append(new Object().toString());
                Random random = new Random();

                stringBuilder.append(random.nextLong());
                stringBuilder.append(System.currentTimeMillis());

                String deviceIdHash = StateHelpers.deviceIdHash(stringBuilder.toString());
                SharedPreferences.Editor editor = sharedPreferences.edit();

                editor.putString("value", deviceIdHash);
                // commit writes synchronously, so the value is stored before it is returned.
                editor.commit();
                string = deviceIdHash;
            }
        }
        return string;
    }

    /**
     * True only when a '%' at input is followed by two characters that parseHexDigit accepts, all
     * before limit. Example: "%41" at input 0 passes the bounds test with limit 3 (2 < 3), but
     * returns false with limit 2.
     */
    public static boolean isPercentEncodedAt(int input, int limit, String str) {
        if (input + 2 >= limit) {
            return false;
        }
        char charAt = str.charAt(input);
        if (charAt != '%') {
            return false;
        }
        if (ByteTables.parseHexDigit(str.charAt(input + 1)) != -1 && ByteTables.parseHexDigit(str.charAt(input + 2)) != -1) {
            return true;
        }
        return false;
    }

    // mask bits: 1 and 2 use the default bounds; 4 keeps '+' instead of decoding it to a space
    public static String percentDecode(String str, int input, int end, int mask) {
        if ((mask & 1) != 0) {
            input = 0;
        }
        if ((mask & 2) != 0) {
            end = str.length();
        }
        // Example: mask 3 decodes the whole string with '+' as a space; mask 7 keeps '+'.
        boolean plusIsSpace = (mask & 4) == 0;
        str.getClass();
        int pos = input;
        // As in percentEncode, this loop only finds the first '%' or space-meaning '+'; without
        // one, the substring is returned unchanged.
        while (pos < end) {
            char charAt = str.charAt(pos);
            if (charAt != '%' && (charAt != '+' || !plusIsSpace)) {
                pos++;
            } else {
                Buffer2 decoded = new Buffer2();
                // input has already been reset to 0 when bit 1 is set, so the copied prefix starts
                // there.
                decoded.writeSubstring(input, pos, str);
                while (pos < end) {
                    int codePointAt = Character.codePointAt(str, pos);
                    // A '%' with fewer than two chars after it before end is written literally, as
                    // is one where either next char makes parseHexDigit return -1.
                    if (codePointAt != 37 || pos + 2 >= end) {
                        if (codePointAt != 43 || !plusIsSpace) {
                            decoded.writeCodePoint(codePointAt);
                            pos += Character.charCount(codePointAt);
                        } else {
                            // '+' becomes byte 32, a space.
                            decoded.writeByte(32);
                            pos++;
                        }
                    } else {
                        int high = ByteTables.parseHexDigit(str.charAt(pos + 1));
                        int low = ByteTables.parseHexDigit(str.charAt(pos + 2));
                        if (high == -1 || low == -1) {
                            decoded.writeCodePoint(codePointAt);
                            pos += Character.charCount(codePointAt);
                        } else {
                            // Example: digits parsing to 4 and 1 give (4 << 4) + 1 = 65. The bytes
                            // go into the buffer raw, and readString turns the whole run into the
                            // result.
                            decoded.writeByte((high << 4) + low);
                            pos += Character.charCount(codePointAt) + 2;
                        }
                    }
                }
                return decoded.readString();
            }
        }
        String substring = str.substring(input, end);
        return substring;
    }

    /**
     * Returns a flat list in which pair i sits at indices 2i and 2i + 1. A segment where x2 is -1
     * or lies past its end x is stored as a name with a null value.
     */
    public static ArrayList parseQuery(String str) {
        ArrayList arrayList = new ArrayList();
        int x;
        // The <= bound still runs an iteration when pos equals the length, so that position also
        // adds a pair.
        for (int pos = 0; pos <= str.length(); pos = x + 1) {
            x = StringsKt.x(str, '&', pos, 4);
            if (x == -1) {
                // -1 is treated as reaching the end of str.
                x = str.length();
            }
            int x2 = StringsKt.x(str, '=', pos, 4);
            if (x2 == -1 || x2 > x) {
                String substring = str.substring(pos, x);
                arrayList.add(substring);
                arrayList.add(null);
            } else {
                String substring2 = str.substring(pos, x2);
                arrayList.add(substring2);
                String substring3 = str.substring(x2 + 1, x);
                arrayList.add(substring3);
            }
        }
        return arrayList;
    }

    @Override
    public void accept(Object obj) {
        // Kind 3 ignores the value. Every other kind casts obj to Throwable, wraps it in
        // UnhandledErrorException and passes it to ErrorHooks.onError, so a non-Throwable argument
        // fails with ClassCastException.
        switch (this.kind) {
            case 3:
                return;
            default:
                Throwable error = (Throwable) obj;
                ErrorHooks.onError(new UnhandledErrorException(error));
                return;
        }
    }

    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 1:
                InstallationIdResult installationIdResult = null;
                Object[] objArr = (Object[]) obj;
                // Kind 1 needs exactly a String followed by an InstallationTokenResult. Other
                // lengths go to CallbackDispatcher.throwIndexedArgument with the length. Every
                // other kind returns obj unchanged.
                if (objArr.length == 2) {
                    installationIdResult = InstallationIdResult.create((String) objArr[0], (InstallationTokenResult) objArr[1]);
                } else {
                    CallbackDispatcher.throwIndexedArgument(objArr.length, "Array of size 2 expected but got ");
                }
                return installationIdResult;
            default:
                return obj;
        }
    }

    @Override
    public Object createExecutor() {
        // Each call creates a new executor or object; nothing is cached here.
        switch (this.kind) {
            case 10:
                return Executors.newCachedThreadPool(ThreadFactories.named("grpc-default-executor-%d"));
            case 11:
                ScheduledExecutorService newScheduledThreadPool = Executors.newScheduledThreadPool(1, ThreadFactories.named("grpc-timer-%d"));
                try {
                    // Not every runtime has this method, so it is looked up reflectively
                    newScheduledThreadPool.getClass().getMethod("setRemoveOnCancelPolicy", Boolean.TYPE).invoke(newScheduledThreadPool, Boolean.TRUE);
                    // The wrapper hides the pool's configuration methods, so callers cannot undo
                    // the policy set above.
                    return Executors.unconfigurableScheduledExecutorService(newScheduledThreadPool);
                } catch (NoSuchMethodException e) {
                    return Executors.unconfigurableScheduledExecutorService(newScheduledThreadPool);
                } catch (RuntimeException e) {
                    // Runtime exceptions from the lookup or the call propagate unchanged. Only
                    // checked reflection failures reach the next handler, which reports them and
                    // returns null.
                    throw e;
                } catch (Exception e) {
                    Logs.report(e);
                    return null;
                }
            case 19:
                return new SuppliedObject();
            default:
                return Executors.newCachedThreadPool(ThreadFactories.named("grpc-okhttp-%d"));
        }
    }

    public int getPriority(Object obj) {
        // Each branch casts obj to a different type; getClass() makes a null argument fail with
        // NullPointerException.
        switch (this.kind) {
            case 18:
                ((Policy) obj).getClass();
                return 5;
            case 23:
                ((PlatformPrioritySource) ((PrioritySource) obj)).getClass();
                int priority = 3;
                // Detect Android by probing for its Application class
                try {
                    // false loads the class without initialising it. When it is found, the
                    // priority rises from 3 to 8; any failure leaves 3.
                    Class.forName("android.app.Application", false, PlatformPrioritySource.class.getClassLoader());
                    priority = 8;
                } catch (Exception e) {
                }
                return priority;
            default:
                ((DefaultPrioritySource) obj).getClass();
                return 5;
        }
    }

    @Override
    public Recyclable apply2(Recyclable recyclable, Context3 options) {
        // Produces a BytesResource from the bytes held in the drawable's decoder data.
        ByteBuffer byteBuffer = ((StateDrawable) recyclable.get()).state.frameLoader.decoder.data.asReadOnlyBuffer();
        AtomicReference atomicReference = ByteBufferUtils.bufferRef;
        ByteCursor cursor = null;
        // A cursor is built only for a writable buffer with an accessible array. Its limit field
        // receives the array offset and its position field the buffer limit, which is what the
        // check below compares.
        if (!byteBuffer.isReadOnly() && byteBuffer.hasArray()) {
            byte[] array = byteBuffer.array();
            int arrayOffset = byteBuffer.arrayOffset();
            int limit = byteBuffer.limit();
            cursor = new ByteCursor();
            cursor.data = array;
            cursor.limit = arrayOffset;
            cursor.position = limit;
        }
        byte[] bArr;
        // Reuse the backing array only when it holds exactly the buffer's bytes
        if (cursor == null || cursor.limit != 0 || cursor.position != cursor.data.length) {
            // Copies index 0 up to the limit of a separate read-only view, so the original
            // buffer's position is not moved.
            ByteBuffer asReadOnlyBuffer = byteBuffer.asReadOnlyBuffer();
            bArr = new byte[asReadOnlyBuffer.limit()];
            ((Buffer) asReadOnlyBuffer).position((int) 0);
            asReadOnlyBuffer.get(bArr);
        } else {
            bArr = byteBuffer.array();
        }
        return new BytesResource(bArr);
    }

    @Override
    public boolean encodeToFile(Object obj, File file, Context3 options) {
        StateDrawable drawable = (StateDrawable) ((Recyclable) obj).get();
        try {
            // Writes through a read-only view, leaving the decoder buffer's position untouched.
            ByteBufferUtils.writeToFile(drawable.state.frameLoader.decoder.data.asReadOnlyBuffer(), file);
            return true;
        } catch (IOException e) {
            // Level 5 is Log.WARN. Failure is reported only as false, never as an exception.
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
            }
            return false;
        }
    }

    @Override
    public int visit(Context3 options) {
        // Returns 1 for every kind, ignoring options.
        return 1;
    }

    @Override
    public void run() {
    }

    @Override
    public boolean test(Object obj) {
        // Accepts every value for every kind.
        return true;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 2:
                return "EmptyAction";
            case 3:
                return "EmptyConsumer";
            case 4:
                return "IdentityFunction";
            case 10:
                return "grpc-default-executor";
            case 16:
                return "internal:health-check-consumer-listener";
            case 17:
                return "service config is unused";
            default:
                // Kinds without a name fall back to Object's class-name-and-hash string.
                return super.toString();
        }
    }

    public ActionDispatcher(int kind) {
        // Stores kind as given; a value matching no case takes each switch's default branch.
        this.kind = kind;
    }

    public ActionDispatcher(Logs logs) {
        // The Logs argument is not kept. Kind 1 selects the two-element array branch of apply.
        this.kind = 1;
    }
}
