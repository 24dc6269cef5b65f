/*
 * Runnable that drives a StateTarget with one preset call picked by the int code given at
 * construction: 0 applies true, 1 applies false, and any other value resets it.
 */
package unnamed;

public final class BooleanCallbackRunner implements Runnable {

    public final int action;
    public final StateTarget target;

    public BooleanCallbackRunner(StateTarget stateTarget, int i) {
        this.action = i;
        this.target = stateTarget;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.target.applyState(true);
                break;

            case 1:
                this.target.applyState(false);
                break;

            default:
                this.target.resetState();
                break;
        }
    }
}
