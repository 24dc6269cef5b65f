/*
 * Runs the activity's startup checks as a task bound to a MainActivity, unless an error was
 * reported first. handleError records the failure after the base handling, and execute then skips
 * the checks.
 */
package unnamed;

import android.content.Context;

import com.fenlerel.msdict.viewer.MainActivity;

public final class ActivityContextTask extends ActivityContextBase {
    public final MainActivity activity;
    public boolean m_failed;

    public ActivityContextTask(MainActivity activity, String s) {
        super(s);
        this.activity = activity;
        m_failed = false;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void handleError(Throwable t) {
        super.handleError(t);
        m_failed = true;
    }

    @Override
    public void execute() {
        if (!m_failed) {
            activity.runStartupChecks();
        }
    }
}
