package unnamed;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Runnable of several jobs, chosen by kind; fragment is the object the job works on.
 * Kind 10: hands BillingManager's purchase list to every listener given to connect.
 * Kinds 11 and 12 (on a thread of their own, as the subscription dialogs' TaskRunnable loaders): load
 * the products for the buy screen BuyScreenFragment (11) or BuyScreenFragment2 (12), which hears of
 * them through a FragmentContextProvider of kind 0 or 1.
 * Kind 25: AppPrefs' bookmark handler while SignInProgressDialog syncs; counts each bookmark done and
 * closes the dialog once all the dirty bookmarks it counted are done.
 */
public final class LayoutCheckRunnable implements Runnable {
    public final Object fragment;
    public final int kind;

    public LayoutCheckRunnable(Object fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 10: {
                BillingManager manager = (BillingManager) fragment;
                ArrayList listeners = manager.contextHolders;
                if (listeners != null) {
                    for (Object listener : new ArrayList(listeners)) {
                        if (listener != null) {
                            ((BillingListener) listener).onProductsLoaded(manager.purchases);
                        }
                    }
                }
                return;
            }
            case 11:
            case 12: {
                Looper.prepare();
                Fragment buyScreen = (Fragment) fragment;
                if (buyScreen.getActivity() != null) {
                    AppHelper.initBillingConfig(buyScreen.getActivity(), new FragmentContextProvider(this, kind - 11));
                }
                return;
            }
            case 25: {
                SignInProgressDialog dialog = (SignInProgressDialog) fragment;
                if (++dialog.retryCount >= dialog.resultCode && dialog.getActivity() != null) {
                    AppPrefs.bookmarks = null;
                    dialog.getActivity().runOnUiThread(dialog::dismissAllowingStateLoss);
                }
                return;
            }
        }
    }
}
