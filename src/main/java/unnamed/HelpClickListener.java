/*
 * The sign-in sheet's help icon: shows the help image of the current mode (set by setMode), or
 * hides it again on the next tap.
 */
package unnamed;

import android.view.View;

public final class HelpClickListener implements View.OnClickListener {
    public final SignInDialog dialog;

    public HelpClickListener(SignInDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        View helpImage = dialog.findViewById(R.id.helpImage);
        if (helpImage != null) {
            helpImage.setVisibility(helpImage.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }
}
