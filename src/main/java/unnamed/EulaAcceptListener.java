package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.fenlerel.msdict.viewer.EulaActivity;
import com.fenlerel.msdict.viewer.MSDictApp;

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
         // As on a later start with the EULA already accepted: the id store is set up, and only
         // the redeem-based edition waits for it (the activity's onReady runs the redeem check).
         ZipUtil.ensureInitialized(activity, MSDictApp.isSpecialEdition(activity) ? activity : null);
         if (!MSDictApp.isSpecialEdition(activity))
            activity.launchNextScreen();
      } else {
         Toast.makeText(activity, activity.getString(2131886375), Toast.LENGTH_SHORT).show();
      }
   }
}
