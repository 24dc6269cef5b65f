/*
 * Toggle button whose face can be split into a top and a bottom half, with one half highlighted by
 * drawing the foreground drawable over it. initAttributes reads the styling and builds the paint
 * and rects. onLayout then sizes the split and border rects from the view bounds, and onDraw
 * paints them according to topSelected, which D-pad up and down change while the button is
 * focused. Setting text marks the button as having a tooltip and stores that text as tooltip and
 * content description. onMeasure may then rewrap the text onto two lines, raising settingSplitText
 * so the rewrap does not overwrite the tooltip.
 */
package com.fenlerel.msdict.viewer.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fenlerel.msdict.viewer.R;

import androidx.appcompat.text.AllCapsTransformationMethod;
import unnamed.TextAppendBuffer;

public class ToggleButtonWithTooltip extends ToggleButton {

    /**
     * Alpha reapplied to every text colour once the view is initialized; 255 makes all colours
     * fully opaque.
     */
    public final int alpha = 255;

    /**
     * Set at the end of initAttributes; until then setTextColor applies colours unchanged.
     */
    public boolean initialized = false;

    public Drawable foregroundDrawable;

    public CharSequence tooltipText;

    /**
     * Which half onDraw highlights: true for topRect, false for bottomRect.
     */
    public boolean topSelected = true;

    /**
     * Becomes true on the first non-empty setText and is never reset in this class; it switches
     * onDraw to the split layout and enables D-pad selection.
     */
    public boolean hasTooltip = false;

    /**
     * Value of android:minWidth in pixels, 0 when absent; onMeasure wraps text only when this is
     * positive and the measured width exceeds it.
     */
    public int minimumWidth;

    /**
     * Vertical offset of the divider line, 54% of the view height, computed in onLayout.
     */
    public int splitY;

    /**
     * Both rects are reused on every onDraw so drawing allocates no Rect objects.
     */
    public final Rect drawingRect = new Rect();

    public final Rect scratchRect = new Rect();

    public Rect topRect;

    public Rect bottomRect;

    /**
     * Four thin strips filled with the foreground drawable as a border, in order top, bottom,
     * right and left.
     */
    public Rect[] edgeRects;

    public Paint linePaint;

    public int iconMargin;

    public int tooltipRight;

    /**
     * onMeasure attempts no wrapping until initAttributes has set this.
     */
    public boolean attributesLoaded = false;

    /**
     * True once onMeasure has tried to wrap the current text, so each text is split at most once;
     * a normal setText clears it.
     */
    public boolean wrapped = false;

    /**
     * Raised just before onMeasure sets the rewrapped text, telling setText to keep tooltipText
     * and wrapped; setText lowers it again.
     */
    public boolean settingSplitText = false;

