/*
 * Password field with an eye icon at its right end that switches between masked and plain text. It
 * registers itself as touch and focus listener through super, while the overridden setters only
 * store the caller's listeners. Touches outside the icon go to the stored touch listener, and
 * every focus change goes to the stored focus listener. setTextVisible swaps the transformation
 * method and the icon together and keeps the cursor position.
 */
package com.fenlerel.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.fenlerel.msdict.viewer.R;

import unnamed.NoOpTextWatcher;
import unnamed.PassThroughTransformation;
import unnamed.NetworkExecutor;

@Deprecated
public class PasswordEditText extends TextInputEditText implements View.OnTouchListener,
	View.OnFocusChangeListener {

	public Drawable iconVisible;
	public Drawable iconHidden;
	
	public boolean passwordVisible;
	
	public OnFocusChangeListener userFocusListener;
	public OnTouchListener userTouchListener;
	
	
	public PasswordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public final void initView() {
		iconHidden = NetworkExecutor.getDrawableCompat(null, R.drawable.eye_off);
		iconVisible = NetworkExecutor.getDrawableCompat(null, R.drawable.eye_on);

		iconHidden.setColorFilter(ContextCompat.getColor(getContext(), R.color.password_icon_foreground), PorterDuff.Mode.SRC_ATOP);
		iconVisible.setColorFilter(ContextCompat.getColor(getContext(), R.color.password_icon_foreground), PorterDuff.Mode.SRC_ATOP);

		// Starts masked, showing the eye_on icon.
		setTextVisible(false);
		
		// super is used because this class's own setters only store a caller's listener.
		super.setOnTouchListener(this);
		super.setOnFocusChangeListener(this);
		
		addTextChangedListener(new NoOpTextWatcher());
	}

	public Drawable getIconHidden() {
		return iconHidden;
	}

	public Drawable getIconVisible() {
		return iconVisible;
	}

	/**
	 * Index 2 of getCompoundDrawables is the right-hand drawable, where the eye icon sits.
	 */
	private Drawable getXd() {
		return getCompoundDrawables()[2];
	}
	
	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener f) {
		userFocusListener = f;
	}

	@Override
	public void setOnTouchListener(OnTouchListener t) {
		userTouchListener = t;
	}
	
	public void setTextVisible(boolean visible) {

		passwordVisible = visible;
		
		// The selection end is saved first and restored after the transformation and icon change.
		int cursorPos = getSelectionEnd();
		
		if (passwordVisible) {
			setTransformationMethod(new PassThroughTransformation());
			// Plain text shows eye_off; masked text shows eye_on.
			setCompoundDrawablesWithIntrinsicBounds(null, null, iconHidden, null);
		} else {
			setTransformationMethod(new PasswordTransformationMethod());
			setCompoundDrawablesWithIntrinsicBounds(null, null, iconVisible, null);
		}
		
		setSelection(cursorPos);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Example: width 300, right padding 16 and a 24 px icon make any x above 260 a hit on the
		// icon.
		Drawable d = getXd();
				
		// a touch on the right-hand icon toggles the password visibility
		if (getCompoundDrawables()[2] != null
				&& event.getX() > (getWidth() - getPaddingRight() - d.getIntrinsicWidth())) {

			// Every event in the icon area is consumed, but only ACTION_UP toggles, so the stored
			// touch listener sees none of those events.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				setTextVisible(!passwordVisible);
			}
			return true;
		} else if (userTouchListener != null) {
			return userTouchListener.onTouch(v, event);
		}

		return false;

	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
		// Focus changes are only forwarded; with no stored listener nothing happens.
		if (userFocusListener != null) {
			userFocusListener.onFocusChange(v, hasFocus);
		}
	}

}
