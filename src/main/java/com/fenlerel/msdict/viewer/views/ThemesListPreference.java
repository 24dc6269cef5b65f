package com.fenlerel.msdict.viewer.views;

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

    public CharSequence[] entryValueCopy;

    public final int titleColor;
    public final int summaryColor;

    public ThemesListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        this.inflater = LayoutInflater.from(context);
        this.prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();

        titleColor = AppSettings.resolveThemeColor(context, 2130968992);
        summaryColor = AppSettings.resolveThemeColor(
                context, 2130968991);
    }

    public static void dispatchChange(ThemesListPreference preference, String value) {
        preference.callChangeListener(value);
    }

    // Color resource shown for the theme at the given position
    public static int getThemeColorRes(ThemesListPreference preference, int position) {
        if (MSDictApp.isPremium(preference.context)) {
            switch (position) {
                case 1:
                    return 2131099761;
                case 2:
                    return 2131099727;
                case 3:
                    return 2131099726;
                case 4:
                    return 2131099824;
                case 5:
                    return 2131099858;
                default:
                    return 0;
            }
        }
        return (new int[]{2131099727, 2131099726, 2131099824, 2131099858})[position];
    }

    public static void dispatchSelection(ThemesListPreference preference, String value) {
        preference.callChangeListener(value);
    }

    @Override
    public final View getView(View convertView, ViewGroup parent) {
        View row = super.getView(convertView, parent);

        TextView titleView = (TextView) row.findViewById(android.R.id.title);
        TextView summaryView = (TextView) row.findViewById(android.R.id.summary);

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
                if (!context.getString(2131886966).equals(entry)
                    && !context.getString(2131886963).equals(entry))
                {
                    entryArray.add(entry);
                }
            }

            entryValues = entryArray.toArray(new CharSequence[entryArray.size()]);
            setEntryValues(entryValues);
        }

        entryValueCopy = Arrays.copyOf(getEntryValues(), getEntryValues().length);

        String currentEntry = PreferenceManager.getDefaultSharedPreferences(context).getString(
                "theme", null);

        ThemeListAdapter adapter = new ThemeListAdapter(this, context, currentEntry);

        builder.setAdapter(adapter, new DialogClickListener2(5));

        builder.setPositiveButton(null, null);
    }
}
