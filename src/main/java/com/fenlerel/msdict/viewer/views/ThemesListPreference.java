/*
 * A theme-picker ListPreference that colors its row from theme attributes and replaces the stock
 * choice dialog with a ThemeListAdapter seeded with the stored theme value. For non-premium users,
 * the dialog first removes the default and system theme values, and the resulting list is copied
 * into entryValueCopy. getThemeColorRes maps a list position to a preview color, using one table
 * for premium users and another for the rest. The two static dispatch helpers pass a chosen value
 * to the change listener.
 */
package com.fenlerel.msdict.viewer.views;

import com.fenlerel.msdict.viewer.R;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import com.fenlerel.msdict.viewer.MSDictApp;

import unnamed.AppSettings;
import unnamed.DeviceUtils;
import unnamed.DialogClickListener2;
import unnamed.ThemeListAdapter;

public class ThemesListPreference extends ListPreference {
    public final Context context;
    public final LayoutInflater inflater;
    public final SharedPreferences.Editor prefsEditor;

    /**
     * Entry values as shown in the latest dialog, after any non-premium filtering.
     */
    public CharSequence[] entryValueCopy;

    /**
     * Resolved once from theme attributes when the preference is constructed.
     */
    public final int titleColor;
    public final int summaryColor;

    public ThemesListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        this.inflater = LayoutInflater.from(context);
        this.prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();

        titleColor = AppSettings.resolveThemeColor(context, R.attr.preferenceTitleColor);
        summaryColor = AppSettings.resolveThemeColor(
                context, R.attr.preferenceSummaryColor);
    }

    /**
     * callChangeListener only notifies the listener; its accept result is dropped, and nothing is
     * persisted here.
     */
    public static void dispatchChange(ThemesListPreference preference, String value) {
        preference.callChangeListener(value);
    }

    // Color resource shown for the theme at the given position
    public static int getThemeColorRes(ThemesListPreference preference, int position) {
        // For premium users, positions 1 to 5 map to dark, blue light, blue dark, orange and red,
        // and any other position returns 0. The non-premium table starts at blue light, so
        // position 0 there gives blue light.
        if (MSDictApp.isPremium(preference.context)) {
            switch (position) {
                case 1:
                    return R.color.theme_preview_dark;
                case 2:
                    return R.color.theme_preview_blue_light;
                case 3:
                    return R.color.theme_preview_blue_dark;
                case 4:
                    return R.color.theme_preview_orange;
                case 5:
                    return R.color.theme_preview_red;
                default:
                    return 0;
            }
        }
        return (new int[]{R.color.theme_preview_blue_light, R.color.theme_preview_blue_dark, R.color.theme_preview_orange, R.color.theme_preview_red})[position];
    }

    public static void dispatchSelection(ThemesListPreference preference, String value) {
        preference.callChangeListener(value);
    }

    @Override
    public final View getView(View convertView, ViewGroup parent) {
        View row = super.getView(convertView, parent);

        TextView titleView = (TextView) row.findViewById(android.R.id.title);
        TextView summaryView = (TextView) row.findViewById(android.R.id.summary);

        // Disabled rows use the theme's general text color instead of the preference colors.
        titleView.setTextColor(isEnabled() ? titleColor : DeviceUtils.getTextColorForTheme(getContext()));
        summaryView.setTextColor(isEnabled() ? summaryColor : DeviceUtils.getTextColorForTheme(getContext()));

        return row;
    }

    @Override
    public final void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        CharSequence[] entryValuesOrig = Arrays.copyOf(getEntryValues(), getEntryValues().length);
        CharSequence[] entryValues = entryValuesOrig;
        if (!MSDictApp.isPremium(context)) {
            ArrayList<CharSequence> entryArray = new ArrayList<>();

            for (CharSequence entry : entryValues) {
                // Only values equal to the default or system theme strings are dropped; every
                // other value keeps its order.
                if (!context.getString(R.string.theme_default).equals(entry)
                    && !context.getString(R.string.theme_system).equals(entry))
                {
                    entryArray.add(entry);
                }
            }

            entryValues = entryArray.toArray(new CharSequence[entryArray.size()]);
            // setEntryValues replaces the preference's own values, so the removed entries are also
            // absent from later dialogs and from getEntryValues.
            setEntryValues(entryValues);
        }

        entryValueCopy = Arrays.copyOf(getEntryValues(), getEntryValues().length);

        // The stored theme value, or null when none has been saved.
        String currentEntry = PreferenceManager.getDefaultSharedPreferences(context).getString(
                "theme", null);

        ThemeListAdapter adapter = new ThemeListAdapter(this, context, currentEntry);

        // Row clicks go to the adapter's click listener, and the dialog gets no OK button.
        builder.setAdapter(adapter, new DialogClickListener2(5));

        builder.setPositiveButton(null, null);
    }
}
