/*
 * Adapts the shared DialogContext manager to the app's account interfaces: login, token and
 * profile queries are answered from the manager's ApiClient and preferences, and activity
 * lifecycle calls are fed into it. onCreate, onResume, setActivity and attach point the manager at
 * the current activity through a WeakReference, so the manager does not keep a finished activity
 * alive. onResume also creates one login controller per connect type and acts on verification
 * links. onActivityResult routes results to phone-hint handling, the controllers and the photo
 * crop flow. init prepares the manager under its lock, loads any saved token and starts the
 * session monitor once.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.appsflyer.AppsFlyerLib;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.material.textfield.TextInputEditText;
import com.fenlerel.connect.client.connect.ApiTokenAndExpiration;
import com.fenlerel.connect.common.api.Auth;
import com.fenlerel.connect.common.beans.ConnectType;
import com.fenlerel.connect.common.io.CommandServer;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public final class ConnectDelegate implements AppController, EventListener {
  /**
   * Shared manager holding the activity reference, login controllers, photo chooser and settings
   * dialog; most methods here read or update it.
   */
  public final DialogContext connectManager;
  
  /**
   * Plain ArrayList, so the same listener can be added twice and removeListener drops only its
   * first occurrence.
   */
  public final ArrayList<EventListener> listeners = new ArrayList<>();

  public ConnectDelegate(DialogContext manager) {
    new ArrayList();
    new ConditionVariable();
    this.connectManager = manager;
    // Registration happens per construction, so building two delegates on one manager registers
    // both.
    manager.listeners.add(this);
  }
  
  @Override
  public final boolean isLoggedIn() {
    return this.connectManager.isLoggedIn();
  }
  
  @Override
  public final String getCountry() {
    this.connectManager.getClass();
    // Reads the saved country code from the connect preferences, falling back to "zz" when none is
    // stored.
    return Prefs.get("com.fenlerel.connect.client.connect.d").getString("COUNTRY", "zz");
  }
  
  @Override
  public final boolean isAvailable() {
    return this.connectManager.getState().available;
  }
  
  @Override
  public final void onPause() {
    this.connectManager.getClass();
    // Cancels any refreshRunnable still queued on the main handler so no refresh fires while
    // paused; the pausable component is paused only if one is set.
    BaseApplication.mainHandler.removeCallbacks(this.connectManager.refreshRunnable);
    if (this.connectManager.pausableComponent != null)
      this.connectManager.pausableComponent.onPause(); 
  }
  
  @Override
  public final Dialog createSettingsDialog() {
    // When logged in, builds and shows the account settings dialog, returning null if the manager
    // has no live activity; otherwise returns whatever showLoginDialog gives.
    if (this.connectManager.isLoggedIn()) {
      BaseActivity3 activity = this.connectManager.getActivity();
      if (activity == null)
        return null; 
      ErrorLog.log("showSettings");
      AccountFragment accountFragment = new AccountFragment(R.string.account_settings_title, null, this.connectManager, "DialogUserSettings", false);
      // Starts the dialog in view mode, with data still loading and nothing pending to save;
      // onResume later checks dataLoading.
      accountFragment.pendingText = "";
      System.currentTimeMillis();
      accountFragment.editMode = false;
      accountFragment.dataLoading = true;
      accountFragment.pendingSave = false;
      LayoutInflater.from(accountFragment.getContext()).inflate(R.layout.connect_user_settings, accountFragment.contentContainer);
      LogoutMenuListener menuListener = new LogoutMenuListener(accountFragment);
      Toolbar toolbar = accountFragment.toolbar;
      toolbar.inflateMenu(R.menu.account_settings_menu);
      toolbar.setOnMenuItemClickListener(menuListener);
      (accountFragment.editButton = accountFragment.findViewById(R.id.account_edit_button)).setOnClickListener(new ChangePasswordClickListener(accountFragment));
      TextView linkView = (TextView)accountFragment.findViewById(R.id.account_link);
      accountFragment.linkView = linkView;
      // 8 == Paint.UNDERLINE_TEXT_FLAG
      linkView.setPaintFlags(linkView.getPaintFlags() | 8);
      TextInputEditText nameInput = (TextInputEditText)accountFragment.findViewById(R.id.name_input);
      accountFragment.nameInput = nameInput;
      nameInput.setOnTouchListener(new ViewTouchListener(accountFragment, 1));
      nameInput.setOnFocusChangeListener(new TextOwner(accountFragment, 0));
      nameInput.addTextChangedListener(new SwitchingTextWatcher(accountFragment, 0));
      (accountFragment.avatarView = (ImageView)accountFragment.findViewById(R.id.account_avatar)).setLayerType(1, null);
      accountFragment.subtitleView = (TextView)accountFragment.findViewById(R.id.account_status);
      accountFragment.refreshProfile();
      accountFragment.host.listeners.add(accountFragment);
      if (!AuthUtils.isCodeValid())
        AuthUtils.clearEnteredData(); 
      Drawable arrowRight = NetworkExecutor.getDrawableCompat(accountFragment.getContext(), R.drawable.ic_arrow_right);
      // Layout direction 0 is View.LAYOUT_DIRECTION_LTR. The arrow goes on the left in
      // left-to-right layouts and on the right otherwise, for both the add phone and add email
      // buttons.
      boolean ltr = (((TextView)accountFragment.findViewById(R.id.add_phone_number_button)).getLayoutDirection() == 0);
      ((TextView)accountFragment.findViewById(R.id.add_phone_number_button)).setCompoundDrawablesWithIntrinsicBounds(ltr ? arrowRight : null, null, ltr ? null : arrowRight, null);
      ((TextView)accountFragment.findViewById(R.id.add_email_button)).setCompoundDrawablesWithIntrinsicBounds(ltr ? arrowRight : null, null, ltr ? null : arrowRight, null);
      ((TextView)accountFragment.findViewById(R.id.account_email)).setText("");
      accountFragment.titleView = (TextView)accountFragment.findViewById(R.id.account_title);
      accountFragment.titleView.setText(getUserName());
      // Keeping the dialog as settingsDialog lets onResume reach it, and storing it as the
      // activity's secondaryDialog lets dismissDialogs close it.
      this.connectManager.settingsDialog = accountFragment;
      NetworkExecutor.showDialogSafely(accountFragment);
      activity.secondaryDialog = this.connectManager.settingsDialog;
      return this.connectManager.settingsDialog;
    } 
    return this.connectManager.showLoginDialog();
  }
  
  public final void setActivity(BaseActivity3 activity) {
    this.connectManager.getClass();
    // The WeakReference lets the activity be collected, so code reading it back must handle a null
    // activity, as createSettingsDialog does.
    this.connectManager.activityRef = new WeakReference(activity);
  }
  
  public final DialogContext getController() {
    // Returns the manager only while its state reports available, otherwise null.
    if (!isAvailable())
      return null; 
    this.connectManager.config.getClass();
    return this.connectManager;
  }
  
  public final void sync(boolean immediate, boolean force, Runnable onDone, PublicSuffixHelper callback) {
    // Forwards to the manager's sync with its fourth argument fixed to true.
    this.connectManager.sync(immediate, force, onDone, true, callback);
  }
  
  @Override
  public final void onEvent(AudioPlaybackView view) {
    // Both tasks wrap this delegate and the view: mode 0 for syncTask, 1 for finishTask. On the
    // main thread they go to a DictionaryUpdateTask started on its executor. On any other thread
    // the sync task runs inline and only the finish task is posted to the main handler.
    LoginSyncRunnable syncTask = new LoginSyncRunnable(this, view, 0);
    LoginSyncRunnable finishTask = new LoginSyncRunnable(this, view, 1);
    if (HtmlTextUtils.isMainThread()) {
      new DictionaryUpdateTask(syncTask, finishTask).startOnExecutor();
    } else {
      syncTask.run();
      BaseApplication.mainHandler.post(finishTask);
    } 
  }
  
  @Override
  public final void onSaveInstanceState(Bundle outState) {
    // Saved under "photoUri", the key onCreate reads back when the activity is recreated; nothing
    // is written when no URI is pending.
    Uri photoUri=connectManager.photoChooser.photoUri;
    if (photoUri!=null)
      outState.putParcelable("photoUri", photoUri); 
  }
  
  public final void onActivityCreated(BaseActivity3 activity) {
    connectManager.getClass();
    // ConnectType.values() yields long keys; only types that already have a controller, created in
    // onResume, are notified.
    for (long l : ConnectType.values()) {
      LoginController controller = connectManager.loginControllers.get(l);
      if (controller != null)
        controller.onActivityCreated(activity); 
    } 
  }
  
  public final void removeListener(EventListener listener) {
    this.listeners.remove(listener);
  }
  
  @Override
  public final void init() {
    DialogContext manager = this.connectManager;
    manager.config.getClass();
    // Every shared field created here is made under manager.lock and only when null, so repeated
    // init calls create the photo chooser, receiver and connect state at most once.
    synchronized (manager.lock) {
      manager.getState();
      if (manager.photoChooser == null)
        manager.photoChooser = new PhotoChooser(manager); 
      // Token loading runs only while the manager is not yet initialized, after a
      // ConnectEventRunnable with no runnable is posted to the main handler.
      if (!manager.initialized) {
        ArrayList pendingTasks = MainThreadDispatcher.pendingTasks;
        Handler handler = BaseApplication.mainHandler;
        handler.post(new ConnectEventRunnable(null, manager));
        ApiTokenAndExpiration token;
        // With the authenticator ignored, the token comes from the manager's own store. Otherwise
        // it is read as JSON from global_prefs under the account type prefix. A missing entry, or
        // one that fails to parse, leaves the token null, so no token is set.
        if (TokenManager.isAuthenticatorIgnored()) {
          token = DialogContext.loadStoredToken();
        } else {
          token = null;
          String prefix = AppSettings.getAccountTypePrefix();
          String preferenceString = Prefs.get("global_prefs").getString(prefix, null);
          if (preferenceString != null)
            try {
              token = CommandServer.MAPPER.readValue(preferenceString, ApiTokenAndExpiration.class);
            } catch (Throwable th) {
              token = null;
            }  
        }
        if (token != null)
          manager.setToken(token); 
      } 
      if (manager.receiver == null)
        manager.receiver = new AppBroadcastReceiver(manager, 2); 
      if (manager.connectState == null)
        manager.connectState = new ConnectState(0); 
    } 
    // The session monitor is created and started only the first time init finds none.
    if (manager.sessionMonitor == null) {
      manager.sessionMonitor = new SessionMonitor(manager);
      manager.sessionMonitor.start();
    } 
    // onInitialized runs on every init call, after the setup above.
    manager.onInitialized();
  }
  
  @Override
  public final String getToken() {
    // Null when there is no API client or the client has no token yet.
    ApiClient accountImpl = this.connectManager.getApiClient();
    if (accountImpl == null)
      return null;
    ApiTokenAndExpiration token = accountImpl.tokenAndExpiration;
    if (token == null)
      return null;
    return token.getToken();
  }
  
  @Override
  public final String getUserName() {
    // Null when no API client exists; otherwise the account name held by the client.
    ApiClient accountImpl = this.connectManager.getApiClient();
    if (accountImpl == null)
      return null; 
    return accountImpl.getAccount().getName();
  }
  
  @Override
  public final void onResume(Activity resumed) {
    // The cast requires the resumed activity to be a BaseActivity3.
    BaseActivity3 activity = (BaseActivity3) resumed;
    DialogContext connectManager=this.connectManager;
    boolean init=BaseActivity3.initialized;
    connectManager.activityRef=new WeakReference(activity);
    long[] types=ConnectType.values();
    // A controller is built only for types missing from the map, so each connect type gets exactly
    // one controller per manager. Type 2 maps to FacebookLogin, 3 to GoogleSignInHelper, 6 to
    // HuaweiSignInHelper and 5 to AppleSignInHelper; any other value gets an
    // ActivityResultListener.
    for(long l:types) {
      if(!connectManager.loginControllers.containsKey(Long.valueOf(l))) {
        HashMap<Long,LoginController> controllers=connectManager.loginControllers;
        long key=l;
        LoginController controller;
        if (l == 2L) {
          FacebookLogin facebookLogin = new FacebookLogin(connectManager);
          controller = facebookLogin;
          // The Facebook controller is stored even if this setup throws, since the error is only
          // logged. The SDK is fully initialized only when the NETWORK_OPS_ENABLED preference is
          // true.
          try {
            if (Prefs.get("com.fenlerel.connect.client.connect.d").getBoolean("NETWORK_OPS_ENABLED", false))
              FacebookSdk.fullyInitialize();
            CallbackManager callbackManager = facebookLogin.callbackManager = CallbackManager.Factory.create();
            // The login callback points back at the controller and is registered with LoginManager
            // together with the new CallbackManager kept on the controller.
            FacebookLoginCallback loginCallback = new FacebookLoginCallback();
            loginCallback.controller = controller;
            facebookLogin.loginCallback = loginCallback;
            LoginManager loginManager = LoginManager.getInstance();
            if (loginManager != null)
              loginManager.registerCallback(callbackManager, loginCallback);
          } catch (Throwable e) {
            String message = "Facebook init: " + e;
            // Priority 6 is Log.ERROR.
            Log.println(6, "WipConnect", message + "\n" + Log.getStackTraceString(null));
          }
        } else if (l == 3L) {
          controller = new GoogleSignInHelper(connectManager);
        } else if (l == 6L) {
          controller = new HuaweiSignInHelper(connectManager);
        } else if (l == 5L) {
          controller = new AppleSignInHelper(connectManager);
        } else {
          controller = new ActivityResultListener(connectManager);
        } 
        controllers.put(Long.valueOf(key),controller);
      } 
    } 
    Intent intent = activity.getIntent();
    ErrorLog.log("checkIfIntentVerify");
    RecordHttpLoader vrf=null;
    // Only intent data starting with the server URL plus "/vrf" counts as a verification link. Its
    // aid and code query parameters are copied into baseUrl and timestamp. The intent data is then
    // cleared so a later resume with the same intent does not verify again.
    if (intent != null && intent.getData() != null && intent.getData().toString().startsWith(ConfigUtils.getServerUrl().concat("/vrf"))) {
      Uri uri = intent.getData();
      String accountId = uri.getQueryParameter("aid");
      String code = uri.getQueryParameter("code");
      vrf=new RecordHttpLoader();
      vrf.baseUrl=accountId;
      vrf.timestamp=code;
      intent.setData(null);
    } 
    ErrorLog.log(vrf);
    if (vrf != null) {
      // Sends the verify request with the account id and code, and hands the result to a
      // ConnectCallback in mode 1.
      ApiCall apiCall=connectManager.newApiCall();
      ((Auth)apiCall.api(Auth.class)).verify(vrf.baseUrl,vrf.timestamp);
      apiCall.execute().then(new ConnectCallback(connectManager,1));
    } 
    AccountFragment accountFragment=connectManager.settingsDialog;
    if(accountFragment!=null) {
      // If the settings dialog is showing with dataLoading set, an AccountTask in mode 0 is posted
      // to the main handler; dataLoading is then set true in every case.
      if(accountFragment.dataLoading&&accountFragment.isShowing())
        BaseApplication.mainHandler.post(new AccountTask(accountFragment,0));
      accountFragment.dataLoading=true;
    }
  }
  
  @Override
  public final void setAutoLogged(boolean value) {
    Prefs.get("com.fenlerel.connect.client.connect.d")
      .edit().putBoolean("auto_logged", value).apply();
  }
  
  @Override
  public final void dismissDialogs(int dialogId) {
    // When checkEquals(2, dialogId) holds, only the activity's primary dialog is closed. Otherwise
    // the primary dialog, the secondary dialog and the holder's AlertDialog are all closed and
    // their references cleared.
    if (StringFormatter.checkEquals(2,dialogId)) {
      BaseActivity3 activity = this.connectManager.getActivity();
      if (activity != null && 
        activity.dialog != null) {
        // Any error from isShowing or dismiss is ignored and the field is still set to null.
        try {
          if (activity.dialog.isShowing())
            activity.dialog.dismiss(); 
        } catch (Throwable t) {}
        activity.dialog = null;
      } 
    } else {
      BaseActivity3 activity = this.connectManager.getActivity();
      if (activity != null) {
        if (activity.dialog != null) {
          try {
            if (activity.dialog.isShowing())
              activity.dialog.dismiss(); 
          } catch (Throwable t) {}
          activity.dialog = null;
        } 
        if (activity.secondaryDialog != null) {
          try {
            if (activity.secondaryDialog.isShowing())
              activity.secondaryDialog.dismiss(); 
          } catch (Throwable t) {}
          activity.secondaryDialog = null;
        } 
        if (activity.dialogHolder != null) {
          AudioPlaybackView holder = activity.dialogHolder;
          // The holder's dialog must be an AlertDialog for this cast to succeed.
          AlertDialog alertDialog = (AlertDialog)holder.dialog;
          if (alertDialog != null) {
            try {
              if (((AlertDialog)holder.dialog).isShowing())
                ((AlertDialog)holder.dialog).dismiss(); 
            } catch (Throwable t) {}
            holder.dialog = null;
          } 
          activity.dialogHolder = null;
        } 
      } 
    } 
  }
  
  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    connectManager.getClass();
    ErrorLog.log("AccountService onActivityResult", requestCode, resultCode, data);
    // Phone number hint results go only to the manager and stop here; the controllers and the
    // photo chooser never see them.
    if (requestCode == DialogContext.PHONE_HINT_REQUEST) {
      connectManager.onPhoneNumberHint(resultCode, data);
      return;
    }
    long[] types=ConnectType.values();
    // Each existing login controller receives every other result, whatever its request code.
    for(long l:types) {
      LoginController controller=connectManager.loginControllers.get(Long.valueOf(l));
      if(controller!=null)
        controller.onActivityResult(requestCode,resultCode,data); 
    } 
    PhotoChooser chooser=connectManager.photoChooser;
    if(chooser!=null) {
      DialogContext chooserManager=chooser.manager;
      try {
        Uri imageUri = null;
        // 6709 is the request code this method uses below to start the crop activity. On RESULT_OK
        // (-1) the cropped file is decoded into a bitmap and set as the photo, and nothing else
        // runs.
        if (requestCode == 6709 && resultCode == -1) {
          try (FileInputStream in = new FileInputStream(chooser.croppedFile)) {
            chooser.setPhoto(BitmapFactory.decodeStream(in));
          }
          return;
        } 
        // Result 5234 on the crop request shows a toast and falls through; the next check cannot
        // match it, since that check needs RESULT_OK and request 5432 or 5433.
        if (requestCode == 6709 && resultCode == 5234) {
          Toast.makeText(chooserManager.getActivity(), R.string.no_app_to_share, 0).show();
        } 
        // For requests 5432 and 5433, the image URI comes from the result intent. For 5432 the
        // saved photoUri is used when the intent carries none. With no URI at all, the step is
        // logged and abandoned.
        if (resultCode == -1 && (requestCode == 5433 || requestCode == 5432)) {
          if (data != null)
            imageUri = data.getData(); 
          if (imageUri == null && requestCode == 5432)
            imageUri = chooser.photoUri; 
          if (imageUri == null) {
            ErrorLog.log("error taking photo");
            return;
          } 
          // The crop output goes to a new temporary PNG in the app's files directory. The crop
          // activity is asked for a 1:1 aspect at most 400 by 400 pixels, and its result returns
          // here under request 6709.
          chooser.croppedFile = File.createTempFile("UserPhoto", ".png", BaseApplication.dictApp.getFilesDir());
          File croppedImage = chooser.croppedFile;
          Uri.fromFile(croppedImage);
          Intent intent = new Intent();
          intent.setData(imageUri);
          intent.putExtra("output-file-path", croppedImage.getPath());
          intent.putExtra("aspect_x", 1);
          intent.putExtra("aspect_y", 1);
          intent.putExtra("max_x", 400);
          intent.putExtra("max_y", 400);
          BaseActivity3 activity = chooserManager.getActivity();
          intent.setClass((Context)activity, CropImageActivity.class);
          activity.startActivityForResult(intent, 6709);
        } 
      } catch (Throwable th) {
        // Any failure in the photo flow, including file creation or decoding, is logged rather
        // than thrown.
        ErrorLog.log("error handling on activity result for photo chooser", th);
      } 
    } 
  }
  
  public final void addListener(EventListener listener) {
    this.listeners.add(listener);
  }
  
  public final void postEvent(DelegatingRunnable runnable) {
    this.connectManager.getClass();
    Handler handler=BaseApplication.mainHandler;
    // Posting through the main handler means the runnable never runs inline, even when this is
    // called on the main thread.
    ConnectEventRunnable event=new ConnectEventRunnable(this.connectManager, runnable);
    handler.post(event);
  }
  
  @Override
  public final void onLogout() {
    BaseApplication.dictApp.clearUserData();
    this.connectManager.config.getClass();
  }
  
  public final ApiClient getSession() {
    return this.connectManager.getApiClient();
  }
  
  @Override
  public final void onCreate(Activity created, Bundle savedState) {
    BaseActivity3 activity = (BaseActivity3) created;
    // Creates the photo chooser if init has not already done so, then restores a URI saved by
    // onSaveInstanceState.
    if (connectManager.photoChooser == null)
      connectManager.photoChooser = new PhotoChooser(connectManager); 
    PhotoChooser chooser=connectManager.photoChooser;
    chooser.getClass();
    if (savedState != null && savedState.getParcelable("photoUri") != null)
      chooser.photoUri = (Uri)savedState.getParcelable("photoUri"); 
    connectManager.activityRef = new WeakReference(activity);
  }
  
  @Override
  public final String getAccountId2() {
    // Null when there is no API client; otherwise the account id from the client's API token.
    if (connectManager.getApiClient() == null)
      return null; 
    return connectManager.getApiClient().tokenAndExpiration.getApiToken().getAccountId();
  }
  
  @Override
  public final void setUninstallToken(String token) {
    connectManager.config.getClass();
    Context context = BaseApplication.dictApp;
    // The uninstall token reaches AppsFlyer only when a dev key is configured.
    if (!TextUtils.isEmpty(AppsFlyerConfig.devKey))
      AppsFlyerLib.getInstance().updateServerUninstallToken(context.getApplicationContext(), token); 
  }
  
  public final void attach(BaseActivity3 activity) {
    this.connectManager.getClass();
    // Same effect as setActivity.
    this.connectManager.activityRef = new WeakReference(activity);
  }
}
