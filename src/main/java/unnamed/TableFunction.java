/*
 * Function whose mode selects one of three table helpers. Modes 0 and 1 have a
 * ResultSetTableBuilder build a function column or a named column from a List input; mode 2
 * applies the composition of two functions to any input.
 */
package unnamed;

import com.fenlerel.connect.common.util.UtilLogger;

import java.util.List;
import java.util.function.Function;

public final class TableFunction implements Function {
    public final int mode;
    public final Object builder;
    public final Object value;

    public TableFunction(UtilLogger.ResultSetTableBuilder builder, Object value, int mode) {
        this.mode = mode;
        this.builder = builder;
        this.value = value;
    }

    /**
     * Mode 2 stores the first function as value and the second as builder, and apply passes them
     * to applyComposed in that order.
     */
    public TableFunction(Function value, Function builder) {
        this.mode = 2;
        this.value = value;
        this.builder = builder;
    }

    @Override
    public final Object apply(Object input) {
        int mode = this.mode;
        Object builder = this.builder;
        Object value = this.value;
        switch (mode) {
            case 0:
                return UtilLogger.ResultSetTableBuilder.applyFunctionColumn((UtilLogger.ResultSetTableBuilder) builder, (Function) value, (List) input);
            case 1:
                return UtilLogger.ResultSetTableBuilder.applyNamedColumn((UtilLogger.ResultSetTableBuilder) builder, (String) value, (List) input);
            default:
                return UtilLogger.Table.applyComposed((Function) value, (Function) builder, input);
        }
    }
}
