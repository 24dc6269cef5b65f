package unnamed;

import android.os.Handler;
import android.os.Looper;

public class JsonWriter implements Command {
    public final Object sink;
    public boolean inUse;

    public JsonWriter() {
        // Posted messages are handled by RecycleCallback on the main thread.
        this.sink = new Handler(Looper.getMainLooper(), new RecycleCallback());
    }

    public JsonWriter(HitTestResult hitTestResult) {
        this.sink = hitTestResult;
        this.inUse = true;
    }

    public void reset() {
        this.inUse = false;
    }

    public void writeByte(byte b) {
        ((HitTestResult) this.sink).append(String.valueOf((long) b));
    }

    public void writeChar(char c) {
        HitTestResult hitTestResult = (HitTestResult) this.sink;
        // One free cell is reserved before writing, then length advances past the new character.
        hitTestResult.ensureCapacity(hitTestResult.length, 1);
        char[] chars = (char[]) hitTestResult.chars;
        int position = hitTestResult.length;
        hitTestResult.length = position + 1;
        chars[position] = c;
    }

    @Override
    public void execute() {
        SignInDialogHolder signInDialogHolder = (SignInDialogHolder) this.sink;
        AuthPresenter authPresenter = signInDialogHolder.presenter;
        // false opens the email sign-up dialog; true opens the phone sign-up dialog and then a
        // SignUpTask for the entered phone number.
        if (!this.inUse) {
            NetworkExecutor.showDialogSafely(new SignUpWithEmailDialog(signInDialogHolder.presenter, signInDialogHolder, false, signInDialogHolder.refreshAction));
            return;
        }
        SignUpWithPhoneDialog signUpWithPhoneDialog = new SignUpWithPhoneDialog(authPresenter, signInDialogHolder, false);
        NetworkExecutor.showDialogSafely(signUpWithPhoneDialog);
        // The saved country code defaults to -1 when the "lastEnteredData" preferences hold no
        // "enteredCountryCode".
        String withCountryCode = SignInPresenter.withCountryCode(Prefs.get("lastEnteredData").getInt("enteredCountryCode", -1), SignInPresenter.getEnteredPhone());
        NetworkExecutor.showDialogSafely(new SignUpTask(authPresenter, signUpWithPhoneDialog, withCountryCode));
    }

    public void writeInt(int i) {
        ((HitTestResult) this.sink).append(String.valueOf((long) i));
    }

    public void writeLong(long value) {
        ((HitTestResult) this.sink).append(String.valueOf(value));
    }

    public void onFinish() {
    }

    public void writeQuotedString(String str) {
        // getClass() makes a null str fail with NullPointerException before the buffer is touched.
        str.getClass();
        HitTestResult hitTestResult = (HitTestResult) this.sink;
        int required = str.length() + 2;
        // Reserves room for the text plus both quotes, which is enough for the fast path when
        // nothing needs escaping.
        hitTestResult.ensureCapacity(hitTestResult.length, required);
        char[] chars = (char[]) hitTestResult.chars;
        int start = hitTestResult.length;
        int textStart = start + 1;
        chars[start] = '\"';
        int length = str.length();
        // The text is copied in optimistically and scanned afterward, so strings without special
        // characters cost a single copy.
        str.getChars(0, length, chars, textStart);
        int textEnd = length + textStart;
        for (int position = textStart; position < textEnd; position++) {
            char c = chars[position];
            byte[] flags = JsonEscaper.ESCAPE_FLAGS;
            if (c < flags.length && flags[c] != 0) {
                // the text is written again from the first character that needs escaping
                int strLength = str.length();
                // Characters before the first flagged one are already correct in the buffer; for
                // example with length 10, textStart is 11, and a flag found at position 13
                // restarts writing at str index 2 and buffer position 13.
                for (int index = position - textStart; index < strLength; index++) {
                    // Two cells are reserved per character, the size of a backslash pair; longer
                    // table escapes reserve their own length below.
                    hitTestResult.ensureCapacity(position, 2);
                    char charAt = str.charAt(index);
                    byte[] escapeFlags = JsonEscaper.ESCAPE_FLAGS;
                    int next;
                    if (charAt < escapeFlags.length) {
                        byte flag = escapeFlags[charAt];
                        if (flag != 0) {
                            // Flag 1 means the replacement comes from the ESCAPES table; any other
                            // nonzero flag is written as a backslash followed by the flag's char
                            // value.
                            if (flag == 1) {
                                String escape = JsonEscaper.ESCAPES[charAt];
                                escape.getClass();
                                hitTestResult.ensureCapacity(position, escape.length());
                                escape.getChars(0, escape.length(), (char[]) hitTestResult.chars, position);
                                position = hitTestResult.length = escape.length() + position;
                                continue;
                            }
                            char[] escaped = (char[]) hitTestResult.chars;
                            escaped[position] = '\\';
                            escaped[position + 1] = (char) flag;
                            position += 2;
                            hitTestResult.length = position;
                            continue;
                        }
                        char[] plain = (char[]) hitTestResult.chars;
                        next = position + 1;
                        plain[position] = charAt;
                    } else {
                        char[] plain = (char[]) hitTestResult.chars;
                        next = position + 1;
                        plain[position] = charAt;
                    }
                    position = next;
                }
                // On the slow path length is updated only by escapes, so it is set from position
                // here after the closing quote.
                hitTestResult.ensureCapacity(position, 1);
                ((char[]) hitTestResult.chars)[position] = '\"';
                hitTestResult.length = position + 1;
                return;
            }
        }
        // On the fast path the closing quote fits in the space reserved at the start.
        chars[textEnd] = '\"';
        hitTestResult.length = textEnd + 1;
    }

    public void writeRawString(String str) {
        // Rejects null with NullPointerException, then appends the text unquoted and unescaped.
        str.getClass();
        ((HitTestResult) this.sink).append(str);
    }

    public void writeShort(short s) {
        ((HitTestResult) this.sink).append(String.valueOf((long) s));
    }

    public JsonWriter(Object obj, boolean z) {
        this.sink = obj;
        this.inUse = z;
    }

    public void onStart() {
    }

    /**
     * Recycles inline when free. inUse is set during recycle() because the monitor is reentrant,
     * so a nested recycleOrPost from the same thread sees inUse true and posts instead of
     * recursing. A forced or busy request goes to the main handler as message code 1.
     */
    public void recycleOrPost(Recyclable recyclable, boolean forcePost) {
        synchronized (this) {
            if (!this.inUse && !forcePost) {
                this.inUse = true;
                recyclable.recycle();
                this.inUse = false;
            } else {
                ((Handler) this.sink).obtainMessage(1, recyclable).sendToTarget();
            }
        }
    }
}
