/*
 * Settings screen shown from the navigation drawer. It loads the drawer preferences once. On every
 * resume it reconfigures MainActivity's toolbar, title and search view, and attaches click
 * handlers to the help, beta, invite and about entries. It also tints the list under a dark theme.
 * Each cast assumes the hosting activity is MainActivity, and every preference change is accepted
 * as is.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.fenlerel.msdict.viewer.MSDictApp;
import com.fenlerel.msdict.viewer.MainActivity;

public class DrawerSettingsFragment extends BasePreferenceFragment implements Preference.OnPreferenceChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences load once here; their click listeners are attached later, in onResume.
        addPreferencesFromResource(R.xml.drawer_preferences);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).clearToolbarMenu();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        return true;
    }

    @Override
    public void onResume() {
        // Toolbar state, title, the 88 dp search margin and view visibilities are reapplied on
        // every resume. This overwrites whatever another screen left behind.
        super.onResume();
        ((MainActivity) getActivity()).resetToolbar();
        ((MainActivity) getActivity()).setDrawerIndicator(true);
        ((MainActivity) getActivity()).findViewById(R.id.main_search_container).setVisibility(View.GONE);
        ((MainActivity) getActivity()).setSearchRightMargin((int) LayoutUtils.dpToPx(88.0F));
        ((MainActivity) getActivity()).setTitleVisible(true);
        ((MainActivity) getActivity()).setTitle(getString(R.string.menu_settings));
        ((MainActivity) getActivity()).getSearchView().setVisibility(View.GONE);
        ((MainActivity) getActivity()).findViewById(R.id.main_toolbar_shadow).setVisibility(View.VISIBLE);

        // The handlers differ only by the index passed: 0 for help, 1 for beta, 2 for invite, 3
        // for about. The help, invite and about keys are dereferenced without null checks.
        findPreference("drawer_help").setOnPreferenceClickListener(new PreferenceClickHandler(this, 0));
        // The beta entry may be missing. When present, it is removed if the beta program is
        // unavailable. On a later resume it is then found as null and skipped.
        Preference betaPreference = findPreference("drawer_join_our_beta_testing_group");
        if ((betaPreference != null)) {
            betaPreference.setOnPreferenceClickListener(new PreferenceClickHandler(this, 1));
            FragmentActivity activity = getActivity();
            AppSettings.getSettingsHolder();
            if (!MSDictApp.isBetaProgramAvailable(activity)) {
                getPreferenceScreen().removePreference(betaPreference);
            }
        }
        findPreference("invite_friends").setOnPreferenceClickListener(new PreferenceClickHandler(this, 2));
        findPreference("drawer_about").setOnPreferenceClickListener(new PreferenceClickHandler(this, 3));

        // Dark theme gets a black list background, a divider colour taken from resources, and a
        // divider height of 3 pixels.
        if (DeviceUtils.isDarkTheme(getActivity())) {
            getListView().setBackgroundColor(Color.BLACK);
            getListView().setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.settings_divider_color)));
            getListView().setDividerHeight(3);
        }
    }
}
