/*
 * Avatar of the account dialog: opens the picker of an image (request code 5433), which
 * ConnectDelegate.onActivityResult crops and saves as the profile picture.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public final class AvatarClickListener implements View.OnClickListener {
    public final AccountFragment fragment;

    public AvatarClickListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Activity activity = fragment.host.getActivity();
        if (activity == null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(pick, null), 5433);
    }
}
