/*
 * Request bean holding a list of in-app item ids.
 */
package com.fenlerel.connect.common.beans;

import com.fenlerel.connect.common.io.Description;
import com.fenlerel.connect.common.io.Example;

import java.util.Arrays;
import java.util.List;

@Example("")
@Description("consumable settings request containing a list of in-app item ids")
public class ConsumableSettingsRequest {

    @Description("List of requested in-app item ids")
    private List<String> inAppIds;

    /**
     * The argument is ignored; a fixed-size list of two sample ids is set instead.
     */
    public ConsumableSettingsRequest(String ex) {
        this.inAppIds = Arrays.asList("com.fileman.paypal.oneoff",
                "com.fenlerel.office.premiumconvert.2022.y_7trial.29.99.yearly"
                );
    }

    public List<String> getInAppIds() {
        return inAppIds;
    }

    public void setInAppIds(List<String> inAppIds) {
        this.inAppIds = inAppIds;
    }

    /**
     * Leaves inAppIds null, because the field has no initializer.
     */
    public ConsumableSettingsRequest() {
    }
}
