/*
 * Answers cross-package tap-to-translate requests made through ContentResolver.query. The
 * selection string carries the action name, and the projection array carries six positional string
 * parameters instead of column names. The app.state action returns a one-row cursor holding the
 * app's visibility. The query, response and notify actions respectively broadcast this app's
 * stored settings, store settings sent to this app, and resync preferences from TTTStateManager.
 * notifyPackages is the sending side of notify, queryAppState reads app.state from this package's
 * own provider, and settings live in default SharedPreferences under the ttt_* keys shared with
 * TTTReceiver.
 */
package com.fenlerel.msdict.viewer.taptotranslate;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.fenlerel.msdict.viewer.MSDictApp;
import com.fenlerel.msdict.viewer.R;

import java.util.List;

public class TTTProvider extends ContentProvider {
  @Override
  public int delete(Uri uri, String s, String[] as) {
    return 0;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues contentvalues) {
    return null;
  }

  @Override
  public boolean onCreate() {
    return false;
  }

  @Override
  public Cursor query(Uri uri, String[] params, String action,
      String[] selectionArgs, String sortOrder) {
    // Stays null for every action except app.state, so callers of the other actions get no cursor
    // back.
    Cursor cursor = null;

    // The app.state check comes first because that call passes a null projection; the other
    // actions read params at indexes 0 to 5, so they need at least six entries.
    if (action.equals("com.fenlerel.msdict.intent.action.ttt.app.state")) {
      cursor = createStateCursor();
    } else if (params != null) {
      final String packageQueryTarget = params[0];
      final String packageSender = params[1];
      final String selectedDictPackage = params[2];
      // Boolean.valueOf yields true only for the text "true" in any letter case; anything else,
      // null included, gives false.
      final boolean translateSwitch = Boolean.valueOf(params[3]).booleanValue();
      final String promptType = params[4];
      final String packageNotifier = params[5];

      if (action.equals("com.fenlerel.msdict.intent.action.ttt.query")) {
        broadcastResponse(getContext(), packageQueryTarget, packageSender);
      } else if (action.equals("com.fenlerel.msdict.intent.action.ttt.response")) {
        saveSettings(getContext(), packageSender, selectedDictPackage,
            translateSwitch, promptType);
      } else if (action.equals("com.fenlerel.msdict.intent.action.ttt.notify")) {
        syncFromState(getContext(), packageNotifier);
      }
    }
    return cursor;
  }

  @Override
  public int update(Uri uri, ContentValues contentvalues, String s,
      String[] as) {
    return 0;
  }

  /**
   * MatrixCursor keeps the Boolean object as given; queryAppState reads it back with getString,
   * which returns its toString text "true" or "false".
   */
  private MatrixCursor createStateCursor() {
    String[] colNames = new String[] { "visible" };
    MatrixCursor c = new MatrixCursor(colNames);
    Object[] values = new Object[] { MSDictApp.isAppVisible() };
    c.addRow(values);
    return c;
  }

  /**
   * Sends the notify action to each other installed package that has a query receiver, by querying
   * the provider at "<package>.TTTProvider" in that package. Only the dict package and notifier
   * slots are filled; the receiving syncFromState reads just the notifier and takes every value
   * from TTTStateManager.
   */
  public static void notifyPackages(Context context, String selectedDictPackage) {
    List<ResolveInfo> rInfos = TTTReceiver.queryReceivers(context);
    for(ResolveInfo i: rInfos) {
      if(!context.getPackageName().equals(i.activityInfo.packageName)) {
        String authority = i.activityInfo.packageName + ".TTTProvider";
        String uriText = "content://" + authority;
        // Parameters as read by query(): target, sender, dict package, switch, prompt type, notifier
        String[] projection = new String[] { "", "", selectedDictPackage, "false", "", context.getPackageName() };
        Uri uri = Uri.parse(uriText);

        // The returned cursor is not read; for notify the provider returns null.
        context.getContentResolver().query(uri, projection, "com.fenlerel.msdict.intent.action.ttt.notify", null, null);
      }
    }
  }

