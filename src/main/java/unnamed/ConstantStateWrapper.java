/*
 * Holds one shared ShapeState and returns a new StateDrawable built from this wrapper on every
 * request, ignoring any Resources argument and reporting no changing configurations.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class ConstantStateWrapper extends Drawable.ConstantState {
	public final ShapeState state;

	public ConstantStateWrapper(ShapeState initialState) {
		state = initialState;
	}

	@Override
	public final Drawable newDrawable() {
		return new StateDrawable(this);
	}

	@Override
	public final Drawable newDrawable(Resources res) {
		return new StateDrawable(this);
	}

	@Override
	public final int getChangingConfigurations() {
		return 0;
	}
}
