/*
 * A WrappedException subclass that hands its FailureInfo straight to the parent.
 */
package unnamed;

public final class WrappedException2 extends WrappedException {

    private static final long serialVersionUID = -1;

    public WrappedException2(FailureInfo failureInfo) {
        super(failureInfo);
    }
}