  private void broadcastResponse(Context context, String packageQueryTarget,
      String packageSender) {
    // Replies only when params[0] names this package.
    if (packageQueryTarget.equals(context.getPackageName())) {
      SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
      String dictPackage = preference.getString("ttt_dict_package", null);
      boolean translateSwitch = preference.getBoolean("ttt_translate_switch", true);
      // Defaults are switch on, no dict package (null), and the icon prompt type from resources.
      String promptType = preference.getString("ttt_prompt_type",
          context.getString(R.string.settings_ttt_prompt_icon));
      Intent intent = new Intent("com.fenlerel.msdict.intent.action.ttt.response");
      intent.putExtra("ttt-enabled", translateSwitch);
      intent.putExtra("ttt-package-selected", dictPackage);
      intent.putExtra("ttt-prompt-type", promptType);
      // The asker goes in package-query, so TTTReceiver.handleResponse in the asker's package
      // accepts the reply and every other package drops it.
      intent.putExtra("package-query", packageSender);
      context.sendBroadcast(intent);
    }
  }

  private void saveSettings(Context context, String packageSender,
      String selectedDictPackage, boolean translateSwitch, String promptType) {

    // Applies settings only when the sender slot names this package.
    if (context.getPackageName().equals(packageSender)) {

      String dictPackage = context.getPackageName();

      // A null or empty selection falls back to this package; for example, "" stores this app's
      // own package and leads to onOwnDictSelected below.
      if (!TextUtils.isEmpty(selectedDictPackage))
        dictPackage = selectedDictPackage;

      SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();
      e.putString("ttt_dict_package", dictPackage);
      e.putBoolean("ttt_translate_switch", translateSwitch);
      e.putString("ttt_prompt_type", promptType);
      e.putBoolean("ttt_settings_initialized", true);
      // commit writes synchronously, so the stored values are in place before the MSDictApp
      // callbacks run.
      e.commit();

      if (context.getPackageName().equals(dictPackage))
        MSDictApp.onOwnDictSelected(context);
      else
        MSDictApp.onOtherDictSelected(context);
    }
  }

  /**
   * Reads visibility from this package's own provider. A null or empty cursor counts as visible
   * (true), and the finally block closes the cursor on every path, including the returns inside
   * try.
   */
  public static boolean queryAppState(Context context) {
    String authority = context.getPackageName() + ".TTTProvider";
    String uriText = "content://" + authority;
    Uri uri = Uri.parse(uriText);
    Cursor c = context.getContentResolver().query(uri, null, "com.fenlerel.msdict.intent.action.ttt.app.state", null, null);
    try {
      if (c != null && c.moveToFirst()) {
        return Boolean.valueOf(c.getString(0)).booleanValue();
      } else {
        return true;
      }
    } finally {
      if (c != null)
        c.close();
    }
  }

  private void syncFromState(Context context, String packageNotifier) {
    // Skips notifications this package sent itself.
    if (!context.getPackageName().equals(packageNotifier)) {

      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
      SharedPreferences.Editor editor = preferences.edit();

      boolean newStatus, previousStatus;

      // Only the switch keeps its old value for comparison; the package and prompt type are
      // compared directly against the stored strings below.
      boolean enabled = preferences.getBoolean("ttt_translate_switch", true);
      previousStatus = enabled;

      String selectedDictPackage = preferences.getString("ttt_dict_package", null);
      String promptType = preferences.getString("ttt_prompt_type", null);

      // The values read above are replaced by what TTTStateManager loads, and each key is written
      // only when it differs. apply updates the in-memory preferences at once and writes to disk
      // in the background, before onTTTSettingsSynced is called.
      TTTStateManager.init(context);
      TTTStateManager.getInstance().loadState(context);

      enabled = TTTStateManager.getInstance().isEnabled();
      newStatus = enabled;
      selectedDictPackage = TTTStateManager.getInstance().getDictPackage();
      promptType = TTTStateManager.getInstance().getPromptType();
      if (newStatus != previousStatus)
        editor.putBoolean("ttt_translate_switch", enabled);
      // getDictPackage and getPromptType must return non-null here, because equals is called on
      // their results.
      if (!selectedDictPackage.equals(preferences.getString("ttt_dict_package", null)))
        editor.putString("ttt_dict_package", selectedDictPackage);
      if (!promptType.equals(preferences.getString("ttt_prompt_type", null)))
        editor.putString("ttt_prompt_type", promptType);
      editor.apply();

      MSDictApp.onTTTSettingsSynced(context);
    }
  }
}
