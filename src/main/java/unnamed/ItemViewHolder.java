/*
 * A RecyclerView view holder with public slots for a row's view, icon and title; the constructor
 * fills none of them, so callers assign them after construction.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public View view;
    public ImageView icon;
    public TextView title;

    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
