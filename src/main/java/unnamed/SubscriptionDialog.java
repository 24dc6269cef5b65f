/*
 * Subscription offer dialog with two plans: the yearly plan (6), shown as its yearly and its
 * per-month price and preselected, and plan 2. Like the other offer dialogs it loads the products
 * on a worker thread (TaskRunnable kind 25); TaskRunnable2 kind 22 fills the labels once they are
 * loaded and clicks the default option. Buy hands the chosen plan to the host activity.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

/**
 * Shows a two-plan purchase offer and reports which plan the user buys. onCreate reads the caller
 * tag, and onCreateView binds the views and starts a worker thread that loads the products. When
 * loading ends, onProductsLoaded moves the label filling onto the UI thread. Taps on the two
 * option rows switch plan between 6 and 2, and Buy logs a click event for the caller tag and
 * passes plan to the host activity.
 */
public class SubscriptionDialog extends BaseDialogFragment implements View.OnClickListener, BillingListener {
    /**
     * The plan that Buy passes on. It stays 6 until the other row is tapped, so a Buy with no tap
     * picks the yearly plan.
     */
    public int plan = 6;
    public String comesFrom;
    public View defaultOption;
    public View otherOption;
    public View buyButton;
    public View closeButton;
    public TextView promoLabel, promoLabelAlt;
    public TextView yearlyLabel, yearlyLabelAlt;
    public TextView monthlyLabel, monthlyLabelAlt;
    /**
     * Each label comes as a pair: a plain view and the view whose id ends in _selected.
     */
    public TextView paidLabel, paidLabelAlt, paidLabelCopy, paidLabelAltCopy;

    @Override
    public final int getLayoutId() {
        return R.layout.subscription_dialog;
    }

    @Override
    public final int getPreferredHeight() {
        return 350;
    }

    @Override
    public final void onProductsLoaded(List products) {
        // The result can arrive after the dialog is detached. With no attached activity there is
        // no UI thread to post to and no views to fill, so the result is dropped.
        if (getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(new TaskRunnable2(22, this, products));
        }
    }

    @Override
    public void onClick(View view) {
        if (view == buyButton) {
            // comesFrom stays null when no "comes-from" argument was given, and it is passed as it
            // stands.
            AnalyticsLogger.logEvent(getActivity(), BuyScreenFragment.buildClickEventName(comesFrom));
            if (getActivity() instanceof BillingListener) {
                ((BaseActivity2) getActivity()).showStartupError(plan);
            } else {
                CallbackDispatcher.throwIllegalState("BuyFragment must be called from activity that implements BillingListener.");
            }
        } else if (view == closeButton) {
            dismiss();
        } else if (view == defaultOption || view == otherOption) {
            // Tapping otherOption sets plan to 2, which deselects defaultOption and selects
            // otherOption. Tapping defaultOption again gives 6.
            plan = view == defaultOption ? 6 : 2;
            defaultOption.setSelected(plan == 6);
            otherOption.setSelected(plan == 2);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("comes-from")) {
            comesFrom = getArguments().getString("comes-from");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        ScrollView scrollView = root.findViewById(R.id.scrollView);
        // Posting defers the scroll until after the pending layout pass.
        scrollView.post(new ScrollToBottom(scrollView, 2));
        defaultOption = root.findViewById(R.id.layout_product_yearly);
        otherOption = root.findViewById(R.id.layout_product_lifetime);
        buyButton = root.findViewById(R.id.button_buy);
        closeButton = root.findViewById(R.id.button_close);
        promoLabel = root.findViewById(R.id.text_promo);
        promoLabelAlt = root.findViewById(R.id.text_promo_selected);
        yearlyLabel = root.findViewById(R.id.text_price_yearly);
        yearlyLabelAlt = root.findViewById(R.id.text_price_yearly_selected);
        monthlyLabel = root.findViewById(R.id.text_price_monthly);
        monthlyLabelAlt = root.findViewById(R.id.text_price_monthly_selected);
        paidLabel = root.findViewById(R.id.text_price_lifetime);
        paidLabelAlt = root.findViewById(R.id.text_price_lifetime_selected);
        paidLabelCopy = root.findViewById(R.id.text_period_lifetime);
        paidLabelAltCopy = root.findViewById(R.id.text_period_lifetime_selected);
        defaultOption.setOnClickListener(this);
        otherOption.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Started only after every view field and listener is set, because the loaded products are
        // written into these labels and the default row is clicked. A new thread starts each time
        // the view is created.
        new Thread(new TaskRunnable(this, 25)).start();
        return root;
    }
}
