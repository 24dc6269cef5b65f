/*
 * Account photo of the connect manager. ConnectDelegate takes the picked or photographed image
 * (request codes 5433 and 5432; photoUri is where the camera writes) to CropImageActivity
 * (request code 6709), which writes the square result to croppedFile; setPhoto then sends it as
 * the profile picture (profile:save-profile-picture), and the listeners hear profileChanged once
 * the server has it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import com.fenlerel.connect.common.api.Profile;

import java.io.ByteArrayOutputStream;
import java.io.File;

public final class PhotoChooser {
    public final DialogContext manager;
    public Uri photoUri;
    public File croppedFile;

    public PhotoChooser(DialogContext manager) {
        this.manager = manager;
    }

    public void setPhoto(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        String picture = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        ApiCall call = manager.newApiCall();
        ((Profile) call.api(Profile.class)).saveProfilePicture(picture, "image/png");
        call.execute().then(new ConnectCallback(manager, 2));
    }
}
