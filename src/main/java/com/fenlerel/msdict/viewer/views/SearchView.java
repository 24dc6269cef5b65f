/*
 * A collapsible search bar that inflates its body layout and routes clicks from the search, close,
 * voice and camera buttons and the text field to shared listeners. It keeps their visibility in
 * step with three things: whether the bar is iconified, whether the field has text, and whether it
 * is expanded as an action view. Text changes pass through onTextChanged. That method logs the
 * first keystroke of each search and sends the query to MainActivity, which either opens the
 * search fragment or reruns the search in the fragment already shown. mIconified is the shared
 * state that most helpers read, so updateViewsVisibility must store it before it refreshes any
 * button. Showing the keyboard is deferred by posting a runnable, while hiding it happens at once.
 */
package com.fenlerel.msdict.viewer.views;

import com.fenlerel.msdict.viewer.R;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.view.CollapsibleActionView;
import androidx.fragment.app.Fragment;

import com.fenlerel.msdict.viewer.MainActivity;
import com.fenlerel.msdict.viewer.SpeechSearchActivity;

import unnamed.AnalyticsLogger;
import unnamed.AppSettings;
import unnamed.DeviceUtils;
import unnamed.FocusChangeListener;
import unnamed.HomeFragment;
import unnamed.LayoutUtils;
import unnamed.SearchQueryListener;
import unnamed.OnCloseListener;
import unnamed.OnQueryChangeListener;
import unnamed.SearchClickListener;
import unnamed.SearchResultsFragment;
import unnamed.SwitchingTextWatcher;
import unnamed.TaskRunnable;

public class SearchView extends LinearLayout implements CollapsibleActionView {
    /**
     * Set as the field's private IME option only when the view's own voice button is available
     * (see setLanguage).
     */
    private static final String IME_OPTION_NO_MICROPHONE = "nm";

    /**
     * onTextChanged casts this to SearchQueryListener to reach MainActivity, so a listener of any
     * other type fails that cast.
     */
    public OnQueryChangeListener mOnQueryChangeListener;

    /**
     * The constructor links this field back to the view with setSearchView, and its focus changes
     * then return through onTextFocusChanged.
     */
    SearchAutoComplete mQueryTextView;
    private OnCloseListener mOnCloseListener;

    public View.OnFocusChangeListener mOnQueryTextFocusChangeListener;

    public View.OnClickListener mOnCameraClickListener;

    /**
     * One listener shared by the search, close, voice and camera buttons and by the text field.
     */
    private final View.OnClickListener mOnClickListener = new SearchClickListener(this);
    
    /**
     * Nothing sets this in the constructor, so it starts false: the bar starts expanded and the
     * hint undecorated until setIconifiedByDefault(true) is called.
     */
    private boolean mIconifiedByDefault;
    /**
     * Set only by setLanguage, so the voice button stays hidden until a language is set and a
     * speech recognizer resolves.
     */
    private boolean mVoiceButtonEnabled;
    /**
     * Recomputed from hasCamera on every updateCameraButton call.
     */
    private boolean mCameraButtonEnabled;

    private CharSequence mQueryHint;

    /**
     * calculateMaxWidth always returns 0, so onMeasure falls back to the 250 dp preferred width.
     */
    private int mMaxWidth;

    /**
     * True only while clearFocus runs; during that time requestFocus returns false, so the field
     * cannot take focus back mid-clear.
     */
    private boolean mClearingFocus = false;

    /**
     * When true, onActionViewExpanded empties the field on every expansion.
     */
    boolean _clearTextOnExpand = false;
    private String mLanguage;
    /**
     * Last text handled by onTextChanged; a callback carrying the same text is not passed to the
     * query listener again.
     */
    private CharSequence mOldQueryText;
    /**
     * True once the KEYBOARD event has been logged for the current search, and reset when the text
     * becomes empty.
     */
    private boolean _analyticsCountedThisSearch;

    public View mSearchButton;
    private View mSearchEditFrame;
    private View mSubmitArea;
    public View mVoiceButton;
    public View mCameraButton;
    public ImageView mCloseButton;

