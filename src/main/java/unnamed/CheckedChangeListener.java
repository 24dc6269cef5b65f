/*
 * Checked-state listener whose callback ignores every change to the button.
 */
package unnamed;

import android.widget.CompoundButton;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	
	@Override
	public final void onCheckedChanged(CompoundButton view, boolean isChecked) {
	}
}
