/*
 * Supplies an app promotion screen with a fixed package name, an icon resource id and a title
 * loaded from string resources.
 */
package unnamed;

import android.view.View;

public class UbReaderWestFragment extends AppPromoFragment implements View.OnClickListener {
  @Override
  public final String getAppPackage() {
    return "com.fenlerel.ubreader_west";
  }

  @Override
  public final int getIconResId() {
    return R.drawable.ic_reader_app;
  }

  @Override
  public final String getTitle() {
    return getString(R.string.reader_app_name);
  }
}
