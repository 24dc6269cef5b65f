/*
 * The sign-in sheet's underlined link: hides the offline warning once the network is back (not
 * on BaseSerializer2 dialogs), updates the views and opens the email sign-up on the background
 * executor (JsonWriter without phone).
 */
package unnamed;

import android.view.View;

import java.util.concurrent.ExecutorService;

public final class RefreshClickListener implements View.OnClickListener {
    public final SignInDialog fragment;

    public RefreshClickListener(SignInDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        SignInDialog fragment = this.fragment;
        ExecutorService executor = NetworkExecutor.backgroundExecutor;
        if (!(fragment instanceof BaseSerializer2)) {
            if (AdFreeChecker.isConnected(fragment.getContext())) {
                fragment.findViewById(R.id.warningMessage).setVisibility(View.GONE);
            }
        }
        fragment.updateViews();
        final JsonWriter q = new JsonWriter(fragment, false);
        executor.execute(q);
    }
}
