/*
 * Passes a List result to UtilLogger.Table.format with the key fixed at construction; any other
 * input fails the List cast.
 */
package unnamed;

import com.fenlerel.connect.common.util.UtilLogger;

import java.util.List;
import java.util.function.Function;

public final class TableResultMapper implements Function {
    public final int key;

    public TableResultMapper(int key) {
        this.key = key;
    }

    @Override
    public final Object apply(Object object) {
        return UtilLogger.Table.format(key, (List)object);
    }
}