    /**
     * Lets onActionViewExpanded run only once per expansion; a second run would save the
     * already-augmented IME options as the collapsed ones.
     */
    private boolean mExpandedInActionView;
    /**
     * IME options captured on expansion and restored on collapse.
     */
    private int mCollapsedImeOptions;

    /**
     * Speech-recognition intent, used only by hasVoiceSearch to check whether a recognizer
     * activity resolves; a voice click starts SpeechSearchActivity instead.
     */
    private final Intent mVoiceAppSearchIntent;

    /**
     * Posted by postUpdateFocusedState and removed in onDetachedFromWindow, so it cannot run after
     * the view is detached.
     */
    private Runnable mUpdateDrawableStateRunnable = new TaskRunnable(this, 19);
    /**
     * Posted by setImeVisibility(true); a later setImeVisibility(false) removes it if it has not
     * run yet.
     */
    private Runnable mShowImeRunnable = new ShowImeRunnable(this);

    private ImageView mSearchHintIcon;
    private View mSearchPlate;
    private TextWatcher mTextWatcher = new SwitchingTextWatcher(this, 3);
    /**
     * True while the bar is collapsed to its search icon; only updateViewsVisibility writes it.
     */
    private boolean mIconified;
    ComponentName mSearchActivity;

    public static boolean isLandscapeMode(Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * When iconify-by-default is off, the hint is returned unchanged. Otherwise it is prefixed
     * with three spaces, and the middle space (span 1 to 2) is drawn as the theme's hint icon,
     * leaving a space on each side. The context must be an Activity for the theme lookup cast to
     * succeed.
     */
    private CharSequence getDecoratedHint(CharSequence hintText) {
        if (!mIconifiedByDefault) {
            return hintText;
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder("   ");
            builder.append(hintText);
            Drawable searchIcon = AppSettings.resolveThemeDrawable(
                    (Activity) getContext(), R.attr.searchViewHintIcon);
            // The icon is square at 1.25 times the text size; for example, 32 px text gives 40 px
            // and bounds of 40 by 40.
            final int textSize = (int) (mQueryTextView.getTextSize() * 1.25);
            searchIcon.setBounds(0, 0, textSize, textSize);
            builder.setSpan(new ImageSpan(searchIcon), 1, 2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return builder;
        }
    }

    /**
     * 250 dp converted to pixels for the current density; for example, 500 px at density 2.0.
     */
    private int getPreferredWidth() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250.0F,
                getResources().getDisplayMetrics());
    }

    /**
     * Returns true when any camera reports a back-facing lens. With no cameras the loop never
     * runs, and the result is false.
     */
    private boolean hasCamera() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

