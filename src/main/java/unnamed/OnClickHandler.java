/*
 * Forwards each click on the view it is attached to to ForgotPasswordDialog.handleClick, passing
 * the dialog given at construction.
 */
package unnamed;

import android.view.View;

public final class OnClickHandler implements View.OnClickListener {
	public final ForgotPasswordDialog owner;

	public OnClickHandler(ForgotPasswordDialog forgotPasswordDialog) {
		this.owner = forgotPasswordDialog;
	}

	@Override // android.view.View.OnClickListener
	public void onClick(View view) {
		ForgotPasswordDialog.handleClick(this.owner);
	}
}
