/*
 * Shows a purchase dialog with three plan choices, keeps the chosen plan in plan, and shows only
 * the matching bottom panel. onCreate reads the "comes-from" argument and fetches the engine and
 * registration singletons. onCreateDialog makes a transparent full-screen dialog, and onCreateView
 * binds the views, routes their clicks to onClick, starts a background task and syncs the panels.
 * Product results may arrive off the UI thread, so onProductsLoaded reposts them onto it. The buy
 * button logs a click event tagged with comesFrom and passes plan to the hosting activity.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

public class BuyFragment extends BaseDialogFragment implements View.OnClickListener, BillingListener {
   public static final int MODE_NONE = 0;
   /**
    * Selected plan code: onClick sets 1, 2 or 6. The default 0 (MODE_NONE) shows the lifetime
    * panel, as 6 does, because updatePlanVisibility treats every value other than 1 and 2 alike.
    */
   public int plan;
   public RelativeLayout lifetimeOption;
   public RelativeLayout yearlyOption;
   public RelativeLayout monthlyOption;
   public TextView monthlyPrice;
   public TextView monthlyPeriod;
   public TextView yearlyPrice;
   public TextView yearlyPeriod;
   public TextView lifetimePrice;
   public TextView lifetimePeriod;
   public RelativeLayout lifetimePanel;
   public RelativeLayout yearlyPanel;
   public RelativeLayout monthlyPanel;
   public Button buyButton;
   public ImageView closeButton;
   public TextView titleView;
   public TextView subtitleView;
   public String comesFrom;

   public MSDictEngine2 appManager;
   public RegistrationInfo billing;

   @Override
   public final int getLayoutId() {
      return 2131493015;
   }

   @Override
   public final int getPreferredHeight() {
      return 350;
   }

   @Override
   public final void onProductsLoaded(List list) {
      // The callback can come after the fragment was detached, when getActivity() is null; in that
      // case the result is dropped.
      if (getActivity() != null && isAdded()) {
         getActivity().runOnUiThread(new TaskRunnable2(20, this, list));
      }
   }

   @Override
   public void onClick(View view) {
      if (view == buyButton) {
         AnalyticsLogger.logEvent(getActivity(), BuyScreenFragment.buildClickEventName(comesFrom));
         // Buying needs a host that handles billing; with any other host, CallbackDispatcher
         // raises an illegal-state error and no purchase starts.
         if (getActivity() instanceof BillingListener) {
            ((BaseActivity2) getActivity()).showStartupError(plan);
         } else {
            CallbackDispatcher.throwIllegalState(
                  "BuyFragment must be called from activity that implements BillingListener.");
         }
      } else if (view == closeButton) {
         dismiss();
      } else if (view == lifetimeOption) {
         plan = 6;
         updatePlanVisibility();
      } else if (view == yearlyOption) {
         plan = 2;
         updatePlanVisibility();
      } else if (view == monthlyOption) {
         plan = 1;
         updatePlanVisibility();
      }
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      if (getArguments() != null && getArguments().containsKey("comes-from")) {
         comesFrom = getArguments().getString("comes-from");
      }

      // Fetched only when unset, so values assigned before onCreate are kept.
      if (appManager == null) {
         appManager = MSDictEngine2.getInstance(getContext());
      }

      if (billing == null) {
         billing = RegistrationInfo.getInstance(getContext());
      }
   }

   @Override
   public final Dialog onCreateDialog(Bundle savedInstanceState) {
      // The dialog's own content is an empty full-size RelativeLayout. After setContentView the
      // window gets a transparent background and is stretched to the full screen.
      RelativeLayout container = new RelativeLayout(getActivity());
      container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));

      Dialog dialog   = new Dialog(getActivity());
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(container);
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

      return dialog;
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View root = super.onCreateView(inflater, container, savedInstanceState);

      ScrollView scrollView = root.findViewById(R.id.scrollView);
      // Posted so the scroll runs once the scroll view has been laid out.
      scrollView.post(new ScrollToBottom(scrollView, 0));

      lifetimeOption = root.findViewById(R.id.layout_product_lifetime);
      yearlyOption   = root.findViewById(R.id.layout_product_yearly);
      monthlyOption  = root.findViewById(R.id.layout_product_monthly);

      lifetimePanel = root.findViewById(R.id.layout_bottom_lifetime);
      yearlyPanel   = root.findViewById(R.id.layout_bottom_yearly);
      monthlyPanel  = root.findViewById(R.id.layout_bottom_monthly);

      buyButton   = root.findViewById(R.id.button_buy);
      closeButton = root.findViewById(R.id.button_close);
      titleView   = root.findViewById(R.id.text_title);
      subtitleView = root.findViewById(R.id.text_subtitle);
      monthlyPrice = root.findViewById(R.id.text_price_monthly);
      monthlyPeriod = root.findViewById(R.id.text_period_monthly);
      yearlyPrice = root.findViewById(R.id.text_price_yearly);
      yearlyPeriod = root.findViewById(R.id.text_period_yearly);
      lifetimePrice = root.findViewById(R.id.text_price_lifetime);
      lifetimePeriod = root.findViewById(R.id.text_period_lifetime);

      lifetimeOption.setOnClickListener(this);
      yearlyOption.setOnClickListener(this);
      monthlyOption.setOnClickListener(this);

      buyButton.setOnClickListener(this);
      closeButton.setOnClickListener(this);

      // The task runs on its own thread; anything it reports back for the views has to reach the
      // UI thread, as onProductsLoaded does.
      Thread thread = new Thread(new TaskRunnable(this, 23));
      thread.start();

      // Shows the panel for the current plan; until this call, panel visibility is whatever the
      // layout sets.
      updatePlanVisibility();

      return root;
   }

   /**
    * Makes exactly one panel visible: plan 1 shows monthly, 2 shows yearly, and any other value
    * shows lifetime. The panel fields are set in onCreateView, so calling this earlier fails with
    * a null reference.
    */
   public final void updatePlanVisibility() {
      int mode = plan;

      if (mode == 1) {
         monthlyPanel.setVisibility(View.VISIBLE);
         yearlyPanel.setVisibility(View.GONE);
         lifetimePanel.setVisibility(View.GONE);

      } else if (mode == 2) {
         monthlyPanel.setVisibility(View.GONE);
         yearlyPanel.setVisibility(View.VISIBLE);
         lifetimePanel.setVisibility(View.GONE);

      } else {
         monthlyPanel.setVisibility(View.GONE);
         yearlyPanel.setVisibility(View.GONE);
         lifetimePanel.setVisibility(View.VISIBLE);
      }
   }
}
