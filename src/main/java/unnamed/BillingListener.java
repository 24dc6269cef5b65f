package unnamed;

import android.content.Context;

import java.util.List;

/**
 * Given to BillingManager.connect: it lends the manager a context and receives the purchase list
 * once the query chain has run.
 */
public interface BillingListener {
    Context getContext();

    void onProductsLoaded(List list);
}
