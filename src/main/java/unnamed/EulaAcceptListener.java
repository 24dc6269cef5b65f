package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.fenlerel.msdict.viewer.EulaActivity;

public final class EulaAcceptListener implements View.OnClickListener {

   public final EulaActivity activity;

   public EulaAcceptListener(EulaActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      EulaActivity activity = this.activity;
      if (activity.acceptCheckBox.isChecked()) {
         SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();
         editor.putInt("eula", AppHelper.getVersionCode(activity.getApplicationContext()));
         editor.apply();
         AnalyticsLogger.logEvent(activity, "eula_accepted");
         activity.continueButton.setEnabled(false);
         // As on a later start with the EULA already accepted: the id store is set up and the
         // activity's onReady then runs the redeem check.
         ZipUtil.ensureInitialized(activity, activity);
         activity.launchNextScreen();
      } else {
         Toast.makeText(activity, activity.getString(2131886375), Toast.LENGTH_SHORT).show();
      }
   }
}
