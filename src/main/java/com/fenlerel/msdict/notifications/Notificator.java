/*
 * Decides on which days the trial, bulk-promo, personal-promo, word-of-the-day and other
 * notification types are due, and schedules a JobScheduler job for each. When the job's broadcast
 * comes back, it shows the matching notification. createChannelsAndSchedule calls
 * scheduleNotification for each type. That method uses shouldShowNotification to pick today's or
 * tomorrow's trigger time, then queues a persisted job whose id encodes the type.
 * NotificatorJobService turns the job id back into a broadcast action and an install day, and
 * handleAction shows the notification, records its date and reschedules everything. State is
 * shared through the "preference-notifications" preferences ("<plan>-scheduled-for",
 * "last-*-received-on", "postpone-trial-for") and the install day stored in the trial preferences.
 */
package com.fenlerel.msdict.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.fenlerel.msdict.viewer.MSDictApp;
import com.fenlerel.msdict.viewer.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;

import unnamed.AppSettings;
import unnamed.AdFreeChecker;
import unnamed.AnalyticsLogger;
import unnamed.AppHelper;
import unnamed.BuilderState;
import unnamed.DoubleMath;
import unnamed.EncryptedIdStore;
import unnamed.FeatureFlags;
import unnamed.InstallDayNotifier;
import unnamed.MSDictEngine;
import unnamed.MSDictEngine2;
import unnamed.NotificationPoster;
import unnamed.PendingIntentFlags;
import unnamed.RegistrationInfo;
import unnamed.StringFormatter;
import unnamed.TextHelper;
import unnamed.WordOfTheDay;
import unnamed.WordOfTheDayHandler;
import unnamed.WotdDataFetcher;
import unnamed.WotdFinishable;
import unnamed.ZipUtil;

public class Notificator extends BroadcastReceiver {
    public static final int DEFAULT_ID = 0;

    /**
     * Writes the year, the zero-based month and the day of month (Calendar fields 1, 2 and 5)
     * without padding. For example, a calendar on the 5th of its third month gives "<year>-2-5".
     * Readers must therefore treat the month as zero-based: scheduleNotification compares it with
     * get(2), and shouldShowNotification passes zbMonth true.
     */
    public static String formatDate(Calendar calendar) {
        return calendar.get(1) + "-" + calendar.get(2) + "-" + calendar.get(5);
    }

    /**
     * Parses a "year-month-day" string into a day number since the epoch (at noon).
     * When {@code zbMonth} is true the month is already zero-based.
     */
    public static int parseDateToDays(String str, boolean zbMonth) {
        // Anything other than exactly three dash-separated parts, and any number that fails to
        // parse, yields 0 instead of throwing.
        String[] parts = str.split("-");
        if (parts.length == 3) {
            long result;
            try {
                int part1 = Integer.parseInt(parts[0]);
                int part2 = Integer.parseInt(parts[1]);
                int part3 = Integer.parseInt(parts[2]);
                Calendar cal = Calendar.getInstance();
                cal.set(1, part1);
                cal.set(2, zbMonth ? part2 : part2 - 1);
                cal.set(5, part3);
                // Setting local noon keeps the instant well away from midnight, so the floor
                // division by 86400000 ms per day lands on the intended calendar day for ordinary
                // time-zone offsets.
                cal.set(11, 12);
                result = cal.getTimeInMillis() / 86400000;
            } catch (Exception exc) {
                exc.printStackTrace();
                return 0;
            }
            return (int) result;
        }
        return 0;
    }

    /**
     * The channel id is "channel_" plus the type's plan name. Types for which
     * StringFormatter.checkEquals(i, 3) holds get IMPORTANCE_HIGH (4); all others get
     * IMPORTANCE_DEFAULT (3).
     */
    public static NotificationChannel createChannel(int i) {
        String str = "channel_".concat(TextHelper.getPlanName(i));
        String name = getChannelName(i);
        int intExtra = StringFormatter.checkEquals(i, 3) ? 4 : 3;
        return new NotificationChannel(str, name, intExtra);
    }

