/*
 * A fragment that shows a screen of android.preference preferences in a list, as the platform's
 * PreferenceFragment does, for the app's settings screens. The screen is inflated from an XML
 * resource; binding it to the list and offering the list focus are posted to a
 * PreviewMessageHandler (mode 1, messages 1 and 2), so both happen once the view exists.
 */
package unnamed;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

public abstract class BasePreferenceFragment extends Fragment {
    public PreferenceManager preferenceManager;
    public PreferenceScreen preferenceScreen;
    public ViewGroup listContainer;
    public ListView listView;
    public final PreviewMessageHandler handler = new PreviewMessageHandler(this, 1);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceManager = new PreferenceManager(requireActivity(), 100);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        listView = new ListView(inflater.getContext());
        listView.setId(android.R.id.list);
        frame.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listContainer = frame;
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (preferenceScreen != null) {
            handler.sendEmptyMessage(1);
        }
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onDestroyView() {
        handler.removeMessages(1);
        handler.removeMessages(2);
        listView = null;
        listContainer = null;
        super.onDestroyView();
    }

    /** Adds the preferences of an XML resource to the screen, and binds them once the list exists. */
    public void addPreferencesFromResource(int resId) {
        preferenceScreen = preferenceManager.inflateFromResource(requireActivity(), resId, preferenceScreen);
        if (listView != null && !handler.hasMessages(1)) {
            handler.sendEmptyMessage(1);
        }
    }

    public PreferenceScreen getPreferenceScreen() {
        return preferenceScreen;
    }

    public Preference findPreference(CharSequence key) {
        return preferenceScreen == null ? null : preferenceScreen.findPreference(key);
    }

    public ListView getListView() {
        return listView;
    }
}
