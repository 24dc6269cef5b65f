/*
 * Dialog fragment that collects a 13-digit code and hands it to the containing Activity, which
 * must implement RedeemListener or onAttach fails. Views are bound in onCreateView, onStart adds
 * the text watcher and length filter, and onResume raises the keyboard. Confirm is enabled only
 * while the text passes EncryptedIdStore.isThirteenDigits; a valid confirm hides the keyboard,
 * sets submitted and calls onRedeem. onDetach clears listener, so a later dismissal skips the
 * onRedeemDialogDismissed callback.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class RedeemDialog extends BaseDialogFragment implements View.OnClickListener, TextWatcher {
    public Button cancelButton;
    public Button confirmButton;
    public EditText inputField;
    public RedeemListener listener;
    /**
     * Set true only when a valid code has been passed to onRedeem.
     */
    public boolean submitted;
    public TextView titleView;

    public RedeemDialog() {
        super();
        this.submitted = false;
    }

    @Override  // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        // Runs after every edit and keeps confirm enabled only for a thirteen-digit string.
        boolean isvalid = EncryptedIdStore.isThirteenDigits(editable.toString());
        this.confirmButton.setEnabled(isvalid);
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override  // unnamed.BaseDialogFragment
    public int getPreferredHeight() {
        return (int)LayoutUtils.dpToPx(172.0f);
    }

    @Override  // unnamed.BaseDialogFragment
    public int getGravity() {
        return 17;
    }

    @Override  // unnamed.BaseDialogFragment
    public int getHeight() {
        return this.getPreferredHeight();
    }

    @Override  // unnamed.BaseDialogFragment
    public int getLayoutId() {
        return 0x7F0C011C;
    }

    @Override  // unnamed.BaseDialogFragment
    public int getPreferredWidth() {
        return (int)LayoutUtils.dpToPx(360.0f);
    }

    @Override  // unnamed.BaseDialogFragment
    public int getWidth() {
        // Width is the screen width in pixels less 40dp of margin.
        return (int)(LayoutUtils.getScreenSize(this.getActivity()).x - LayoutUtils.dpToPx(40.0f));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(this.getActivity() instanceof RedeemListener) {
            this.listener = (RedeemListener)this.getActivity();
            return;
        }
        // Reached only when the Activity lacks RedeemListener.
        throw new IllegalStateException("RedeemDialog requires that the containing Activity implement RedeemListener.");
    }

    @Override  // android.content.DialogInterface$OnCancelListener
    public void onCancel(DialogInterface dialogInterface) {
        // Only dereferences listener; cancelling triggers no listener callback here.
        this.listener.getClass();
    }

    @Override  // android.view.View$OnClickListener
    public void onClick(View view) {
        if(view == this.confirmButton) {
            String code = this.inputField.getText().toString();
            // The code is checked again here; an invalid one reaches no callback.
            if(EncryptedIdStore.isThirteenDigits(code)) {
                if(this.inputField != null) {
                    ((InputMethodManager)this.getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.titleView.getWindowToken(), 0);
                }

                this.submitted = true;
                this.listener.onRedeem(code);
            }
        }
        else if(view == this.cancelButton) {
            this.listener.getClass();
        }

        // Every click on either button, valid or not, closes the dialog.
        this.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        this.titleView = (TextView)view.findViewById(0x7F09047B);
        this.inputField = (EditText)view.findViewById(0x7F090156);
        this.confirmButton = (Button)view.findViewById(0x7F0900B3);
        this.cancelButton = (Button)view.findViewById(0x7F0900AA);
        this.confirmButton.setOnClickListener(this);
        // Both buttons share onClick, which tells them apart by identity.
        this.cancelButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing it keeps onDismiss from calling back into a detached Activity.
        this.listener = null;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if(this.listener != null) {
            // Fires on every dismissal, whether or not a code was submitted.
            this.listener.onRedeemDialogDismissed(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((InputMethodManager)this.getContext().getSystemService("input_method")).showSoftInput(this.inputField, 0);
        this.inputField.requestFocus();
        this.inputField.performClick();
        this.inputField.invalidate();
    }

    @Override
    public void onStart() {
        super.onStart();
        this.inputField.addTextChangedListener(this);
        // Empty text disables confirm outright; afterTextChanged then applies the thirteen-digit
        // rule to any text already present.
        if(this.inputField.getText().length() == 0) {
            this.confirmButton.setEnabled(false);
        }

        this.afterTextChanged(this.inputField.getText());
        this.inputField.setInputType(2);
        this.inputField.setHint(0x7F1202E9);
        InputFilter[] oldFilters = this.inputField.getFilters();
        // The new array is one slot longer than the existing filters: two existing filters give
        // three slots with the new one at index 2, and a null array gives a single slot.
        int size = oldFilters == null ? 1 : oldFilters.length + 1;
        InputFilter[] inputFilter = new InputFilter[size];
        if(oldFilters != null) {
            System.arraycopy(oldFilters, 0, inputFilter, 0, size - 1);
        }

        // Limit input to 13 characters on top of any existing filters
        inputFilter[size - 1] = new InputFilter.LengthFilter(13);
        this.inputField.setFilters(inputFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The keyboard is hidden whenever the dialog stops, using the title view's window token.
        if(this.inputField != null) {
            ((InputMethodManager)this.getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.titleView.getWindowToken(), 0);
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
