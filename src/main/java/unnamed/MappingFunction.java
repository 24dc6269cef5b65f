/*
 * One Function class covers nine unrelated one-step conversions, picked by the kind given to the
 * constructor: colour scheme lookup, value resolution, string and number conversion, collection
 * access, table building and column naming.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;
import com.google.common.collect.ImmutableTable;
import com.fenlerel.connect.common.util.UtilLogger;

import java.util.Collection;
import java.util.Map;
import java.util.function.Function;

public final class MappingFunction implements Function {
    /**
     * Values 0 to 7 pick an explicit case; every other value falls through to the column lookup by
     * index.
     */
    public final int kind;

    public MappingFunction(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return MaterialDynamicColors.P1((DynamicScheme) obj);
            case 1:
                return ((DynamicValue) obj).resolveValue();
            case 2:
                return String.valueOf(obj);
            case 3:
                // The input must be a String; text that is not a decimal long, such as "12a",
                // throws NumberFormatException.
                return Long.valueOf((String) obj);
            case 4:
                return ((Map) obj).values();
            case 5:
                return ((Collection) obj).stream();
            case 6:
                return ((ImmutableTable.Builder) obj).build();
            case 7:
                return ((UtilLogger.Table.Column) obj).getName();
            default:
                // The input must be an Integer; unboxing a null input throws NullPointerException.
                return UtilLogger.Table.fromIndex((Integer) obj);
        }
    }
}
