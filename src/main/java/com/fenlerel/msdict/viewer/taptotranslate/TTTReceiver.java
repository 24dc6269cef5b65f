/*
 * Carries the same tap-to-translate protocol as TTTProvider over broadcasts. A query broadcast
 * asks a target package for its settings, the target replies with a response broadcast addressed
 * to the asker, and notify broadcasts tell other packages to resync from TTTStateManager.
 * onReceive dispatches on the action to handleQuery, handleResponse or handleNotify, while the
 * static send methods are the outgoing side. Reads and writes use the default SharedPreferences
 * keys ttt_dict_package, ttt_translate_switch and ttt_prompt_type, plus ttt_settings_initialized
 * when a response is stored.
 */
package com.fenlerel.msdict.viewer.taptotranslate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.fenlerel.msdict.viewer.MSDictApp;
import com.fenlerel.msdict.viewer.R;

import java.util.List;
import java.util.Random;

public class TTTReceiver extends BroadcastReceiver {

  /**
   * Lists the receivers in any installed package, this one included, that are declared for the
   * query action. TTTProvider and the dictionary chooser use this as the list of tap-to-translate
   * packages.
   */
  public static List<ResolveInfo> queryReceivers(Context context) {
    Intent query = new Intent("com.fenlerel.msdict.intent.action.ttt.query");
    PackageManager pManager = context.getPackageManager();
    List<ResolveInfo> rInfos = pManager.queryBroadcastReceivers(query, 0);
    return rInfos;
  }

  private void handleQuery(Context context, Intent intent) {
    String packageQueryTarget = intent.getStringExtra("package-target");
    String packageSender = intent.getStringExtra("package-query");

    // Only the package named in package-target replies; every other receiver of the same broadcast
    // ignores it.
    if (packageQueryTarget.equals(context.getPackageName())) {
      SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
      String dictPackage = preference.getString("ttt_dict_package", null);
      boolean translateSwitch = preference.getBoolean("ttt_translate_switch", true);
      String promptType = preference.getString("ttt_prompt_type",
          context.getString(R.string.settings_ttt_prompt_icon));
      Intent broadcastIntent = new Intent("com.fenlerel.msdict.intent.action.ttt.response");
      broadcastIntent.putExtra("ttt-enabled", translateSwitch);
      broadcastIntent.putExtra("ttt-package-selected", dictPackage);
      broadcastIntent.putExtra("ttt-prompt-type", promptType);
      broadcastIntent.putExtra("package-query", packageSender);
      context.sendBroadcast(broadcastIntent);
    }
  }

  /**
   * Each notify sender carries the notifier package and one changed value, but handleNotify reads
   * only package-notifier and takes the values from TTTStateManager.
   */
  public static void sendPackageSelected(Context context, String selectedPackage) {
    Intent intent = new Intent("com.fenlerel.msdict.intent.action.ttt.notify");
    intent.putExtra("package-notifier", context.getPackageName());
    intent.putExtra("ttt-package-selected", selectedPackage);
    context.sendBroadcast(intent);
  }

  public static void sendEnabled(Context context, boolean enabled) {
    Intent intent = new Intent("com.fenlerel.msdict.intent.action.ttt.notify");
    intent.putExtra("package-notifier", context.getPackageName());
    intent.putExtra("ttt-enabled", enabled);
    context.sendBroadcast(intent);
  }

  /**
   * Reinitialises TTTStateManager for this package and tells the app its settings changed, without
   * broadcasting anything.
   */
  public static void refreshState(Context context) {
    TTTStateManager.init(context);
    MSDictApp.onTTTSettingsSynced(context);
  }

  private void handleResponse(final Context context, Intent intent) {
    String packageQuery = intent.getStringExtra("package-query");

    // Accepts only replies addressed to this package through package-query.
    if (context.getPackageName().equals(packageQuery)) {
      String dictPackage = intent.getStringExtra("ttt-package-selected");
      // A null or empty selection falls back to this package, matching TTTProvider.saveSettings.
      if (TextUtils.isEmpty(dictPackage))
        dictPackage = context.getPackageName();
      boolean translateSwitch = intent.getBooleanExtra("ttt-enabled", true);
      String promptType = intent.getStringExtra("ttt-prompt-type");
      final SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();
      e.putString("ttt_dict_package", dictPackage);
      e.putBoolean("ttt_translate_switch", translateSwitch);
      e.putString("ttt_prompt_type", promptType);
      e.putBoolean("ttt_settings_initialized", true);
      // The synchronous commit ensures the callbacks below see the new values.
      e.commit();

      if (context.getPackageName().equals(dictPackage))
        MSDictApp.onOwnDictSelected(context);
      else
        MSDictApp.onOtherDictSelected(context);
    }
  }

  public static void sendPromptType(Context context, String promptType) {
    Intent intent = new Intent("com.fenlerel.msdict.intent.action.ttt.notify");
    intent.putExtra("package-notifier", context.getPackageName());
    intent.putExtra("ttt-prompt-type", promptType);
    context.sendBroadcast(intent);
  }

  private void handleNotify(final Context context, Intent intent) {
    String packageNotifier = intent.getStringExtra("package-notifier");

    // Ignores this package's own notifications.
    if (!context.getPackageName().equals(packageNotifier)) {

      // Sync after a random delay of up to 1.5 seconds
      Random rand = new Random();
      // nextInt(1500) gives a delay of 0 to 1499 ms. Handler() binds to the looper of the thread
      // running onReceive, so the sync runs later on that thread. The delay staggers the sync
      // across the packages that receive the same broadcast.
      int delay = rand.nextInt(1500);
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
          SharedPreferences.Editor editor = preferences.edit();

          boolean newStatus, previousStatus;

          boolean enabled = preferences.getBoolean("ttt_translate_switch", true);
          previousStatus = enabled;

          String selectedDictPackage = preferences.getString("ttt_dict_package", null);
          String promptType = preferences.getString("ttt_prompt_type", null);

          // Follows the same steps as TTTProvider.syncFromState: reload the state, then write only
          // the keys whose values differ from the stored ones.
          TTTStateManager.init(context);
          TTTStateManager.getInstance().loadState(context);

          enabled = TTTStateManager.getInstance().isEnabled();
          newStatus = enabled;
          selectedDictPackage = TTTStateManager.getInstance().getDictPackage();
          promptType = TTTStateManager.getInstance().getPromptType();
          if (newStatus != previousStatus)
            editor.putBoolean("ttt_translate_switch", enabled);
          if (!selectedDictPackage.equals(preferences.getString("ttt_dict_package", null)))
            editor.putString("ttt_dict_package", selectedDictPackage);
          if (!promptType.equals(preferences.getString("ttt_prompt_type", null)))
            editor.putString("ttt_prompt_type", promptType);
          editor.apply();

          MSDictApp.onTTTSettingsSynced(context);
        }
      }, delay);
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Actions other than query, response and notify fall through and are ignored.
    String action = intent.getAction();
    if (action.equals("com.fenlerel.msdict.intent.action.ttt.query")) {
      handleQuery(context, intent);
    } else if (action.equals("com.fenlerel.msdict.intent.action.ttt.response")) {
      handleResponse(context, intent);
    } else if (action.equals("com.fenlerel.msdict.intent.action.ttt.notify")) {
      handleNotify(context, intent);
    }
  }

}
