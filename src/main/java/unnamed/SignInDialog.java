/*
 * Builds the sign-in sheet dialog: the constructor inflates its content, wires the buttons and
 * footer links, records the activity's status bar color and starts in DEVICES mode.
 * onAttachedToWindow picks up a verification left unfinished, based on saved preferences.
 * onDismiss puts the status bar color back. Layout changes of the scroll view are batched through
 * one posted runnable. connectAndRefresh runs a connect attempt chosen by type id and re-enables
 * buttons when there is no network. The second constructor builds only the frame, for a plain
 * email and password form that the caller inflates (CountryCodePicker).
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.fenlerel.connect.client.utils.TextureVideoView;

public class SignInDialog extends AuthUtils implements View.OnLayoutChangeListener {
   /**
    * Refreshes the views first, then, only when online, looks up the LoginController stored under
    * typeId and attaches a PhoneEntryHandler for this dialog. Any failure, including a missing
    * handler, is logged and not rethrown.
    */
   public static void connectAndRefresh(final SignInDialog signInDialog, long typeId) {
      signInDialog.updateViews();
      if (!AdFreeChecker.isConnected(BaseApplication.dictApp)) {
         // When offline, no connection is attempted.
         BaseApplication.dictApp.getClass();
      } else {
         try {
            DialogContext host = signInDialog.host;
            final PhoneEntryHandler action = new PhoneEntryHandler(signInDialog);
            host.getClass();
            ErrorLog.log("requestConnect", typeId);
            host.loginControllers.get(typeId).attach(action);
         } catch (final Throwable e) {
            ErrorLog.log("error executing network action", e);
         }
      }

      // Online status is checked again after the attempt, so the buttons are re-enabled if the
      // network is unavailable at this point.
      if (!AdFreeChecker.isConnected(BaseApplication.dictApp)) {
         signInDialog.primaryButton.setEnabled(true);
         signInDialog.tertiaryButton.setEnabled(true);
         signInDialog.skipButton.setEnabled(true);
      }
   }

   public final Button primaryButton;
   public final Button secondaryButton;
   public final Button tertiaryButton;
   public final Button skipButton;
   /**
    * Built once with this dialog and the constant 2, and kept for the dialog's lifetime.
    */
   public final DismissCallback refreshAction;
   public ViewMode mode;
   /**
    * A single shared instance, so that onLayoutChange can cancel a pending run before posting it
    * again.
    */
   public final LayoutCheckRunnable layoutRunnable = new LayoutCheckRunnable(this, 18);
   /**
    * 0 means there is no saved color to restore; onDismiss checks this.
    */
   public int originalStatusBarColor;
   /**
    * The Apple sign-in under way in this dialog's web view; cleared when it ends.
    */
   public AppleSignInState pendingRequest;
   /**
    * The header above the progress views; setMode hides it. Layouts without one leave it null.
    */
   public View headerView;

   @Override
   public int getLayoutResId() {
      return R.layout.sign_in_layout_sheet;
   }

   /**
    * A plain sign-in dialog over parent: only the frame, without the sheet's views, mode and
    * footer. The caller inflates its own form into contentContainer.
    */
   public SignInDialog(int titleId, AuthUtils parent, DialogContext host, String tag, boolean width) {
      super(titleId, parent, host, tag, width);
      this.refreshAction = new DismissCallback(this, 2);
      this.primaryButton = null;
      this.secondaryButton = null;
      this.tertiaryButton = null;
      this.skipButton = null;
   }

   public SignInDialog(final DialogContext host) {
      super(R.string.sign_in_title, null, host, "DialogSignIn", false);

      // The content must be inflated into the container before any of the findViewById lookups
      // below.
      LayoutInflater.from(this.getContext()).inflate(R.layout.connect_sign_in, this.contentContainer);
      ScrollView mainScrollView = (ScrollView)this.findViewById(R.id.scrollView);
      // Keeps the scrollbar visible so users can see the sheet scrolls.
      mainScrollView.setScrollbarFadingEnabled(false);
      this.refreshAction = new DismissCallback(this, 2);
      this.primaryButton = (Button)this.findViewById(R.id.signInButton);
      setButtonIcon(this.primaryButton, R.drawable.ic_sign_in_email);
      this.primaryButton.setOnClickListener(new SignInClickListener(this));
      this.secondaryButton = (Button)this.findViewById(R.id.continueButton);
      // The continue, Google and skip buttons start hidden; only sign-in and QR scan are visible
      // at first.
      this.secondaryButton.setVisibility(View.GONE);
      setButtonIcon(this.secondaryButton, R.drawable.ic_arrow_forward_black_24dp);
      this.secondaryButton.setOnClickListener(new ContinueClickListener(this));
      this.tertiaryButton = (Button)this.findViewById(R.id.googleSignIn);
      this.tertiaryButton.setVisibility(View.GONE);
      setButtonIcon(this.tertiaryButton, R.drawable.ic_google_plain);
      this.tertiaryButton.setOnClickListener(new GoogleSignInClickListener(this));
      this.skipButton = (Button)this.findViewById(R.id.skipSignIn);
      this.skipButton.setVisibility(View.GONE);
      setButtonIcon(this.skipButton, R.drawable.ic_eye_opened);
      this.skipButton.setOnClickListener(new ButtonDisableListener(this));
      Button qrCodeButton = (Button)this.findViewById(R.id.scanQrCode);
      setButtonIcon(qrCodeButton, R.drawable.ic_qr_code);
      qrCodeButton.setOnClickListener(new ScanQrClickListener(this));
      this.findViewById(R.id.refreshButton).setOnClickListener(new RefreshClickListener(this));
      // The underlined link under the password opens the forgotten-password form with the e-mail
      // typed so far.
      this.findViewById(R.id.underlined_link).setOnClickListener(v -> NetworkExecutor.showDialogSafely(
            new ForgotPasswordDialog(host, this, ((TextView)this.findViewById(R.id.email_field)).getText())));
      TextView refreshButtonUnderlined = (TextView)this.findViewById(R.id.refreshButton);
      // Adds the underline flag while keeping the existing paint flags, so the refresh text looks
      // like a link.
      refreshButtonUnderlined.setPaintFlags(refreshButtonUnderlined.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
      final boolean showVideo = this.getContext().getResources().getBoolean(R.bool.signInShowVideo);
      TextureVideoView textureVideoView = (TextureVideoView)this.findViewById(R.id.textureVideoView);
      // Some layouts have no video view. When there is one, the boolean resource decides whether
      // it plays or is hidden.
      if (textureVideoView != null) {
         if (showVideo) {
            textureVideoView.setVideoSizeListener(new Dispatcher(textureVideoView, 17));
            textureVideoView.startVideo();
         } else {
            textureVideoView.setVisibility(View.GONE);
         }
      }

      TextView descriptionTextView = (TextView)this.findViewById(R.id.description);
      TextView signInTitleView = (TextView)this.findViewById(R.id.signInTitle);

      // The activity is fetched once and shared by the title click listener and the terms link
      // spans.
      final BaseActivity3 _baseActivity = this.host.getActivity();
      signInTitleView.setOnClickListener(
            new TitleClickListener(
               host,
               _baseActivity
            )
      );
      // The color stays 0 if the host, activity or window is missing, and in that case onDismiss
      // restores nothing.
      int statusBarColor = 0;
      if (this.host != null) {
         final Activity activity = this.host.getActivity();
         if (activity != null) {
            final Window window = activity.getWindow();
            if (window != null) {
               statusBarColor = window.getStatusBarColor();
            }
         }
      }

      this.originalStatusBarColor = statusBarColor;
      this.host.config.getClass();
      descriptionTextView.setText(BaseApplication.dictApp.getString(R.string.connect_sign_in_description));
      this.setMode(ViewMode.DEVICES);
      // Stored entry data is cleared unless the saved code is still valid, so stale input is not
      // resumed.
      if (!isCodeValid()) {
         AuthUtils.clearEnteredData();
      }

      TextView socialNetworksFooter = (TextView)this.findViewById(R.id.social_networks_footer);

      String privacyPolicy = BaseApplication.dictApp.getString(R.string.settings_offline_privacy_policy);
      Context context = BaseApplication.dictApp;
      // The privacy policy text is wrapped in an anchor so Html.fromHtml turns it into a clickable
      // span.
      String message = context.getString(R.string.message_agree_terms, "<a href=\"#\">" + privacyPolicy + "</a>");
      SpannableString footerText = new SpannableString(Html.fromHtml(message));

      // Route every link in the footer to the terms handler
      for(ClickableSpan clickableSpan : footerText.getSpans(0, footerText.length(), ClickableSpan.class)) {
         int start = footerText.getSpanStart(clickableSpan);
         int end = footerText.getSpanEnd(clickableSpan);
         footerText.removeSpan(clickableSpan);
         // Each span is replaced over the same range, so the link text does not change while its
         // click now goes to TermsLinkSpan.
         footerText.setSpan(new TermsLinkSpan(this, _baseActivity), start, end, 0);
      }

      socialNetworksFooter.setText(footerText);
      // Without LinkMovementMethod, the spans in the TextView would not receive clicks.
      socialNetworksFooter.setMovementMethod(LinkMovementMethod.getInstance());
      ((ScrollView)this.findViewById(R.id.scrollView)).addOnLayoutChangeListener(this);
      // Called last, after all views and the mode are set up.
      this.updateViews();
   }

   @Override
   public final void onAttachedToWindow() {
      super.onAttachedToWindow();
      // With a valid code, the saved verificationType picks what resumes: 1 runs a
      // PhoneEntryHandler task, 2 runs a JsonWriter task, and any other value does nothing.
      if (isCodeValid()) {
         final SharedPreferences prefs = Prefs.get("lastEnteredData");
         int verificationType = prefs.getInt("verificationType", 0);
         if (verificationType == 1) {
            this.updateViews();
            NetworkExecutor.backgroundExecutor.execute(new PhoneEntryHandler(
                  this
            ));
         } else if (verificationType == 2) {
            this.updateViews();
            NetworkExecutor.backgroundExecutor.execute(new JsonWriter(
                  this, true));
         }
      } else {
         // The invite id is only checked for being non-empty. What gets saved is the entered
         // phone, or the entered email if no phone was entered.
         String entered = AuthUtils.getFriendInviteId();
         if (!TextUtils.isEmpty(entered)) {
            entered = AuthUtils.getEnteredPhone();
            if (TextUtils.isEmpty(entered)) {
               entered = AuthUtils.getEnteredEmail();
            }

            AuthUtils.saveEnteredEmail(this, entered);
         }
      }

   }

   @Override
   public final void onBackPressed() {
      super.onBackPressed();
      // Closing with back is reported to the host as a skipped login, after the base handling.
      this.host.notifyEvent(SyncEvent.loginSkipped, null, null);
   }

   @Override
   public final void onDismiss(DialogInterface dialogInterface) {
      // The saved color is reset to 0 after it is applied, so a later dismiss does not apply it
      // again.
      if (this.originalStatusBarColor != 0) {
         DialogContext host = this.host;
         if (host != null) {
            Activity activity = host.getActivity();
            if (activity != null) {
               Window window = activity.getWindow();
               if (window != null) {
                  window.setStatusBarColor(this.originalStatusBarColor);
               }
            }
         }

         this.originalStatusBarColor = 0;
      }

      this.updateViews();
   }

   @Override
   public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
      // Only real changes to the bounds count. Removing and re-posting the runnable means a burst
      // of layout passes gives one run, 50 ms after the last change.
      if (top != oldTop || left != oldLeft || right != oldRight || bottom != oldBottom) {
         Handler handler = BaseApplication.mainHandler;
         LayoutCheckRunnable layoutCheckRunnable = this.layoutRunnable;
         handler.removeCallbacks(layoutCheckRunnable);
         handler.postDelayed(layoutCheckRunnable, 50);
      }
   }

   @Override
   public final void setOnDismissListener(android.content.DialogInterface.OnDismissListener onDismissListener) {
      // Every outside listener is wrapped together with this dialog, so the dialog joins in each
      // dismiss.
      super.setOnDismissListener(dialog -> {
         onDismiss(dialog);
         if (onDismissListener != null && onDismissListener != this) {
            onDismissListener.onDismiss(dialog);
         }
      });
   }

   /**
    * A null mode is stored but changes no views. Otherwise it hides the left progress image and
    * header, shows the progress container, sets title visibility from the mode, and loads the
    * mode's help icon. The help click listener is set again on each call.
    */
   public final void setMode(final ViewMode viewMode) {
      this.mode = viewMode;
      if (viewMode != null) {
         ViewVisibility.hide((ImageView)this.findViewById(R.id.progress_left));
         ViewVisibility.hide(this.headerView);
         ViewVisibility.show(this.findViewById(R.id.progress_container));
         if (viewMode.titleVisible) {
            ViewVisibility.show((TextView)this.findViewById(R.id.signInTitle));
         } else {
            ViewVisibility.hide((TextView)this.findViewById(R.id.signInTitle));
         }

         ImageView callHelp = (ImageView)this.findViewById(R.id.call_help);
         if (callHelp != null) {
            callHelp.setOnClickListener(new HelpClickListener(this));
         }

         ImageView helpImage = (ImageView)this.findViewById(R.id.helpImage);
         if (helpImage != null) {
            int drawableRes = viewMode.helpIconRes;
            android.content.Context imageContext = helpImage.getContext();
            helpImage.setImageDrawable(AppCompatResources.getDrawable(imageContext, drawableRes));
         }
      }
   }

   /**
    * Shows the offline warning while there is no network and applies the current mode again; a
    * dialog without the sheet's views (no warning, no mode) is left as it is.
    */
   public final void updateViews() {
      View warning = this.findViewById(R.id.warningMessage);
      if (warning != null) {
         warning.setVisibility(AdFreeChecker.isConnected(this.getContext()) ? View.GONE : View.VISIBLE);
      }
      this.setMode(this.mode);
   }

   /**
    * Puts the drawable at the start edge of the button at its own intrinsic size, and clears the
    * other three compound drawables.
    */
   public static void setButtonIcon(Button button, int drawableRes) {
      Drawable icon = AppCompatResources.getDrawable(button.getContext(), drawableRes);
      button.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
   }
}
