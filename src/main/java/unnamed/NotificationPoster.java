/*
 * Posts a bulk promo notification: off the calling thread it sets the promo text as the
 * notification's expanded text, then hands itself to the caller's handler, where DeferredAction
 * (kind 5) builds and posts the notification.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import androidx.core.app.NotificationCompat;

public final class NotificationPoster extends Thread {
    public Context context;
    public NotificationCompat.Builder builder;
    public CharSequence text;
    public Handler handler;

    @Override
    public final void run() {
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
        handler.post(new DeferredAction(this, 5));
    }
}
