/*
 * A span that draws its text in a given typeface (the app's symbol font for phonetic and other
 * symbols that the system fonts lack); family is the font's name.
 */
package com.fenlerel.msdict.viewer.text;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public final class MSDictFontStyle extends TypefaceSpan {
    public Typeface typeface;

    public MSDictFontStyle(String family) {
        super(family);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
    }
}
