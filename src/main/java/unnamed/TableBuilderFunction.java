/*
 * Function that keeps a builder, a mapper and a name. Applying it to a List calls
 * ResultSetTableBuilder.applyMapper with all four; any input that is not a List throws
 * ClassCastException.
 */
package unnamed;

import com.fenlerel.connect.common.util.UtilLogger;

import java.util.List;
import java.util.function.Function;

public final class TableBuilderFunction implements Function {
    public final UtilLogger.ResultSetTableBuilder builder;
    public final Function mapper;
    public final String name;

    public TableBuilderFunction(UtilLogger.ResultSetTableBuilder builder, Function mapper, String name) {
        this.builder = builder;
        this.mapper = mapper;
        this.name = name;
    }

    @Override
    public final Object apply(Object object) {
        String name = this.name;
        List list = (List)object;
        return UtilLogger.ResultSetTableBuilder.applyMapper(this.builder, this.mapper, name, list);
    }
}
