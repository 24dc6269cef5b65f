/*
 * Runs a started foreground service for tap-to-translate, which watches the clipboard and reacts
 * to each accepted change with a lookup or a prompt. onCreate registers the clipboard listener and
 * onDestroy removes it. onPrimaryClipChanged throttles changes, stores the copied text in clipText
 * and then, depending on the saved prompt type, either launches TTTCircleActivity with the text or
 * looks it up at once. onStartCommand dispatches on four intent actions: start the foreground
 * notification, stop the feature, show a floating overlay through WindowManager, or hide it. The
 * overlay's layoutParams are built once and then moved by onTouch drags, and a tap on the overlay
 * goes to onClick, which reads clipText.
 */
package com.fenlerel.msdict.viewer.taptotranslate;

import com.fenlerel.msdict.viewer.R;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.app.NotificationCompat;

import com.fenlerel.msdict.notifications.Notificator;
import com.fenlerel.msdict.viewer.MSDictApp;
import com.fenlerel.msdict.viewer.MainActivity;
import com.fenlerel.msdict.viewer.TTTCircleActivity;
import com.fenlerel.msdict.viewer.TTTSettingsFragment;

import unnamed.AnalyticsLogger;
import unnamed.AppHelper;
import unnamed.AppPrefs;
import unnamed.LayoutUtils;
import unnamed.MSDictEngine2;
import unnamed.PendingIntentFlags;
import unnamed.StringFormatter;
import unnamed.TapGestureListener;
import unnamed.TextHelper;

