/*
 * Runnable that clears the activity's back stack and then shows the word counter dialog for the
 * stored id and text.
 */
package unnamed;

import com.fenlerel.msdict.viewer.MainActivity;

public final class DelayedNavigation implements Runnable {
    public final MainActivity activity;
    public final String text;
    public final long id;

    public DelayedNavigation(MainActivity mainActivity, String str, long j) {
        activity = mainActivity;
        text = str;
        id = j;
    }

    @Override
    public final void run() {
        int i = MainActivity.defaultPadding;
        MainActivity mainActivity = activity;
        mainActivity.clearBackStack();
        mainActivity.showWordCounterDialog(id, text);
    }
}
