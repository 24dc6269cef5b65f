/*
 * Holds the icon, title and radio button views of one row; code outside this class sets and reads
 * the fields.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

public final class RadioItemViewHolder {
    public ImageView iconView;
    public TextView titleView;
    public RadioButton radioButton;
}
