/*
 * Shows a full-screen purchase offer dialog and connects it to billing. onCreate reads the
 * optional "comes-from" argument and gets the shared billing and stats instances. onCreateView
 * binds the views and starts a worker thread running TaskRunnable kind 27, which sets up billing
 * with this fragment as listener. Loaded products come back through onProductsLoaded and are
 * posted to the UI thread. onResume records in subscription preferences that the offer was shown
 * and on which day.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

public class BuyFragment3 extends BaseDialogFragment implements View.OnClickListener, BillingListener {
   public static final int DEFAULT_VALUE = 0;
   public MSDictEngine2 billingManager;
   public String comesFrom;
   public Button buyButton;
   public ImageView closeButton;
   public RegistrationInfo statsTracker;
   public TextView descriptionView;
   public TextView titleView;

   @Override
   public final void onProductsLoaded(List products) {
      // Nothing is posted when the fragment has no activity or is not added. Otherwise
      // TaskRunnable2 kind 24 carries the list to the UI thread.
      if (this.getActivity() != null && this.isAdded()) {
         this.getActivity().runOnUiThread(new TaskRunnable2(24, this, products));
      }

   }

   @Override
   public final int getLayoutId() {
      return 2131493019;
   }

   @Override
   public final int getPreferredHeight() {
      return 350;
   }

   @Override
   public void onClick(View view) {
      if (view == this.buyButton) {
         AnalyticsLogger.logEvent(this.getActivity(), BuyScreenFragment.buildClickEventName(this.comesFrom));
         // The host must implement BillingListener. When it does, the host is cast to
         // BaseActivity2, showStartupError(2) is called and the method returns; otherwise control
         // reaches throwIllegalState with the message.
         if (this.getActivity() instanceof BillingListener) {
            ((BaseActivity2)this.getActivity()).showStartupError(2);
            return;
         }

         CallbackDispatcher.throwIllegalState("BuyFragment must be called from activity that implements BillingListener.");
      } else {
         if (view == this.closeButton) {
            this.dismiss();
         }

      }
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (this.getArguments() != null && this.getArguments().containsKey("comes-from")) {
         this.comesFrom = this.getArguments().getString("comes-from");
      }

      // Each instance is fetched only while the field is still null, so one assigned before
      // onCreate is kept.
      if (this.billingManager == null) {
         this.billingManager = MSDictEngine2.getInstance(this.getContext());
      }

      if (this.statsTracker == null) {
         this.statsTracker = RegistrationInfo.getInstance(this.getContext());
      }

   }

   @Override
   public final Dialog onCreateDialog(Bundle savedInstanceState) {
      // The content is an empty full-size RelativeLayout. The window has no title (feature 1), a
      // transparent background (color 0) and fills the screen, since -1 is MATCH_PARENT in both
      // directions.
      View root = new RelativeLayout(this.getActivity());
      root.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
      Dialog dialog = new Dialog(this.getActivity());
      dialog.requestWindowFeature(1);
      dialog.setContentView(root);
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
      dialog.getWindow().setLayout(-1, -1);
      return dialog;
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // The base class supplies the view. The lookups assume it holds these ids, and both
      // clickable views report to onClick. The billing thread starts only after the listeners are
      // set, and it must be new because kind 27 calls Looper.prepare on it.
      View view = super.onCreateView(inflater, container, savedInstanceState);
      this.buyButton = (Button)view.findViewById(2131296897);
      this.closeButton = (ImageView)view.findViewById(2131296489);
      this.titleView = (TextView)view.findViewById(2131297251);
      this.descriptionView = (TextView)view.findViewById(2131297250);
      this.buyButton.setOnClickListener(this);
      this.closeButton.setOnClickListener(this);
      (new Thread(new TaskRunnable(this, 27))).start();
      return view;
   }

   @Override
   public final void onResume() {
      super.onResume();
      FragmentActivity activity = this.getActivity();
      SubscriptionPrefs.instance().putFlag(activity, "KEY_SHOWN_ONCE", true, false);
      long shownDate = AppHelper.currentDayNumber();
      SubscriptionPrefs.instance().getClass();
      activity.getSharedPreferences("SUBSCRIPTION_52_PREFS", 0).edit().putLong("KEY_SHOWN_DATE", shownDate).apply();
   }
}
