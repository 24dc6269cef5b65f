/*
 * Base full-screen wizard dialog. It inflates the layout given by getLayoutResId, wires the
 * toolbar's back button and sizes its window from the screen width. The constructor registers a
 * configuration listener and a layout listener on the host content view, and dismiss removes the
 * layout listener. While pendingAction is set, back press asks whether to discard instead of
 * closing; clearPendingAction restores the toolbar and hides the keyboard.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.Toolbar;

import com.fenlerel.office.ui.ConfigurationHandlingLinearLayout;

public abstract class ResponsiveDialog2 extends AppCompatDialog implements DialogInterface.OnDismissListener {
    public final View rootView;
    public CountryCodePicker pendingAction;
    public final Toolbar toolbar;
    public final ViewGroup contentContainer;
    public final float dimAmount;
    public final String title;
    public final ViewLayoutListener layoutListener;

    /**
     * getLayoutResId is called during construction, before subclass fields are set, so overrides
     * must not depend on them. The casts to AuthUtils mean every concrete subclass must be one.
     */
    public ResponsiveDialog2(final Activity activity, int titleId, boolean min) {
        super(activity, DeviceUtils.resolveThemeAttribute(activity, R.attr.responsiveDialogTheme));
        rootView = activity.findViewById(android.R.id.content);
        title = activity.getString(titleId);
        setCanceledOnTouchOutside(false);
        int layoutId = getLayoutResId();
        LayoutInflater inflater = getLayoutInflater();
        ViewGroup layout = (ViewGroup) inflater.inflate(layoutId, null);
        super.setContentView(layout);
        if (layout instanceof ConfigurationHandlingLinearLayout) {
            ConfigurationHandlingLinearLayout configLayout = (ConfigurationHandlingLinearLayout) layout;
            Runnable configListener = () -> applyWindowSize(configLayout);
            configLayout.setOnConfigurationChangedListener(new ConfigChangeHandler(getContext(), configListener));
        }

        ViewLayoutListener listener = new ViewLayoutListener(this, layout);
        layoutListener = listener;
        // The listener sits on the activity's content view rather than the dialog, so it stays
        // attached until dismiss removes it.
        rootView.addOnLayoutChangeListener(listener);
        Toolbar toolbar = (Toolbar) layout.findViewById(R.id.toolbar);
        // Layouts without R.id.toolbar skip the back button and title setup and leave toolbar
        // null.
        if (toolbar != null) {
            View.OnClickListener navigationListener = new AuthNavigationListener((AuthUtils) this);
            toolbar.setNavigationOnClickListener(navigationListener);
            toolbar.setNavigationIcon(R.drawable.ic_back_arrow_white);
            toolbar.setTitle(title);
        }
        this.toolbar = toolbar;
        contentContainer = (ViewGroup) layout.findViewById(R.id.content_container);
        dimAmount = 0.6F;

        // Sizing errors are reported rather than thrown, so the dialog is still built.
        try {
            applyWindowSize(layout);
        } catch (Throwable e) {
            Preconditions3.reportThrowable(e);
        }

        if (min) {
            getWindow().setSoftInputMode(4);
        }

        setOnDismissListener(this);
    }

    /**
     * A title of 0 means no title. The negative button only closes, and the positive button is
     * added only when okTitle is non-zero and action is given. Returns the shown dialog, or null
     * if showing throws.
     */
    public static AlertDialog showConfirmDialog(Context context, int title, String message, int okTitle, Runnable action, String negativeButtonTitle) {
        String positiveTitle = okTitle == 0 ? null : context.getString(okTitle);
        int theme = DeviceUtils.resolveThemeAttribute(context, R.attr.confirmDialogTheme);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, theme);
        if (title != 0) builder.setTitle(title);

        builder.setMessage(message);

        builder.setNegativeButton(negativeButtonTitle, null);
        if (positiveTitle != null && action != null) {
            builder.setPositiveButton(positiveTitle, new OnClickDispatcher(action, 1));
        }

        try {
            AlertDialog alertDialog = builder.show();
            return alertDialog;
        } catch (Throwable e) {
            return null;
        }
    }

    public int getLayoutResId() {
        return R.layout.dialog_wiz_fullscreen_content;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    /**
     * Expects pendingAction to be set, with a ConfirmTextTask as first. The pending state is
     * cleared before the task runs, so the task may set a new one.
     */
    public void runPendingAction() {
        ConfirmTextTask task = (ConfirmTextTask) pendingAction.getFirst();
        clearPendingAction();
        task.run();
    }

    @Override
    public void dismiss() {
        rootView.removeOnLayoutChangeListener(layoutListener);
        super.dismiss();
    }

    /**
     * Below 720dp of screen width, the window takes the content view's width minus system insets,
     * capped at display width, at full height. Otherwise it is a fixed 548dp box that is 580dp
     * tall unless orientation is 2, when height stays -1. For example, at density 2 this is 1096
     * by 1160 pixels.
     */
    public final void applyWindowSize(ViewGroup layout) {
        Configuration configuration = getContext().getResources().getConfiguration();
        float density = getContext().getResources().getDisplayMetrics().density;
        int screenWidthDp = configuration.screenWidthDp;
        float dimAmount = this.dimAmount;
        int height = -1;
        int width;
        if (screenWidthDp < 720) {
            // Narrow screens: side panel over the full height
            getWindow().setGravity(8388611);
            View rootView = this.rootView;
            WindowInsets insets;
            int insetWidth;
            // Insets are subtracted only when bit 2048 of window system UI visibility is set and insets
            // exist; otherwise the full content width is used.
            if ((rootView.getWindowSystemUiVisibility() & 2048) == 2048 && (insets = rootView.getRootWindowInsets()) != null) {
                int right = insets.getSystemWindowInsetRight();
                insetWidth = insets.getSystemWindowInsetLeft() + right;
            } else {
                insetWidth = 0;
            }

            width = Math.min(rootView.getWidth() - insetWidth, layout.getContext().getResources().getDisplayMetrics().widthPixels);
            getWindow().setLayout(width, -1);
            NetworkExecutor.applyStatusBarPadding(getWindow());
            // On narrow screens, only BaseSerializer2 dialogs keep the dim; others drop it and
            // clear flag 2.
            if (!(this instanceof BaseSerializer2)) {
                getWindow().setDimAmount(0.0F);
                getWindow().clearFlags(2);
            } else {
                getWindow().setDimAmount(dimAmount);
            }
        } else {
            // Wide screens: centered dialog of fixed size
            getWindow().setGravity(17);
            if (configuration.orientation == 2) {
                width = Math.round(density * 548.0F);
            } else {
                width = Math.round(548.0F * density);
                height = Math.round(density * 580.0F);
            }

            getWindow().setLayout(width, height);
            getWindow().setDimAmount(dimAmount);
            getWindow().addFlags(2);
            NetworkExecutor.applyStatusBarPadding(getWindow());
        }

        // Configuration-aware layouts get the same width and height as centered layout params,
        // which are created if none exist.
        if (layout instanceof ConfigurationHandlingLinearLayout) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
            if (params == null) {
                params = new FrameLayout.LayoutParams(width, height);
            } else {
                params.width = width;
                params.height = height;
            }

            params.gravity = 17;
            layout.setLayoutParams(params);
        }
    }

    /**
     * Puts back the plain back navigation and title, drops pendingAction and hides the keyboard
     * tied to the toolbar's window.
     */
    public final void clearPendingAction() {
        View.OnClickListener navigationListener = new AuthNavigationListener((AuthUtils) this);
        Toolbar toolbar = this.toolbar;
        toolbar.setNavigationOnClickListener(navigationListener);
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow_white);
        toolbar.setTitle(title);
        pendingAction = null;
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService("input_method");
        inputMethodManager.hideSoftInputFromWindow(toolbar.getWindowToken(), 0);
    }

    /**
     * Returns true when a confirmation was shown instead of closing. The discard action is a
     * LayoutCheckRunnable, and the negative button shows the exit label.
     */
    public boolean maybeConfirmDiscard() {
        if (this.pendingAction != null) {
            Runnable discardAction = new LayoutCheckRunnable(this, 17);
            Context context = this.getContext();
            String message = context.getString(R.string.discard_changes_msg);
            String exitTitle = context.getString(R.string.exit);
            showConfirmDialog(context, 0, message, R.string.discard_confirm_title, discardAction, exitTitle);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        if (!this.maybeConfirmDiscard()) {
            super.onBackPressed();
        }

    }
}
