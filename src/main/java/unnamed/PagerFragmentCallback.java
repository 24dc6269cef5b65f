/*
 * The article pager's callback for a gesture on one of its buttons. Kind 0 hands the gesture's
 * start (true) and end (false) to the pager's setSwipeEnabled, which stops page swipes and the
 * drawer meanwhile.
 */
package unnamed;

public final class PagerFragmentCallback implements ProgressListener {
    public final ArticlePagerFragment fragment;
    public final int kind;

    public PagerFragmentCallback(ArticlePagerFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void setSwipeEnabled(boolean isEnabled) {
        fragment.setSwipeEnabled(isEnabled);
    }
}
