/*
 * Exception whose message is the base message followed by the exceptions details. It skips the
 * usual stack capture unless captureStackTrace is called.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class CompositeException2 extends BaseException {
    public ArrayList exceptions;
    private static final long serialVersionUID = 1L;

    protected CompositeException2() {
        super(null, null);
    }

    /**
     * Returns this without recording a stack, so construction does no stack work;
     * captureStackTrace calls the real fill.
     */
    public final synchronized Throwable fillInStackTrace() {
        return this;
    }

    public final String getMessage() {
        String parent = this.buildMessage();
        ArrayList list = this.exceptions;
        if (list == null) {
            return parent;
        }
        else {
            // With a base message of "Failed: " and details A and B, the result is "Failed: A,
            // B."; a null list returns the base message with no period.
            StringBuilder sb = new StringBuilder(parent);
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                ErrorDetail t = (ErrorDetail) iterator.next();
                sb.append(t.toString());
                if (iterator.hasNext()) {
                    sb.append(", ");
                }
            }
            return sb.append('.').toString();
        }
    }

    public final void captureStackTrace() {
        super.fillInStackTrace();
    }
}
