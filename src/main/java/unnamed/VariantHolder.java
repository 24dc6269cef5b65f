/*
 * Packs many small, unrelated roles into one class: a kind code picks the role, and the two
 * untyped slots first and second hold what that role needs. Every method casts the slots to the
 * types its role expects, so calling it on a holder of another kind fails with ClassCastException.
 * Roles include frame logging on the Http2ClientTransport logger, a lock-guarded registry of lists
 * keyed by name, observer forwarding, showing and dismissing a dialog, header validation and
 * type-entry lookup. After construction, only showDialog and dismissDialog replace a slot.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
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
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;

public class VariantHolder implements GlyphRenderer, ResultObserver, SingleObserver, DataCallback, BitmapCallback2, TypeDescriptor2 {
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
            case 10: {
                // Kind 10 is the frame logger: first holds the Http2ClientTransport Logger and
                // second the FINE level, and isLoggable2 and the log methods read both back.
                Level level = Level.FINE;
                Logger logger = Logger.getLogger(Http2ClientTransport.class.getName());
                this.second = (Level) Preconditions.checkNotNull(level, "level");
                this.first = (Logger) Preconditions.checkNotNull(logger, "logger");
                return;
            }
            case 11:
                this.first = new AtomicLong();
                this.second = new AtomicLong();
                return;
            case 18:
                this.first = new ArrayList<>();
                this.second = new HashMap<>();
                return;
            case 20: {
                // The minimum is always 64, so the RangeSpec gets 64 and 4000.
                int min = Math.min(64, 1000);
                this.first = new RangeSpec(min, 4000);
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
     * Kind 16 copies the URL from another holder and wraps that holder's HeaderBuilder in a new
     * CardAdsLoader; toString prints the URL for this kind.
     */
    public VariantHolder(VariantHolder other) {
        this.kind = 16;
        this.first = (RequestUrl) other.first;
        CardAdsLoader headers = new CardAdsLoader((HeaderBuilder) other.second);
        this.second = headers;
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
     * Returns the snapshot's hex text for the whole buffer when it holds at most 64 bytes.
     * Otherwise it returns the hex of the first 64 bytes followed by "...", so a 100-byte buffer
     * yields 64 bytes' worth of hex plus the ellipsis.
     */
    public static String previewBuffer(Buffer2 buffer2) {
        long size = buffer2.size;
        if (size <= 64) {
            return buffer2.snapshot().hex();
        }
        // Here size exceeds 64, so the min is always 64 and the int cast cannot overflow.
        return buffer2.snapshot((int) Math.min(size, 64)).hex() + "...";
    }

    @Override
    public void deliverBitmap(BitmapSource bitmapSource, Bitmap bitmap) {
        try {
            IOException iOException = ((RecordingInputStream) this.second).lastException;
            if (iOException != null) {
                if (bitmap != null) {
                    bitmapSource.recycle(bitmap);
                }
                throw iOException;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // Kinds 6 and 7 set the disposable once on the observer in second, and kind 19 replaces
        // the one held by first. Every other kind passes it on to first as a SingleObserver.
        switch (this.kind) {
            case 6:
                DisposableUtils.setOnce((ResumeOnErrorObserver) this.second, disposable);
                return;
            case 7:
                DisposableUtils.setOnce((AtomicDisposableObserver) this.second, disposable);
                return;
            case 19:
                DisposableUtils.replace((ResumeSingleObserver) this.first, disposable);
                return;
            default:
                ((SingleObserver) this.first).onSubscribe(disposable);
                return;
        }
    }

    @Override
    public JavaType2 resolveType(Type type) {
        return ((TypeResolver) this.first).resolve(null, type, (ClassOwner) this.second);
    }

    @Override
    public void onLoadFailed(Exception exception) {
        // first is the Holder this callback was made for, and second is the generator that started
        // the load.
        SourceDataGenerator generator = (SourceDataGenerator) this.second;
        Holder holder = (Holder) this.first;
        Holder loadData = generator.loadData;
        // Reports the failure only if the generator's current loadData is still this holder, so a
        // callback from a load that has since been replaced is ignored.
        if (loadData != null && loadData == holder) {
            SourceDataGenerator generator2 = (SourceDataGenerator) this.second;
            Holder holder2 = (Holder) this.first;
            generator2.callback.onFetchFailed(generator2.originalKey, exception, holder2.options, holder2.options.getDataSource());
        }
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
     * Registry role: under the holder's lock, records the key in first's ordered list the first
     * time it is seen. It then returns the list mapped to the key in second, creating and storing
     * an empty one if absent, so repeat calls for a key get the same list.
     */
    public List getListsFor(String key) {
        List list;
        synchronized (this) {
            if (!((ArrayList) this.first).contains(key)) {
                ((ArrayList) this.first).add(key);
            }
            list = (List) ((HashMap) this.second).get(key);
            if (list == null) {
                list = new ArrayList();
                ((HashMap) this.second).put(key, list);
            }
        }
        return list;
    }

    @Override
    public void onDataReady(Object data) {
        SourceDataGenerator generator = (SourceDataGenerator) this.second;
        Holder holder = (Holder) this.first;
        Holder loadData = generator.loadData;
        // Stale callbacks are dropped here the same way as in onLoadFailed.
        if (loadData != null && loadData == holder) {
            SourceDataGenerator generator2 = (SourceDataGenerator) this.second;
            Holder holder2 = (Holder) this.first;
            CacheStrategy strategy = generator2.helper.diskCacheStrategy;
            // Non-null data whose data source the disk cache strategy allows is parked in
            // dataToCache, and the callback is asked to reschedule with 2. Null data or a
            // disallowed source goes straight to onFetchReady.
            if (data != null && strategy.allowsSource(holder2.options.getDataSource())) {
                generator2.dataToCache = data;
                generator2.callback.reschedule(2);
                return;
            }
            generator2.callback.onFetchReady(holder2.primary, data, holder2.options, holder2.options.getDataSource(), generator2.originalKey);
        }
    }

    /**
     * Walks the keys in the order getListsFor first saw them and collects each pair's target when
     * the pair's source is a supertype of sourceClass and the target is a subtype of targetClass.
     * Targets already collected are skipped; for example, a pair from Object to String matches
     * sourceClass Integer and targetClass CharSequence.
     */
    public ArrayList getMatchingTypes(Class sourceClass, Class targetClass) {
        ArrayList arrayList;
        synchronized (this) {
            arrayList = new ArrayList();
            Iterator it = ((ArrayList) this.first).iterator();
            while (it.hasNext()) {
                List list = (List) ((HashMap) this.second).get((String) it.next());
                if (list != null) {
                    Iterator it2 = list.iterator();
                    while (it2.hasNext()) {
                        ClassPair pair = (ClassPair) it2.next();
                        if (pair.source.isAssignableFrom(sourceClass) && targetClass.isAssignableFrom(pair.target) && !arrayList.contains(pair.target)) {
                            arrayList.add(pair.target);
                        }
                    }
                }
            }
        }
        return arrayList;
    }

    @Override
    public void onComplete() {
        // Both branches forward to first as a ResultObserver.
        switch (this.kind) {
            case 6:
                ((ResultObserver) this.first).onComplete();
                return;
            default:
                ((ResultObserver) this.first).onComplete();
                return;
        }
    }

    @Override
    public void onError(Throwable th) {
        // Kinds 6 and 7 forward to first as a ResultObserver, kind 19 to second as a
        // SingleObserver, and all others to first as a SingleObserver.
        switch (this.kind) {
            case 6:
                ((ResultObserver) this.first).onError(th);
                return;
            case 7:
                ((ResultObserver) this.first).onError(th);
                return;
            case 19:
                ((SingleObserver) this.second).onError(th);
                return;
            default:
                ((SingleObserver) this.first).onError(th);
                return;
        }
    }

    @Override
    public void onSuccess(Object value) {
        switch (this.kind) {
            case 6:
                ((ResultObserver) this.first).onSuccess(value);
                return;
            case 7:
                ((ResultObserver) this.first).onSuccess(value);
                return;
            case 19:
                ((SingleObserver) this.second).onSuccess(value);
                return;
            // Default kinds first hand the value to the consumer stored in second's argument.
            // Downstream gets onSuccess only if that call returns; otherwise the thrown error goes
            // to MiscUtils2.rethrowFatal and then to onError.
            default: {
                SingleObserver singleAsDo = (SingleObserver) this.first;
                try {
                    ((Consumer2) ((DispatchingPublisher) this.second).argument).accept(value);
                } catch (Throwable th) {
                    MiscUtils2.rethrowFatal(th);
                    singleAsDo.onError(th);
                    return;
                }
                singleAsDo.onSuccess(value);
                return;
            }
        }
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

    /**
     * Collects into an EnumMap, ordered by SettingKey, the value of every key that settings marks
     * as set, read from its int array at the key's id. It logs them with ack always written as
     * false.
     */
    public void logSettings(int direction, HitTestResult settings) {
        if (isLoggable2()) {
            Logger logger = (Logger) this.first;
            Level level = (Level) this.second;
            StringBuilder sb = new StringBuilder();
            sb.append(CommonUtils.directionName(direction));
            sb.append(" SETTINGS: ack=");
            sb.append(false);
            sb.append(" settings=");
            EnumMap enumMap = new EnumMap(SettingKey.class);
            for (SettingKey settingKey : SettingKey.values()) {
                if (settings.isSet(settingKey.id)) {
                    int id = settingKey.id;
                    enumMap.put(settingKey, Integer.valueOf(((int[]) settings.values)[id]));
                }
            }
            sb.append(enumMap.toString());
            logger.log(level, sb.toString());
        }
    }

    @Override
    public void render(ParagraphParams paragraph, Bounds bounds, int offset, char[] text, int start, int end, boolean flag, Point point, Point point2) {
        int x = bounds.x;
        int y = bounds.y;
        Assert.checkState(((BinaryCollator) this.first) != null);
        InlineSpan findChildFor = ((TextBlock) this.second).findChildFor((HtmlNode) ((BinaryCollator) this.first).firstTable);
        if (findChildFor != null) {
            findChildFor.setPosition(x, (y + offset) - findChildFor.getAscent());
        }
    }

    /**
     * Returns the length of segment index: the next entry's timestampMillis minus this entry's,
     * or, for the last entry, the file's available() byte count minus it. For example, entries at
     * 0 and 400 in a 1000-byte file give 400 for index 0 and 600 for index 1. An index past the
     * end goes to StateErrors.throwNoArgument.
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
        StateErrors.throwNoArgument();
        return 0;
    }

    @Override
    public String toString() {
        // Only kind 16 has a custom form, which prints the URL held in first.
        if (this.kind == 16) {
            return "Request{url=" + ((RequestUrl) this.first) + "}";
        } else {
            return super.toString();
        }
    }

    /**
     * Looks up a type entry under the holder's lock: wraps the type in a TypeKey2 with flag false
     * and reads it from the config of the RangeSpec in first.
     */
    public TypeEntry getTypeEntry(JavaType2 type) {
        synchronized (this) {
            RangeSpec aVar = (RangeSpec) this.first;
            TypeKey2 key = new TypeKey2(type, false);
            TypeEntry entry = (TypeEntry) aVar.config.get(key);
            return entry;
        }
    }

    /**
     * Same lookup as getTypeEntry, but keyed by a raw Class.
     */
    public TypeEntry getClassEntry(Class type) {
        synchronized (this) {
            RangeSpec aVar = (RangeSpec) this.first;
            TypeKey2 key = new TypeKey2(type, false);
            TypeEntry entry = (TypeEntry) aVar.config.get(key);
            return entry;
        }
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
     * Guards the log methods by checking the Logger in first against the Level in second, so
     * message strings are built only when they would be logged.
     */
    public boolean isLoggable2() {
        return ((Logger) this.first).isLoggable((Level) this.second);
    }

    public void logData(int direction, int streamId, Buffer2 buffer, int length, boolean endStream) {
        if (isLoggable2()) {
            ((Logger) this.first).log((Level) this.second, CommonUtils.directionName(direction) + " DATA: streamId=" + streamId + " endStream=" + endStream + " length=" + length + " bytes=" + previewBuffer(buffer));
        }
    }

    public void logGoAway(int direction, int lastStreamId, ErrorCode errorCode, BufferOptions bufferOptions) {
        if (isLoggable2()) {
            Logger logger = (Logger) this.first;
            Level level = (Level) this.second;
            StringBuilder sb = new StringBuilder();
            sb.append(CommonUtils.directionName(direction));
            sb.append(" GO_AWAY: lastStreamId=");
            sb.append(lastStreamId);
            sb.append(" errorCode=");
            sb.append(errorCode);
            sb.append(" length=");
            sb.append(bufferOptions.size());
            sb.append(" bytes=");
            // Copies the payload into a new Buffer2 so previewBuffer can show at most its first 64
            // bytes.
            Buffer2 buffer = new Buffer2();
            buffer.write(bufferOptions);
            sb.append(previewBuffer(buffer));
            logger.log(level, sb.toString());
        }
    }

    /**
     * ack is always written as false, and the payload is printed as a decimal long.
     */
    public void logPing(int direction, long payload) {
        if (isLoggable2()) {
            ((Logger) this.first).log((Level) this.second, CommonUtils.directionName(direction) + " PING: ack=false bytes=" + payload);
        }
    }

    public void logRstStream(int direction, int streamId, ErrorCode errorCode) {
        if (isLoggable2()) {
            ((Logger) this.first).log((Level) this.second, CommonUtils.directionName(direction) + " RST_STREAM: streamId=" + streamId + " errorCode=" + errorCode);
        }
    }

    public void logWindowUpdate(int direction, int streamId, long increment) {
        if (isLoggable2()) {
            ((Logger) this.first).log((Level) this.second, CommonUtils.directionName(direction) + " WINDOW_UPDATE: streamId=" + streamId + " windowSizeIncrement=" + increment);
        }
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

    @Override
    public void release() {
        // Under the stream's lock, raises markLimit to the full length of the stream's buffer.
        MarkableInputStream stream = (MarkableInputStream) this.first;
        synchronized (stream) {
            stream.markLimit = stream.buffer.length;
        }
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
