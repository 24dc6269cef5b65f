/*
 * The rows of the theme chooser (ThemesListPreference's dialog): one per offered theme value,
 * with its preview colour, the current one checked. Tapping a row hands the value to the
 * preference's change listener and closes the dialog.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.fenlerel.msdict.viewer.views.ThemesListPreference;

public final class ThemeListAdapter extends BaseAdapter {
    public final ThemesListPreference preference;
    public final Context context;
    public final String current;

    public ThemeListAdapter(ThemesListPreference preference, Context context, String current) {
        this.preference = preference;
        this.context = context;
        this.current = current;
    }

    @Override
    public int getCount() {
        return preference.entryValueCopy.length;
    }

    @Override
    public Object getItem(int position) {
        return preference.entryValueCopy[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
                : new CheckedTextView(context);
        String value = preference.entryValueCopy[position].toString();
        row.setText(value);
        row.setChecked(value.equals(current));
        int color = ThemesListPreference.getThemeColorRes(preference, position);
        row.setBackgroundColor(color != 0 ? context.getResources().getColor(color) : 0);
        row.setOnClickListener(view -> {
            ThemesListPreference.dispatchSelection(preference, value);
            if (preference.getDialog() != null) {
                preference.getDialog().dismiss();
            }
        });
        return row;
    }
}
