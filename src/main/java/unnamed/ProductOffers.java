package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The offers of one store product, in store order, and the same ProductInfo objects keyed by
 * offer tag; filled by BillingManager.onProductDetailsResponse.
 */
public final class ProductOffers {
    public ArrayList offers;
    public HashMap infos;
}
