/*
 * The theme chosen in the settings: it is stored under "theme" and the main screen is created
 * again, so DeviceUtils applies the new style.
 */
package unnamed;

import android.preference.ListPreference;
import android.preference.Preference;

import com.fenlerel.msdict.viewer.MainActivity;

public final class ThemeChangeListener implements Preference.OnPreferenceChangeListener {
    public final SettingsFragment fragment;

    public ThemeChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (newValue.equals(((ListPreference) preference).getValue())) {
            return false;
        }
        ((ListPreference) preference).setValue((String) newValue);
        ((MainActivity) fragment.getActivity()).resetAndRecreate();
        return true;
    }
}
