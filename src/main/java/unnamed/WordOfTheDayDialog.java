/*
 * Centered popup that wraps its content, with a preferred square size of 280 dp. Its close, unlock
 * and watch-videos buttons all report to onClick. onCreateView finds the views and gives the
 * scroll view a rounded background in a theme colour. It shows the watch-videos section only when
 * an ad reward id is configured.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentActivity;

import com.fenlerel.msdict.viewer.MainActivity;

public class WordOfTheDayDialog extends BaseDialogFragment implements
    View.OnClickListener {

  public ScrollView scrollView;

  public LinearLayout contentLayout;
  public LinearLayout unlockButton;
  public LinearLayout watchVideosButton;
  public ImageView closeButton;

  @Override
  public final int getLayoutId() {
    return R.layout.word_limit_popup;
  }

  @Override
  public final int getGravity() {

    return Gravity.CENTER;
  }

  @Override
  public final int getWidth() {

    return ViewGroup.LayoutParams.WRAP_CONTENT;
  }

  @Override
  public final int getHeight() {

    return ViewGroup.LayoutParams.WRAP_CONTENT;
  }

  @Override
  public final int getPreferredWidth() {

    return (int)LayoutUtils.dpToPx(280.0f);
  }

  @Override
  public final int getPreferredHeight() {

    // Equal to the preferred width, so the preferred shape is square.
    return getPreferredWidth();
  }

  @Override
  public void onClick(View v) {

    // Clicks are told apart by identity against the views stored in onCreateView.
    if (v == closeButton) {
      dismiss();
    } else if (v == watchVideosButton) {
      // Logs the click; the dialog stays open on this path.
      AnalyticsLogger.logEvent(requireActivity(), "click_watch_videos");
      if (this.getArguments() != null && getArguments().containsKey("KEY_URL")) {
        this.getArguments().getString("KEY_URL");
      }

      if (getArguments() != null && getArguments().containsKey("KEY_WOTD_TIME")) {
        getArguments().getLong("KEY_WOTD_TIME");
      }
    } else if (v == unlockButton) {
      // The premium dialog opens only when the host is MainActivity, and the dialog is dismissed
      // in every case.
      AnalyticsLogger.logEvent(requireActivity(), "click_GP_unlockwordsmsg");
      
      if (getActivity() instanceof MainActivity) {
    	((MainActivity) getActivity()).showFullVersionDialog("Word_Counter_Ends_Dialog");
      }
      dismiss();
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View root = super.onCreateView(inflater, container,
        savedInstanceState);

    scrollView = (ScrollView)root.findViewById(R.id.wordoftheday_scrollview);

    contentLayout = (LinearLayout)root.findViewById(R.id.wordoftheday_contentLayout);
    watchVideosButton = (LinearLayout)root.findViewById(R.id.wordoftheday_watch_videos_button);
    unlockButton = (LinearLayout)root.findViewById(R.id.wordoftheday_premium_button);

    closeButton = (ImageView)root.findViewById(R.id.wordoftheday_close_button);

    // rounded popup background tinted with the theme colour
    FragmentActivity activity = getActivity();
    GradientDrawable gd = new GradientDrawable();
    // Without an activity the drawable is still set, but it has no corner radius or colour.
    if (activity != null) {
      gd.setCornerRadius(LayoutUtils.dpToPx(8.0f));
      gd.setColor(AppSettings.resolveThemeColor(activity, R.attr.wotdDialogBackgroundColor));
    }
    scrollView
        .setBackground(gd);

    watchVideosButton.setOnClickListener(WordOfTheDayDialog.this);
    unlockButton.setOnClickListener(WordOfTheDayDialog.this);
    closeButton.setOnClickListener(WordOfTheDayDialog.this);

    // requireActivity throws if the dialog is not attached; the dictionary list is loaded before
    // admobRewardId is read.
    MSDictEngine2 pe2 = MSDictEngine2.getInstance(requireActivity());
    MSDictEngine me=(MSDictEngine) pe2.state;
    me.loadDictionaryList();
    boolean videoEnabled = !TextUtils.isEmpty(me.admobRewardId);

    // A null or empty reward id hides the content layout with GONE, so it takes no space.
    if (!videoEnabled) {
      contentLayout.setVisibility(View.GONE);
    } else {
      contentLayout.setVisibility(View.VISIBLE);
    }
    return root;
  }

}