    public ToggleButtonWithTooltip(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // Reads back the resulting list and, once initialized, replaces it with a copy whose alpha
        // is 255 for every state.
        final ColorStateList textColors = getTextColors();
        if (textColors != null) {
            if (initialized) {
                super.setTextColor(textColors.withAlpha(alpha));
            }
        }
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);
        final ColorStateList textColors = getTextColors();
        if (textColors != null) {
            if (initialized) {
                super.setTextColor(textColors.withAlpha(alpha));
            }
        }
    }

    public ToggleButtonWithTooltip(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        final DisplayMetrics dm = new DisplayMetrics();
        final WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);

        final TypedArray allAttrs = context.obtainStyledAttributes(attrs,
                R.styleable.attrIdsExtra);
        allAttrs.getResourceId(
                R.styleable.attrIdsExtra_secondRowTextAppearance, -1);
        attributesLoaded = true;
        // A foreground given in the layout goes through the overridden setForeground, which stores
        // it in foregroundDrawable and schedules a redraw.
        final Drawable foregroundDrawable = allAttrs
                .getDrawable(R.styleable.attrIdsExtra_android_foreground);
        allAttrs.recycle();

        if (foregroundDrawable != null)
            setForeground(foregroundDrawable);

        TypedArray appearance = null;

        // minWidth is read on its own so getMinWidth can report it; the value is 0 when the
        // attribute is not set.
        appearance = context.obtainStyledAttributes(attrs,
                new int[] { android.R.attr.minWidth });
        minimumWidth = appearance.getDimensionPixelSize(0, 0);
        appearance.recycle();

        TypedArray attrs1 = context.obtainStyledAttributes(attrs,
                R.styleable.attrIds);
        final boolean allCaps = attrs1.getBoolean(
                R.styleable.attrIds_android_textAllCaps, false);
        attrs1.recycle();

        // With android:textAllCaps set, the text is shown through AllCapsTransformationMethod.
        if (allCaps)
            setTransformationMethod(new AllCapsTransformationMethod(
                    getContext()));

        initialized = true;

        topRect = new Rect();
        bottomRect = new Rect();
        linePaint = new Paint();
        linePaint.setDither(true);
        linePaint.setStrokeWidth(1);
        // One-pixel paint for the divider line, in the tooltip_line colour.
        linePaint.setColor(getResources().getColor(R.color.tooltip_line));

        edgeRects = new Rect[4];
        for (int i = 0; i < edgeRects.length; i++) {
            edgeRects[i] = new Rect();
        }

        // The same margin indents the divider from the left and, through tooltipRight, from the
        // right.
        iconMargin = getResources().getDimensionPixelSize(
                R.dimen.normalPadding);
    }

    @Override
    public final void drawableStateChanged() {
        // Keeps the foreground drawable's state in step with the view, so it can show pressed or
        // checked looks, then redraws.
        if (foregroundDrawable != null) {
            foregroundDrawable.setState(getDrawableState());
        }

        super.drawableStateChanged();
        invalidate();
    }

    @Override
    public int getMinWidth() {
        return minimumWidth;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final Rect drawingRect = this.drawingRect;
        getDrawingRect(drawingRect);
        if (foregroundDrawable != null) {
            // The split layout relies on onLayout having run, since splitY, tooltipRight and all
            // the rects come from it.
            if (hasTooltip) {
                // draw the divider line

                float y = drawingRect.top + splitY;
                float left = drawingRect.left + iconMargin;
                float right = drawingRect.left + tooltipRight;
                canvas.drawLine(left, y, right, y, linePaint);

                // draw the borders
                Rect scratchRect = this.scratchRect;
                scratchRect.set(edgeRects[0]);
                // offset moves the rect by the drawing origin; with no scrolling the
                // origin is 0,0 and the rect is used unchanged.
                scratchRect.offset(drawingRect.left, drawingRect.top);
                foregroundDrawable.setBounds(scratchRect);
                foregroundDrawable.draw(canvas);

                scratchRect.set(edgeRects[1]);
                scratchRect.offset(drawingRect.left, drawingRect.top);
                foregroundDrawable.setBounds(scratchRect);
                foregroundDrawable.draw(canvas);

                scratchRect.set(edgeRects[2]);
                scratchRect.offset(drawingRect.left, drawingRect.top);
                foregroundDrawable.setBounds(scratchRect);
                foregroundDrawable.draw(canvas);

                scratchRect.set(edgeRects[3]);
                scratchRect.offset(drawingRect.left, drawingRect.top);
                foregroundDrawable.setBounds(scratchRect);
                foregroundDrawable.draw(canvas);

                // draw the selection
                final Rect imageRect = topSelected ? topRect : bottomRect;

                scratchRect.set(imageRect);
                scratchRect.offset(drawingRect.left, drawingRect.top);
                foregroundDrawable.setBounds(scratchRect);
                foregroundDrawable.draw(canvas);
            } else {
                // Without a tooltip, the foreground covers the whole visible area.
                foregroundDrawable.setBounds(drawingRect);
                foregroundDrawable.draw(canvas);
            }
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // width holds the vertical extent and height the horizontal one, and the rects below use
        // them that way.
        final int width = bottom - top;
        final int height = right - left;

        // Example: a view 200 px wide and 100 px tall with iconMargin 8 gives tooltipRight 192,
        // splitY 54, topRect 0,0-200,54 and bottomRect 0,54-200,100.
        tooltipRight = height - iconMargin;

        splitY = (int) (width * 0.54F);

        topRect.set(0, 0, height, splitY);
        bottomRect.set(0, splitY, height, width);

        // The top strip spans the full width and the bottom strip is the last pixel row. The right
        // strip runs from one pixel inside the right padding to the edge, and the left strip from
        // the edge to one pixel short of the left padding.
        edgeRects[0].set(0, 0, getWidth(), 1);
        edgeRects[1].set(0, width - 1, height, width);
        edgeRects[2].set(height - getPaddingRight() + 1, 0, height, width);
        edgeRects[3].set(0, 0, getPaddingLeft() - 1, width);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Up and down are consumed only when they move the selection; at the already-selected end
        // they fall through to super, so normal focus navigation still happens.
        if (isFocused() && hasTooltip) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (!topSelected) {
                    topSelected = true;
                    invalidate();
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (topSelected) {
                    topSelected = false;
                    invalidate();
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sets the highlighted half directly without invalidating, so the change appears on the next
     * redraw.
     */
    public void setFirstActionPerformed(boolean firstActionPerformed) {
        topSelected = firstActionPerformed;
    }

    @Override
    public final String toString() {
        // Debug text made of the hash code, the shown text and the tooltip.
        return hashCode() + ": " + getText() + " (" + tooltipText + ")";
    }

    @Override
    public void setForeground(Drawable d) {
        // The drawable is kept here rather than handed to View, so onDraw alone decides where the
        // foreground is painted.
        foregroundDrawable = d;
        postInvalidate();
    }

    @Override
    public void setTooltipText(CharSequence text) {
        tooltipText = text;
        super.setContentDescription(text);
    }

    @Override
    public final void setText(CharSequence text, TextView.BufferType type) {
        // Null or empty text leaves hasTooltip as it was.
        if (text != null && text.length() != 0)
            hasTooltip = true;
        // A normal call stores the text as tooltip and content description and allows onMeasure to
        // wrap it again; the split text set from onMeasure skips this.
        if (!settingSplitText) {
            setTooltipText(text);
            wrapped = false;
        }
        super.setText(text, type);
        // ToggleButton replaces its text with textOn or textOff on check changes when those are
        // non-null. Clearing them through super, since this class's setters do nothing, keeps the
        // caller's text.
        super.setTextOff(null);
        super.setTextOn(null);
        settingSplitText = false;
    }

    @Override
    public void setTextOn(CharSequence text) {
    }

    @Override
    public void setTextOff(CharSequence text) {
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Wrapping is tried once per text, only after the attributes are loaded and only when the
        // measured width exceeds a positive minimum width.
        if (getMinWidth() > 0 && getMeasuredWidth() > getMinWidth() && !wrapped && attributesLoaded) {
            wrapped = true;
            final CharSequence text = getText();
            if (text == null)
                return;
            final int length = text.length();
            if (length == 0)
                return;
            // Example: "Open new tab" has length 12, so r starts at 6 and l at 5. Neither is
            // whitespace; at r 7 and l 4 the space at 4 matches, and the text becomes "Open" and
            // "new tab" on two lines.
            int r = length / 2;
            int l = (length - 1) / 2;

            // split the text onto two lines at the whitespace nearest to the middle
            final TextAppendBuffer textBuilder = new TextAppendBuffer();
            textBuilder.autoSpace = true;
            // The scan moves outward from the middle, checking r before l. It stops once l reaches
            // 0 or r reaches length - 3, leaving the text on one line if no whitespace is found.
            while (l > 0 && r < length - 3) {
                if (Character.isWhitespace(text.charAt(r))) {
                    // The whitespace character itself is dropped and replaced by the platform line
                    // separator.
                    textBuilder.append(text.subSequence(0, r));
                    textBuilder.append(System.getProperty("line.separator"));
                    textBuilder.append(text.subSequence(r + 1, length));
                    textBuilder.autoSpace = false;
                    // super.setText routes back to setText(CharSequence, BufferType), so the flag
                    // must be raised first to keep the unsplit text as the tooltip.
                    settingSplitText = true;
                    super.setText(textBuilder);
                    break;
                } else if (Character.isWhitespace(text.charAt(l))) {
                    textBuilder.append(text.subSequence(0, l));
                    textBuilder.append(System.getProperty("line.separator"));
                    textBuilder.append(text.subSequence(l + 1, length));
                    textBuilder.autoSpace = false;
                    settingSplitText = true;
                    super.setText(textBuilder);
                    break;
                }
                l--;
                r++;
            }

            // Measures again so the two-line text sets the final size; with no split this repeats
            // the first measurement.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        // Saves the parent state and the tooltip in a Bundle; any exception makes this return null
        // instead of throwing.
        try {
            final Bundle bundle = new Bundle();

            Parcelable superState = super.onSaveInstanceState();
            bundle.putParcelable("instanceState", superState);
            bundle.putCharSequence("toottipText", tooltipText);

            return bundle;
        } catch (Exception ex) {
        }
        return null;
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle is unpacked, and any other state goes straight to super. An exception
        // while unpacking is caught, which can leave tooltipText unchanged.
        if (state instanceof Bundle) {
            try {
                final Bundle bundle = (Bundle) state;
                Parcelable superState = bundle.getParcelable("instanceState");
                super.onRestoreInstanceState(superState);

                tooltipText = bundle.getCharSequence("toottipText");
            } catch (Exception ex) {
            }
            return;
        }
        super.onRestoreInstanceState(state);
    }
}
