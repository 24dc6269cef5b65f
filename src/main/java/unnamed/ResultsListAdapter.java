/*
 * Flattens the shared list of result sections in DictionaryListFragment.dictionaries into one
 * scrolling list, with each section's matches in order. When there is more than one section, each
 * section gets an extra header row first. getCount, getItem, getItemViewType and getView all map a
 * flat position the same way: for each section they first use up one slot for a header if one
 * exists, then the section's child count, until the position falls inside a section. Row types are
 * 0 for a normal child, 1 for an empty node and 2 for a header, and headers are never enabled.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlerel.msdict.viewer.MSDictApp;
import com.fenlerel.msdict.viewer.R;

public final class ResultsListAdapter extends ListAdapterBase {
   public final DictionaryListFragment host;

   public ResultsListAdapter(final DictionaryListFragment host) {
      super();
      this.host = host;
   }

   @Override
   public final boolean areAllItemsEnabled() {
      return false;
   }

   @Override
   public final int getCount() {
      int count = 0;

      // A header is counted only when there are at least two sections. For example, sections with
      // 3 and 2 children give 2 + 5 = 7 rows, while a single section of 3 gives just 3.
      for(int i = 0; i < DictionaryListFragment.dictionaries.size(); ++i) {
         if (DictionaryListFragment.dictionaries.size() > 1) {
            ++count;
         }

         count += ((DictionaryEntry)DictionaryListFragment.dictionaries.get(i)).root.countChildren();
      }

      return count;
   }

   @Override
   public final Object getItem(int position) {
      // With sections of 3 and 2 children, position 4 works like this: it drops to 3 after the
      // first header, is not below 3, and drops to 0. The second section's header check then
      // returns null, so row 4 is the second header.
      for(int i = 0; i < DictionaryListFragment.dictionaries.size(); ++i) {
         if (DictionaryListFragment.dictionaries.size() > 1) {
            if (position == 0) {
               return null;
            }

            --position;
         }

         int child_count = ((DictionaryEntry)DictionaryListFragment.dictionaries.get(i)).root.countChildren();
         if (position < child_count) {
            // position is now the child index within section i, not the flat index.
            return DictionaryListFragment.buildLink(((DictionaryEntry)DictionaryListFragment.dictionaries.get(i)).id, ((DictionaryEntry)DictionaryListFragment.dictionaries.get(i)).root, position);
         }

         position -= child_count;
      }

      // Positions past the last section also give null, the same as headers.
      return null;
   }

   @Override
   public final int getItemViewType(int position) {
      for(int i = 0; i < DictionaryListFragment.dictionaries.size(); ++i) {
         if (DictionaryListFragment.dictionaries.size() > 1) {
            if (position == 0) {
               return 2;
            }

            --position;
         }

         int child_count = ((DictionaryEntry)DictionaryListFragment.dictionaries.get(i)).root.countChildren();
         if (position < child_count) {
            // Empty nodes get their own type so that recycled views are not mixed with normal
            // rows.
            return ((DictionaryEntry)DictionaryListFragment.dictionaries.get(i)).root.isNodeEmpty(position) ? 1 : 0;
         }

         position -= child_count;
      }

      // Positions past the end give -1, which isEnabled treats as enabled.
      return -1;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      // The base adapter supplies the row view, either inflated or recycled, before the loop fills
      // it in.
      View ret = super.getView(position, convertView, parent);
      ImageView icon = (ImageView)ret.findViewById(R.id.item_icon);
      TextView label = (TextView)ret.findViewById(R.id.preview_text);
      String text = null;

      for(int i = 0; i < DictionaryListFragment.dictionaries.size(); ++i) {
         if (DictionaryListFragment.dictionaries.size() > 1) {
            if (position == 0) {
               text = ((DictionaryEntry)DictionaryListFragment.dictionaries.get(i)).name;
               // Style 1 is Typeface.BOLD, so header rows are drawn in bold on a shaded background
               // that depends on the theme.
               label.setTypeface(label.getTypeface(), 1);
               if (DeviceUtils.isDarkTheme(this.host.getActivity())) {
                  ret.setBackgroundColor(this.host.getResources().getColor(R.color.color_search_item_bg));
               } else {
                  ret.setBackgroundColor(Color.argb(48, 0, 0, 0));
               }
               break;
            }

            --position;
         }

         int last_child = ((DictionaryEntry)DictionaryListFragment.dictionaries.get(i)).root.countChildren();
         if (position < last_child) {
            text = Dispatcher.parseTrailingName(((DictionaryEntry)DictionaryListFragment.dictionaries.get(i)).root.getNodeAt(position));
            // Empty nodes show a category icon in the item_check view. The dark variant is used
            // when either the background or the theme is dark.
            if (((DictionaryEntry)DictionaryListFragment.dictionaries.get(i)).root.isNodeEmpty(position)) {
               ImageView btn = (ImageView)ret.findViewById(R.id.item_check);

               if (!DeviceUtils.isLargeScreen(this.host.requireActivity())
                     && !DeviceUtils.isDarkTheme(this.host.getActivity())) {
                  btn.setImageResource(R.drawable.ic_category_16);
               } else {
                  btn.setImageResource(R.drawable.ic_category_16dark);
               }

               btn.setVisibility(View.VISIBLE);
            }
            break;
         }

         position -= last_child;
      }

      // text stays null only if the position lies beyond every section.
      label.setText(HtmlTextUtils.toSymbolSpannable(text, MSDictApp.getAppTypeface(this.host.getActivity())));
      // The dictionary icon is cleared on every row, headers included.
      icon.setImageResource(android.R.color.transparent);
      return ret;
   }

   @Override
   public final int getViewTypeCount() {
      // Matches the three values getItemViewType returns: 0, 1 and 2.
      return 3;
   }

   @Override
   public final boolean isEmpty() {
      return DictionaryListFragment.dictionaries == null || DictionaryListFragment.dictionaries.size() == 0;
   }

   @Override
   public final boolean isEnabled(int position) {
      // Only header rows (type 2) refuse clicks.
      return this.getItemViewType(position) != 2;
   }
}
