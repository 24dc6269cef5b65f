/*
 * Adapts one of two static factory calls to the Function interface, and both calls take the stored
 * settingsName as first argument. With kind 0 the input must be a ConsumableType and goes to
 * ConsumableSettingsInfo.createUnitsResult. Any other kind expects a String and goes to
 * ConsumableSettingsResult.createSettingsInfo. Input of the wrong type fails with
 * ClassCastException.
 */
package unnamed;

import com.fenlerel.connect.common.beans.ConsumableSettingsInfo;
import com.fenlerel.connect.common.beans.ConsumableSettingsResult;
import com.fenlerel.connect.common.beans.ConsumableType;

import java.util.function.Function;

public final class ConsumableSettingsMapper implements Function {
    public final int kind;
    public final String settingsName;

    public ConsumableSettingsMapper(String settingsName2, int i) {
        this.kind = i;
        this.settingsName = settingsName2;
    }

    @Override
    public final Object apply(Object obj) {
        int i = this.kind;
        String str = this.settingsName;
        switch (i) {
            case 0:
                ConsumableType type = (ConsumableType) obj;
                String str2 = str;
                return ConsumableSettingsInfo.createUnitsResult(str2, type);
            default:
                String marketToken = (String) obj;
                String token = str;
                return ConsumableSettingsResult.createSettingsInfo(token, marketToken);
        }
    }
}
