/*
 * Forwards dictionary-search, open-dictionary and search intents to MainActivity. Until the
 * licence has been accepted, the whole incoming intent goes to EulaActivity instead. Each action
 * that is handled is re-sent to MainActivity with CLEAR_TOP, carrying the data URI or the query,
 * and the activity then finishes.
 */
package com.fenlerel.msdict.viewer;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public class ArticleActivity extends FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent callerIntent = getIntent();
		if (!EulaActivity.isEulaAccepted(this)) {
			// Not before the licence is accepted: the licence screen carries the request on.
			startActivity(new Intent(callerIntent).setClass(this, EulaActivity.class));
			finish();
			return;
		}
		// Only the action and the data URI are carried over; other extras from the caller are not
		// copied.
		if (callerIntent.getAction().equals("com.fenlerel.msdict.intent.action.DICTIONARY_SEARCH")) {
			Intent resultIntent = new Intent("com.fenlerel.msdict.intent.action.DICTIONARY_SEARCH", callerIntent.getData(), this, MainActivity.class);
			resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(resultIntent);
			finish();
		} else if (callerIntent.getAction().equals("com.fenlerel.msdict.intent.action.OPEN_DICTIONARY")) {
			Intent resultIntent = new Intent("com.fenlerel.msdict.intent.action.OPEN_DICTIONARY", callerIntent.getData(), this, MainActivity.class);
			resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(resultIntent);
			finish();
		} else if (getIntent().getAction().equals(Intent.ACTION_SEARCH)) {
			// For a search, only the QUERY extra is copied to the new intent.
			String query = getIntent().getStringExtra(SearchManager.QUERY);

			Intent searchIntent = new Intent(Intent.ACTION_SEARCH, null, this, MainActivity.class);
			searchIntent.putExtra(SearchManager.QUERY, query);
			// This is the only path that adds NEW_TASK. CLEAR_TOP brings an existing MainActivity
			// forward instead of stacking a new one.
			searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(searchIntent);
			finish();
		}
	}
}
