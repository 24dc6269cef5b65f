/*
 * Settings screen for the TTT feature, hosted in MainActivity. onResume restyles the host's
 * toolbar, loads stored state into the switches and the prompt-type list, and registers this
 * fragment as their change listener. onPreferenceChange then writes each choice back, and the
 * master switch goes through updateCircleSwitch and setTttEnabled. On API 29 and above, the
 * feature depends on overlay permission, the floating-circle switch is shown and the prompt-type
 * list is removed; below 29 it is the other way round.
 */
package com.fenlerel.msdict.viewer;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlerel.msdict.viewer.views.MSSwitchPreference;

import unnamed.AnalyticsLogger;
import unnamed.AppPrefs;
import unnamed.BasePreferenceFragment;
import unnamed.LayoutUtils;

public class TTTSettingsFragment extends BasePreferenceFragment implements Preference.OnPreferenceChangeListener {

    /**
     * On API 29 and above, the circle switch is shown checked from the stored visibility flag and
     * can be toggled only while isEnabled is true; isEnabled never changes its checked value.
     * Below 29 the circle switch is removed from the screen.
     */
    public final void updateCircleSwitch(boolean isEnabled) {
        Preference circleSwitch = findPreference("ttt_circle_switch");
        if (Build.VERSION.SDK_INT >= 29) {
            if (circleSwitch instanceof MSSwitchPreference) {
                SharedPreferences prefs = AppPrefs.getPrefs(getActivity());
                ((MSSwitchPreference) circleSwitch).setChecked(prefs.getBoolean("PREFS_KYE_TTT_CIRCLE_VISIBLE", false));
                ((MSSwitchPreference) circleSwitch).setEnabled(isEnabled);
                circleSwitch.setOnPreferenceChangeListener(this);
            }
        } else {
            if (getPreferenceScreen() == null || circleSwitch == null)
                return;
            getPreferenceScreen().removePreference(circleSwitch);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.ttt_preferences);
        setHasOptionsMenu(false);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((MainActivity)getActivity()).clearToolbarMenu();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object o) {
        // The method always returns true, so each preference keeps its new value, and unknown keys
        // store nothing further.
        String key = preference.getKey();
        switch (key){
            case "ttt_circle_switch":{
                // The new value arrives as an Object; its text "true" gives true, and any other
                // text gives false.
                boolean showFlottingIcon = Boolean.valueOf(o.toString());
                SharedPreferences prefs = AppPrefs.getPrefs(getActivity());
                prefs.edit().putBoolean("PREFS_KYE_TTT_CIRCLE_VISIBLE", showFlottingIcon).commit();
                }
                break;
            case "ttt_prompt_type":
                String newPromptType = o.toString();
                SharedPreferences prefs = AppPrefs.getPrefs(getActivity());
                prefs.edit().putString("PREFS_PROMPT_TYPE", newPromptType).commit();
                AnalyticsLogger.logEvent(getActivity(), "TTT_Settings_Prompt_Type_Changed");
                break;
            case "ttt_translate_switch":
                boolean enabled = Boolean.valueOf(o.toString());
                // The circle switch is updated before setTttEnabled runs, so it follows the new
                // state even when missing overlay permission keeps the feature off. The next
                // onResume then unchecks the master switch if the permission is still missing.
                updateCircleSwitch(enabled);
                setTttEnabled(getActivity(), enabled);
                break;
        }
        return true;
    }

    /**
     * Turning the feature on under API 29 and above without overlay permission does not enable it:
     * MainActivity is opened with the SHOW_LOOKUP action and PREFS_KEY_NEED_REFRESH is set
     * instead. Otherwise the popup flag is stored, the service is updated to match and the change
     * is logged. Disabling never needs the permission.
     */
    public static void setTttEnabled(ContextWrapper activity, boolean enabled)
    {
        if (Build.VERSION.SDK_INT >= 29 && enabled && !Settings.canDrawOverlays(activity))
        {
            Intent lookupIntent = new Intent("com.fenlerel.msdict.intent.action.SHOW_LOOKUP", null, activity, MainActivity.class);
            activity.startActivity(lookupIntent);
            SharedPreferences pref = AppPrefs.getPrefs(activity);
            SharedPreferences.Editor edit = pref.edit();
            edit.putBoolean("PREFS_KEY_NEED_REFRESH", true);
            edit.commit();
        }
        else
        {
            AppPrefs.setPopupEnabled(activity, enabled);
            MSDictApp.updateTttService(activity);
            if (enabled)
            {
                AnalyticsLogger.logEvent(activity, "TTT_Settings_Enabled");
            }
            else
            {
                AnalyticsLogger.logEvent(activity, "TTT_Settings_Disabled");
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        ((MainActivity)getActivity()).resetToolbar();
        ((MainActivity)getActivity()).setDrawerIndicator(true);
        ((MainActivity)getActivity()).findViewById(R.id.main_search_container).setVisibility(View.GONE);
        ((MainActivity)getActivity()).setSearchRightMargin((int) LayoutUtils.dpToPx(88.0F));
        ((MainActivity)getActivity()).setTitleVisible(true);
        ((MainActivity)getActivity()).setTitle(getString(R.string.translate_to_translate));
        ((MainActivity)getActivity()).getSearchView().setVisibility(View.GONE);
        ((MainActivity)getActivity()).findViewById(R.id.main_toolbar_shadow).setVisibility(View.VISIBLE);
        // The translate switch shows the stored enabled flag, forced off on API 29 and above while
        // the app cannot draw overlays, and that shown state decides whether the circle switch can
        // be toggled.
        Preference translateSwitch = findPreference("ttt_translate_switch");
        if (translateSwitch instanceof MSSwitchPreference) {
            ((MSSwitchPreference) translateSwitch).setOnPreferenceChangeListener(this);
            ((MSSwitchPreference) translateSwitch).setChecked(AppPrefs.isEnabled(getActivity()));
            if (Build.VERSION.SDK_INT >= 29 && !Settings.canDrawOverlays(getActivity())) {
                ((MSSwitchPreference) translateSwitch).setChecked(false);
            }
            updateCircleSwitch(((MSSwitchPreference) translateSwitch).isChecked());
        }

        ListPreference promptTypePref = (ListPreference)findPreference("ttt_prompt_type");
        // The prompt-type choice is offered only below API 29.
        if (Build.VERSION.SDK_INT >= 29 && promptTypePref != null) {
            getPreferenceScreen().removePreference(promptTypePref);
        }
        if (promptTypePref != null) {
            Context context = getActivity();
            String defaultValue = context.getString(R.string.ttt_prompt_always);
            // The prompt type is read from "TTT_PREFS" and defaults to the ttt_prompt_always
            // string.
            SharedPreferences prefs = context.getSharedPreferences("TTT_PREFS", 0);
            String promptType = prefs.getString("PREFS_PROMPT_TYPE", defaultValue);
            promptTypePref.setValue(promptType);
            promptTypePref.setOnPreferenceChangeListener(this);
        }

        // Wide layouts get a black list with 3-pixel dividers in the tab_bg colour.
        if (LayoutUtils.isWideLayout(getActivity())){
            getListView().setBackgroundColor(Color.BLACK);
            getListView().setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.tab_bg)));
            getListView().setDividerHeight(3);
        }
    }
}
