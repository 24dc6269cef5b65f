/*
 * The dismiss button of the home screen's panel: hides the panel.
 */
package unnamed;

import android.view.View;

public final class PanelDismissClickListener implements View.OnClickListener {
    public final RequestBuilder builder;

    public PanelDismissClickListener(RequestBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View view) {
        builder.dismiss();
    }
}
