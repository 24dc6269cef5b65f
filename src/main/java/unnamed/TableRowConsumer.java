/*
 * Adapts ResultSetTableBuilder.printColumn to IntConsumer: each accepted int is passed on together
 * with the builder, the HashMap and the value list captured at construction, so one instance can
 * take a whole stream of ints.
 */
package unnamed;

import com.fenlerel.connect.common.util.UtilLogger;

import java.util.HashMap;
import java.util.List;
import java.util.function.IntConsumer;

public final class TableRowConsumer implements IntConsumer {
    public final UtilLogger.ResultSetTableBuilder tableBuilder;
    public final HashMap columnIndex;
    public final List values;

    public TableRowConsumer(UtilLogger.ResultSetTableBuilder tableBuilder, HashMap resultSetColumnIndexToPrintedTableIndex, List values) {
        this.tableBuilder = tableBuilder;
        this.columnIndex = resultSetColumnIndexToPrintedTableIndex;
        this.values = values;
    }

    @Override
    public final void accept(int value) {
        UtilLogger.ResultSetTableBuilder.printColumn(this.tableBuilder, this.columnIndex, this.values, value);
    }
}
