/*
 * Adapts the child nodes of a Dispatcher into list rows for a DictionaryListFragment. The
 * constructor splits the given string through CollationTable into a query part and a second part,
 * which SearchOptions parses to get the language text. The items field starts null and is assigned
 * from outside; until then the adapter reports no rows and counts as empty. Each row reuses the
 * base class view, takes its text from the node at that position, and shows an extra icon when
 * that node is empty.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlerel.msdict.viewer.MSDictApp;

public final class ItemListAdapter extends ListAdapterBase {
    public Dispatcher items;
    public final String language;
    public final String query;
    public final DictionaryListFragment fragment;

    public ItemListAdapter(DictionaryListFragment fragment, String str) {
        this.fragment = fragment;
        CollationTable table = CollationTable.resolve(null, str);
        this.query = table.dictionaryName;
        this.language = SearchOptions.parse(table.query).text;
    }

    /**
     * A null dispatcher counts as zero rows, so the list can be attached before any data is
     * assigned.
     */
    public final int getCount() {
        Dispatcher dispatcher = this.items;
        if (dispatcher == null) {
            return 0;
        }
        return dispatcher.countChildren();
    }

    /**
     * Each item is a link built from the stored query, the dispatcher and the row position, not
     * the raw node.
     */
    public final Object getItem(int i) {
        return DictionaryListFragment.buildLink(this.query, this.items, i);
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        View view2 = super.getView(i, view, viewGroup);
        ImageView imageView = (ImageView) view2.findViewById(R.id.item_icon);
        TextView textView = (TextView) view2.findViewById(R.id.preview_text);
        String str = Dispatcher.parseTrailingName(this.items.getNodeAt(i));
        DictionaryListFragment dictionaryListFragment = this.fragment;
        textView.setText(HtmlTextUtils.toSymbolSpannable(str, MSDictApp.getAppTypeface(dictionaryListFragment.getActivity())));
        // Only rows whose node is empty get the extra icon; tablets and dark themes get one image
        // resource, all other cases get the other.
        if (this.items.isNodeEmpty(i)) {
            ImageView imageView2 = (ImageView) view2.findViewById(R.id.item_check);
            boolean isTablet = DeviceUtils.isLargeScreen(dictionaryListFragment.requireActivity());
            if (isTablet || DeviceUtils.isDarkTheme(dictionaryListFragment.getActivity())) {
                imageView2.setImageResource(R.drawable.ic_item_checked);
            } else {
                imageView2.setImageResource(R.drawable.ic_item_unchecked);
            }
            imageView2.setVisibility(0);
        }
        // The main image is cleared (transparent) on every call, as in ResultsListAdapter, so a
        // recycled row never keeps an older one.
        imageView.setImageResource(17170445);
        return view2;
    }

    public final boolean isEmpty() {
        Dispatcher dispatcher = this.items;
        return dispatcher == null || dispatcher.countChildren() == 0;
    }
}
