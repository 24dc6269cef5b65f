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
    return 2131231185;
  }

  @Override
  public final String getTitle() {
    return getString(2131886141);
  }
}
