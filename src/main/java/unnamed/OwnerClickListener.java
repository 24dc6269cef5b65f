package unnamed;

import android.view.View;

/**
 * Click listener that passes every click to the static PanelController.handleClick with its owner,
 * ignoring the clicked view.
 */
public final class OwnerClickListener implements View.OnClickListener {
    public final PanelController owner;

    public OwnerClickListener(PanelController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        PanelController.handleClick(owner);
    }
}
