/*
 * Request bean holding a list of in-app item ids, empty unless one is set.
 */
package com.fenlerel.connect.common.beans;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CanOfferPricingPlansRequest {

    private List<String> inAppItems = new ArrayList<>();

    // random example constructor
    public CanOfferPricingPlansRequest(String ex) {
        // The argument is ignored. Arrays.asList returns a fixed-size list, so adding to it throws
        // UnsupportedOperationException.
        this.inAppItems = Arrays.asList("in.app.item.1",
                "in.app.item.2",
                "in.app.item.3"
                );
    }

    public List<String> getInAppItems() {
        return inAppItems;
    }

    public void setInAppItems(List<String> inAppItems) {
        this.inAppItems = inAppItems;
    }

    public CanOfferPricingPlansRequest() {
    }

    public CanOfferPricingPlansRequest(List<String> inAppItems) {
        this.inAppItems = inAppItems;
    }
}
