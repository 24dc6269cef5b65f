/*
 * Preference screen that, on each resume, sets up the host MainActivity's toolbar and works out
 * which preferences are enabled, removed or given click listeners, based on purchase, download,
 * activation and feature state. Clicks are handled by SettingsClickListener, with an integer
 * choosing the action. The cache preference is recomputed again whenever a dialog that uses this
 * fragment as its dismiss listener closes.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlerel.msdict.viewer.DownloadService;
import com.fenlerel.msdict.viewer.MSDictApp;
import com.fenlerel.msdict.viewer.MainActivity;

public class SettingsFragment extends BasePreferenceFragment implements Preference.OnPreferenceChangeListener, DialogInterface.OnDismissListener
{
    public MSDictEngine2 accountManager;
    private CharSequence cacheSummary;

    public final void updateCachePreference()
    {
        Preference p = findPreference("cache_index");

        MSDictEngine2 accountManager = MSDictEngine2.getInstance(getActivity());
        // This stays true while the engine state isn't loaded, so an unloaded engine also disables
        // the preference.
        boolean fullyCached = true;
        if (((MSDictEngine)accountManager.state).isLoaded())
          fullyCached = accountManager.isFullyCached();

        // Any of the three conditions disables the entry and shows the labelDownloading summary,
        // even when the cause is no purchase or a complete cache.
        if ((MainActivity.noDictionariesPurchased(getActivity())) || (DownloadService.isDownloading) || (fullyCached)) {
          p.setSummary(getString(R.string.labelDownloading));
          p.setEnabled(false);
        }
        else {
          p.setEnabled(true);
          p.setSummary(this.cacheSummary);
          // Action 0 is attached only on this enabled path.
          p.setOnPreferenceClickListener(new SettingsClickListener(this, 0));
        }
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences);
        this.cacheSummary = findPreference("cache_index").getSummary();

        // The engine instance is kept for onResume, which reads its state.
        this.accountManager = MSDictEngine2.getInstance(getContext());

        setHasOptionsMenu(false);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ((MainActivity)getActivity()).clearToolbarMenu();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void onDismiss(DialogInterface dialog)
    {
        updateCachePreference();
    }
    
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        // The cast means this listener only works on ListPreference entries; it stores the new
        // value, shows the chosen entry as the summary, and returning true accepts the change.
        ListPreference listPref = (ListPreference)preference;
        listPref.setValue((String)newValue);
        listPref.setSummary(listPref.getEntry());
        return true;
    }

    public void onResume()
    {
        super.onResume();
        ((MainActivity)getActivity()).resetToolbar();
        ((MainActivity)getActivity()).setDrawerIndicator(true);
        ((MainActivity)getActivity()).findViewById(R.id.main_search_container).setVisibility(View.GONE);
        ((MainActivity)getActivity()).setSearchRightMargin((int)LayoutUtils.dpToPx(88.0F));
        ((MainActivity)getActivity()).setTitleVisible(true);
        ((MainActivity)getActivity()).setTitle(getString(R.string.title_settings));
        ((MainActivity)getActivity()).getSearchView().setVisibility(View.GONE);
        ((MainActivity)getActivity()).findViewById(R.id.main_toolbar_shadow).setVisibility(View.VISIBLE);
        
        Preference download = findPreference("download_data");
        if (download != null)
        {
          // Same check as the cache entry, but without the fully-cached condition.
          if ((MainActivity.noDictionariesPurchased(getActivity())) || (DownloadService.isDownloading)) {
    		//download preference disabled
    		download.setEnabled(false);
    		download.setSummary(getString(R.string.full_download_description));
          } else {
    		//download preference enabled
    		download.setEnabled(true);
    		download.setSummary(getString(R.string.full_download_downloadable));
    		download.setOnPreferenceClickListener(new SettingsClickListener(this, 2));
          }
        }
        updateCachePreference();
        
        Preference note = findPreference("word_day");
        note.setSummary(R.string.settings_notification_wotd_by_notification_summary);
        // This only disables; nothing here enables the switch when notifications are on.
        if (!((MSDictEngine)this.accountManager.state).notifications) {
          note.setEnabled(false);
        }
        // word_day gets NotificationPrefListener 1, and circle_share below gets 0.
        note.setOnPreferenceChangeListener(new NotificationPrefListener(1));

        Preference share = findPreference("circle_share");
        share.setSummary(R.string.settings_notification_wotd_by_share_summary);
        share.setOnPreferenceChangeListener(new NotificationPrefListener(0));

        Preference redeem = findPreference("redeem_code");
        if (redeem != null)
        {
          boolean action = true;
          // Before the engine loads, action stays true, so the redeem entry is removed unless the
          // app is ad supported.
          if (((MSDictEngine)this.accountManager.state).isLoaded())
            action = RegistrationInfo.getInstance(getContext()).checkRegistration(((MSDictEngine)this.accountManager.state).dictionary.getDictionaryId2(), this.accountManager.getCacheSize());

          // An activated dictionary in an app that isn't ad supported loses the redeem entry;
          // otherwise the entry gets action 3.
          if ((action) && (!MSDictApp.isAdSupported(getActivity()))) {
            getPreferenceScreen().removePreference(redeem);
          } else {
            redeem.setOnPreferenceClickListener(new SettingsClickListener(this, 3));
          }
        }
        Preference translate = findPreference("ttt_translate_group");
        // The translation group stays only while feature two is enabled, and then it gets action
        // 1.
        if (FeatureFlags.isFeatureTwoEnabled(getActivity())) {
          translate.setOnPreferenceClickListener(new SettingsClickListener(this, 1));
        }
        else if ((getPreferenceScreen() != null) && (translate != null)) {
          getPreferenceScreen().removePreference(translate);
        }
        findPreference("theme").setOnPreferenceChangeListener(new ThemeChangeListener(this));
        Preference extraPref = findPreference(getString(R.string.settings_extra));
        AppSettings.getSettingsHolder();
        // The extra-settings entry is removed whenever both the screen and the entry exist.
        if ((getPreferenceScreen() != null) && (extraPref != null)) {
          getPreferenceScreen().removePreference(extraPref);
        }
        // The dark theme gets a fixed list background, col_dark_theme dividers and a divider
        // height of 3 pixels.
        if (DeviceUtils.isDarkTheme(getActivity())) {
          getListView().setBackgroundColor(-16777216);
          getListView().setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.col_dark_theme)));
          getListView().setDividerHeight(3);
        }
    }
}
