/*
 * Builds a dialog whose window adapts to screen width. Content and title calls are routed into a
 * fixed base layout with a toolbar. On screens narrower than 720dp, applySizing pins a
 * full-height, undimmed panel to the start edge; on wider ones it centres a dimmed box about 600dp
 * wide. The constructor registers a layout listener on the activity's content view, and dismiss
 * removes it. Back-key cancellations are posted to the main handler only while the window is
 * attached.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.Toolbar;

import com.fenlerel.office.ui.ConfigurationHandlingLinearLayout;

public abstract class ResponsiveDialog extends AppCompatDialog {
    public final View rootView;
    public final LayoutChangeListener layoutListener;
    public final View.OnClickListener navigationClickListener;

    public final ViewGroup contentContainer;
    public final ViewGroup dialogContainer;
    public final float dimAmount;
    public final Toolbar toolbar;

    /**
     * Set in onAttachedToWindow and cleared in onDetachedFromWindow; dispatchKeyEvent ignores back
     * events outside that span.
     */
    public boolean attached = false;

    /**
     * Initializes the dialog and sets up the container views.
     *
     * @param activity The activity used to resolve the theme and to find the root content view.
     */
    public ResponsiveDialog(BaseActivity activity) {
        // The theme comes from a static helper because no instance method can run before the
        // superclass constructor.
        super(activity, resolveDialogTheme(activity));
        rootView = activity.findViewById(android.R.id.content);

        setCanceledOnTouchOutside(false);
        // Inflated with no parent, so the container starts without layout params, which is why
        // applySizing may have to create them.
        dialogContainer = (ViewGroup) getLayoutInflater().inflate(R.layout.responsive_dialog_base_layout, null);

        if (dialogContainer instanceof ConfigurationHandlingLinearLayout) {
            final ConfigChangeHandler configListener = new ConfigChangeHandler(getContext(), new DialogCallback(this, 1));
            ((ConfigurationHandlingLinearLayout) dialogContainer).setOnConfigurationChangedListener(configListener);
        }
        // The listener sits on the activity's view, not the dialog's, so dismiss has to remove it
        // again.
        layoutListener = new LayoutChangeListener(this, 0);
        rootView.addOnLayoutChangeListener(layoutListener);

        navigationClickListener = new ToolbarClickHandler(this, 7);
        // Calls super directly because this class's setContentView writes into contentContainer,
        // which is not yet assigned here.
        super.setContentView(dialogContainer);
        toolbar = dialogContainer.findViewById(R.id.dialogToolbar);
        if (toolbar != null) toolbar.setNavigationOnClickListener(navigationClickListener);
        contentContainer = dialogContainer.findViewById(R.id.contentLayout);
        // Assigned before applySizing, which reads it in the wide branch; a read before this line
        // would see 0.
        dimAmount = 0.6f;
        applySizing(dialogContainer);
    }

    // Resolves the dialog theme from the given context's theme attribute.
    private static int resolveDialogTheme(Context context) {
        // The true argument makes the lookup follow references, so the id returned is the final
        // resolved resource.
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.dialogWrapperTheme, value, true);
        return value.resourceId;
    }

    /**
     * Calculates and sets the dialog window size, gravity, and background dimming
     * based on screen density, width, and configuration (narrow vs wide screens, portrait vs landscape).
     *
     * @param container The root ViewGroup of the dialog, which will have its layout
     *                  parameters updated if it is a ConfigurationHandlingLinearLayout.
     */
    public final void applySizing(ViewGroup container) {
        if (getWindow().getWindowManager() != null) {
            final Configuration config = getContext().getResources().getConfiguration();
            final DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            float density = metrics.density;
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;
            int width;
            int height;
            int widthDp = config.screenWidthDp;
            // Below 720dp the dialog becomes a start-aligned panel spanning the full height.
            if (widthDp < 720) {
                getWindow().setGravity(Gravity.START);

                final View inflater = this.rootView;
                int systemUiVisibility = inflater.getWindowSystemUiVisibility();
                int rightInset = 0;
                // The left and right system window insets are subtracted only when bit 2048 of the
                // root view's system UI visibility is set; the variable is reused to hold the
                // right inset.
                if ((systemUiVisibility & 2048) == 2048) {
                    WindowInsets insets = inflater.getRootWindowInsets();
                    if (insets != null) {
                        systemUiVisibility = insets.getSystemWindowInsetRight();
                        rightInset = insets.getSystemWindowInsetLeft() + systemUiVisibility;
                    }
                }
                // With a root width of 1080 and insets of 0 and 126, width is 954, below a screen
                // width of 1080, so 954 is kept. If either value is 0, the nonzero one wins, so a
                // root with width 0 falls back to widthPixels.
                width = inflater.getWidth() - rightInset;
                if ((width != 0) && (screenWidth != 0)) {
                    width = Math.min(width, screenWidth);
                } else {
                    if (width != 0) {
                        screenWidth = width;
                    }
                    width = screenWidth;
                }

                // Narrow mode removes dimming both by clearing the flag and by zeroing the amount.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setLayout(width, WindowManager.LayoutParams.MATCH_PARENT);
                height = WindowManager.LayoutParams.MATCH_PARENT;
                NetworkExecutor.applyStatusBarPadding(getWindow());
                getWindow().setDimAmount(0.0f);
            } else {
                getWindow().setGravity(Gravity.CENTER);

                // Portrait gets a 600dp square and landscape a 600dp width at full height; at
                // density 2.0 the square is 1200 by 1200 pixels.
                if (config.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    width = Math.round(600 * metrics.density);
                    height = Math.round(600 * metrics.density);
                } else {
                    width = Math.round(600 * metrics.density);
                    height = ViewGroup.LayoutParams.MATCH_PARENT;
                }

                int dialogMaxWidth = width;
                // Width is capped at the screen width, so 1200 px on a 1000 px screen becomes
                // 1000.
                width = dialogMaxWidth > 0 ? Math.min(screenWidth, dialogMaxWidth) : dialogMaxWidth;
                int dialogMaxHeightLocal = height;
                // A height taller than the screen switches to MATCH_PARENT. MATCH_PARENT is
                // negative, so the landscape value passes through unchanged.
                height = dialogMaxHeightLocal <= screenHeight ? dialogMaxHeightLocal : ViewGroup.LayoutParams.MATCH_PARENT;
                getWindow().setLayout(width, height);
                getWindow().setDimAmount(dimAmount);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                NetworkExecutor.applyStatusBarPadding(getWindow());
            }
            getWindow().setElevation(0);

            // The container's own layout params are set to the window size and centred, with
            // FrameLayout params created when none exist yet.
            if (container instanceof ConfigurationHandlingLinearLayout) {
                ViewGroup.LayoutParams newLpLocal =  container.getLayoutParams();
                if (newLpLocal == null) {
                    newLpLocal = new FrameLayout.LayoutParams(width, height);
                    ((FrameLayout.LayoutParams) newLpLocal).gravity = Gravity.CENTER;
                } else {
                    newLpLocal.width = width;
                    newLpLocal.height = height;
                    if (newLpLocal instanceof FrameLayout.LayoutParams) {
                        ((FrameLayout.LayoutParams) newLpLocal).gravity = Gravity.CENTER;
                    }
                }
                container.setLayoutParams(newLpLocal);
            }
        }
    }

    @Override
    public final void dismiss() {
        // Removing the listener first keeps the activity's view from calling into a dismissed
        // dialog.
        rootView.removeOnLayoutChangeListener(layoutListener);
        super.dismiss();
    }

    @Override
    public final boolean dispatchKeyEvent(@NonNull final KeyEvent event) {
        // A cancelled back-key release posts DialogCallback to the main handler only while the
        // dialog is attached; the event goes to the superclass in every case.
        if (attached && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.isCanceled())
            BaseApplication.mainHandler.post(new DialogCallback(this, 0));
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onAttachedToWindow() {
        attached=true;
        super.onAttachedToWindow();
    }
    @Override
    public final void onDetachedFromWindow() {
        attached=false;
        super.onDetachedFromWindow();
    }


    @Override
    public final void setContentView(final int resId) {
        final ViewGroup container=contentContainer;
        // Existing children are removed first, so each call replaces the content instead of adding
        // to it.
        container.removeAllViews();
        getLayoutInflater().inflate(resId,container);
    }
    @Override
    public final void setContentView(final View view) {
        final ViewGroup container=contentContainer;
        container.removeAllViews();
        // A null view leaves the container empty.
        if (view!=null)container.addView(view);
    }
    @Override
    public final void setTitle(final int titleId) {
        super.setTitle(titleId);
        toolbar.setTitle(titleId);
    }
    @Override
    public final void setTitle(final CharSequence title) {
        super.setTitle(title);
        toolbar.setTitle(title);
    }
}