public class TTTService extends Service
        implements View.OnTouchListener, View.OnClickListener, ClipboardManager.OnPrimaryClipChangedListener {
    public static final int initialState = 0;
    /**
     * Minimum vertical gap of 42dp in pixels. It is the overlay's starting y on API 29+, and
     * during a drag it is the margin kept at both the top and the bottom of the screen.
     */
    public final float topLimit = LayoutUtils.dpToPx(42.0f);
    public WindowManager windowManager;
    public View overlayView;
    public WindowManager.LayoutParams layoutParams;
    public GestureDetector gestureDetector;
    /**
     * Raw finger y captured on ACTION_DOWN; each ACTION_MOVE measures its offset from this value.
     */
    public float touchStartY;
    /**
     * Overlay y at ACTION_DOWN, so a drag adds the finger delta to the position where the drag
     * began rather than to the current position.
     */
    public int startWindowY;
    /**
     * Last text read from the clipboard by onPrimaryClipChanged; onClick on pre-29 devices looks
     * this value up.
     */
    public String clipText;
    /**
     * Time in milliseconds of the last accepted clipboard change, or -1 before the first one.
     */
    public long lastClipTime;

    /**
     * Removes the overlay only while it is attached and shown. Failures from removeView are
     * printed and swallowed so callers such as onDestroy and TTT_STOP carry on; the overlayView
     * reference is kept.
     */
    public final void hideOverlay() {
        if (this.overlayView != null && this.overlayView.isShown()) {
            try {
                this.windowManager.removeView(this.overlayView);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and runs only through startService intents.
        return null;
    }

    @Override
    public void onClick(View view) {
        if (view == this.overlayView) {
            AnalyticsLogger.logEvent(this, "TTT_Popup_Click");
            // On API 29+ a tap opens MainActivity with the clipboard-translate action instead of
            // using clipText, and the overlay stays on screen.
            if (Build.VERSION.SDK_INT >= 29) {
                Intent openAppsIntent = new Intent(this, MainActivity.class);
                openAppsIntent.setAction("com.fenlerel.msdict.intent.action.ACTION_TTT_CLIPBOARD");
                openAppsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(openAppsIntent);
                return;
            }
            // Older versions look up the stored clipText directly and then remove the overlay.
            MSDictEngine2 api2 = MSDictEngine2.getInstance(this);
            api2.lookupAndOpen(this, clipText);
            hideOverlay();
        }
    }

    @Override
    public final void onCreate() {
        // -1 tells onPrimaryClipChanged that no change has been accepted yet, so the first change
        // is never throttled.
        this.lastClipTime = -1;
        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).addPrimaryClipChangedListener(this);
        // Used only by onTouch on API 29+ to tell a tap from a drag.
        this.gestureDetector = new GestureDetector(this, new TapGestureListener(1));
    }

    @Override
    public final void onDestroy() {
        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(this);
        // Removing the overlay before the service ends keeps the view from staying attached to the
        // window manager.
        hideOverlay();
        super.onDestroy();
    }

    @Override
    public final void onPrimaryClipChanged() {
        // While the app-wide flag is set, changes are dropped before the throttle, so they do not
        // move lastClipTime.
        if (MSDictApp.ignoreClipboardChanges) {
            return;
        }
        // ignore clipboard changes that follow each other within a second
        if (this.lastClipTime != -1) {
            long currentTime = System.currentTimeMillis();
            long diff = currentTime - this.lastClipTime;
            // A rejected change leaves lastClipTime as it was, so the one-second window counts
            // from the last accepted change. For changes at 5000, 5600 and 6200 ms, the first is
            // accepted, the second is dropped (diff 600) and the third is accepted (diff 1200).
            if (diff < 1000) {
                return;
            }
            this.lastClipTime = currentTime;
        } else {
            this.lastClipTime = System.currentTimeMillis();
        }

        // If the feature is disabled in AppPrefs, the service stops itself. The throttle timestamp
        // has already been updated by this point.
        if (!AppPrefs.isEnabled(this)) {
            stopSelf();
            return;
        }
        AnalyticsLogger.logEvent(this, "TTT_Clipboard_Changed");
        // Stored in the field so that a later overlay tap on pre-29 devices can look up the same
        // text.
        this.clipText = AppHelper.getClipboardHtmlOrText(this);
        if (!TextUtils.isEmpty(this.clipText)) {
            String tttRightLeftString = this.getString(R.string.ttt_mode_right_left);
            String tttImmediatelyString = this.getString(R.string.ttt_mode_immediately);
            String tttDefault = this.getString(R.string.ttt_mode_right_left);
            // An unset preference falls back to the right-left string, so the icon prompt is the
            // default. The stored value is compared with resource strings, and a value that equals
            // neither leaves both branches skipped and nothing happens.
            String tttPromptPrefs = this.getSharedPreferences("TTT_PREFS", Context.MODE_PRIVATE).getString("PREFS_PROMPT_TYPE", tttDefault);
            if (tttPromptPrefs.equals(tttRightLeftString)) {
                AnalyticsLogger.logEvent(this, "TTT_Show_Popup_Icon");
                Intent startTttIntent = new Intent(this, TTTCircleActivity.class);
                startTttIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The copied text reaches the circle activity through the "ttt-text" extra.
                startTttIntent.putExtra("ttt-text", clipText);
                this.startActivity(startTttIntent);
            } else if (tttPromptPrefs.equals(tttImmediatelyString)) {
                AnalyticsLogger.logEvent(this, "TTT_Show_Immediate");
                MSDictEngine2 api2 = MSDictEngine2.getInstance(this);
                api2.lookupAndOpen(this, clipText);
            }
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky service restarted by the system receives a null intent; this path just keeps it
        // sticky and does nothing.
        if (intent == null) {
            return START_STICKY;
        }

        if (TextUtils.equals("com.fenlerel.msdict.intent.action.TTT_START", intent.getAction())) {
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // The channel id is "channel_" plus the plan name for 6, and the importance
                // depends on StringFormatter.checkEquals(6, 3).
                String channelId = "channel_".concat(TextHelper.getPlanName(6));
                String channelName = Notificator.getChannelName(6);
                int importance = StringFormatter.checkEquals(6, 3) ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel tttChannel = new NotificationChannel(channelId, channelName, importance);
                notificationManager.createNotificationChannel(tttChannel);
            }
            Intent shortcutIntent = new Intent(this, MainActivity.class);
            shortcutIntent.setAction("com.fenlerel.msdict.intent.action.TTT");
            PendingIntent shortcutPendingIntent = PendingIntent.getActivity(this, 0, shortcutIntent, PendingIntentFlags.compat(PendingIntent.FLAG_UPDATE_CURRENT));
            // The builder takes its id from Notificator.getChannelId(6). On API 26+ a notification
            // only appears on an existing channel, so this id has to equal the one created above.
            String channelId = Notificator.getChannelId(6);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                    .setContentTitle(getString(R.string.ttt_notification_title))
                    .setSmallIcon(R.drawable.ic_notification)
                    .setLargeIcon((BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher_round)))
                    .setContentIntent(shortcutPendingIntent);
            Intent stopIntent = new Intent(this, TTTService.class);
            stopIntent.setAction("com.fenlerel.msdict.intent.action.TTT_STOP");
            // The stop button sends TTT_STOP back to this same service.
            PendingIntent stopPendingIntent = PendingIntent.getService(this, 0, stopIntent, PendingIntentFlags.compat(PendingIntent.FLAG_CANCEL_CURRENT));
            // addAction returns the same builder, so tttStopAction and builder are one object and
            // the translate-now action added below is included in builder.build().
            NotificationCompat.Builder tttStopAction = builder.addAction(new NotificationCompat.Action.Builder(0, getString(R.string.ttt_stop), stopPendingIntent).build());
            Intent translateNowIntent = new Intent(this, MainActivity.class);
            translateNowIntent.setAction("com.fenlerel.msdict.intent.action.ACTION_TTT_CLIPBOARD");
            PendingIntent translateNowPendingIntent = PendingIntent.getActivity(this, 0, translateNowIntent, PendingIntentFlags.compat(PendingIntent.FLAG_UPDATE_CURRENT));
            tttStopAction.addAction(new NotificationCompat.Action.Builder(0, getString(R.string.ttt_translate_now), translateNowPendingIntent).build())
                    .setPriority(Notification.PRIORITY_LOW);

            // Id 6 ties the service to this notification; stopForeground(true) in TTT_STOP removes
            // it again.
            this.startForeground(6, builder.build());
        } else if (TextUtils.equals("com.fenlerel.msdict.intent.action.TTT_STOP", intent.getAction())) {
            // Saves the feature as disabled before the service stops.
            TTTSettingsFragment.setTttEnabled(this, false);
            this.stopForeground(true);
            this.stopSelf();
            this.hideOverlay();
        } else if (TextUtils.equals("com.fenlerel.msdict.intent.action.TTT_SHOW", intent.getAction())) {
            // Any attached overlay is removed first, so showing twice leaves only one overlay in
            // the window.
            hideOverlay();
            if (this.windowManager == null) {
                this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            }
            // The params are created only once, so a position set by dragging survives later hide
            // and show cycles.
            if (this.layoutParams == null) {
                WindowManager.LayoutParams tttLayoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        2038,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                        PixelFormat.TRANSLUCENT
                );
                tttLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

                // On API 29+ the overlay starts 15dp past the left edge and topLimit down; on
                // older versions it starts at the top-left corner.
                if (Build.VERSION.SDK_INT >= 29) {
                    tttLayoutParams.x = (int) LayoutUtils.dpToPx(-15);
                    tttLayoutParams.y = (int) topLimit;
                } else {
                    tttLayoutParams.x = 0;
                    tttLayoutParams.y = 0;
                }

                // On large screens the width is fixed at 400dp; elsewhere it wraps its content.
                if (this.getResources().getBoolean(R.bool.is_large_screen)) {
                    tttLayoutParams.width = (int) LayoutUtils.dpToPx(400);
                }

                this.layoutParams = tttLayoutParams;
            }

            LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View ttsOverlay = inflater.inflate(R.layout.ttt_overlay, null);
            ttsOverlay.setOnTouchListener(this);
            try {
                RelativeLayout ttsLayout = ttsOverlay.findViewById(R.id.ttt_layout);
                // The layout background is cast to AnimationDrawable and started. If that cast or
                // addView throws, the catch swallows it and overlayView keeps its previous value.
                AnimationDrawable speakerAnim = (AnimationDrawable) ttsLayout.getBackground();
                speakerAnim.start();
                windowManager.addView(ttsOverlay, layoutParams);
                overlayView = ttsOverlay;
                // The click listener is attached only after a successful addView.
                ttsOverlay.setOnClickListener(this);
            } catch (Exception e1) {
            }
        } else if (TextUtils.equals("com.fenlerel.msdict.intent.action.TTT_HIDE", intent.getAction())) {
            hideOverlay();
        }
        // Every action, including unknown ones, keeps the service sticky.
        return START_STICKY;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // API 29+ handles taps and vertical drags. Older versions only react to touches outside
        // the overlay.
        if (Build.VERSION.SDK_INT >= 29) {
            // A single tap detected by the gesture detector is forwarded to onClick and consumed,
            // so it is not also treated as a drag.
            if (gestureDetector.onTouchEvent(motionEvent)) {
                this.onClick(view);
                return true;
            }
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    startWindowY = layoutParams.y;
                    touchStartY = motionEvent.getRawY();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // New y is the start y plus the finger movement. For example, a start y of 300
                    // with a down at rawY 500 and a move to rawY 650 gives y = 450.
                    layoutParams.y = startWindowY + (int) (motionEvent.getRawY() - touchStartY);

                    if (layoutParams.y < topLimit) {
                        layoutParams.y = (int) topLimit;
                    }

                    // bottom limit
                    DisplayMetrics metrics = new DisplayMetrics();
                    Display display = windowManager.getDefaultDisplay();
                    display.getMetrics(metrics);

                    int screenHeight = metrics.heightPixels;
                    int viewHeight = view.getHeight();
                    // Keeps a topLimit gap above the screen bottom. For a 2000px screen, a
                    // topLimit of 126px and a view height of 150px, y is clamped to at most 1724.
                    int screenBottomLimit = screenHeight - (int) topLimit - viewHeight;
                    if (layoutParams.y > screenBottomLimit) {
                        layoutParams.y = screenBottomLimit;
                    }

                    // Moves the overlay that is stored in the field, using the shared params that
                    // were just changed.
                    windowManager.updateViewLayout(overlayView, layoutParams);

                    break;
                }
                default:
                    // Other actions return false, so they are not consumed.
                    return false;
            }
            return true;
        } else {
            // ACTION_OUTSIDE arrives because of FLAG_WATCH_OUTSIDE_TOUCH. The overlay is hidden
            // and its touch listener cleared.
            if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                hideOverlay();
                overlayView.setOnTouchListener(null);
            }
            // Returning false lets the click listener receive taps on older versions.
            return false;
        }
    }

    @Override
    public final boolean stopService(Intent name) {
        stopForeground(true);
        stopSelf();
        return super.stopService(name);
    }
}
