/*
 * Adapts a LayoutCheckRunnable's fragment to BillingListener: kind 0 treats the fragment as a
 * BuyScreenFragment and any other kind as a BuyScreenFragment2.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.List;

public final class FragmentContextProvider implements BillingListener {
  public final int kind;
  public final Runnable source;

  public FragmentContextProvider(Runnable source, int kind) {
    this.kind = kind;
    this.source = source;
  }


  @Override
  public final Context getContext() {
    int kind = this.kind;
    Runnable b = source;
    // The source must be a LayoutCheckRunnable whose fragment matches the kind; otherwise the
    // casts throw ClassCastException.
    switch (kind) {
      case 0:
        return ((BuyScreenFragment) ((LayoutCheckRunnable) b).fragment).getContext();
      default:
        return ((BuyScreenFragment2) ((LayoutCheckRunnable) b).fragment).getContext();
    }
  }

  @Override
  public final void onProductsLoaded(List list) {
    int kind = this.kind;
    Runnable b = this.source;
    switch (kind) {
      case 0:
        Fragment fragment = (BuyScreenFragment) ((LayoutCheckRunnable) b).fragment;
        // The list reaches the UI thread only while the fragment has an activity and is added;
        // otherwise it is dropped. RetryAction kinds 4 and 5 keep the two fragment types apart.
        if (fragment.getActivity() != null && fragment.isAdded()) {
          fragment.getActivity().runOnUiThread(new RetryAction(4, this, list));
        }
        return;
      default:
        Fragment fragment2 = (BuyScreenFragment2) ((LayoutCheckRunnable) b).fragment;
        if (fragment2.getActivity() != null && fragment2.isAdded()) {
          fragment2.getActivity().runOnUiThread(new RetryAction(5, this, list));
        }
        return;
    }
  }
}
