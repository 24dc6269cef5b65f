package unnamed;

import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.fenlerel.msdict.viewer.MainActivity;

public final class MainDrawerToggle extends ActionBarDrawerToggle {
  public final MainActivity activity;

  /**
   * Drawer toggle that hides the keyboard while the drawer moves.
   *
   * @param mainActivity the activity updated on drawer events
   * @param act         the activity hosting the DrawerLayout
   * @param dl          the DrawerLayout to link to the indicator
   * @param toolbar     the Toolbar to use
   */
  public MainDrawerToggle(MainActivity mainActivity, MainActivity act, DrawerLayout dl, Toolbar toolbar) {
    super(act, dl, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    activity = mainActivity;
  }

  @Override
  public void onDrawerOpened(View view) {
    super.onDrawerOpened(view);
    MainActivity.hideKeyboard(activity);
    activity.updateDrawerSelection();
  }

  @Override
  public void onDrawerSlide(View drawerView, float slideOffset) {
    super.onDrawerSlide(drawerView, slideOffset);
    MainActivity.hideKeyboard(activity);
  }
}
