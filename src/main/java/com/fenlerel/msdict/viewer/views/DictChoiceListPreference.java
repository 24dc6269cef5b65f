/*
 * Shows the tap-to-translate dictionary chooser as a ListPreference dialog. Its rows are the
 * installed packages with a query receiver, minus excluded ones, plus a final "more dictionaries"
 * row. Each time the dialog is prepared, loadDictEntries rebuilds the entries, values and
 * ResolveInfo list, and the inner adapter renders one row per entry with an icon, a label and a
 * radio button. Clicking a dictionary row writes its package name to ttt_dict_package, passes it
 * to the change listener and dismisses the dialog, while clicking the last row calls the
 * MoreDictsListener instead. The ResolveInfo list and the display arrays share indexes, which the
 * adapter relies on for icons.
 */
package com.fenlerel.msdict.viewer.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenlerel.monetization.ActionUtils;
import com.fenlerel.msdict.viewer.MSDictApp;
import com.fenlerel.msdict.viewer.R;
import com.fenlerel.msdict.viewer.taptotranslate.TTTReceiver;
import com.fenlerel.msdict.viewer.taptotranslate.TTTStateManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DictChoiceListPreference extends ListPreference {
  private Context context;
  private CharSequence[] displayEntries;
  private CharSequence[] displayValues;
  private LayoutInflater inflater;
  private DictChoiceAdapter adapter;
  private List<ResolveInfo> resolveInfos;
  /**
   * Holds radio buttons gathered from getView calls; the list is cleared each time the dialog is
   * prepared.
   */
  private ArrayList<RadioButton> radioButtons;
  private SharedPreferences preferences;
  /**
   * A single editor is reused by every row click, and each click commits it.
   */
  private SharedPreferences.Editor preferencesEditor;
  private MoreDictsListener moreDictsListener;

  public DictChoiceListPreference(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    inflater = LayoutInflater.from(this.context);
    radioButtons = new ArrayList<RadioButton>();
    preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    preferencesEditor = preferences.edit();
  }

  private void loadDictEntries() {
    PackageManager pMan = context.getPackageManager();
    List<ResolveInfo> rInfos = TTTReceiver.queryReceivers(context);

    // Removing at i shifts later items left, so i-- makes the next pass examine the item that
    // moved into slot i. For example, with packages A, B (excluded) and C, removing B at index 1
    // moves C to index 1, and C is still checked.
    for (int i = 0; i < rInfos.size(); i++)
      if (MSDictApp.isPackageExcluded(rInfos.get(i).activityInfo.packageName)) {
        rInfos.remove(rInfos.get(i));
        i--;
      }

    CharSequence[] dictEntries = new CharSequence[rInfos.size()];
    CharSequence[] dictEntriesValues = new CharSequence[rInfos.size()];

    for (int i = 0; i < rInfos.size(); i++) {
      ResolveInfo r = rInfos.get(i);
      dictEntries[i] = r.loadLabel(pMan);
      dictEntriesValues[i] = r.activityInfo.packageName;
    }

    // Values are package names and entries are labels; setValue marks the package TTTStateManager
    // currently holds.
    setEntryValues(dictEntriesValues);
    setEntries(dictEntries);
    setResolveInfos(rInfos);
    setValue(TTTStateManager.getInstance().getDictPackage());
  }

  public interface MoreDictsListener {
    public void onMoreDictsRequested();
  }

  public void setMoreDictsListener(MoreDictsListener listener) {
    moreDictsListener = listener;
  }

  public void setResolveInfos(List<ResolveInfo> resolveInfos) {
    this.resolveInfos = resolveInfos;
  }

  @Override
  protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
    loadDictEntries();
    radioButtons.clear();
    // Appends one row for the more-dictionaries button to both arrays. With 3 dictionaries the
    // dialog has 4 rows, and index 3 is the button; its value is the button text rather than a
    // package name.
    displayEntries = Arrays.copyOf(getEntries(), getEntries().length+1);
    displayEntries[displayEntries.length-1] = context.getString(R.string.btn_more_dicts);
    displayValues = Arrays.copyOf(getEntryValues(), getEntryValues().length+1);
    displayValues[displayValues.length-1] = context.getString(R.string.btn_more_dicts);

    if (displayEntries == null || displayValues == null
        || displayEntries.length != displayValues.length) {
      throw new IllegalStateException(
          "ListPreference requires an _entries array and an _entryValues array which are both the same length");
    }

    TTTStateManager.init(context);

    String selectedPackage = TTTStateManager.getInstance().getDictPackage();

    adapter = new DictChoiceAdapter(context, selectedPackage);
    // The builder's click listener does nothing, because the row and radio views get their own
    // listeners in getView and each one dismisses the dialog itself.
    builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
      }
    });

    // There is no positive button, since a click on a row already completes the choice.
    builder.setPositiveButton(null, null);
  }

  private class DictChoiceAdapter extends BaseAdapter {
    private Context context;
    /**
     * The package is captured when the dialog is built; it decides which radio starts checked and
     * is not updated by later clicks.
     */
    private String selectedPackage;
    /**
     * Keeps radio buttons keyed by position so that a radio click can uncheck all the others.
     */
    private HashMap<Integer, RadioButton> radioButtons;

    public DictChoiceAdapter(Context _mContext, String _selectedPackage) {
      this.context = _mContext;
      this.selectedPackage = _selectedPackage;
      radioButtons = new HashMap<Integer, RadioButton>();
    }

    private String getLabel(int position) {
      String s = displayEntries[position].toString();

      // On single-pane layouts, labels longer than 20 characters are cut to 18 characters plus
      // "..", so a 25-character name shows as 20 characters; multi-pane layouts show the full
      // name.
      if (!isMultiPane(context)) {
        if (!TextUtils.isEmpty(s) && s.length() > 20) {
          return s.substring(0, 18) + "..";
        } else {
          return s;
        }
      } else {
        return s;
      }
    }

    public boolean isMultiPane(Context context) {
      return context.getResources().getBoolean(R.bool.multi_pane_layout);
    }

    @Override
    public int getCount() {
      return displayEntries.length;
    }

    @Override
    public Object getItem(int position) {
      return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      // Recycled rows reuse the ViewHolder stored by setTag at the end of this method.
      ViewHolder holder = null;

      if (convertView == null) {
        convertView = inflater.inflate(R.layout.dict_choice_item, parent, false);
        holder = new ViewHolder();
        holder.icon = (ImageView) convertView
            .findViewById(R.id.imageDictIcon);
        holder.name = (TextView) convertView.findViewById(R.id.textDictName);
        holder.radio = (RadioButton) convertView
            .findViewById(R.id.radioDictionaryChoice);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }

      String packageName = displayValues[position].toString();
      // Positions below resolveInfos.size() map to a dictionary package, because loadDictEntries
      // built the entries and resolveInfos from the same list; the extra last position gets the
      // more-dictionaries icon.
      Drawable dicIcon = position < resolveInfos.size() ? resolveInfos.get(
          position).loadIcon(DictChoiceListPreference.this.context.getPackageManager()) : DictChoiceListPreference.this.context
          .getResources().getDrawable(R.drawable.more_dictionaries_settings);

      holder.name.setText(getLabel(position));

      // Every row except the last is a dictionary and shows a radio button.
      if (position < displayEntries.length - 1) {
        holder.radio.setVisibility(View.VISIBLE);
        holder.radio.setId(position);

        radioButtons.put(position, holder.radio);

        // When there is no selected package, the radio keeps whatever checked state the recycled
        // view already had.
        if (!TextUtils.isEmpty(selectedPackage)) {
          if (selectedPackage.equals(packageName)) {
            holder.radio.setChecked(true);
          } else {
            holder.radio.setChecked(false);
          }
        }

        holder.radio.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            String checked = displayValues[position].toString();
            // A radio click stores the package, then checks only the radio at this position among
            // those the adapter has seen. It then reports the value through callChangeListener and
            // closes the dialog.
            preferencesEditor.putString("ttt_dict_package", checked);
            preferencesEditor.commit();
            int key;
            for (Map.Entry<Integer, RadioButton> e : radioButtons.entrySet()) {
              key = e.getKey().intValue();
              e.getValue().setChecked(key == position);
            }
            callChangeListener(checked);
            getDialog().dismiss();
          }
        });

        if (!DictChoiceListPreference.this.radioButtons.contains(holder.radio))
          DictChoiceListPreference.this.radioButtons.add(holder.radio);
      } else {
        holder.radio.setVisibility(View.GONE);
      }

      holder.icon.setImageDrawable(dicIcon);

      convertView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          // A click on a dictionary row stores and reports the package like the radio does, but
          // leaves the radios unchanged because the dialog closes right after.
          if (position < displayEntries.length - 1) {
            String checked = displayValues[position].toString();
            preferencesEditor.putString("ttt_dict_package", checked);
            preferencesEditor.commit();
            callChangeListener(checked);
          } else {

            // On the last row the listener is optional, and the action is recorded through
            // ActionUtils in either case.
            if (moreDictsListener != null)
              moreDictsListener.onMoreDictsRequested();

            ActionUtils.trackAction(DictChoiceListPreference.this.context, "TTT_Settings_More_Dicts");
          }

          getDialog().dismiss();
        }
      });

      convertView.setTag(holder);

      return convertView;

    }
  }

  /**
   * Caches the three child views of a row, so recycled rows skip findViewById.
   */
  private static class ViewHolder {
    ImageView icon;
    TextView name;
    RadioButton radio;
  }
}
