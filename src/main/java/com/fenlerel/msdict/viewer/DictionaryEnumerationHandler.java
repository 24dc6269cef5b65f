/*
 * Answers a dictionary-enumeration broadcast by appending this app's dictionaries to the
 * broadcast's result extras. Several receivers can each add entries to the same three lists. Every
 * entry adds a dictionary id, a display name and this package name at the same index, so the lists
 * stay parallel. The preview service component is also published under a key derived from the
 * package name.
 */
package com.fenlerel.msdict.viewer;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;

import unnamed.DictionaryInfo;
import unnamed.MSDictEngine;
import unnamed.MSDictEngine2;
import unnamed.StringFormatter;

public class DictionaryEnumerationHandler extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.fenlerel.msdict.intent.action.ENUMERATE_DICTS".equals(intent.getAction())) {
			DictionaryInfo[] dicts = ((MSDictEngine) MSDictEngine2.getInstance(context).state).loadDictionaryList();
			// A null list adds nothing and leaves the result extras untouched.
			if (dicts != null) {
				String packageName = context.getPackageName();
				String appName;
				try {
					PackageManager pm = context.getPackageManager();
					appName = pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString();
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					// If the app's own label cannot be read, no entries are added.
					return;
				}
				
				// getResultExtras(true) creates the bundle when none exists. Lists that an earlier
				// receiver already stored are appended to, not replaced.
				Bundle extras = getResultExtras(true);
				ArrayList<String> ids = extras.getStringArrayList("com.fenlerel.msdict.intent.extra.DICT_IDS");
				ArrayList<String> names = extras.getStringArrayList("com.fenlerel.msdict.intent.extra.DICT_NAMES");
				ArrayList<String> uses = extras.getStringArrayList("com.fenlerel.msdict.intent.extra.DICT_PACKAGES");
				if (ids == null) {
					ids = new ArrayList<String>(dicts.length);
					extras.putStringArrayList("com.fenlerel.msdict.intent.extra.DICT_IDS", ids);
				}
				if (names == null) {
					names = new ArrayList<String>(dicts.length);
					extras.putStringArrayList("com.fenlerel.msdict.intent.extra.DICT_NAMES", names);
				}
				if (uses == null) {
					uses = new ArrayList<String>(dicts.length);
					extras.putStringArrayList("com.fenlerel.msdict.intent.extra.DICT_PACKAGES", uses);
				}
                // The key includes the package name, so services from different apps do not
                // overwrite each other.
                extras.putParcelable(StringFormatter.concat(packageName, ".preview-service"),
						new ComponentName(context, ArticlePreviewService.class));
				// A single dictionary is listed under the app label alone. With several, each
				// entry is named as the label followed by the dictionary name in brackets. For
				// example, label L with dictionaries A and B gives "L (A)" and "L (B)".
				if (dicts.length == 1) {
					ids.add(dicts[0].id);
					names.add(appName);
					uses.add(packageName);
				} else {
					for (DictionaryInfo di : dicts) {
						ids.add(di.id);
						names.add(appName + " (" + di.name + ")");
						uses.add(packageName);
					}
				}
			}
		}
	}
}
