/*
 * The action button of the home screen's panel: runs the panel's action.
 */
package unnamed;

import android.view.View;

public final class PanelActionClickListener implements View.OnClickListener {
    public final RequestBuilder builder;

    public PanelActionClickListener(RequestBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View view) {
        builder.onAction();
    }
}
