/*
 * Runs one of many unrelated jobs, chosen by taskId, on whatever thread or executor the instance
 * is handed to. Every case casts target and payload to the types it expects, so a caller must pair
 * each taskId with matching objects or run() throws ClassCastException. Cases 0 and 20–25 and the
 * two private helpers refresh purchase and home screens once product data has loaded.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import com.google.common.base.MoreObjects;
import com.fenlerel.libs.msbase.billing.ProductInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one case selector and two untyped slots; nothing is checked until run() casts them, so the
 * type contract lives entirely in the switch below.
 */
public final class TaskRunnable2 implements Runnable {
    /**
     * Selects the switch case in run(): values 0, 5, 11 to 13 and 20 to 25 have their own case;
     * any other value does nothing.
     */
    public final int taskId;
    /**
     * The object the chosen case acts on.
     */
    public final Object target;
    /**
     * The object the chosen case reads.
     */
    public Object payload;

    public TaskRunnable2(int taskId, Object target, Object payload) {
        this.taskId = taskId;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Used by case 22: fills the plan-offer labels with product names and a per-month price,
     * mirrors them into the duplicate labels, selects the default option, then notifies the
     * hosting activity.
     */
    private final void refreshPriceLabels() {
        SubscriptionDialog fragment = (SubscriptionDialog) this.target;
        // Views are touched only while the fragment is attached; the activity callback below sits
        // outside this check and relies on instanceof being false for a null activity.
        if (fragment.isAdded()) {
            String yearlyText = AppHelper.getProductName(fragment.getActivity(), 6);
            String paidText = AppHelper.getProductName(fragment.getActivity(), 2);
            String priceKey = TextHelper.getPriceText(fragment.getActivity(), 6);
            String currency = null;
            // The lookup key is the text from getPriceText; a missing ProductInfo becomes the
            // sentinel -1 so the branch below can tell "no price" from a real amount.
            ProductInfo productInfo = AppHelper.billingManager.findProductInfo(priceKey, null);
            long priceMicros;
            if (productInfo != null) {
                priceMicros = productInfo.priceMicros;
            } else {
                priceMicros = -1L;
            }
            String monthlyText;
            if (priceMicros != -1L) {
                // the yearly price is given in micros; show it per month
                float monthlyPrice = (float) priceMicros / (float) Math.pow(10.0, 6.0) / 12.0F;
                ProductInfo sameProductInfo = AppHelper.billingManager.findProductInfo(priceKey, null);
                // Example: priceMicros 47,990,000 gives 47.99 per year and 3.999 per month, which
                // "%.2f" renders as "4.00", prefixed by the product currency, or by " " when no
                // currency is available.
                monthlyText = String.format("%s%.2f",
                        MoreObjects.firstNonNull(sameProductInfo != null ? sameProductInfo.currencyCode : currency, " "),
                        Float.valueOf(monthlyPrice));
            } else {
                // An empty string keeps the format call below supplied with an argument when no
                // price is known.
                monthlyText = "";
            }
            // The promo label takes the PromoSettings value boxed as an Integer format argument.
            fragment.promoLabel.setText(fragment.getString(2131886849,
                    Integer.valueOf(PromoSettings.getPromoValue(fragment.getActivity()))));
            fragment.yearlyLabel.setText(fragment.getString(2131886815, yearlyText));
            fragment.monthlyLabel.setText(fragment.getString(2131886811, monthlyText));
            fragment.paidLabel.setText(fragment.getString(2131886811, paidText));
            // The duplicate labels copy the text of the primary ones, so the primaries must be set
            // first or the copies would show stale text.
            fragment.paidLabelAlt.setText(fragment.paidLabel.getText());
            fragment.promoLabelAlt.setText(fragment.promoLabel.getText());
            fragment.yearlyLabelAlt.setText(fragment.yearlyLabel.getText());
            fragment.monthlyLabelAlt.setText(fragment.monthlyLabel.getText());
            fragment.paidLabelCopy.setText(fragment.paidLabel.getText());
            fragment.paidLabelAltCopy.setText(fragment.paidLabelAlt.getText());
            // Performs a programmatic click on the default option so its selection handling runs
            // again with the refreshed labels.
            fragment.defaultOption.callOnClick();
        }
        // Runs even when the fragment is detached, so the activity learns of loaded products
        // either way.
        if (fragment.getActivity() instanceof BillingListener) {
            ((BillingListener) fragment.getActivity()).onProductsLoaded((List) this.payload);
        }
    }

    /**
     * Used by case 25: sets the title to a space followed by a product name, then notifies the
     * hosting activity with the product list in payload.
     */
    private final void refreshTitleLabel() {
        Subscription6Dialog fragment = (Subscription6Dialog) this.target;
        if (fragment.isAdded()) {
            String title = " " + AppHelper.getProductName(fragment.getActivity(), 6);
            fragment.titleView.setText(title);
        }
        if (fragment.getActivity() instanceof BillingListener) {
            ((BillingListener) fragment.getActivity()).onProductsLoaded((List) this.payload);
        }
    }

    @Override
    public final void run() {
        int taskType = this.taskId;
        // Nothing assigns s; it is the null fallback of case 24.
        String s = null;
        switch (taskType) {
            case 0: {
                // Case 0: copies the text and word of the word-of-the-day entry in payload into
                // the home fragment's definition and word views.
                HomeFragment homeFragment = ((HomeDataCallback) this.target).fragment;
                TextView textView = homeFragment.wotdDefinition;
                WotdEntry item = (WotdEntry) this.payload;
                textView.setText(item.text);
                homeFragment.wotdWord.setText(item.word);
                return;
            }
            case 5: {
                // Case 5: waits for the thread in payload, then runs the Runnable in target. The
                // join is skipped for null, for the current thread, which would block itself
                // forever, and for a thread that has already ended.
                Thread thread = (Thread) this.payload;
                if (thread != null && thread != Thread.currentThread() && thread.isAlive()) {
                    try {
                        thread.join();
                    } catch (InterruptedException interruptedException) {
                        // When interrupted, the interrupt flag is restored and the target is not
                        // run.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
                ((Runnable) this.target).run();
                return;
            }
            case 11: {
                // Case 11: adds an OCR word unless an equal one ignoring case is already listed;
                // for example "Apple" is skipped when "apple" is present.
                String word = (String) this.payload;
                OcrResultAdapter ocrResultAdapter = (OcrResultAdapter) this.target;
                ArrayList words = ocrResultAdapter.items;
                ArrayList wordList = ocrResultAdapter.items;
                for (String existing : (ArrayList<String>) words) {
                    if (existing.toLowerCase().equals(word.toLowerCase())) return;
                }
                wordList.add(word);
                ocrResultAdapter.notifyDataSetChanged();
                // Scrolls to the new last row, the word just added.
                ocrResultAdapter.activity.listView.smoothScrollToPosition(wordList.size() - 1);
                return;
            }
            case 12: {
                PendingRemovalAdapter pendingRemovalAdapter = (PendingRemovalAdapter) this.target;
                // Case 12: the adapter removes the row at the word's index in the RecentWordsStore
                // list.
                pendingRemovalAdapter.removeAt(RecentWordsStore.getInstance(pendingRemovalAdapter.fragment.getActivity()).indexOf((String) this.payload));
                return;
            }
            case 13: {
                // Case 13: the progress dialog is closed and both references cleared before an
                // alert shows the failure message from the Throwable in payload.
                Subscription2Helper subscription2Helper = (Subscription2Helper) this.target;
                subscription2Helper.progressDialog.dismiss();
                subscription2Helper.progressDialog = null;
                subscription2Helper.pendingTask = null;
                Context context;
                AlertDialog.Builder builder = new AlertDialog.Builder(context = subscription2Helper.context);
                builder.setTitle(context.getResources().getString(2131886372));
                builder.setMessage(((Throwable) this.payload).getMessage());
                builder.setNeutralButton(android.R.string.ok, null);
                builder.show();
                return;
            }
            case 20: {
                // Case 20: fills the buy screen with three product names, each price label
                // duplicated into a second view.
                BuyFragment buyFragment = (BuyFragment) this.target;
                if (buyFragment.isAdded()) {
                    String monthlyText = AppHelper.getProductName(buyFragment.getActivity(), 1);
                    String yearlyText = AppHelper.getProductName(buyFragment.getActivity(), 6);
                    String paidText = AppHelper.getProductName(buyFragment.getActivity(), 2);
                    buyFragment.monthlyPrice.setText(monthlyText);
                    // The copy reads the label just set, so the two setText calls must stay in
                    // this order.
                    buyFragment.monthlyPeriod.setText(buyFragment.monthlyPrice.getText());
                    buyFragment.yearlyPrice.setText(yearlyText);
                    buyFragment.yearlyPeriod.setText(buyFragment.yearlyPrice.getText());
                    buyFragment.lifetimePrice.setText(paidText);
                    buyFragment.lifetimePeriod.setText(buyFragment.lifetimePrice.getText());
                    // plan is fixed to 6 before updatePlanVisibility runs.
                    buyFragment.plan = 6;
                    buyFragment.updatePlanVisibility();
                }
                if (!(buyFragment.getActivity() instanceof BillingListener)) return;
                ((BillingListener) buyFragment.getActivity()).onProductsLoaded((List) this.payload);
                return;
            }
            case 21: {
                // Case 21: the message is padded with a space on both sides, and the button text
                // formats a product name into a string resource.
                BuyFragment2 buyFragment2 = (BuyFragment2) this.target;
                if (buyFragment2.isAdded()) {
                    String title = " " + AppHelper.getProductName(buyFragment2.getActivity(), 6) + " ";
                    Object[] formatArgs = new Object[]{AppHelper.getProductName(buyFragment2.getActivity(), 2)};
                    buyFragment2.messageView.setText(title);
                    buyFragment2.upgradeButton.setText(String.format(buyFragment2.getString(2131886946), formatArgs));
                }
                if (!(buyFragment2.getActivity() instanceof BillingListener)) return;
                ((BillingListener) buyFragment2.getActivity()).onProductsLoaded((List) this.payload);
                return;
            }
            case 22: {
                this.refreshPriceLabels();
                return;
            }
            case 23: {
                // Case 23: title padded with spaces, then the activity callback, as in case 21.
                YearlyOfferDialog buyFragment3 = (YearlyOfferDialog) this.target;
                if (buyFragment3.isAdded()) {
                    String title = " " + AppHelper.getProductName(buyFragment3.getActivity(), 6) + " ";
                    buyFragment3.titleView.setText(title);
                }
                if (!(buyFragment3.getActivity() instanceof BillingListener)) return;
                ((BillingListener) buyFragment3.getActivity()).onProductsLoaded((List) this.payload);
                return;
            }
            case 24: {
                BuyFragment3 priceInfoFragment = (BuyFragment3) this.target;
                if (priceInfoFragment.isAdded()) {
                    String priceText = TextHelper.getPriceText(priceInfoFragment.getActivity(), 2);
                    ProductInfo productInfo = AppHelper.billingManager.findProductInfo(priceText, null);
                    // When no product info is found, msg is s, which is null in this case.
                    String msg = productInfo != null ? productInfo.formattedPrice : s;
                    Object[] formatArgs = new Object[]{AppHelper.getProductName(priceInfoFragment.getActivity(), 2)};
                    priceInfoFragment.titleView.setText(msg);
                    priceInfoFragment.descriptionView.setText(priceInfoFragment.getString(2131886812, formatArgs));
                }
                if (!(priceInfoFragment.getActivity() instanceof BillingListener)) return;
                ((BillingListener) priceInfoFragment.getActivity()).onProductsLoaded((List) this.payload);
                return;
            }
            case 25: {
                this.refreshTitleLabel();
                return;
            }
        }
    }

    /**
     * Same fields as the first constructor with a different argument order; the boolean is never
     * read.
     */
    public TaskRunnable2(Object payload, int taskId, Object target, boolean unused) {
        this.taskId = taskId;
        this.payload = payload;
        this.target = target;
    }
}
