package unnamed;

import android.view.View;

import java.util.concurrent.ExecutorService;

public final class RefreshClickListener implements View.OnClickListener {
    public final ConnectionDialog fragment;

    public RefreshClickListener(ConnectionDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ConnectionDialog fragment = this.fragment;
        if (!(fragment instanceof SimpleConnectionDialog)) {
            ExecutorService executor = NetworkExecutor.executor;
            if (Assert.isOnline()) {
                fragment.findViewById(R.id.warningMessage).setVisibility(View.GONE);
            }
        }
        fragment.onRefresh();
        final RefreshTask q = new RefreshTask(fragment, false);
        TaskQueue.execute(q);
    }
}
