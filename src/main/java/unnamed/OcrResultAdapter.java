/*
 * Supplies list rows from the public items list: count and items come straight from that list,
 * item ids are the positions, and each row shows one entry in a text view.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlerel.msdict.ocr.OcrCaptureActivity;

import java.util.ArrayList;

public final class OcrResultAdapter extends BaseAdapter {
  public final OcrCaptureActivity activity;
  public final ArrayList items = new ArrayList();

  public OcrResultAdapter(OcrCaptureActivity activity) {
    this.activity = activity;
  }

  @Override
  public final int getCount() {
    return this.items.size();
  }

  @Override
  public final Object getItem(int position) {
    return this.items.get(position);
  }

  @Override
  public final long getItemId(int position) {
    return (long)position;
  }

  @Override
  public final View getView(int position, View view, ViewGroup parent) {
    if (view == null) {
      // Only a null convertView is inflated, through the activity's inflater with attachToRoot
      // false; the inflated root must be a LinearLayout for the cast below.
      view = this.activity.getLayoutInflater().inflate(R.layout.ocr_result_item, parent, false);
    }

    TextView textView = (TextView)((LinearLayout)view).findViewById(R.id.ocr_text);
    textView.setText((CharSequence)this.items.get(position));
    return view;
  }
}
