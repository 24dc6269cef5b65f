/*
 * Serves many unrelated roles, each chosen by the int type fixed at construction. The untyped
 * value field holds whatever object that role works on: an HTML node tree, a File, the engine, a
 * dialog, a fragment, a drawable or a VariantHolder. Static helpers read names out of HTML nodes
 * and build a process-wide instance whose StateMarker records the chosen cache directory. File
 * methods resolve names under the engine's cache folder and create or open AWL.dat and ASC.dat.
 * Callback methods route API results by type, and most ResultSink methods forward to the engine's
 * current cacheHelper. Every cast of value relies on the instance having been built with the
 * matching type and object.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlerel.connect.common.api.Auth;
import com.fenlerel.connect.common.io.ApiErrorCode;
import com.fenlerel.connect.common.io.ApiException;
import com.fenlerel.libs.msbase.billing.PurchaseFlavored;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public final class Dispatcher implements DictionaryListener, PackListener, ApiErrorListener, ResultCallback, ByteStream, ResultSink, MediaPlayer.OnVideoSizeChangedListener {
    /**
     * Created lazily by getInstance with kind 0, so its value is a StateMarker holding the cache
     * directory.
     */
    public static Dispatcher sInstance;
    public static Dispatcher sFallbackInstance;
    /** The engine's file storage (kind 6), made by MSDictEngine.getStorage. */
    public static Dispatcher storage;

    /**
     * Picks the role. onFailure and execute switch on it, and the one-argument constructor uses it
     * to decide how to fill value.
     */
    public final int type;
    /**
     * Role-specific payload. Each method casts it to the one type it expects, so calling a method
     * meant for another role fails with ClassCastException.
     */
    public Object value;

    /**
     * Kind 10 leaves value null and kind 14 gets an empty concurrent map. Every other kind gets a
     * new StateMarker of kind 3 with no cache directory yet. The no-argument Handler constructor
     * throws on a thread without a Looper, so those kinds must be built on a Looper thread.
     */
    public Dispatcher(int i) {
        type = i;
        switch (type) {
            case 10:
                break;
            case 14:
                value = new ConcurrentHashMap<>(16);
                break;
            default:
                new Handler();
                StateMarker stateMarker = new StateMarker(3);
                stateMarker.cacheDir = null;
                new Handler();
                value = stateMarker;
                break;
        }
    }

    public Dispatcher(Object obj, int i) {
        type = i;
        value = obj;
    }

    /**
     * The string argument is not kept.
     */
    public Dispatcher(Object dialog, String str, int i) {
        type = i;
        value = dialog;
    }

    /**
     * Leaves value null, for callers such as createAscFile that set it afterwards.
     */
    public Dispatcher(int i, boolean z) {
        type = i;
    }

    /**
     * Expects a type-9 node whose first child is either type 1 or a type-7 wrapper, followed by
     * nothing or by one type-8 sibling. A wrapper's attribute 2 wins when present. Otherwise the
     * wrapper's first child must be type 1, and its text comes from MSDictEngine.textOf. Example:
     * a wrapper with attribute 2 set to "x" returns "x" without looking deeper.
     */
    public static String parseName(HtmlNode node) {
        boolean z = true;
        Assert.check((node == null) ? false : true);
        Assert.check(node.type == 9);
        HtmlNode htmlNode = node.firstChild;
        Assert.check(htmlNode != null);
        HtmlNode htmlNode2 = htmlNode.nextSibling;
        Assert.check(htmlNode2 == null || htmlNode2.type == 8);
        if (htmlNode.type == 7) {
            if (htmlNode.getAttribute(2) != null) {
                return htmlNode.getAttribute(2);
            }
            htmlNode = htmlNode.firstChild;
        }
        Assert.check(htmlNode != null);
        if (htmlNode.type != 1) {
            z = false;
        }
        Assert.check(z);
        return MSDictEngine.textOf(htmlNode);
    }

    /**
     * Same shape as parseName, except that attribute 2 is ignored and a type-7 wrapper must hold
     * exactly one child, which must be type 1.
     */
    public static String parseTrailingName(HtmlNode node) {
        boolean z = true;
        Assert.check((node == null) ? false : true);
        Assert.check(node.type == 9);
        HtmlNode htmlNode = node.firstChild;
        Assert.check(htmlNode != null);
        HtmlNode htmlNode2 = htmlNode.nextSibling;
        Assert.check(htmlNode2 == null || htmlNode2.type == 8);
        if (htmlNode.type == 7) {
            htmlNode = htmlNode.firstChild;
            Assert.check(htmlNode != null && htmlNode.nextSibling == null);
        }
        Assert.check(htmlNode.type == 1);
        return MSDictEngine.textOf(htmlNode);
    }

    /**
     * The directory search below runs only when the first check found no instance, so later calls
     * return at once.
     */
    public static Dispatcher getInstance(ContextWrapper contextWrapper) {
        if (sInstance == null) {
            synchronized (Dispatcher.class) {
                if (sInstance == null) {
                    sInstance = new Dispatcher(0);
                }
            }
            // This nested call only returns the instance made above, because sInstance is already
            // set.
            StateMarker stateMarker = (StateMarker) getInstance(contextWrapper).value;
            String str = "/mnt/media";
            File file = new File("/mnt/media");
            // Order of choice when /mnt/media is not a directory and external storage is mounted:
            // a vendor folder under external storage, then its dot-prefixed hidden twin, then a
            // cache subfolder of the app's external files dir, then any cacheDir set earlier. If
            // none of these applies, file2 keeps the hidden-folder path, and mkdirs then creates
            // it.
            if ((file.exists() && file.isDirectory() ? str : null) == null) {
                boolean mounted = Environment.getExternalStorageState().equals("mounted");
                boolean notMounted = !mounted;
                if (mounted) {
                    File file2 = new File(Environment.getExternalStorageDirectory() + "/Mobile Systems/" + contextWrapper.getPackageName());
                    if (!file2.exists()) {
                        file2 = new File(Environment.getExternalStorageDirectory() + "/.Mobile Systems/" + contextWrapper.getPackageName());
                    }
                    if (!file2.exists()) {
                        File externalFilesDir = contextWrapper.getExternalFilesDir(null);
                        if (externalFilesDir != null) {
                            file2 = new File(externalFilesDir, "cache");
                        } else if (stateMarker.cacheDir != null) {
                            file2 = new File(stateMarker.cacheDir);
                        }
                    }
                    stateMarker.cacheDir = file2.getPath();
                    new File(stateMarker.cacheDir).mkdirs();
                } else {
                    if (!notMounted) {
                        Preconditions3.checkCondition(false);
                        return null;
                    }
                    // Without mounted external storage, the app's internal cache directory is
                    // used.
                    stateMarker.cacheDir = contextWrapper.getCacheDir().getAbsolutePath();
                    new File(stateMarker.cacheDir).mkdirs();
                }
            } else {
                // /mnt/media is tested again here, and the path is built from it, the vendor
                // folder and the package name.
                stateMarker.cacheDir = StringFormatter.concat3(new File("/mnt/media").exists() && new File("/mnt/media").isDirectory() ? "/mnt/media" : null, "/Mobile Systems/", contextWrapper.getPackageName());
                new File(stateMarker.cacheDir).mkdirs();
            }
        }
        return sInstance;
    }

    /**
     * Throws any Throwable, checked or not, without wrapping it, because the generic cast is
     * erased at run time. readInto uses this so an IOException can leave a method that declares
     * none.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Looks up the index-th record and reports whether its last child has type 8. A record with no
     * children makes this throw NullPointerException.
     */
    public final boolean isNodeEmpty(int index) {
        HtmlNode node = getNodeAt(index);
        return node.lastChild.type == 8;
    }

    /**
     * Steps index times along the sibling chain that starts at the first child of value's last
     * child. Example: index 2 moves twice and returns the third record. A negative index passes
     * the bound check and returns the first record.
     */
    public final HtmlNode getNodeAt(int i) {
        boolean z = false;
        boolean z2 = i < countChildren();
        int i2 = 0;
        Assert.check(z2);
        if (((HtmlNode) value).type == 0 || ((HtmlNode) value).type == 9) {
            z = true;
        }
        Assert.check(z);
        HtmlNode htmlNode = ((HtmlNode) value).lastChild.firstChild;
        while (true) {
            int i3 = i - 1;
            if (i <= i2) {
                return htmlNode;
            }
            htmlNode = htmlNode.nextSibling;
            i = i3;
        }
    }

    /**
     * Counts the children of value's last child only when that last child has type 8, and every
     * counted child must be type 9. A null value, or a last child of any other type, gives 0.
     */
    public final int countChildren() {
        boolean z = true;
        HtmlNode htmlNode = (HtmlNode) value;
        if (htmlNode != null) {
            if (!(htmlNode.type == 0 || ((HtmlNode) value).type == 9)) {
                z = false;
            }
            Assert.check(z);
            HtmlNode htmlNode2 = ((HtmlNode) value).lastChild;
            Assert.check(htmlNode2 != null);
            if (htmlNode2.type == 8) {
                int count = 0;
                for (HtmlNode htmlNode3 = htmlNode2.firstChild; htmlNode3 != null; htmlNode3 = htmlNode3.nextSibling) {
                    Assert.check(htmlNode3.type == 9);
                    count++;
                }
                return count;
            }
        }
        return 0;
    }

    /**
     * Writes a fixed eight-byte header at offset 0 of AWL.dat, creating the file if it is absent.
     * Bytes past offset 8 are kept.
     */
    public final void writeMarkerFile(String path) throws IOException {
        RandomAccessFile randomAccessFile = new RandomAccessFile(StringFormatter.concat(resolvePath(path), "AWL.dat"), "rw");
        randomAccessFile.seek(0L);
        randomAccessFile.writeByte(1);
        randomAccessFile.writeByte(0);
        randomAccessFile.writeShort(0);
        randomAccessFile.writeInt(0);
        randomAccessFile.close();
    }

    /**
     * Copies the whole stream into AWL.dat, replacing its content. It then reopens the file
     * read-write and lets SeekableIndexReader parse the header. Copying stops when read returns 0
     * or less, and the input is not closed here.
     */
    public final SeekableIndexReader storeStream(String path, InputStream input) throws IOException, ErrorCodeException {
        String folder = resolvePath(path);
        SeekableIndexReader dataFile = new SeekableIndexReader();
        try {
            File file = new File(folder + "AWL.dat");
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            byte[] bArr = new byte[4096];
            while (true) {
                int read = input.read(bArr);
                if (read <= 0) {
                    break;
                }
                fileOutputStream.write(bArr, 0, read);
            }
            fileOutputStream.close();
            dataFile.source = new RandomAccessFile(file, "rw");
            dataFile.readHeader();
            return dataFile;
        } catch (IOException e) {
            Assert.check(false);
            throw e;
        }
    }

    /**
     * Reads the File held in value into memory in 4096-byte chunks. Both streams are closed even
     * if reading throws.
     */
    public final byte[] readFileBytes() throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            FileInputStream fileInputStream = new FileInputStream((File) value);
            try {
                byte[] bArr = new byte[4096];
                int read = 0;
                while (read != -1) {
                    read = fileInputStream.read(bArr);
                    if (read != -1) {
                        byteArrayOutputStream.write(bArr, 0, read);
                    }
                }
            } finally {
                fileInputStream.close();
            }
            return byteArrayOutputStream.toByteArray();
        } finally {
            byteArrayOutputStream.close();
        }
    }

    /**
     * Appends the encoded name to the engine's cache folder, then turns each ".." into ".". The
     * replacement runs left to right without overlap, so "a..b" becomes "a.b" but "a...b" becomes
     * "a..b".
     */
    public final String resolvePath(String resolvePath) {
        return (((MSDictEngine) value).getCacheFolder() + PathEncoder.encode(resolvePath)).replace("..", ".");
    }

    /**
     * Creates the resolved folder and an empty ASC.dat if they are missing. Returns a kind-26
     * Dispatcher whose value is that File, ready for readFileBytes.
     */
    public final Dispatcher createAscFile(String folder) throws IOException {
        String str = resolvePath(folder);
        Dispatcher dispatcher = new Dispatcher(26, false);
        new File(str).mkdirs();
        File file = new File(str, "ASC.dat");
        dispatcher.value = file;
        if (!file.exists()) {
            file.createNewFile();
        }
        return dispatcher;
    }

    /**
     * Unlike writeMarkerFile and storeStream, this returns null when AWL.dat is absent instead of
     * creating it.
     */
    public final SeekableIndexReader openMarkerFile(String str) throws IOException, ErrorCodeException {
        str = resolvePath(str);
        if (!new File(StringFormatter.concat(str, "AWL.dat")).exists()) {
            return null;
        }
        SeekableIndexReader dataFile = new SeekableIndexReader();
        dataFile.source = new RandomAccessFile(StringFormatter.concat(str, "AWL.dat"), "rw");
        dataFile.readHeader();
        return dataFile;
    }

    /**
     * Maps each purchase's product id to a ProductType, treating Unknown as Subscription. The walk
     * stops after the first purchase whose SKU type is not 8, and the last type examined is stored
     * in value. A null or empty list stores None. Example: purchases with SKU types 8, 8, 3 are
     * all examined, and the third one's type is kept.
     */
    public final void computeSubscriptionType(ArrayList arrayList) {
        ProductType subscriptionType = ProductType.None;
        if (arrayList != null) {
            Iterator it = arrayList.iterator();
            PurchaseFlavored purchase;
            do {
                if (!it.hasNext()) {
                    break;
                }
                purchase = (PurchaseFlavored) it.next();
                subscriptionType = ProductType.fromSku(purchase.productId);
                if (ProductType.Unknown == subscriptionType) {
                    subscriptionType = ProductType.Subscription;
                }
            } while (TextHelper.getSkuType(purchase.productId) == 8);
        }
        value = subscriptionType;
    }

    public final void onStart() {
    }

    public final void onStop() {
    }

    @Override
    public final void close() {
    }

    /**
     * A connect call's answer (an ApiErrorMapper) goes to onFailure on the main thread, with the
     * call's ApiException, null on success.
     */
    @Override
    public final void onResult(Object obj) {
        ApiException error = (ApiException) ((ApiErrorMapper) obj).payload;
        // fromBackground is passed as false, so onFailure shows its error messages instead of
        // skipping them.
        BaseApplication.mainHandler.post(() -> onFailure(error, false));
    }

    @Override
    public final void onFailure(ApiException apiException, boolean fromBackground) {
        switch (this.type) {
            case 2:
                VerifyEmailTask verifyEmailTask = (VerifyEmailTask) value;
                final ApiErrorCode i = ApiErrorMapper.getErrorCode(apiException);
                final Context context = verifyEmailTask.context;
                // For type 2, a null code dismisses any showing progress dialog and shows the
                // network-error toast.
                if (i == null) {
                    Dialog dialog = verifyEmailTask.progressDialog;
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    Toast.makeText(context, R.string.network_error, 0).show();
                    return;
                } else if (i == ApiErrorCode.identityAlreadyValidated) {
                    ResponsiveDialog2.showConfirmDialog(context, 0, context.getString(R.string.error_message), 0, null, context.getString(R.string.cancel_button));
                    return;
                } else if (fromBackground) {
                    return;
                } else {
                    AuthUtils.showErrorToast(context, i);
                    return;
                }
            case 15:
                ForgotPasswordDialog changePasswordDialog = (ForgotPasswordDialog) value;
                DialogContext dialogContext = changePasswordDialog.host;
                ApiErrorCode i2 = ApiErrorMapper.getErrorCode(apiException);
                // On success the host's refresh task runs and the dialog is told of the success.
                // The password-changed broadcast is sent only if the accounts lazy value has
                // already been created.
                if (i2 == null) {
                    dialogContext.refreshRunnable.run();
                    dialogContext.getApiClient();
                    changePasswordDialog.onRequestSuccess();
                    if (AccountsListener.accountsLazy.isInitialized()) {
                        Intent flags = new Intent("com.fenlerel.connect.client.auth.FENLEREL_PASSWORD_CHANGED").putExtra("com.fenlerel.connect.client.auth.TOKEN_KEYS", AppSettings.getAccountTypePrefix()).setFlags(16);
                        BaseApplication.dictApp.sendBroadcast(flags);
                        return;
                    }
                    return;
                } else if (i2 == ApiErrorCode.passwordDoesNotMatch) {
                    changePasswordDialog.showMessage(R.string.passwords_do_not_match);
                    return;
                } else if (fromBackground) {
                    return;
                } else {
                    changePasswordDialog.showApiError(i2);
                    return;
                }
            case 16:
                SignUpTask accountDialog = (SignUpTask) value;
                ApiErrorCode i3 = ApiErrorMapper.getErrorCode(apiException);
                // On success the task is told to finish and a profileChanged sync event is sent.
                // Any error goes to showError along with fromBackground.
                if (i3 == null) {
                    accountDialog.host.getApiClient();
                    accountDialog.onRequestSuccess();
                    accountDialog.host.notifyEvent(SyncEvent.profileChanged, null, null);
                    return;
                }
                accountDialog.showError(i3, fromBackground);
                return;
            case 19:
                AudioPlaybackView playbackView = (AudioPlaybackView) value;
                ApiErrorCode apiErrorCode = ApiErrorMapper.getErrorCode(apiException);
                // Type 19 only logs a failure. The stored Runnable runs whether the call succeeded
                // or failed.
                if (apiErrorCode != null) {
                    ErrorLog.log("error sign out: ", apiErrorCode);
                }
                ((Runnable) playbackView.value).run();
                return;
            // Any other type hands the code, which is null on success, to the SignUpTask's own
            // onResult.
            default:
                ((SignUpTask) value).onResult(ApiErrorMapper.getErrorCode(apiException), fromBackground);
                return;
        }
    }

    /** Kind 17: the sign-in sheet's video has its size; the view is scaled to it. */
    @Override
    public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        ((com.fenlerel.connect.client.utils.TextureVideoView) value).fitVideo(width, height);
    }

    public final boolean isPending() {
        return false;
    }

    /**
     * Kind 18 signs in with the dialog's email and password, any other kind signs up with its
     * account (getTitleText: the email, or the phone with its country code), name and password; the answer starts the session (LoggedCallback), then closes the
     * sign-in dialog or shows its error, or closes the whole chain with the sign-in sheet on success, or goes to the sign-up dialog's onRegisterError.
     */
    public final void execute() {
        switch (this.type) {
            case 18: {
                Object[] args = new Object[2];
                args[0] = "signin";
                SignInDialog signInDialog = (SignInDialog) value;
                String email = ((TextView) signInDialog.findViewById(R.id.email_field)).getText().toString();
                args[1] = email;
                String password = ((TextView) signInDialog.findViewById(R.id.password_input)).getText().toString();
                // The email is saved to preferences before the call, so it is kept even if sign-in
                // fails.
                Prefs.get("DialogSignUpWithEmail").edit().putString("email", email).apply();
                DialogContext dialogContext = signInDialog.host;
                // The sign-in's own failure handler: "Invalid password", "Invalid login" with its
                // sign-up offer, verification of an identity not validated yet.
                CountryCodePicker action = new CountryCodePicker(signInDialog, email, password);
                // Only the action name and email are logged; the password is not in args.
                ErrorLog.log(args);
                ApiCall call = dialogContext.newApiCall();
                ((Auth) call.api(Auth.class)).signIn(email, password);
                call.execute().then(new LoggedCallback(dialogContext, "sign in", action, null, null));
                return;
            }
            default: {
                Object[] args = new Object[3];
                args[0] = "signup";
                BaseSignUpDialog signUpDialog = (BaseSignUpDialog) value;
                String email = signUpDialog.getTitleText();
                args[1] = email;
                String name = ((TextView) signUpDialog.findViewById(R.id.name_input)).getText().toString();
                args[2] = name;
                String password = ((TextView) signUpDialog.findViewById(R.id.password_input)).getText().toString();
                // onRegisterSuccess runs before the request is sent, with only the account text.
                signUpDialog.onRegisterSuccess(email);
                DialogContext dialogContext = signUpDialog.host;
                // On error, the handler passes back every entered value so onRegisterError has the
                // email, name and password.
                ApiErrorListener action = (error, canceled) -> {
                    if (error == null) {
                        signUpDialog.dismissAll();
                    } else {
                        signUpDialog.onRegisterError(email, name, password, error, canceled);
                    }
                };
                ErrorLog.log(args);
                ApiCall call = dialogContext.newApiCall();
                ((Auth) call.api(Auth.class)).registerWithName(email, password, name);
                call.execute().then(new LoggedCallback(dialogContext, "sign up", action, null, null));
                return;
            }
        }
    }

    @Override
    public final void onSearchResult(String str, String str2, AudioPlaybackView audioPlaybackView) {
        if (str != null && str.startsWith("www.")) {
            str = "http://".concat(str);
        }
        ((DictionaryInfoFragment) value).startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
    }

    public final void scrollTo(int targetY) {
        animateScrollTo(targetY, null);
        throw null;
    }

    @Override
    public final boolean isLoaded(int i) {
        return true;
    }

    public final Object getValue() {
        return value;
    }

    @Override
    public final void onWordSelected(String str, String str2) {
    }

    /**
     * A segment's length comes from the VariantHolder. count is the number of entries in its
     * second list.
     */
    @Override
    public final int size(int i) throws IOException {
        return ((VariantHolder) value).getSegmentLength(i);
    }

    @Override
    public final int count() {
        return ((ArrayList) ((VariantHolder) value).second).size();
    }

    @Override
    public final void load(int i) {
    }

    /**
     * Every item counts as loaded, so the task runs at once on the caller's thread.
     */
    @Override
    public final void notifyWhenLoaded(int i, Runnable task) {
        task.run();
    }

    @Override
    public final boolean isLocked() {
        return false;
    }

    @Override
    public final void onPackSelected(String packName) {
        ArticleFragment articleFragment = (ArticleFragment) this.value;
        // Ignored when the fragment is not attached. An article that was not found has its title
        // saved before the helper hears of the pack.
        if (articleFragment.isAdded()) {
            if (articleFragment.notFound) {
                articleFragment.persistTitle();
            }
            PackListener packListener = articleFragment.actionHelper;
            if (packListener != null) {
                packListener.onPackSelected(packName);
            }
        }
    }

    @Override
    public final void onResult(String str, int i, BufferedByteStream entryInfo) {
        // Forwards to whatever listener the engine holds right now. A cleared slot drops the
        // event, which is how events after onFinish are ignored.
        ResultSink listener = (ResultSink) ((MSDictEngine2) value).cacheHelper;
        if (listener != null) {
            listener.onResult(str, i, entryInfo);
        }
    }

    @Override
    public final void onProgress(int i) {
        ResultSink listener = (ResultSink) ((MSDictEngine2) value).cacheHelper;
        if (listener != null) {
            listener.onProgress(i);
        }
    }

    @Override
    public final void onCancel() {
        ResultSink listener = (ResultSink) ((MSDictEngine2) value).cacheHelper;
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Installs the loaded bitmap as the drawable's delegate with the old bounds, so it draws at
     * the same place, then invalidates to trigger a redraw.
     */
    public final void onBitmapLoaded(Bitmap bitmap) {
        DelegatingDrawable swappableDrawable = (DelegatingDrawable) this.value;
        Drawable centeredBitmapDrawable = new CenteredBitmapDrawable(bitmap);
        if (centeredBitmapDrawable != swappableDrawable) {
            Rect bounds = swappableDrawable.getBounds();
            swappableDrawable.delegate = centeredBitmapDrawable;
            centeredBitmapDrawable.setBounds(bounds);
            swappableDrawable.invalidateSelf();
        }
    }

    @Override
    public final void onBytes(long j, long j2) {
        ((ResultSink) ((MSDictEngine2) value).cacheHelper).onBytes(j, j2);
    }

    public final void animateScrollTo(int i, Runnable runnable) {
        throw new RuntimeException("OPS");
    }

    @Override
    public final int readInto(int i, int i2, byte[] bArr) {
        try {
            Object obj = this.value;
            long j = ((TimestampHolder) ((ArrayList) ((VariantHolder) obj).second).get(i)).offset + i2;
            BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream((File) ((VariantHolder) obj).first));
            bufferedInputStream.skip(j);
            int length = bArr.length;
            int chunkLength = ((VariantHolder) this.value).getSegmentLength(i);
            if (i2 + length > chunkLength) {
                length = chunkLength - i2;
            }
            int i3 = 0;
            while (length > i3) {
                int read = bufferedInputStream.read(bArr, i3, length - i3);
                if (read < 0) {
                    break;
                }
                i3 += read;
            }
            bufferedInputStream.close();
            return i3;
        } catch (Throwable th) {
            // Checked exceptions such as IOException leave unwrapped through rethrow.
            throw rethrow(th);
        }
    }

    @Override
    public final boolean isComplete() {
        return true;
    }

    @Override
    public final void onMessage(String packName) {
        ResultSink listener = (ResultSink) ((MSDictEngine2) value).cacheHelper;
        if (listener != null) {
            listener.onMessage(packName);
        }
    }

    @Override
    public final void onFinish() {
        final MSDictEngine2 relay = (MSDictEngine2) value;
        final Runnable refreshTask = (Runnable) relay.refreshTask;
        final Handler handler = (Handler) relay.handler;
        ResultSink listener = (ResultSink) relay.cacheHelper;
        // After the finish is passed on, the listener slot is cleared so later events are dropped.
        if (listener != null) {
            listener.onFinish();
            relay.cacheHelper = null;
        }
        // When listenerTail is set, the refresh task is removed and then posted again, so only one
        // pending run stays queued.
        if (((ResultSink) relay.listenerTail) != null) {
            handler.removeCallbacks(refreshTask);
            handler.post(refreshTask);
        }
    }

    @Override
    public final void onEvent(String str, HtmlNode node, String str2) {
        ResultSink listener = (ResultSink) ((MSDictEngine2) value).cacheHelper;
        if (listener != null) {
            listener.onEvent(str, node, str2);
        }
    }

    @Override
    public final void onPause() {
        ResultSink listener = (ResultSink) ((MSDictEngine2) value).cacheHelper;
        if (listener != null) {
            listener.onPause();
        }
    }

    @Override
    public final void onReset() {
        ResultSink listener = (ResultSink) ((MSDictEngine2) value).cacheHelper;
        if (listener != null) {
            listener.onReset();
        }
    }

    @Override
    public final void onWarning(String s) {
        ResultSink listener = (ResultSink) ((MSDictEngine2) value).cacheHelper;
        if (listener != null) {
            listener.onWarning(s);
        }
    }

    @Override
    public final void onStarted() {
    }
}
