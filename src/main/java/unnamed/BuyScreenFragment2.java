/*
 * Purchase dialog fragment driven by its lifecycle. onCreate reads the caller's "comes-from"
 * source, obtains the engine and registration singletons, and decides isAvailable from the loaded
 * dictionary's premium state or the app edition. onCreateView binds the views and hides parts the
 * edition does not use. onResume fills the counter and the edition-specific texts and images,
 * shows a progress bar in place of the buy button and starts a LayoutCheckRunnable thread. A buy
 * click hands off to the host activity; onDestroy logs a close unless buy was pressed and records
 * in default shared preferences that the screen was shown.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenlerel.msdict.notifications.Notificator;
import com.fenlerel.msdict.viewer.MSDictApp;

public class BuyScreenFragment2 extends BaseDialogFragment implements View.OnClickListener {
    /**
     * purchaseClicked is set only by the buy button and reset in onCreateView; onDestroy reads it
     * to choose between the close path and the purchase path.
     */
    public boolean isAvailable, purchaseClicked;
    public String source;
    public TextView titleView, subtitleView;
    public ProgressBar progressBar;
    public Button buyButton;
    public ImageView imageOne;
    public ImageView imageTwo;
    public ImageView imageThree;
    public ImageView imageFour;
    public TextView counterView, messageView, footerView;
    public View promoView, separatorView;
    /**
     * Both singletons are fetched in onCreate only when still null, so a value assigned before
     * onCreate is kept.
     */
    public MSDictEngine2 engineManager;
    public RegistrationInfo registrationInfo;

    @Override
    public final int getLayoutId() {
        // The layout depends only on whether the app is American Heritage Plus.
        if (MSDictApp.isAmericanHeritagePlus(getActivity()))
            return 2131492920;
        else
            return 2131492919;
    }

    @Override
    public void onClick(View v) {
        // Every click ends in dismiss, but only the buy button records the purchase and logs a
        // click event named after source.
        if (v == buyButton) {
            purchaseClicked = true;
            AnalyticsLogger.logEvent(getActivity(), BuyScreenFragment.buildClickEventName(source));

            // The host must implement BillingListener; otherwise throwIllegalState is called, and
            // if it returns, the early return also skips the dismiss below.
            if (!(getActivity() instanceof BillingListener)) {
                CallbackDispatcher.throwIllegalState("BuyFragment must be called from activity that implements BillingListener.");
                return;
            } else {
                // The host is cast to BaseActivity2 and given 9 when a promotion is due, else 8.
                if (Notificator.isPromoDue(getActivity())) {
                    ((BaseActivity2) getActivity()).showStartupError(9);
                } else {
                    ((BaseActivity2) getActivity()).showStartupError(8);
                }
            }
        }
        // Reached for clicks on any other view as well.
        this.dismiss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without the argument, source stays null, and string concatenation then puts "null" into
        // the close event name in onDestroy.
        if (arguments != null && arguments.containsKey("comes-from")) {
            source = arguments.getString("comes-from");
        }

        if (engineManager == null) {
            engineManager = MSDictEngine2.getInstance(getContext());
        }

        if (registrationInfo == null) {
            registrationInfo = RegistrationInfo.getInstance(getContext());
        }

        // A loaded dictionary decides availability through premium state or the plus edition and
        // triggers a registration check with the dictionary id and cache size. Otherwise only the
        // listed editions or that one package prefix set isAvailable to true.
        if (((MSDictEngine) engineManager.state).isLoaded()) {
            isAvailable = MSDictEngine2.getInstance(getContext()).isPremium() || MSDictApp.isAmericanHeritagePlus(getContext());
            registrationInfo.checkRegistration(((MSDictEngine) engineManager.state).dictionary.getDictionaryId2(),
                    engineManager.getCacheSize());
        } else {
            if (MSDictApp.isOxfordDictionaryOfEnglish(getActivity()) || MSDictApp.isCollinsFreemium(getActivity())
                    || (getActivity() != null && getActivity().getPackageName()
                            .startsWith("com.fenlerel.msdict.embedded.wireless.oxford.minibulgarian"))
                    || MSDictApp.isAmericanHeritageFree(getActivity())) {
                isAvailable = true;
            } else {
                // Leaves isAvailable at its current value, which is false unless it was set
                // earlier.
                return;
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lookups can return null when the chosen layout lacks an id, which is why most later uses
        // check for null.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        titleView = view.findViewById(R.id.buy_title);
        subtitleView = view.findViewById(R.id.buy_subtitle);
        progressBar = view.findViewById(R.id.buy_progress);
        buyButton = view.findViewById(R.id.bu_btn_buy);
        imageOne = view.findViewById(R.id.bu_image_1);
        imageTwo = view.findViewById(R.id.bu_image_2);
        imageThree = view.findViewById(R.id.bu_image_3);
        imageFour = view.findViewById(R.id.bu_image_4);
        messageView = view.findViewById(R.id.bu_message);
        counterView = view.findViewById(R.id.bu_counter);
        promoView = view.findViewById(R.id.buy_promo);
        separatorView = view.findViewById(R.id.buy_separator);
        footerView = view.findViewById(R.id.bu_footer);
        buyButton.setOnClickListener(this);
        // Reset here so a recreated view does not carry over a click recorded by an earlier view.
        purchaseClicked = false;
        // When the screen is not available, the dictionary list is loaded, and the promo view is
        // hidden if the engine then has no adUnitId.
        if (!isAvailable) {
            MSDictEngine engine = (MSDictEngine) engineManager.state;
            engine.loadDictionaryList();
            if (engine.adUnitId == null) {
                if (promoView != null) {
                    promoView.setVisibility(View.GONE);
                }
            }
        }
        // The separator stays visible only in a limited-feature edition that is neither audio nor
        // concise.
        if (!(MSDictApp.isLimitedFeatureEdition(getActivity()) && !MSDictApp.isAudioOrConciseEdition(getActivity()))) {
            if (separatorView != null) {
                separatorView.setVisibility(View.GONE);
            }
        }

        if (MSDictApp.isAmericanHeritageFree(getActivity())) {
            if (messageView != null) {
                messageView.setText(getString(2131886539));
            }
        }

        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Closing without buying may finish the whole activity when the startup dialog applies,
        // then logs "Buy_Screen_<source>_Close".
        if (!purchaseClicked) {
            if (MSDictApp.shouldShowStartupDialog(getActivity())) {
                getActivity().finish();
            }
            AnalyticsLogger.logEvent(getActivity(), "Buy_Screen_" + source + "_Close");
        }
        // With no activity attached, prefs is null and alreadyShown defaults to true, so nothing
        // is written.
        SharedPreferences prefs = getActivity() != null ? PreferenceManager.getDefaultSharedPreferences(getActivity()) : null;
        boolean alreadyShown = prefs != null ? prefs.getBoolean("buy-screen-shown", false) : true;
        if (!alreadyShown) {
            if (getActivity() != null) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                editor.putBoolean("buy-screen-shown", true);
                editor.apply();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!isAvailable && counterView != null) {
            // A count of zero or less uses a fixed string; a positive count is inserted into a
            // format string.
            int days = registrationInfo.getValidityDays();
            if (days <= 0) {
                counterView.setText(getString(2131886480));
            } else {
                counterView.setText(String.format(getString(2131886482), days));
            }
        }

        // Without ad support the dialog closes at once, and the return skips the progress bar and
        // the worker thread.
        if (!MSDictApp.isAdSupported(getActivity())) {
            this.dismiss();
            return;
        } else if (Notificator.isPromoDue(getActivity())) {
            if (MSDictApp.isAmericanHeritageFree(getActivity())) {
                if (subtitleView != null) {
                    subtitleView.setText(HtmlTextUtils.getDiscountNotificationText(getActivity()));
                }
                if (imageOne != null) {
                    imageOne.setImageResource(2131231341);
                }
                if (imageTwo != null) {
                    imageTwo.setImageResource(2131231341);
                }
                if (imageThree != null) {
                    imageThree.setImageResource(2131231341);
                }
                if (imageFour != null) {
                    imageFour.setImageResource(2131231341);
                }
            } else if (MSDictApp.isCollinsFreemium(getActivity())) {
                if (titleView != null) {
                    String discountBanner = HtmlTextUtils.getDiscountBanner(getActivity());

                    // A banner ending in "!" is passed through TextHelper.trimSuffix before it is
                    // shown as the title.
                    if (discountBanner.endsWith("!")) {
                        discountBanner = TextHelper.trimSuffix(1, 0, discountBanner);

                    }

                    titleView.setText(discountBanner);
                }

                if (subtitleView != null) {
                    subtitleView.setText(getString(2131886984));
                    subtitleView.setTextColor(getResources().getColor(2131099851));
                }
            }
        } else {
            if (MSDictApp.isAmericanHeritageFree(getActivity())) {
                if (titleView != null) {
                    titleView.setText(getString(2131886498));
                }
                if (imageOne != null) {
                    imageOne.setImageDrawable(AppSettings.resolveThemeDrawable(getActivity(), 2130968760));
                }
                if (imageTwo != null) {
                    imageTwo.setImageDrawable(AppSettings.resolveThemeDrawable(getActivity(), 2130968760));
                }
                if (imageThree != null) {
                    imageThree.setImageDrawable(AppSettings.resolveThemeDrawable(getActivity(), 2130968760));
                }
                if (imageFour != null) {
                    imageFour.setImageDrawable(AppSettings.resolveThemeDrawable(getActivity(), 2130968760));
                }
            }
        }

        // These two calls assume both views exist in the layout, unlike the guarded views above.
        progressBar.setVisibility(View.VISIBLE);
        buyButton.setVisibility(View.INVISIBLE);

        // A new thread is started on every resume and given this fragment; showing the buy button
        // again is left to LayoutCheckRunnable.
        Thread layoutThread = new Thread(new LayoutCheckRunnable(this, 12));
        layoutThread.start();
    }
}