    /**
     * Fixed channel ids that showNotification posts to, keyed by the raw type number it receives;
     * any other number falls back to the bare prefix "channel_".
     */
    public static String getChannelId(int i) {
        if (i == 1) return "channel_WOTD";
        if (i == 2) return "channel_Bulk";
        if (i == 4) return "channel_Trial";
        if (i == 5) return "channel_Personal";
        if (i == 6) return "channel_TTT";
        return "channel_";
    }

    /**
     * Labels follow the type's ordinal rather than the raw number. Ordinals without a label, such
     * as 3, produce an empty channel name.
     */
    public static String getChannelName(int i) {
        int ordinal = StringFormatter.ordinalOf(i);
        if (ordinal == 0) return "Trial Information";
        if (ordinal == 1) return "Promo";
        if (ordinal == 2) return "Special Promo";
        if (ordinal == 4) return "Word";
        return ordinal == 5 ? "TTT" : "";
    }

    /**
     * The trigger is today at 10:00 for ordinals 0 to 2 and at 08:00 otherwise. Only the hour and
     * minute are set, so the remaining fields keep the current time's values. scheduleNotification
     * compares this value with the current time to see whether today's slot is still ahead.
     */
    public static long getTodayTriggerTime(int i) {
        Calendar instance = Calendar.getInstance();
        instance.set(12, 0);
        int ordinal = StringFormatter.ordinalOf(i);
        instance.set(11, (ordinal == 0 || ordinal == 1 || ordinal == 2) ? 10 : 8);
        return instance.getTimeInMillis();
    }

    /**
     * Uses the same hours as getTodayTriggerTime, one calendar day later. add() rolls the month
     * and year over, so the last day of a month moves into the next month.
     */
    public static long getTomorrowTriggerTime(int i) {
        Calendar instance = Calendar.getInstance();
        instance.add(5, 1);
        instance.set(12, 0);
        int ordinal = StringFormatter.ordinalOf(i);
        instance.set(11, (ordinal == 0 || ordinal == 1 || ordinal == 2) ? 10 : 8);
        return instance.getTimeInMillis();
    }

    /**
     * Parameter i is an absolute day number. It is compared with the remote bulk date, which is
     * written with a one-based month (hence zbMonth false).
     */
    public static boolean shouldShowBulkPromo(Context context, int i) {
        String string = FeatureFlags.getString2("bulk_notification_type");
        String string2 = FeatureFlags.getString2("bulk_notification_inapp");
        boolean z = (string != null && string.equals("promo")) && TextUtils.isEmpty(string2);
        AppSettings.getSettingsHolder();
        int bulkDay = parseDateToDays(FeatureFlags.getString2("bulk_notification_date"), false);
        AppSettings.getSettingsHolder();
        // Under the "subscription" in-app type, any subscription option other than 1 rules the
        // bulk promo out before the date is compared.
        if ("subscription".equals(FeatureFlags.getString2("inapp_type_new"))) {
            if (AppSettings.getSubscriptionOption(context) != 1) {
                return false;
            }
            AppSettings.getSettingsHolder();
        } else {
            AppSettings.getSettingsHolder();
        }
        // Due only when the app is not redeem-registered, the day matches, and the remote type is
        // not "promo" paired with an empty in-app value.
        return !MSDictApp.isRedeemRegistered(context) && i == bulkDay && !z;
    }

