/*
 * Extends Preference so that its title and summary use theme colors resolved once at construction.
 * Disabled rows use DeviceUtils' theme text color instead.
 */
package com.fenlerel.msdict.viewer.views;

import com.fenlerel.msdict.viewer.R;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import unnamed.AppSettings;
import unnamed.DeviceUtils;

public class MSPreference extends Preference {

    public final int titleColor;
    public final int summaryColor;

    public MSPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both colors are read from theme attributes once, so a theme change after construction is
        // not reflected.
        titleColor = AppSettings.resolveThemeColor(context, R.attr.preferenceTitleColor);
        summaryColor = AppSettings.resolveThemeColor(context, R.attr.preferenceSummaryColor);
    }

    @Override
    public final View getView(View convertView, ViewGroup parent) {
        View view = super.getView(convertView, parent);
        TextView title = view.findViewById(android.R.id.title);
        TextView summary = view.findViewById(android.R.id.summary);
        // The color is reapplied every time the row view is built or recycled, so it follows the
        // current enabled state.
        title.setTextColor(isEnabled() ? titleColor : DeviceUtils.getTextColorForTheme(getContext()));
        summary.setTextColor(isEnabled() ? summaryColor : DeviceUtils.getTextColorForTheme(getContext()));
        return view;
    }
}
