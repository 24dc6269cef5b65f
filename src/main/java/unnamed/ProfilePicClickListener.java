/*
 * On click, removes the signed-in user's profile picture through the API service. It then queues a
 * ProfilePicCallback on the host executor and closes the dialog.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class ProfilePicClickListener implements View.OnClickListener {
    public final ProfilePicController owner;
    public final AlertDialog dialog;

    public ProfilePicClickListener(ProfilePicController controller, AlertDialog alertDialog) {
        owner = controller;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        ProfilePicController owner = this.owner;
        SessionManager sessionManager = owner.sessionManager;
        // The URL is read before the removal call so the callback still receives the old picture's
        // address.
        String profilePictureUrl = sessionManager.getApiClient().getCurrentUser().getProfilePic();

        ApiClient apiClient = sessionManager.getApiClient();
        apiClient.getService().removeProfilePicture();

        apiClient.host.getExecutor()
            .execute(new ProfilePicCallback(owner, profilePictureUrl, 0));

        dialog.dismiss();
    }
}
