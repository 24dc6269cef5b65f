package com.fenlerel.msdict.viewer.views;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import unnamed.DeviceUtils;

public class MSSwitchPreference extends SwitchPreference {

    public final int titleColor;
    public final int summaryColor;

    public MSSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        titleColor = DeviceUtils.getThemeColor(context, 2130968992);
        summaryColor = DeviceUtils.getThemeColor(context, 2130968991);
    }

    @Override
    public final View getView(View convertView, ViewGroup parent) {
        View view = super.getView(convertView, parent);
        TextView title = view.findViewById(android.R.id.title);
        TextView summary = view.findViewById(android.R.id.summary);
        title.setTextColor(isEnabled() ? titleColor : DeviceUtils.getDisabledTextColor(getContext()));
        summary.setTextColor(isEnabled() ? summaryColor : DeviceUtils.getDisabledTextColor(getContext()));
        return view;
    }
}
