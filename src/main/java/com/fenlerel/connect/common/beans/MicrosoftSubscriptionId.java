/*
 * Groups three store identifiers for a subscription product, read and written through plain
 * accessors.
 */
package com.fenlerel.connect.common.beans;

import java.util.UUID;

public class MicrosoftSubscriptionId {
    private String productStoreId;

    private String inAppItemId;

    private String storeKeyId;

    /**
     * The argument is ignored; two identifiers get fixed values and the store key a new random
     * UUID on each call.
     */
    public MicrosoftSubscriptionId(String s) {
        productStoreId = "1234";
        inAppItemId = "com.fenlerel.windows.inap";
        storeKeyId = UUID.randomUUID().toString();
    }

    public String getInAppItemId() {
        return inAppItemId;
    }

    public String getProductStoreId() {
        return productStoreId;
    }

    public String getStoreKeyId() {
        return storeKeyId;
    }

    public void setInAppItemId(String inAppItemId) {
        this.inAppItemId = inAppItemId;
    }

    public void setProductStoreId(String productStoreId) {
        this.productStoreId = productStoreId;
    }

    public void setStoreKeyId(String storeKeyId) {
        this.storeKeyId = storeKeyId;
    }

    /**
     * Leaves all three identifiers null.
     */
    public MicrosoftSubscriptionId() {
    }
}
