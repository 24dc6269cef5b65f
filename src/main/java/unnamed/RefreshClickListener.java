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
        if (!(fragment instanceof SimpleConnectionDialog)) {
            ExecutorService executor = NetworkExecutor.backgroundExecutor;
            if (AdFreeChecker.isConnected(fragment.getContext())) {
                fragment.findViewById(R.id.warningMessage).setVisibility(View.GONE);
            }
        }
        fragment.updateViews();
        final RefreshTask q = new RefreshTask(fragment, false);
        TaskQueue.execute(q);
    }
}
