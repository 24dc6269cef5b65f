/*
 * The base of the dictionary list adapters (ItemListAdapter, ResultsListAdapter): getView gives
 * the row, recycled or inflated from dictionary_list_item (icon, text, and a hidden category
 * icon), which the subclass then fills.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenlerel.msdict.viewer.R;

public abstract class ListAdapterBase extends BaseAdapter {
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            // A recycled row may still show the category icon of the row it held before.
            convertView.findViewById(R.id.item_check).setVisibility(View.GONE);
            return convertView;
        }
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.dictionary_list_item, parent, false);
    }
}
