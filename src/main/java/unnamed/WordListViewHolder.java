/*
 * A row of the favourites list (R.layout.wordlist_row): the row itself with its selection mark,
 * text, delete and more icons, and the undo button shown instead while a swiped row waits to go.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class WordListViewHolder extends RecyclerView.ViewHolder {
    public View rowLayout;
    public TextView rowText;
    public ImageView statusImage;
    public ImageView deleteImage;
    public ImageView moreImage;
    public View undoButton;

    public WordListViewHolder(View itemView) {
        super(itemView);
    }
}
