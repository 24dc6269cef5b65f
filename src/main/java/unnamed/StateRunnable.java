/*
 * UI-thread step of a type 3 audio BuilderState, whose extra is the page that shows a loading
 * indicator: action 0 (the sound starts) and action 1 (it ends) both hide that indicator.
 */
package unnamed;

public final class StateRunnable implements Runnable {
    public final BuilderState state;
    public final int action;

    public StateRunnable(BuilderState state, int action) {
        this.state = state;
        this.action = action;
    }

    @Override
    public void run() {
        ArticlePagerFragment page = (ArticlePagerFragment) state.extra;
        if (page != null) {
            page.hideLoading();
        }
    }
}
