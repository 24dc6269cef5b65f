/*
 * The view a pinch zooms and its zoom when the pinch began.
 */
package unnamed;

import com.fenlerel.msdict.viewer.views.ArticleView;

public final class PinchState {
    public final ArticleView view;
    public float startZoom;

    public PinchState(ArticleView view) {
        this.view = view;
        this.startZoom = view.zoom;
    }
}
