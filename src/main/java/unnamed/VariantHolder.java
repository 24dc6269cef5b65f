/*
 * Packs many small, unrelated roles into one class: a kind code picks the role, and the two
 * untyped slots first and second hold what that role needs. Every method casts the slots to the
 * types its role expects, so calling it on a holder of another kind fails with ClassCastException.
 * Roles include the record offsets of a local dictionary file (kind 12) and the word index of an
 * audio server (kind 26), showing and dismissing a dialog, header validation and inline placement
 * of article pictures. After construction, only showDialog and dismissDialog replace a slot.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;
import androidx.collection.ArrayMap;

import com.google.common.base.Preconditions;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public class VariantHolder implements GlyphRenderer {
    // selects which role this holder plays
    public final int kind;
    /**
     * Untyped slots whose content depends on kind; each method casts them to what its role needs.
     */
    public Object first;
    public Object second;

    public VariantHolder(int kind) {
        this.kind = kind;
        // Any kind not listed falls to the default, which stores an AtomicReference and an
        // ArrayMap.
        switch (kind) {
            case 11:
                this.first = new AtomicLong();
                this.second = new AtomicLong();
                return;
            case 20: {
                // The minimum is always 64, so the LRU map gets 64 and 4000.
                int min = Math.min(64, 1000);
                this.first = new com.fasterxml.jackson.databind.util.LRUMap<>(min, 4000);
                this.second = new AtomicReference<>();
                return;
            }
            case 27:
                this.first = new ConcurrentHashMap<>();
                this.second = new ReferenceQueue<>();
                return;
            default:
                this.first = new AtomicReference<>();
                this.second = new ArrayMap<>();
                return;
        }
    }

    public VariantHolder(PublicSuffixHelper publicSuffixHelper) {
        this.kind = 2;
        this.first = new HashMap();
        this.second = publicSuffixHelper;
    }

    public VariantHolder(BaseActivity3 baseActivity) {
        this.kind = 17;
        this.first = baseActivity;
        this.second = new HashMap();
    }

    /**
     * Kind 26 builds a lookup table with a collator made from the given bytes and stores the
     * reader in second. All 256 buckets are created up front, so no bucket is ever null.
     */
    public VariantHolder(SeekableIndexReader seekableIndexReader, byte[] bArr) throws LoadException {
        this.kind = 26;
        BinaryCollator collator = new BinaryCollator(bArr);
        LookupTable table = new LookupTable();
        table.collator = collator;
        table.buckets = new SmsTokenInfo[256];
        for (int i = 0; i < 256; i++) {
            ((SmsTokenInfo[]) table.buckets)[i] = new SmsTokenInfo();
        }
        this.first = table;
        this.second = seekableIndexReader;
    }

    /**
     * Kind 1 leaves first null and creates an AppBroadcastReceiver with this holder without
     * keeping a reference to it. Only after that does it store the task in second.
     */
    public VariantHolder(ActivityTask activityTask) {
        this.kind = 1;
        this.first = null;
        this.second = null;
        new AppBroadcastReceiver(this, 0);
        this.second = activityTask;
    }

    /**
     * Kind 25 pairs a run-once runnable with its scheduled future, and cancel relies on both.
     * Preconditions throws if either is null.
     */
    public VariantHolder(RunOnceRunnable runnable, ScheduledFuture scheduledFuture) {
        this.kind = 25;
        this.first = Preconditions.checkNotNull(runnable, "runnable");
        this.second = Preconditions.checkNotNull(scheduledFuture, "future");
    }

    /**
     * Leaves both slots null, so the caller must fill them before using any method that casts
     * them.
     */
    public VariantHolder(int kind, boolean flag) {
        this.kind = kind;
    }

    public VariantHolder(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * The flag is ignored; only the argument order differs from the three-argument constructor.
     */
    public VariantHolder(Object second, int kind, Object first, boolean flag) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

    /**
     * Reads four bytes, most significant first, into an int and returns it widened to long; for
     * example, bytes 00 00 01 02 give 258. End of stream before the fourth byte goes to
     * CallbackDispatcher.throwEofUnchecked, and the 0 after it is returned only if that call
     * returns.
     */
    public static long readLongBigEndian(BufferedInputStream bufferedInputStream) throws IOException {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            int read = bufferedInputStream.read();
            if (read >= 0) {
                value = (value << 8) | read;
            } else {
                CallbackDispatcher.throwEofUnchecked();
                return 0;
            }
        }
        return value;
    }

    /**
     * Reads two bytes, high byte first, so 0x01 then 0x02 give 258. End of stream on either read
     * goes to throwEofUnchecked, with 0 as the fallback return.
     */
    public static int readShortBigEndian(BufferedInputStream bufferedInputStream) throws IOException {
        int read = bufferedInputStream.read();
        if (read >= 0) {
            int read2 = bufferedInputStream.read();
            if (read2 >= 0) {
                return (read << 8) | read2;
            }
            CallbackDispatcher.throwEofUnchecked();
        } else {
            CallbackDispatcher.throwEofUnchecked();
        }
        return 0;
    }

    /**
     * Sets the runnable's cancelled flag first, then calls cancel(false) on the future, which does
     * not interrupt a run already in progress.
     */
    public void cancel() {
        ((RunOnceRunnable) this.first).cancelled = true;
        ((ScheduledFuture) this.second).cancel(false);
    }

    /**
     * Errors from isShowing or dismiss are swallowed, and second is cleared in finally either way,
     * so a later call sees null and does nothing.
     */
    public void dismissDialog() {
        try {
            Dialog dialog = (AppCompatDialog) this.second;
            if (dialog != null && dialog.isShowing()) {
                ((AppCompatDialog) this.second).dismiss();
            }
        } catch (Exception ignored) {
        } finally {
            this.second = null;
        }
    }

    @Override
    public void render(ParagraphParams paragraph, Bounds bounds, int offset, char[] text, int start, int end, boolean flag, Point point, Point point2) {
        int x = bounds.left;
        int y = bounds.top;
        Assert.check(((BinaryCollator) this.first) != null);
        InlineSpan findChildFor = ((TextBlock) this.second).findChildFor((HtmlNode) ((BinaryCollator) this.first).firstTable);
        if (findChildFor != null) {
            findChildFor.setPosition(x, (y + offset) - findChildFor.getAscent());
        }
    }

    /**
     * Returns the length of segment index: the next entry's offset minus this entry's,
     * or, for the last entry, the file's available() byte count minus it. For example, entries at
     * 0 and 400 in a 1000-byte file give 400 for index 0 and 600 for index 1. An index past the
     * end goes to StateErrors.throwIndexOutOfBounds.
     */
    public int getSegmentLength(int index) throws IOException {
        ArrayList arrayList = (ArrayList) this.second;
        if (index < arrayList.size()) {
            BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream((File) this.first));
            long available = (long) bufferedInputStream.available();
            TimestampHolder timestampHolder = (TimestampHolder) arrayList.get(index);
            int next = index + 1;
            if (next < arrayList.size()) {
                available = ((TimestampHolder) arrayList.get(next)).offset;
            }
            bufferedInputStream.close();
            return (int) (available - timestampHolder.offset);
        }
        StateErrors.throwIndexOutOfBounds();
        return 0;
    }

    /**
     * Replaces second with a new AppCompatDialog on the Context in first, showing the loading
     * layout in a full-screen, centred window with a transparent background. Call it before
     * dismissDialog, which clears the slot.
     */
    public void showDialog() {
        Context context = (Context) this.first;
        this.second = new AppCompatDialog(context);
        ((AppCompatDialog) this.second).requestWindowFeature(1);
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_loading_dialog, null);
        ((AppCompatDialog) this.second).getWindow().setLayout(-1, -1);
        ((AppCompatDialog) this.second).setContentView(inflate);
        Window window = ((AppCompatDialog) this.second).getWindow();
        // Color 0 is fully transparent.
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams attributes = window.getAttributes();
        // 17 is Gravity.CENTER.
        attributes.gravity = 17;
        window.setAttributes(attributes);
        NetworkExecutor.showDialogSafely((AppCompatDialog) this.second);
    }

    /**
     * Checks that name is non-empty and that both name and value use only chars 32 to 126. It then
     * stores the pair, with the value trimmed, in the HeaderBuilder in second, replacing any pairs
     * with the same name in any letter case. Bad input goes to
     * CallbackDispatcher.throwIllegalArgument, followed by a return.
     */
    public void addHeader(String name, String value) {
        ArrayList arrayList = ((HeaderBuilder) this.second).items;
        if (name.isEmpty()) {
            CallbackDispatcher.throwIllegalArgument("name is empty");
            return;
        }
        int length = name.length();
        for (int i = 0; i < length; i++) {
            char charAt = name.charAt(i);
            if (charAt <= 31 || charAt >= 127) {
                CallbackDispatcher.throwIllegalArgument(String.format(Locale.US, "Unexpected char %#04x at %d in header name: %s", new Object[]{Integer.valueOf(charAt), Integer.valueOf(i), name}));
                return;
            }
        }
        // The value is checked before trimming, so a tab at either end is still rejected.
        if (value != null) {
            int valueLength = value.length();
            for (int i = 0; i < valueLength; i++) {
                char charAt = value.charAt(i);
                if (charAt <= 31 || charAt >= 127) {
                    CallbackDispatcher.throwIllegalArgument(String.format(Locale.US, "Unexpected char %#04x at %d in header value: %s", new Object[]{Integer.valueOf(charAt), Integer.valueOf(i), value}));
                    return;
                }
            }
            // items hold name/value pairs; drop every earlier pair with this name
            int index = 0;
            while (index < arrayList.size()) {
                if (name.equalsIgnoreCase((String) arrayList.get(index))) {
                    arrayList.remove(index);
                    arrayList.remove(index);
                    // Stepping back 2 cancels the step below, so the same index is checked again
                    // after a pair is removed. Items [a,1,B,2,a,3] with name A shrink to [B,2],
                    // with index checked at 0, 0 and 2.
                    index -= 2;
                }
                index += 2;
            }
            arrayList.add(name);
            arrayList.add(value.trim());
            return;
        }
        CallbackDispatcher.throwIllegalArgument("value == null");
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
