/*
 * Shows a purchase dialog whose layout and texts depend on the app variant, promo state and
 * registration data. onCreate must run first: it reads the "comes-from" argument into source, gets
 * the engine and registration singletons and sets limitedEdition, which getLayoutId,
 * onCreateView and onResume all read. onCreateView inflates and binds the views and hides rows,
 * and onResume fills in the day count and promo texts, then starts a LayoutCheckRunnable on a new
 * thread. A buy click logs an analytics event and hands control to the host activity. onDismiss
 * logs a close event when buy was not clicked and records "buy-screen-shown" in the default shared
 * preferences.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fenlerel.msdict.notifications.Notificator;
import com.fenlerel.msdict.viewer.MSDictApp;

public class BuyScreenFragment extends BaseDialogFragment implements View.OnClickListener {

    public static final int DEFAULT_FLAG = 0;
    /**
     * Assigned in onCreate only when still null, so an instance set beforehand is kept; its state
     * is always used as an MSDictEngine.
     */
    public MSDictEngine2 billing;
    /**
     * Decided once in onCreate; when true, the big-screen layout is chosen and the days count and
     * row hiding are skipped.
     */
    public boolean limitedEdition;
    public TextView priceView;
    public TextView countView;
    public RegistrationInfo buyCounter;
    public View countRow;
    public View secondaryRow;
    public Button buyButton;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView star1;
    public ImageView star2;
    public ImageView star3;
    public ImageView star4;
    /**
     * Reset to false on each view creation and set by the buy button; onDismiss reads it to tell a
     * purchase attempt from a plain close.
     */
    public boolean buyClicked;
    /**
     * Stays null when the fragment has no arguments or no "comes-from" key.
     */
    public String source;
    public ProgressBar progressBar;
    public ImageView closeButton;
    public TextView infoView;

    /**
     * Checks run in a fixed order, so variant layouts win over limitedEdition; for example, a
     * premium build that is none of the named variants gets buy_layout_big_screen.
     */
    @Override
    public final int getLayoutId() {
        if (MSDictApp.isCollinsFreemium(getContext())) {
            return R.layout.buy_layout_collins_freemium;
        }

        if (MSDictApp.isPackageVariant(getContext(), "wordnet")) {
            return R.layout.buy_layout_english_thesaurus;
        }

        if (MSDictApp.isAmericanHeritageFree(getContext())) {
            return R.layout.buy_layout_american_heritage_free;

        } else if (MSDictApp.isAmericanHeritagePlus(getContext())) {
            return R.layout.buy_layout_american_heritage_plus;
        } else {
            if (limitedEdition) {
                return R.layout.buy_layout_big_screen;
            } else {
                return R.layout.buy_layout;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The host activity must implement BillingListener and is then used as a BaseActivity2.
        if (view == buyButton) {
            buyClicked = true;

            String eventName = buildClickEventName(source);
            AnalyticsLogger.logEvent(getActivity(), eventName);


            if (getActivity() instanceof BillingListener) {
                // Passes 9 when a promo is due, otherwise 8.
                if (Notificator.isPromoDue(getActivity())) {
                    ((BaseActivity2) getActivity()).showStartupError(9);
                } else {
                    ((BaseActivity2) getActivity()).showStartupError(8);
                }
            } else {
                CallbackDispatcher.throwIllegalState("BuyFragment must be called from activity that implements BillingListener.");
            }
        } else if (view == closeButton) {
            dismiss();
        }
    }

    /**
     * Static, so the click event name can be built without a fragment instance; it joins the fixed
     * prefix, source and suffix through StringFormatter.concat3.
     */
    public static String buildClickEventName(String source) {
        return StringFormatter.concat3("Buy_Screen_", source, "_Click");
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        if (getArguments() != null && getArguments().containsKey("comes-from"))
            source = getArguments().getString("comes-from");

        if (billing == null) {
            Context context = getContext();
            billing = MSDictEngine2.getInstance(context);
        }

        if (buyCounter == null) {
            Context context = getContext();
            buyCounter = RegistrationInfo.getInstance(context);
        }

        // With a loaded engine, limitedEdition is true only for premium or American Heritage Plus,
        // and the registration is checked against the dictionary id and cache size.
        if (((MSDictEngine) billing.state).isLoaded()) {
            if (MSDictEngine2.getInstance(getContext()).isPremium()
                    || MSDictApp.isAmericanHeritagePlus(getContext())) {
                limitedEdition = true;
            } else {
                limitedEdition = false;
            }
            buyCounter.checkRegistration(((MSDictEngine) billing.state).dictionary.getDictionaryId2(),
                    billing.getCacheSize());
        } else if (MSDictApp.isOxfordDictionaryOfEnglish(getActivity())
                || MSDictApp.isCollinsFreemium(getActivity())) {
            limitedEdition = true;
        } else {

            Context activity = getActivity();
            if (activity != null && activity.getPackageName()
                    .startsWith("com.fenlerel.msdict.embedded.wireless.oxford.minibulgarian")
                    || MSDictApp.isAmericanHeritageFree(getActivity())
                    || getActivity().getPackageName().contains("oxford.hindi")) {
                limitedEdition = true;
            }
        }
        Notificator.isPromoDue(getActivity());
    }

    /**
     * Window.FEATURE_NO_TITLE has to be requested before content is set. The transparent
     * background and match_parent window size let the fragment's own view, which the
     * DialogFragment puts into the dialog, fill the screen.
     */
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());

        RelativeLayout dialogView = new RelativeLayout(getActivity());
        dialogView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to container, because the dialog hosts the view.
        View view = inflater.inflate(getLayoutId(), container, false);

        RelativeLayout upperPart = (RelativeLayout) view.findViewById(R.id.Layout_buy_red_promotion);
        titleView = (TextView) view.findViewById(R.id.View_buy_layout_title);
        subtitleView = (TextView) view.findViewById(R.id.View_buy_layout_subtitle);
        progressBar = (ProgressBar) view.findViewById(R.id.Progress_bar_status);
        buyButton = (Button) view.findViewById(R.id.Button_buy);
        closeButton = (ImageView) view.findViewById(R.id.Close_layout_button);
        star1 = (ImageView) view.findViewById(R.id.View_buy_layout_star_1);
        star2 = (ImageView) view.findViewById(R.id.View_buy_layout_star_2);
        star3 = (ImageView) view.findViewById(R.id.View_buy_layout_star_3);
        star4 = (ImageView) view.findViewById(R.id.View_buy_layout_star_4);
        infoView = (TextView) view.findViewById(R.id.Info_label);
        countView = (TextView) view.findViewById(R.id.days_and_remaining_dict_label);
        countRow = view.findViewById(R.id.days_label_layout);
        secondaryRow = view.findViewById(R.id.red_promotion_row);
        priceView = (TextView) view.findViewById(R.id.View_buy_layout_price);

        buyClicked = false;
        buyButton.setOnClickListener(this);

        // The layout variants do not all contain every view, so optional views are null-checked
        // before use.
        if (null != closeButton) {
            closeButton.setOnClickListener(this);
        }

        // Hide the remaining-days row when the engine has no ad unit id
        if (!limitedEdition) {
            MSDictEngine dict = (MSDictEngine) billing.state;
            // The dictionary list is loaded before adUnitId is read.
            dict.loadDictionaryList();
            if (dict.adUnitId == null) {
                if (countRow != null) {
                    countRow.setVisibility(View.GONE);
                }
            }

        }


        View label = secondaryRow;

        // The secondary row stays visible only in a limited-feature edition that is not an audio
        // or concise edition.
        if (!MSDictApp.isLimitedFeatureEdition(getActivity())
                || MSDictApp.isAudioOrConciseEdition(getActivity())) {
            if (label != null) {
                label.setVisibility(View.GONE);
            }
        }

        if (MSDictApp.isAmericanHeritageFree(getActivity())) {
            if (infoView != null) {
                TextView infoForHDict = infoView;
                infoForHDict.setText(getString(R.string.noProIn));
            }
        }
        return view;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Runs only when the screen is closed without tapping buy. isAdded guards the finish call
        // so it never runs after the fragment has been detached.
        if (!buyClicked) {
            if (MSDictApp.shouldShowStartupDialog(getActivity())) {
                if (isAdded()) {
                    getActivity().finish();
                }
            }

            // String concatenation turns a null source into "Buy_Screen_null_Close".
            String eventName = "Buy_Screen_" + source + "_Close";
            AnalyticsLogger.logEvent(getActivity(), eventName);
        }

        // Remember that the buy screen has been shown
        FragmentActivity activity = getActivity();

        boolean buyAlreadyShown;
        // A missing activity counts as not shown, but the write below is then skipped as well.
        if (activity != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
            buyAlreadyShown = preferences.getBoolean("buy-screen-shown", /* default */false);
        } else {
            buyAlreadyShown = false;
        }

        // The flag is written only once; later dismissals find it already true.
        if (!buyAlreadyShown) {
            activity = getActivity();
            if (activity != null) {
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                edit.putBoolean("buy-screen-shown", true);
                // apply queues the write to disk without blocking the dismiss.
                edit.apply();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (!limitedEdition) {
            if (countView != null) {
                // For example, 3 days fills the days_and_remaining_dict format with 3, while 0 or
                // a negative count shows dict_expired instead.
                int days = buyCounter.getValidityDays();
                if (days > 0) {
                    countView.setText(String.format(getString(R.string.days_and_remaining_dict), days));
                } else {
                    countView.setText(getString(R.string.dict_expired));
                }
            }
        }

        // In builds without ad support the screen closes at once, before any promo texts are set
        // or the background check starts.
        if (!MSDictApp.isAdSupported(getActivity())) {
            dismiss();
            return;
        }

        if (Notificator.isPromoDue(getActivity())) {
            if (MSDictApp.isAmericanHeritageFree(getActivity())) {
                if (titleView != null) {
                    String discountBanner = HtmlTextUtils.getDiscountBanner(getActivity());

                    // When the banner ends with "!", the title shows TextHelper.trimSuffix(1, 0,
                    // banner) instead of the raw banner.
                    String header = discountBanner.endsWith("!") ? TextHelper.trimSuffix(1, 0, discountBanner) : discountBanner;
                    titleView.setText(header);
                }
                if (subtitleView != null) {
                    // The discount notification text is shown with a "%" appended.
                    subtitleView.setText(HtmlTextUtils.getDiscountNotificationText(getActivity()) + "%");
                }
                if (star1 != null)
                    star1.setImageResource(R.drawable.star_red);
                if (star2 != null)
                    star2.setImageResource(R.drawable.star_red);
                if (star3 != null)
                    star3.setImageResource(R.drawable.star_red);
                if (star4 != null)
                    star4.setImageResource(R.drawable.star_red);
            } else if (MSDictApp.isCollinsFreemium(getActivity())) {
                if (titleView != null) {
                    String discountBanner = HtmlTextUtils.getDiscountBanner(getActivity());

                    String header = discountBanner.endsWith("!") ? TextHelper.trimSuffix(1, 0, discountBanner) : discountBanner;
                    titleView.setText(header);
                }
                if (subtitleView != null) {
                    subtitleView.setText(getString(R.string.Discount_for));
                    subtitleView.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
            }

        } else {
            // Without a due promo, only American Heritage Free changes its texts: it gets the Go
            // PRO title and themed star drawables, and other variants keep the layout defaults.
            if (MSDictApp.isAmericanHeritageFree(getActivity())) {
                if (titleView != null) {
                    titleView.setText(getString(R.string.Go_PRO));
                }
                if (star1 != null)
                    star1.setImageDrawable(AppSettings.resolveThemeDrawable(getActivity(), R.attr.entryStarOn));
                if (star2 != null)
                    star2.setImageDrawable(AppSettings.resolveThemeDrawable(getActivity(), R.attr.entryStarOn));
                if (star3 != null)
                    star3.setImageDrawable(AppSettings.resolveThemeDrawable(getActivity(), R.attr.entryStarOn));
                if (star4 != null)
                    star4.setImageDrawable(AppSettings.resolveThemeDrawable(getActivity(), R.attr.entryStarOn));
            }
        }

        // Every time the fragment resumes, the progress bar is shown and the buy button hidden
        // before the thread starts; the runnable receives this fragment and 11.
        progressBar.setVisibility(View.VISIBLE);
        buyButton.setVisibility(View.INVISIBLE);

        new Thread(new LayoutCheckRunnable(this, 11)).start();
    }
}
