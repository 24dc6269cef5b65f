/*
 * Abstract dialog base whose only constructor passes null to BaseDialogActivity.
 */
package unnamed;

public abstract class AbstractSignUpDialogBase extends BaseDialogActivity {

	protected AbstractSignUpDialogBase() {
		super(null);
	}
}