        int cameraId = -1;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }

        return cameraId != -1;
    }

    /**
     * True only when a language has been set and the speech intent resolves to a default activity;
     * a null language turns voice search off even when a recognizer exists.
     */
    private boolean hasVoiceSearch() {
        boolean result = false;
        if (mLanguage != null) {
            if (mVoiceAppSearchIntent != null) {
                if (getContext().getPackageManager().resolveActivity(
                        mVoiceAppSearchIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    result = true;
                }
            }
        }

        AppSettings.getSettingsHolder();

        return result;
    }

    /**
     * The submit area holds the voice and camera buttons, so it shows only when one of them is
     * enabled and the bar is expanded.
     */
    private boolean isSubmitAreaEnabled() {
        return (mVoiceButtonEnabled || mCameraButtonEnabled) && !isIconified();
    }

    /**
     * Logs KEYBOARD once per search. The first non-empty text logs and sets the flag, later
     * non-empty text is ignored, and empty text clears the flag. For example, typing "c" then
     * "ca", clearing the field, then typing "d" logs twice.
     */
    private void logTextChanged(String text, boolean newText) {
        if (!TextUtils.isEmpty(text) && !_analyticsCountedThisSearch) {
            AnalyticsLogger.logEvent(getContext(), "KEYBOARD");
            _analyticsCountedThisSearch = true;
        } else if (TextUtils.isEmpty(text)) {
            _analyticsCountedThisSearch = false;
        }
    }

    /**
     * With text present, this only clears the text and keeps the keyboard up. With an empty field,
     * it collapses to the icon, but only when iconify-by-default is on; otherwise it does nothing.
     */
    public final void onCloseClicked() {
        CharSequence text = mQueryTextView.getText();
        if (TextUtils.isEmpty(text)) {
            if (mIconifiedByDefault) {
                clearFocus();
                updateViewsVisibility(true);
            }
        } else {
            clearText();
        }
    }

    /**
     * Expands the bar first so that the field is visible when it takes focus and the keyboard is
     * requested.
     */
    public final void onSearchClicked() {
        updateViewsVisibility(false);
        mQueryTextView.requestFocus();
        setImeVisibility(true);
    }

    /**
     * Button visibility follows the field's current text, while logging and routing use the
     * newText argument.
     */
    public final void onTextChanged(CharSequence newText) {
        CharSequence text = mQueryTextView.getText();
        boolean isEmpty = TextUtils.isEmpty(text);

        logTextChanged(newText.toString(), !isEmpty);
        updateVoiceButton(isEmpty);
        updateCameraButton(isEmpty);
        updateCloseButton();
        updateSubmitArea();

        if (mOnQueryChangeListener != null && !TextUtils.equals(newText, mOldQueryText)) {
            String query = newText.toString();
            // The query listener is always the main activity's listener
            MainActivity activity = ((SearchQueryListener) mOnQueryChangeListener).activity;
            // On a narrow layout with no search showing, a non-empty query opens the search
            // fragment, and empty text does nothing.
            if (!LayoutUtils.isWideLayout(activity) && !MainActivity.isShowingSearch(activity)) {
                if (!TextUtils.isEmpty(query) && !MainActivity.isShowingSearch(activity)) {
                    activity.showSearchFragment(query, false);
                }
            } else {
                // On a wide layout, or when search is already shown, the search reruns only if the
                // content frame holds results, or holds home with non-empty text, and the query
                // differs from the activity's current one.
                Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
                boolean isResults = fragment instanceof SearchResultsFragment;
                boolean isHomeWithText = query.length() > 0 && fragment instanceof HomeFragment;
                // Compared before currentQuery is overwritten. For example, currentQuery "cat"
                // with query "cat" starts no search, while "cats" searches and records "cats".
                boolean unchanged = TextUtils.equals(activity.currentQuery, query);
                activity.currentQuery = query;
                if ((isResults || isHomeWithText) && !unchanged) {
                    activity.searchFor(query, false);
                    activity.lastSearchedQuery = query;
                }
            }
        }
        // Recorded even when no listener is set, so the first dispatch after one is set compares
        // against the latest text.
        mOldQueryText = newText.toString();
    }

    /**
     * Starts the app's own speech activity with a language extra, which is null if setLanguage was
     * never called.
     */
    public final void onVoiceClicked() {
        Context context = getContext();
        AppSettings.getSettingsHolder();
        Intent intent = new Intent(context, SpeechSearchActivity.class);
        intent.putExtra("language", mLanguage);
        getContext().startActivity(intent);
    }

    private void postUpdateFocusedState() {
        post(mUpdateDrawableStateRunnable);
    }

    /**
     * 0 is VISIBLE: the camera button shows only when a back camera exists, the bar is expanded
     * and the field is empty, so typing hides it.
     */
    private void updateCameraButton(boolean isTextEmpty) {
        int visibility = 0;
        mCameraButtonEnabled = hasCamera();
        if (!mCameraButtonEnabled || isIconified() || !isTextEmpty) {
            visibility = GONE;
        }
        mCameraButton.setVisibility(visibility);
    }

    private void updateCloseButton() {
        boolean hasText = !TextUtils.isEmpty(mQueryTextView.getText());
        // Hidden only when the field is empty and either iconify-by-default is off or the bar is
        // expanded as an action view. For example, with iconify-by-default on, no action view and
        // empty text, the button stays visible and acts as the collapse control.
        boolean invisible = !hasText && (!mIconifiedByDefault || mExpandedInActionView);
        mCloseButton.setVisibility(invisible ? GONE : VISIBLE);
        Drawable drawable = mCloseButton.getDrawable();
        // The enabled drawable state marks that there is text to clear.
        drawable.setState(hasText ? ENABLED_STATE_SET : EMPTY_STATE_SET);
    }

    public final void updateFocusedState() {
        boolean hasFocus = mQueryTextView.hasFocus();
        // Both backgrounds must exist; each shows its focused state while the field has focus.
        mSearchPlate.getBackground().setState(hasFocus ? FOCUSED_STATE_SET : EMPTY_STATE_SET);
        mSubmitArea.getBackground().setState(hasFocus ? FOCUSED_STATE_SET : EMPTY_STATE_SET);
        invalidate();
    }

    private void updateQueryHint() {
        CharSequence hint = mQueryHint;
        SearchAutoComplete editText = mQueryTextView;
        // A null hint still goes through decoration, so the icon appears even without any hint
        // text.
        if (hint != null) {
            editText.setHint(getDecoratedHint(hint));
        } else {
            editText.setHint(getDecoratedHint(""));
        }
    }

    private void updateSubmitArea() {
        int visibility = GONE;
        if (isSubmitAreaEnabled()) {
            visibility = VISIBLE;
        }
        mSubmitArea.setVisibility(visibility);
    }

    /**
     * The argument is the new iconified state. It is stored first because the close, voice, camera
     * and submit helpers read isIconified(), and the voice and camera buttons are passed whether
     * the field is empty.
     */
    private void updateViewsVisibility(boolean zero) {
        mIconified = zero;

        int visButton = zero ? VISIBLE : GONE;
        boolean hasText = !TextUtils.isEmpty(mQueryTextView.getText());

        mSearchButton.setVisibility(visButton);
        mSearchEditFrame.setVisibility(zero ? GONE : VISIBLE);
        // The magnifier inside the field shows only when iconify-by-default is off; when it is on,
        // the decorated hint carries the icon instead.
        mSearchHintIcon.setVisibility(!mIconifiedByDefault ? VISIBLE : GONE);
        updateCloseButton();
        updateVoiceButton(!hasText);
        updateCameraButton(!hasText);
        updateSubmitArea();
    }

    private void updateVoiceButton(boolean isTextEmpty) {
        int visibility = GONE;
        // Shows only when voice is enabled, the bar is expanded and the field is empty, so typed
        // text hides it.
        if (mVoiceButtonEnabled && !isIconified() && isTextEmpty) {
            visibility = VISIBLE;
        }
        mVoiceButton.setVisibility(visibility);
    }

    @Override
    public void clearFocus() {
        // The flag covers the whole sequence, so any requestFocus that arrives while focus is
        // being cleared returns false.
        mClearingFocus = true;
        setImeVisibility(false);
        super.clearFocus();
        mQueryTextView.clearFocus();
        mClearingFocus = false;
    }

    public void clearText() {
        // Leaves the field focused with the keyboard shown, unlike a collapse.
        mQueryTextView.setText("");
        mQueryTextView.requestFocus();
        setImeVisibility(true);
    }

    public CharSequence getQuery() {
        return mQueryTextView.getText();
    }

    public boolean isIconified() {
        return mIconified;
    }

    @Override
    public void onActionViewCollapsed() {
        // Collapses and drops focus before restoring the IME options saved at expansion, then
        // clears the expansion flag.
        updateViewsVisibility(true);
        clearFocus();
        mQueryTextView.setImeOptions(mCollapsedImeOptions);
        mExpandedInActionView = false;
    }

    @Override
    public void onActionViewExpanded() {
        if (mExpandedInActionView)
            return;

        mExpandedInActionView = true;
        mCollapsedImeOptions = mQueryTextView.getImeOptions();
        // Adds the search action and the no-fullscreen flag, so the keyboard offers a search key
        // and avoids full-screen extract mode.
        mQueryTextView.setImeOptions(
                mCollapsedImeOptions | EditorInfo.IME_ACTION_SEARCH | EditorInfo.IME_FLAG_NO_FULLSCREEN);
        if (_clearTextOnExpand) {
            mQueryTextView.setText("");
        }
        // Expands the bar, focuses the field and posts the keyboard through onSearchClicked.
        setIconified(false);
    }

    @Override
    public void onDetachedFromWindow() {
        removeCallbacks(mUpdateDrawableStateRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // While iconified, the normal measurement is used unchanged.
        if (isIconified()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // AT_MOST takes the smaller of the limit and the max or preferred width. UNSPECIFIED takes
        // the max or preferred width. EXACTLY keeps the given size unless a max is set. With a max
        // of 0 and density 2.0, AT_MOST 720 gives 500 px.
        if (widthMode != MeasureSpec.AT_MOST) {
            switch (widthMode) {
                case MeasureSpec.UNSPECIFIED:
                    if (mMaxWidth > 0) {
                        width = mMaxWidth;
                    } else {
                        width = getPreferredWidth();
                    }
                    break;
                case MeasureSpec.EXACTLY:
                    if (mMaxWidth > 0) {
                        width = Math.min(mMaxWidth, width);
                    }
                    break;
            }
        } else {
            if (mMaxWidth > 0) {
                width = Math.min(mMaxWidth, width);
            } else {
                width = Math.min(getPreferredWidth(), width);
            }
        }

        // 1073741824 is MeasureSpec.EXACTLY, so the children are measured against the chosen
        // width.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, 1073741824), heightMeasureSpec);
    }

    /**
     * Reapplies visibility for the current iconified state and posts the background focus refresh
     * to run later.
     */
    public void onTextFocusChanged() {
        updateViewsVisibility(isIconified());
        postUpdateFocusedState();
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        if (mClearingFocus)
            return false;
        if (!isFocusable())
            return false;

        if (!isIconified()) {
            boolean result = mQueryTextView.requestFocus(direction, previouslyFocusedRect);
            if (result) {
                updateViewsVisibility(false);
            }
            return result;
        } else {
            return super.requestFocus(direction, previouslyFocusedRect);
        }
    }

    public void setIconified(boolean iconify) {
        if (iconify) {
            // With text present, this only clears the text instead of collapsing (see
            // onCloseClicked).
            onCloseClicked();
        } else {
            onSearchClicked();
        }
    }

    public void setIconifiedByDefault(boolean iconified) {
        // Does nothing when the value is unchanged; otherwise it also sets the iconified state to
        // match and redecorates the hint.
        if (mIconifiedByDefault == iconified)
            return;

        mIconifiedByDefault = iconified;
        updateViewsVisibility(iconified);
        updateQueryHint();
    }

    public void setImeOptions(int imeOptions) {
        mQueryTextView.setImeOptions(imeOptions);
    }

    public void setImeVisibility(boolean visible) {
        Runnable runnable = mShowImeRunnable;
        // Showing is posted, so it runs after the current message. Hiding first cancels any
        // pending show and then hides the keyboard at once.
        if (visible) {
            post(runnable);
            return;
        } else {
            removeCallbacks(runnable);
            InputMethodManager imm = (InputMethodManager)getContext().
            		getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }

    public void setLanguage(String language) {
        mLanguage = language;
        // Voice availability is recomputed for each new language, and the buttons are refreshed
        // without changing the iconified state.
        mVoiceButtonEnabled = hasVoiceSearch();
        if (mVoiceButtonEnabled) {
            mQueryTextView.setPrivateImeOptions(IME_OPTION_NO_MICROPHONE);
        }
        updateViewsVisibility(isIconified());
    }

    public void setOnCameraClickListener(View.OnClickListener listener) {
        mOnCameraClickListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        mOnCloseListener = listener;
    }

    public void setOnQueryTextFocusChangeListener(View.OnFocusChangeListener listener) {
        mOnQueryTextFocusChangeListener = listener;
    }

    public void setOnQueryTextListener(OnQueryChangeListener listener) {
        mOnQueryChangeListener = listener;
    }

    public void setQuery(CharSequence query, boolean submit) {
        // The cursor moves to the end of the new text; a null query sets no selection.
        mQueryTextView.setText(query);
        if (query != null) {
            mQueryTextView.setSelection(query.length());
        }
    }

    public void setQueryHint(CharSequence hint) {
        mQueryHint = hint;
        updateQueryHint();
    }

    public void setSearchActivity(Activity activity) {
        mSearchActivity = activity.getComponentName();
    }

    public SearchView(Context context) {
        this(context, null);
    }

    /**
     * Text field that reports focus changes back to its SearchView; setSearchView must be called
     * before any focus change, because onFocusChanged reads searchView.
     */
    public static class SearchAutoComplete extends EditText {
        public SearchView searchView;

        public SearchAutoComplete(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public final void onFocusChanged(boolean hasFocus, int direction, Rect previouslyFocusedRect) {
            super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);
            searchView.onTextFocusChanged();
        }

        @Override
        public final void onWindowFocusChanged(boolean hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus);
            // When the window regains focus while the search view holds focus and the field is
            // visible, the keyboard is asked to show again.
            if (hasWindowFocus && searchView.hasFocus() && getVisibility() == VISIBLE) {
                InputMethodManager imm = (InputMethodManager)getContext().
                		getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(this, 0);
            }
        }

        public void setSearchView(SearchView searchView) {
            this.searchView = searchView;
        }
    }
	/**
	 * Inflates the body into this layout and looks each child up by id, so the layout must provide
	 * all of them with the expected types. The field is linked back to this view before listeners
	 * are attached. The bar starts expanded because iconify-by-default is still false.
	 */
	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mVoiceAppSearchIntent = 
	    		new Intent("android.speech.action.RECOGNIZE_SPEECH");
		mVoiceAppSearchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		this.setBackgroundResource(R.drawable.search_view_background);

		LayoutInflater inflater = 
	            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.search_view_body, this, true);
        
        mSearchButton = findViewById(R.id.search_button);
        mQueryTextView = (SearchAutoComplete) findViewById(R.id.search_src_text);
        mQueryTextView.setSearchView(this);
        mSearchEditFrame = findViewById(R.id.search_edit_frame);
        mSearchPlate = findViewById(R.id.search_plate);
        mSubmitArea = findViewById(R.id.submit_area);
        mCloseButton = (ImageView) findViewById(R.id.search_close_btn);
        mVoiceButton = findViewById(R.id.search_voice_btn);
        mCameraButton = findViewById(R.id.search_camera_btn);
        
        if (DeviceUtils.isDarkTheme(context)) {
            mVoiceButton.setBackgroundColor(Color.BLACK);
            mCameraButton.setBackgroundColor(Color.BLACK);
        }
        
        mMaxWidth = calculateMaxWidth();
        
        mSearchHintIcon = (ImageView) findViewById(R.id.search_mag_icon);

        mSearchButton.setOnClickListener(mOnClickListener);
        mCloseButton.setOnClickListener(mOnClickListener);
        mVoiceButton.setOnClickListener(mOnClickListener);
        // The camera button gets the shared click listener only when a back camera exists, and is
        // hidden otherwise.
        if (hasCamera()) {
            mCameraButton.setOnClickListener(mOnClickListener);
        } else {
            mCameraButton.setVisibility(GONE);
        }

        mQueryTextView.setOnClickListener(mOnClickListener);
        mQueryTextView.addTextChangedListener(mTextWatcher);
        mQueryTextView.setOnFocusChangeListener(new FocusChangeListener(this, 2));
        setFocusable(true);
        updateViewsVisibility(mIconifiedByDefault);
        updateQueryHint();
	}

	/**
	 * Returns 0, which onMeasure treats as having no maximum width.
	 */
	private int calculateMaxWidth() {
		return 0;
	}
}
