/*
 * The resend countdown of the code step (SignUpTask.startCountdown schedules it once a second).
 * Each run shows the seconds left through updateTimer; once the time is over the timer stops and
 * the resend button is enabled, bold and in the given color.
 */
package unnamed;

import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public final class CountdownTask extends TimerTask {
    public final SignUpTask dialog;
    public int timeLeft;
    public final Timer timer;
    public final TextView button;
    public final int color;

    public CountdownTask(SignUpTask dialog, int timeLeft, Timer timer, TextView button, int color) {
        this.dialog = dialog;
        this.timeLeft = timeLeft;
        this.timer = timer;
        this.button = button;
        this.color = color;
    }

    @Override
    public void run() {
        if (timeLeft < 0) {
            timer.cancel();
            button.post(() -> {
                button.setEnabled(true);
                button.setTypeface(null, 1);
                button.setTextColor(color);
            });
            return;
        }
        dialog.updateTimer(timeLeft);
        timeLeft--;
    }
}
