/*
 * IntConsumer adapter that feeds an index into a result-set table builder. Mode 0 adds a column
 * from ResultSetMetaData to the builder, and any other mode adds a cell from the ResultSet's
 * current row to an ArrayList. target and source must have the types the mode casts them to, or
 * accept throws ClassCastException.
 */
package unnamed;

import com.fenlerel.connect.common.util.UtilLogger;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Wrapper;
import java.util.ArrayList;
import java.util.function.IntConsumer;

public final class ResultSetTableFiller implements IntConsumer {
    public final int mode;
    public final Object target;
    public final Wrapper source;

    public ResultSetTableFiller(final Object target, final Wrapper source, final int mode) {
        this.mode = mode;
        this.target = target;
        this.source = source;
    }

    @Override
    public final void accept(int n) {
        switch (this.mode) {
            case 0: {
                // n is passed on unchanged as the index for both the column and the cell.
                UtilLogger.ResultSetTableBuilder.addColumn((UtilLogger.ResultSetTableBuilder)this.target, (ResultSetMetaData)this.source, n);
                return;
            }
            default: {
                UtilLogger.ResultSetTableBuilder.addCell((ArrayList)this.target, (ResultSet)this.source, n);
                return;
            }
        }
    }
}
