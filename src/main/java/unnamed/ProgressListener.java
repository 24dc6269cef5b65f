/*
 * Told when the article view starts (true) or ends (false) a text selection with handles: the
 * article pager stops page swipes meanwhile.
 */
package unnamed;

public interface ProgressListener {
    void setSwipeEnabled(boolean isEnabled);
}
