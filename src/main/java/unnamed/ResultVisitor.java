/*
 * Visitor whose single visit call turns a Context3 into an int.
 */
package unnamed;

public interface ResultVisitor extends BaseVisitor {
    int visit(Context3 context);
}
