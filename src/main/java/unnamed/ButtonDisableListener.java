/*
 * Disables the owning SignInDialog's skip button on click, so further taps do nothing, then calls
 * SignInDialog.connectAndRefresh with the owner and 5.
 */
package unnamed;

import android.view.View;

public final class ButtonDisableListener implements View.OnClickListener
{

    public final void onClick(View view)
    {
      this.owner.skipButton.setEnabled(false);

      SignInDialog.connectAndRefresh(this.owner, 5L);
    }

    public ButtonDisableListener(SignInDialog owner)
    {
      this.owner = owner;
    }
    
    public final SignInDialog owner;
}
