/*
 * LoginController whose start, onActivityResult and attach do nothing; the constructor only passes
 * the DialogContext on to LoginController.
 */
package unnamed;

import android.content.Intent;

public final class ActivityResultListener extends LoginController {

    @Override
    public final void start() {
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public final void attach(PhoneEntryHandler validator) {
    }

    public ActivityResultListener(DialogContext dialogContext) {
        super(dialogContext);
    }
}
