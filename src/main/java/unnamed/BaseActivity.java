/*
 * Common base of the app's AppCompat activities: the theming base DeviceUtils (and so
 * BaseActivity2 and the main screen) extends it, and the purchase flow takes its activities
 * under this type.
 */
package unnamed;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
}