    /**
     * Parameter i is the day to test and i1 is the type; the type's ordinal picks the rule.
     * Ordinal 0 uses the trial rule below, 1 defers to shouldShowPersonalPromo and 2 to
     * shouldShowBulkPromo. Ordinal 4 needs the engine's notifications setting and a non-zero day,
     * ordinal 6 is always due, and every other ordinal never is.
     */
    public static boolean shouldShowNotification(Context context, int i, int i1) {
        int ordinal = StringFormatter.ordinalOf(i1);
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 4) {
                        if (ordinal != 6) {
                            return false;
                        }
                    } else {
                        if (!((MSDictEngine) MSDictEngine2.getInstance(context).state).notifications || i == 0) {
                            return false;
                        }
                    }
                    return true;
                }
                return shouldShowBulkPromo(context, i);
            }
            return shouldShowPersonalPromo(context, i);
        }
        // The trial preferences must be initialized before the install day can be read. While the
        // store is still null, the absolute day i2 is set to -1.
        WotdDataFetcher.initPrefs(context);
        ZipUtil.ensureInitialized(context, null);
        int i2;
        if (EncryptedIdStore.instance != null) {
            i2 = WotdDataFetcher.getPrefs(context).getInt("INSTALL_DAY", 0) + i;
        } else {
            i2 = -1;
        }
        boolean isPremium = MSDictEngine2.getInstance(context).isPremium();
        // daysLeft reaches 0 when the day offset equals the engine's cache days. For example,
        // cache days 7 with i = 7 gives 0, and the reminder is then due whatever was postponed.
        int daysLeft = MSDictEngine2.getInstance(context).getCacheDays() - i;
        if (MSDictApp.isPackageVariant(context, "wordnet")
                ? !isPremium && !MSDictApp.isPurchased(context)
                : !isPremium && !MSDictApp.isPaidEdition(context)) {
            boolean show;
            // On other days the reminder fires only if an earlier clash with a promo postponed it
            // to exactly this absolute day.
            if (daysLeft != 0) {
                String string = context.getSharedPreferences("preference-notifications", 0)
                        .getString("postpone-trial-for", "");
                show = !TextUtils.isEmpty(string) && parseDateToDays(string, true) == i2;
            } else {
                show = true;
            }
            if (show) {
                // Bulk is checked with the absolute day i2, but personal with the install-relative
                // offset i, matching what each of those methods expects.
                boolean shouldShowBulkPromo = shouldShowBulkPromo(context, i2);
                boolean shouldShowPersonalPromo = shouldShowPersonalPromo(context, i);
                if (shouldShowBulkPromo || shouldShowPersonalPromo) {
                    // A promo wins today; the trial reminder moves to the next day
                    int i3 = i2 + 1;
                    SharedPreferences.Editor edit = context.getSharedPreferences("preference-notifications", 0).edit();
                    Calendar instance = Calendar.getInstance();
                    // Day number times milliseconds per day is midnight UTC of the next day.
                    // formatDate turns it into the zero-based-month string that the postponement
                    // check parses on a later day.
                    instance.setTimeInMillis(i3 * 86400000L);
                    edit.putString("postpone-trial-for", formatDate(instance));
                    edit.commit();
                    return false;
                }
            }
            return show;
        }
        return false;
    }

    /**
     * Parameter i is the day offset since install. The promo repeats every interval days, never on
     * day 0, and yields to a bulk promo due on the same absolute day. For example, an interval of
     * 7 makes it due on offsets 7, 14, 21 and so on.
     */
    public static boolean shouldShowPersonalPromo(Context context, int i) {
        WotdDataFetcher.initPrefs(context);
        ZipUtil.ensureInitialized(context, null);
        int i2 = -1;
        if (EncryptedIdStore.instance != null) {
            i2 = WotdDataFetcher.getPrefs(context).getInt("INSTALL_DAY", 0) + i;
        }
        boolean shouldShowBulkPromo = shouldShowBulkPromo(context, i2);
        int i3;
        try {
            boolean appNameIsPlaceholder = MSDictApp.appNameIsPlaceholder;
            // Packages whose name contains "oxford.dictionaryofenglish" take the interval from a
            // remote flag. Others use the engine setting, where -1 means cache days plus one; for
            // example, cache days 7 gives an interval of 8.
            if (context.getPackageName().contains("oxford.dictionaryofenglish")) {
                AppSettings.getSettingsHolder();
                i3 = FeatureFlags.getInt("personal_promo_interval");
            } else {
                MSDictEngine2 instance = MSDictEngine2.getInstance(context);
                int i4 = ((MSDictEngine) instance.state).personalPromoInterval;
                if (i4 != -1) {
                    i3 = i4;
                } else {
                    i3 = instance.getCacheDays() + 1;
                }
            }
        } catch (Exception unused) {
            // Any failure while reading the interval falls back to every 7 days.
            Log.e("Notificator", "Error parsing personal promo interval");
            i3 = 7;
        }
        boolean z = false;
        AppSettings.getSettingsHolder();
        // Same subscription gate as in shouldShowBulkPromo: any option other than 1 rules the
        // promo out.
        if ("subscription".equals(FeatureFlags.getString2("inapp_type_new"))) {
            if (AppSettings.getSubscriptionOption(context) != 1) {
                return false;
            }
            AppSettings.getSettingsHolder();
        } else {
            AppSettings.getSettingsHolder();
        }
        if (!MSDictApp.isRedeemRegistered(context) && i != 0 && i % i3 == 0 && !shouldShowBulkPromo) {
            z = true;
        }
        return z;
    }

    public static boolean isPromoDue(Context context) {
        // Bulk is tested against today's absolute day and, when due, counts only if its remote
        // type is "promo". Personal promo is consulted only when bulk is not due and the install
        // day is available, using today's offset from install.
        if (shouldShowBulkPromo(context, AppHelper.currentDayNumber())) {
            AppSettings.getSettingsHolder();
            if (FeatureFlags.getString2("bulk_notification_type").equals("promo")) {
                return true;
            }
        } else if (EncryptedIdStore.instance != null) {
            return shouldShowPersonalPromo(context, AppHelper.currentDayNumber() - WotdDataFetcher.getPrefs(context).getInt("INSTALL_DAY", 0));
        }
        return false;
    }

    public static void saveDatePreference(Context context, Calendar calendar, String str) {
        // A null context or calendar, or an empty key, skips the write. The date uses the same
        // zero-based-month format as formatDate. The last-*-received-on keys written here are what
        // scheduleNotification reads to stop its half-hour retries.
        if (context != null && calendar != null && !TextUtils.isEmpty(str)) {
            SharedPreferences.Editor edit = context.getSharedPreferences("preference-notifications", 0).edit();
            edit.putString(str, calendar.get(1) + "-" + calendar.get(2) + "-" + calendar.get(5));
            edit.commit();
        }
    }

    public static void showNotification(Context context, String str, CharSequence charSequence, String str2, int i) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(str2);
        // All these PendingIntents share request code 0 and FLAG_UPDATE_CURRENT, so they are told
        // apart only by the action str2 that MainActivity is opened with.
        PendingIntent activity = PendingIntent.getActivity(context, 0, intent, PendingIntentFlags.compat(PendingIntent.FLAG_UPDATE_CURRENT));
        String channelId = getChannelId(i);
        NotificationCompat.Builder contentIntent = new NotificationCompat.Builder(context, channelId).setSmallIcon(2131231201).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), 2131689473)).setContentTitle(str).setContentText(charSequence).setAutoCancel(true).setShowWhen(true).setContentIntent(activity);
        // Bulk promo notifications are not posted here; the builder and text go to a
        // NotificationPoster instead. new Handler() binds to the calling thread's Looper, so this
        // path must run on a thread that has one.
        if ("com.fenlerel.msdict.intent.action.BULK_PROMO".equals(str2)) {
            NotificationPoster bulkPromoThread = new NotificationPoster();
            bulkPromoThread.context = context;
            bulkPromoThread.builder = contentIntent;
            bulkPromoThread.text = charSequence;
            bulkPromoThread.handler = new Handler();
            bulkPromoThread.start();
            return;
        }
        // The type i doubles as the notification id in postNotification.
        postNotification(context, contentIntent.build(), i);
    }

    /**
     * z is passed on to createChannelsAndSchedule, where true limits scheduling to the bulk, trial
     * and personal types. If the store cannot be made ready now, an InstallDayNotifier is queued
     * on EncryptedIdStore.pendingCallbacks. Exceptions during initialization are swallowed, so
     * this fallback is still reached.
     */
    public static void refreshNotifications(Context context, boolean z) {
        EncryptedIdStore store = EncryptedIdStore.instance;
        if (store == null) {
            try {
                WotdDataFetcher.initPrefs(context);
                ZipUtil.ensureInitialized(context, null);
                store = EncryptedIdStore.instance;
            } catch (Exception unused) {
            }
        }
        if (store != null) {
            createChannelsAndSchedule(context, WotdDataFetcher.getPrefs(context).getInt("INSTALL_DAY", 0), z);
        } else {
            EncryptedIdStore.pendingCallbacks.add(new InstallDayNotifier(context, z));
        }
    }

    /**
     * Parameter i is the install day, i2 the type and str the last-received preference key, which
     * may be null. Type 3 tests today's absolute day number; all other types test the offset since
     * install. For example, install day 100 and today 107 give 7.
     */
    public static void scheduleNotification(Context context, int i, int i2, String str) {
        int currentDayNumber = AppHelper.currentDayNumber();
        if (i2 != 3) {
            currentDayNumber -= i;
        }
        int i3 = currentDayNumber;
        long j = -1;
        boolean checkTomorrow = true;
        if (shouldShowNotification(context, i3, i2)) {
            Calendar instance = Calendar.getInstance();
            boolean scheduledToday = false;
            if (context != null) {
                // "<plan>-scheduled-for" holds the date of the last job scheduled for this type.
                // If that date is today, today counts as handled and only tomorrow is considered.
                String str2 = TextHelper.getPlanName(i2).concat("-scheduled-for");
                String string = context.getSharedPreferences("preference-notifications", 0).getString(str2, "");
                if (!TextUtils.isEmpty(string)) {
                    String[] split = string.split("-");
                    try {
                        int year = Integer.parseInt(split[0]);
                        int month = Integer.parseInt(split[1]);
                        int day = Integer.parseInt(split[2]);
                        if (year == instance.get(1) && month == instance.get(2) && day == instance.get(5)) {
                            scheduledToday = true;
                        }
                    } catch (NumberFormatException | IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (!scheduledToday) {
                // For example, at 09:30 with a 10:00 trigger, today's 10:00 is used. At 11:00 the
                // retry logic below decides instead.
                if (System.currentTimeMillis() < getTodayTriggerTime(i2)) {
                    j = getTodayTriggerTime(i2);
                    checkTomorrow = false;
                } else {
                    Calendar instance2 = Calendar.getInstance();
                    if (!(context == null || str == null)) {
                        // Not received today yet: retry in half an hour
                        boolean z = false;
                        String string2 = context.getSharedPreferences("preference-notifications", 0).getString(str, "");
                        if (!TextUtils.isEmpty(string2)) {
                            String[] split2 = string2.split("-");
                            try {
                                int year = Integer.parseInt(split2[0]);
                                int month = Integer.parseInt(split2[1]);
                                int day = Integer.parseInt(split2[2]);
                                if (!(year == instance2.get(1) && month == instance2.get(2) && day == instance2.get(5))) {
                                    z = true;
                                }
                            } catch (NumberFormatException | IndexOutOfBoundsException e2) {
                                e2.printStackTrace();
                            }
                        } else if (str.equals("last-ad-received-on") || str.equals("last-bulk-received-on")) {
                            z = true;
                        }
                        if (z) {
                            // 1800000 ms is 30 minutes from now. When handleAction saves today's
                            // received date, the next call stops retrying.
                            j = Calendar.getInstance().getTimeInMillis() + 1800000;
                            checkTomorrow = false;
                        }
                    }
                }
            }
        }
        // Tomorrow is tested with day + 1 whenever no time for today was chosen, including when
        // today did not qualify at all.
        if (checkTomorrow && shouldShowNotification(context, i3 + 1, i2)) {
            j = getTomorrowTriggerTime(i2);
        }
        if (j != -1) {
            Calendar instance3 = Calendar.getInstance();
            instance3.setTimeInMillis(j);
            if (context != null) {
                String str3 = TextHelper.getPlanName(i2).concat("-scheduled-for");
                SharedPreferences.Editor edit = context.getSharedPreferences("preference-notifications", 0).edit();
                // This date is recorded even when a job with the same id is already pending and
                // the new one is never scheduled.
                edit.putString(str3, formatDate(instance3));
                edit.commit();
            }
            int defaultId = NotificatorJobService.DEFAULT_ID;
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            Calendar.getInstance().setTimeInMillis(j);
            long currentTimeMillis = System.currentTimeMillis();
            int ordinal = StringFormatter.ordinalOf(i2);
            int jobId;
            // The job id encodes the type's ordinal. NotificatorJobService.dispatchJob maps it
            // back to a type whose plan name becomes the broadcast action. Unknown ordinals get
            // -1.
            if (ordinal == 0) {
                jobId = 1204;
            } else if (ordinal == 1) {
                jobId = 1202;
            } else if (ordinal == 2) {
                jobId = 1203;
            } else if (ordinal == 4) {
                jobId = 1201;
            } else if (ordinal == 6) {
                jobId = 1200;
            } else {
                jobId = -1;
            }
            ComponentName componentName = new ComponentName(context, NotificatorJobService.class);
            JobInfo.Builder builder = new JobInfo.Builder(jobId, componentName);
            long j2 = j - currentTimeMillis;
            // The job runs no earlier than the trigger and at the latest 300000 ms (5 minutes)
            // after it. For example, a trigger 30 minutes ahead gives latency 1800000 and deadline
            // 2100000 ms. The job is persisted so it survives a reboot.
            JobInfo.Builder overrideDeadline = builder.setMinimumLatency(j2).setOverrideDeadline(j2 + 300000);
            overrideDeadline.setPersisted(true);
            // A pending job with the same id is left as it is, so a time already queued for this
            // type is not moved by a later call.
            if (jobScheduler.getPendingJob(jobId) == null) {
                JobInfo build = overrideDeadline.build();
                if (build != null) {
                    jobScheduler.schedule(build);
                }
            }
        }
    }

    /**
     * Parameter i is the install day; z true restricts work to bulk, trial and personal. Channels
     * for types 5, 3, 2 and 1, plus a silent low-importance (2) download channel, are created
     * first. Recreating an existing channel id does not change its importance.
     */
    public static void createChannelsAndSchedule(Context context, int i, boolean z) {
        MSDictApp.updateTttService(context);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            ArrayList<NotificationChannel> arrayList = new ArrayList<>();
            NotificationChannel createChannel = createChannel(5);
            NotificationChannel createChannel2 = createChannel(3);
            NotificationChannel createChannel3 = createChannel(2);
            NotificationChannel createChannel4 = createChannel(1);
            NotificationChannel notificationChannel4 = new NotificationChannel("channel_download", "Download Database", 2);
            notificationChannel4.setSound(null, null);
            arrayList.add(createChannel);
            arrayList.add(createChannel2);
            arrayList.add(createChannel3);
            arrayList.add(createChannel4);
            arrayList.add(notificationChannel4);
            notificationManager.createNotificationChannels(arrayList);
        }
        if (z) {
            // Each promo type is scheduled only while DoubleMath.isSuppressed returns false,
            // checked again before every call.
            if (!DoubleMath.isSuppressed(context)) {
                scheduleNotification(context, i, 3, "last-bulk-received-on");
            }
            if (!DoubleMath.isSuppressed(context)) {
                scheduleNotification(context, i, 1, "last-trial-received-on");
            }
            if (!DoubleMath.isSuppressed(context)) {
                scheduleNotification(context, i, 2, "last-personal-received-on");
                return;
            }
            return;
        }
        // On this path word of the day is scheduled unconditionally, and type 7 only when the
        // engine's notifications setting is off.
        scheduleNotification(context, i, 5, "last-wotd-received-on");
        if (!DoubleMath.isSuppressed(context)) {
            scheduleNotification(context, i, 3, "last-bulk-received-on");
        }
        if (!DoubleMath.isSuppressed(context)) {
            scheduleNotification(context, i, 1, "last-trial-received-on");
        }
        if (!DoubleMath.isSuppressed(context)) {
            scheduleNotification(context, i, 2, "last-personal-received-on");
        }
        if (!((MSDictEngine) MSDictEngine2.getInstance(context).state).notifications) {
            scheduleNotification(context, i, 7, null);
        }
    }

    public static void postNotification(Context context, Notification notification, int i) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The type passed in is the notification id, so a new notification of the same type
        // replaces the one shown. On API 33 and above, the notification is dropped silently unless
        // POST_NOTIFICATIONS is granted.
        if (Build.VERSION.SDK_INT < 33 || ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == 0) {
            notificationManager.notify((String) null, i, notification);
        }
    }

    public final void showWordOfTheDay(Context context) {
        // The received date is saved before any check, so even a disabled or offline word of the
        // day stops the half-hour retries in scheduleNotification.
        saveDatePreference(context, Calendar.getInstance(), "last-wotd-received-on");
        if (context != null) {
            if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("word_day", true)) {
                AnalyticsLogger.logNotificationNotShown(context, "WOTD", "Disabled");
            } else if (AdFreeChecker.isConnected(context) || MainActivity.noDictionariesPurchased(context)) {
                WordOfTheDayHandler wordOfTheDayHandler = new WordOfTheDayHandler(this, context);
                if (WordOfTheDay.getInstance(context).enabled) {
                    WotdDataFetcher.initPrefs(context);
                    ZipUtil.ensureInitialized(context, new WotdFinishable(wordOfTheDayHandler, context, 0));
                    return;
                }
                AnalyticsLogger.requestRandomArticle(wordOfTheDayHandler, context, Calendar.getInstance(), true);
            } else {
                AnalyticsLogger.logNotificationNotShown(context, "WOTD", "No_Internet");
            }
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The receiver does its work through an BuilderState (kind 25) that holds this receiver, the
        // context and the intent, handed to AppSettings.fetchRemoteConfig.
        AppSettings.fetchRemoteConfig(new BuilderState(this, context, intent));
    }

    public static void handleAction(Notificator notificator, Context context, Intent intent) {
        String action = intent.getAction();
        int intExtra = intent.getIntExtra("INSTALL_DAY", 0);
        // Only the five action names produced by NotificatorJobService are handled. "None" shows
        // nothing and just reschedules with the INSTALL_DAY extra.
        if ("Bulk".equals(action) || "Trial".equals(action) || "Personal".equals(action) || "WOTD".equals(action) || "None".equals(action)) {
            if (action.equals("Bulk")) {
                if (!DoubleMath.isSuppressed(context)) {
                    if (MSDictApp.isAdSupported(context)) {
                        showNotification(context, FeatureFlags.getString2("bulk_notification_title"), Html.fromHtml("<b>" + FeatureFlags.getString2("bulk_notification_text") + "</b>"), "com.fenlerel.msdict.intent.action.BULK_PROMO", 2);
                        saveDatePreference(context, Calendar.getInstance(), "last-bulk-received-on");
                        AnalyticsLogger.logNotificationShown(context, "Bulk");
                    } else {
                        AnalyticsLogger.logNotificationNotShown(context, "Bulk", "Registered");
                    }
                }
            } else if (action.equals("Trial")) {
                // Trial reminders require no suppression, an unpaid edition, and either a
                // connection or no purchased dictionaries. The engine entry is opened so its
                // settings are loaded before validity is read.
                if (!DoubleMath.isSuppressed(context)
                        && (MSDictApp.isPackageVariant(context, "wordnet") && !MSDictApp.isPurchased(context) || !MSDictApp.isPaidEdition(context))
                        && (AdFreeChecker.isConnected(context) || MainActivity.noDictionariesPurchased(context))) {
                    MSDictEngine2.getInstance(context).openEntry(0, null);
                    if (((MSDictEngine) MSDictEngine2.getInstance(context).state).isLoaded()) {
                        MSDictEngine2 instance = MSDictEngine2.getInstance(context);
                        RegistrationInfo instance2 = RegistrationInfo.getInstance(context);
                        WotdDataFetcher.initPrefs(context);
                        ZipUtil.ensureInitialized(context, null);
                        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                        int i = defaultSharedPreferences.getInt("notification-state", 0);
                        int validityDays = instance2.getValidityDays();
                        if (MSDictApp.isPackageVariant(context, "wordnet") ? !MSDictApp.isPurchased(context) : !MSDictApp.isPaidEdition(context)) {
                            // notification-state: 1 = first day shown, 2 = countdown shown, 3 = expiry shown
                            if (validityDays <= 27 && validityDays > 3 && i == 0) {
                                showNotification(context, context.getString(2131886666), context.getString(2131886665), "com.fenlerel.msdict.intent.action.BUY", 4);
                                i = 1;
                            }
                            if (validityDays <= 3 && validityDays > 0 && i < 2 && instance.getCacheDays() > 1) {
                                showNotification(context, String.format(context.getString(2131886668), Integer.valueOf(validityDays)), context.getString(2131886667), "com.fenlerel.msdict.intent.action.BUY", 4);
                                i = 2;
                            }
                            if (validityDays <= 0 && i < 3) {
                                showNotification(context, context.getString(2131886670), context.getString(2131886669), "com.fenlerel.msdict.intent.action.BUY", 4);
                                i = 3;
                            }
                            saveDatePreference(context, Calendar.getInstance(), "last-trial-received-on");
                            AnalyticsLogger.logNotificationShown(context, "Trial");
                            defaultSharedPreferences.edit().putInt("notification-state", i).apply();
                        }
                    }
                }
            } else if (action.equals("Personal")) {
                if (!DoubleMath.isSuppressed(context)) {
                    if (MSDictApp.isAdSupported(context)) {
                        // The personal promo yields to a bulk promo due today, tested as type 3
                        // with today's absolute day.
                        if (!shouldShowNotification(context, AppHelper.currentDayNumber(), 3)) {
                            String title = FeatureFlags.getString2("personal_promo_title");
                            AppSettings.getSettingsHolder();
                            showNotification(context, title, Html.fromHtml("<b>" + FeatureFlags.getString2("personal_promo_body") + "</b>"), "com.fenlerel.msdict.intent.action.PERSONAL_PROMO", 5);
                            saveDatePreference(context, Calendar.getInstance(), "last-personal-received-on");
                            AnalyticsLogger.logNotificationShown(context, "Personal");
                        } else {
                            AnalyticsLogger.logNotificationNotShown(context, "Personal", "Bulk_Shown");
                        }
                    } else {
                        AnalyticsLogger.logNotificationNotShown(context, "Personal", "Registered");
                    }
                }
            } else if (action.equals("WOTD")) {
                try {
                    // Failures are caught so that the rescheduling below still runs.
                    notificator.showWordOfTheDay(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Every handled action ends by rescheduling all types with z false; the job that just
            // ran is no longer pending, so its type can be queued again.
            createChannelsAndSchedule(context, intExtra, false);
        }
    }
}
