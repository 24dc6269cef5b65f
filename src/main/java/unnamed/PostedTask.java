/*
 * A task posted to the main thread, chosen by kind; target is what it works on.
 * Kind 9: hands the cached session token to the function (the user-refreshed broadcast's
 * DispatchingFunction1).
 * Kind 28: once the back stack is empty and the search box emptied (BackStackListener), takes the
 * focus and keyboard off the search box again, which clearing its text had given it.
 */
package unnamed;

import com.fenlerel.msdict.viewer.views.SearchView;

import kotlin.jvm.functions.Function1;

public final class PostedTask implements Runnable {
    public final Object target;
    public final int kind;

    public PostedTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 9:
                ((Function1) target).invoke(TokenManager.getCachedToken());
                return;
            case 28: {
                SearchView searchView = ((BackStackListener) target).activity.getSearchView();
                if (searchView != null) {
                    searchView.clearFocus();
                }
                return;
            }
        }
    }
}
