/*
 * Full-screen account dialog that shows the signed-in profile and lets the user edit the name and
 * manage email and phone aliases. refreshProfile rebuilds every alias row from the profile each
 * time it runs. It is called directly, through onAccountUpdated, or after a profileChanged event
 * is posted to the main handler. onAttachedToWindow can reopen a pending add-phone or add-email
 * flow from stored input. Whichever sub-dialog is opened is kept in currentDialog, so onDismiss
 * can close it before removing this fragment from the dialog context's listeners.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.fenlerel.connect.client.utils.EditTextField;
import com.fenlerel.connect.common.beans.Alias;
import com.fenlerel.connect.common.beans.UserProfile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AccountFragment extends AuthUtils implements EventListener {
    /**
     * Drawable behind the avatar; a plain ColorDrawable background is replaced by a CircleDrawable
     * of the same color.
     */
    public Drawable avatarBackground;
    /**
     * Sub-dialog opened most recently, closed in onDismiss if it is still showing.
     */
    public AuthUtils currentDialog;
    /**
     * Reset at the start of each refresh and set once a row has shown the extra view used when
     * there are three or more emails, so that view appears on one row only.
     */
    public boolean removeAllowed;
    /**
     * Never reset in this class, so the separate row for a non-removable email is added at most
     * once for the fragment's lifetime, however often refreshProfile runs.
     */
    public boolean emailAdded;
    public CircleDrawable avatarCircle;
    public View dialogView;
    public volatile boolean dataLoading;

    public String profileName;
    public TextView editButton;
    public ImageView avatarView;
    public TextInputEditText nameInput;
    public TextView subtitleView;
    public TextView titleView;
    public TextView linkView;
    /**
     * Name typed while editing; pendingSave is set when it still has to be saved.
     */
    public String pendingText;
    public boolean editMode;
    public boolean pendingSave;


    public final void onAccountUpdated() {
        refreshProfile();
    }

    /**
     * Opens the add-email dialog. It prefills the email the user last entered, or resets the input
     * when there is none.
     */
    public final void showAddEmailDialog() {
        ForgotPasswordDialog apiRequest = new ForgotPasswordDialog(this.host, "DialogAddEmail", R.string.add_email_title, false, this, 0);
        LayoutInflater.from(apiRequest.getContext()).inflate(R.layout.connect_add_email, apiRequest.contentContainer);
        apiRequest.findViewById(R.id.add_email_confirm).setOnClickListener(new ToolbarClickHandler(apiRequest, 3));
        ActionDispatcher settings = apiRequest.host.config;
        TextUtils.isEmpty(AuthUtils.getFriendInviteId());
        settings.getClass();
        ((TextView) apiRequest.findViewById(R.id.add_email_error)).setText("");
        String enteredEmail = AuthUtils.getEnteredEmail();
        if (!TextUtils.isEmpty(enteredEmail)) {
            ((EditText) apiRequest.findViewById(R.id.email_input)).setText(enteredEmail);
        } else {
            AuthUtils.clearEnteredData();
        }
        // Stored before showing, so a later onDismiss can close this dialog too.
        this.currentDialog = apiRequest;
        NetworkExecutor.showDialogSafely(apiRequest);
    }

    /**
     * Requires editButton, avatarView, nameInput and subtitleView to be assigned already, because
     * they are used without null checks. Each call rereads the profile from the dialog context's
     * account.
     */
    public final void refreshProfile() {
        TextView textView = editButton;
        ImageView imageView = avatarView;

        DialogContext dialogContext = this.host;
        UserProfile b = dialogContext.getAccount().getProfile();
        this.profileName = b.getName();
        this.nameInput.setText(this.profileName);
        List<Alias> aliases = b.getAliases();

        // Cleared before the rows are rebuilt, so the marker view further down can be shown again
        // on this pass.
        this.removeAllowed = false;
        ArrayList emails = new ArrayList();
        for (Alias alias : aliases) {
            if (alias.getType().equals("email")) {
                emails.add(alias);
            }
        }
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.account_aliases_container);
        LinearLayout emailsContainer = (LinearLayout) findViewById(R.id.emails_container);
        // Old rows are removed first, so repeated refreshes don't stack duplicate email entries.
        emailsContainer.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        Iterator iterator = emails.iterator();
        while (iterator.hasNext()) {
            Alias alias = (Alias) iterator.next();

            // Removable emails go into the email list. The first non-removable email gets its own
            // row in another container, and its address also becomes the subtitle.
            if (alias.isRemovable()) {
                View inflatedView = inflater.inflate(R.layout.connect_email_item, null);
                EditTextField emailTextField = (EditTextField) inflatedView.findViewById(R.id.email_input);
                emailsContainer.addView(inflatedView);
                String aliasName = alias.getAlias();
                emailTextField.setText(aliasName);

                Alias.Verified status = alias.getStatus();
                // Unverified emails get a verify action, an extra view and a subtitle. The
                // subtitle wording depends on whether the status is noButCanLogin. Verified emails
                // show a different indicator instead.
                if (status != Alias.Verified.yes) {
                    View verifyEmailView = inflatedView.findViewById(R.id.verify_email);
                    verifyEmailView.setOnClickListener(new AliasClickListener(0, this, aliasName));
                    TextView emailSubtitle = (TextView) inflatedView.findViewById(R.id.email_subtitle);
                    emailSubtitle.setText(status == Alias.Verified.noButCanLogin ? R.string.email_not_verified_can_login : R.string.email_not_verified);
                    ViewVisibility.show(verifyEmailView);
                    ViewVisibility.show(inflatedView.findViewById(R.id.email_unverified_icon));
                    ViewVisibility.show(emailSubtitle);
                } else {
                    ViewVisibility.show(inflatedView.findViewById(R.id.email_verified_icon));
                }
                // Removal is offered only when the account has more than one alias of any type and
                // this alias is removable. Example: one email plus one phone gives a size of 2, so
                // the remove button appears; a lone email is only recolored.
                if (aliases.size() != 1 && alias.isRemovable()) {
                    ImageView removeEmailView = (ImageView) inflatedView.findViewById(R.id.remove_email);
                    TypedValue typedValue = new TypedValue();
                    Context context = this.getContext();
                    context.getTheme().resolveAttribute(R.attr.removeAliasIcon, typedValue, true);
                    Drawable drawableCompat = NetworkExecutor.getDrawableCompat(this.getContext(), typedValue.resourceId);
                    removeEmailView.setImageDrawable(drawableCompat);
                    removeEmailView.setOnClickListener(new AliasClickListener(1, this, aliasName));
                    ViewVisibility.show(removeEmailView);
                } else {
                    emailTextField.setTextColor(getContext().getResources().getColor(R.color.account_input_text));
                }
                emailTextField.clearFocus();
                // With three or more emails, the first removable row shows one extra view, and
                // removeAllowed stops later rows from showing it again.
                if (emails.size() > 2 && !removeAllowed) {
                    ViewVisibility.show(inflatedView.findViewById(R.id.remove_email_hint));
                    this.removeAllowed = true;
                }
            } else if (!emailAdded) {
                this.emailAdded = true;
                View inflatedView = inflater.inflate(R.layout.connect_email_input_item, null);
                TextView emailInputEditText = (TextInputEditText) inflatedView.findViewById(R.id.email_input);
                linearLayout.addView(inflatedView);
                String str = alias.getAlias();
                subtitleView.setText(alias.getAlias());
                emailInputEditText.setText(str);
            }
        }

        View addEmailButton = findViewById(R.id.add_email_button);
        // The add-email button stays visible only while there are fewer than three email aliases.
        // For example, two emails keep it visible and three hide it.
        if (emails.size() < 3) {
            ViewVisibility.show(addEmailButton);
            addEmailButton.setOnClickListener(new ToolbarClickHandler(this, 5));
        } else {
            ViewVisibility.hide(addEmailButton);
        }
        List phones = new ArrayList();
        for (Alias alias : aliases) {
            if (alias.getType().equals("phone")) {
                phones.add(alias);
            }
        }

        ViewGroup phoneContainer = (LinearLayout) findViewById(R.id.phones_container);
        phoneContainer.removeAllViews();
        LayoutInflater phoneInflater = getLayoutInflater();

        Iterator phoneIterator = phones.iterator();
        while (phoneIterator.hasNext()) {
            Alias phoneAlias = (Alias) phoneIterator.next();

            View inflatedView = phoneInflater.inflate(R.layout.connect_phone_item, null);
            TextInputEditText phoneInput = (TextInputEditText) inflatedView.findViewById(R.id.phone_input);
            TypedValue typedValue = new TypedValue();
            Context context = this.getContext();
            context.getTheme().resolveAttribute(R.attr.removeAliasIcon, typedValue, true);
            Drawable drawableCompat = NetworkExecutor.getDrawableCompat(this.getContext(), typedValue.resourceId);
            phoneInput.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawableCompat, null);
            phoneContainer.addView(inflatedView);

            // A left-to-right mark is placed before the number, so the digits keep their order in
            // right-to-left layouts. The same marked string is handed to the touch listener.
            String phoneNumber = "\u200e" + phoneAlias.getAlias();
            phoneInput.setText(phoneNumber);

            // Same rule as for emails: removal through the touch listener needs more than one
            // alias in total and a removable phone; otherwise the text is only recolored.
            if (aliases.size() != 1 && phoneAlias.isRemovable()) {
                phoneInput.setOnTouchListener(new PhoneTouchListener(this, phoneInput, phoneNumber));
            } else {
                phoneInput.setTextColor(getContext().getResources().getColor(R.color.account_input_text));
            }
            phoneInput.clearFocus();
        }

        View addPhoneNumberButton = findViewById(R.id.add_phone_number_button);
        if (phones.size() < 2) {
            dialogContext.config.getClass();
        }
        // The add-phone button is hidden here whatever the phone count.
        ViewVisibility.hide(addPhoneNumberButton);
        // An account without phone aliases hides the whole phone container.
        if (phones.isEmpty()) {
            ViewVisibility.hide(phoneContainer);
        } else {
            ViewVisibility.show(phoneContainer);
        }
        TypedValue avatarIcon = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.accountAvatarIcon, avatarIcon, true);
        imageView.setImageDrawable(NetworkExecutor.getDrawableCompat(getContext(), avatarIcon.resourceId));
        Drawable background = imageView.getBackground();
        // Replacing a flat color with a circle of the same color keeps the color but gives the
        // avatar a round background.
        if (background instanceof ColorDrawable) {
            this.avatarBackground = new CircleDrawable(((ColorDrawable) background).getColor());
            imageView.setBackgroundDrawable(avatarBackground);

        } else {
            this.avatarBackground = background;
        }
        // Profiles that are not custom get a read-only name and avatar and a hidden edit button.
        // The early return skips all listener setup below.
        if (!dialogContext.getAccount().getProfile().isCustomProfile()) {
            textView.setVisibility(View.GONE);
            textView.setEnabled(false);
            nameInput.setEnabled(false);
            imageView.setOnClickListener(null);
            imageView.setFocusable(false);

            return;
        }
        textView.setEnabled(true);
        nameInput.setEnabled(true);
        nameInput.setTextColor(getContext().getResources().getColor(R.color.account_input_text));
        // On TV the avatar is not focusable, but it still gets the click listener.
        if (SystemUtils.isTv()) {
            imageView.setFocusable(false);
        } else {
            imageView.setFocusable(true);
        }
        imageView.setOnClickListener(new AvatarClickListener(this));
        textView.setOnClickListener(new ChangePasswordClickListener(this));
        imageView.setOnFocusChangeListener(new TextOwner(this, 1));
        return;
    }


    @Override
    public final int getLayoutResId() {
        return R.layout.connect_account;
    }

    /**
     * An empty name silently blocks saving; the pending name task runs only when the name field has text.
     */
    public final void onSaveRequested() {
        if (TextUtils.isEmpty(nameInput.getText().toString())) {
            return;
        }
        runPendingAction();

    }


    /**
     * Only profileChanged events are handled, by posting an AccountTask to the main handler
     * instead of running it on the calling thread.
     */
    public final void onEvent(AudioPlaybackView audioPlaybackView) {
        if ((SyncEvent) audioPlaybackView.primary == SyncEvent.profileChanged) {
            BaseApplication.mainHandler.post(new AccountTask(this, 1));
        }
    }

    /**
     * A valid stored code with a saved verificationType of 3 reopens the phone dialog and sends the
     * number again on a background executor (VerifyCodeTask), whose answer opens the code step.
     * Otherwise, a stored friend-invite id opens the phone dialog when a phone was entered and the
     * add-email dialog when none was. Without an invite id nothing opens.
     */
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        boolean l = AuthUtils.isCodeValid();
        if (l) {
            if (Prefs.get("lastEnteredData").getInt("verificationType", 0) == 3) {
                DialogContext context = this.host;
                AddPhoneNumberDialog ab = new AddPhoneNumberDialog(context, this);
                this.currentDialog = ab;
                NetworkExecutor.showDialogSafely(ab);
                ab.showProgress();
                NetworkExecutor.backgroundExecutor.execute(new VerifyCodeTask(ab));
                return;
            }
        }
        if (!TextUtils.isEmpty(AuthUtils.getFriendInviteId())) {
            if (!TextUtils.isEmpty(AuthUtils.getEnteredPhone())) {
                DialogContext context = this.host;
                AddPhoneNumberDialog ab = new AddPhoneNumberDialog(context, this);
                this.currentDialog = ab;
                NetworkExecutor.showDialogSafely(ab);
                return;
            }
            showAddEmailDialog();
            return;
        }
        return;
    }

    /**
     * The fragment must leave the listeners, or profile events would keep reaching a dismissed
     * dialog.
     */
    public final void onDismiss(DialogInterface dialogInterface) {
        Dialog dialog = this.currentDialog;
        if (dialog != null && dialog.isShowing()) {
            this.currentDialog.dismiss();
            this.currentDialog = null;
        }
        this.host.listeners.remove(this);
        return;
    }

    public AccountFragment(int id, AuthUtils auth, DialogContext context, String name, boolean flag) {
        super(id, auth, context, name, flag);
    }
}
