/*
 * Row clicks of DictionaryListFragment. The adapter's item is a dictionary link
 * ("<dictionary>?<options>", null for a section header): a folder (locate) opens as a nested
 * DictionaryListFragment with the link as its "url", an entry opens as an article.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fenlerel.msdict.viewer.MainActivity;

public final class ListItemClickListener implements AdapterView.OnItemClickListener {
    public final DictionaryListFragment fragment;
    public final int kind;

    public ListItemClickListener(DictionaryListFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        if (item == null) {
            return;
        }
        String link = item.toString();
        MainActivity activity = (MainActivity) fragment.requireActivity();
        SearchOptions options = SearchOptions.parse(CollationTable.resolve(null, link).query);
        if (options != null && options.locateMethod == SearchOptions.LOCATION_LOCATE) {
            DictionaryListFragment folder = new DictionaryListFragment();
            Bundle args = new Bundle();
            args.putString("url", link);
            folder.setArguments(args);
            activity.showContentFragment(folder);
        } else {
            activity.openArticle(fragment, link);
        }
    }
}
