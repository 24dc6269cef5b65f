/*
 * Runs on the UI thread once products have loaded for a buy screen (FragmentContextProvider): kind
 * 4 for BuyScreenFragment, kind 5 for BuyScreenFragment2. While the screen is still added, the
 * progress bar gives way to the buy button, and BuyScreenFragment shows the price of the product a
 * click buys (9 while a promo is due, else 8); then the host activity hears of the list, as after
 * the subscription dialogs' loads (TaskRunnable2).
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.fenlerel.msdict.notifications.Notificator;

import java.util.List;

public final class RetryAction implements Runnable {
    public final int kind;
    public final FragmentContextProvider provider;
    public final List list;

    public RetryAction(int kind, FragmentContextProvider provider, List list) {
        this.kind = kind;
        this.provider = provider;
        this.list = list;
    }

    @Override
    public void run() {
        Fragment fragment = (Fragment) ((LayoutCheckRunnable) provider.source).fragment;
        if (fragment.isAdded()) {
            if (kind == 4) {
                BuyScreenFragment screen = (BuyScreenFragment) fragment;
                String price = AppHelper.getProductName(screen.getActivity(), Notificator.isPromoDue(screen.getActivity()) ? 9 : 8);
                if (screen.priceView != null && price != null) {
                    screen.priceView.setText(price);
                }
                screen.progressBar.setVisibility(View.GONE);
                screen.buyButton.setVisibility(View.VISIBLE);
            } else {
                BuyScreenFragment2 screen = (BuyScreenFragment2) fragment;
                screen.progressBar.setVisibility(View.GONE);
                screen.buyButton.setVisibility(View.VISIBLE);
            }
        }
        if (fragment.getActivity() instanceof BillingListener) {
            ((BillingListener) fragment.getActivity()).onProductsLoaded(list);
        }
    }
}
