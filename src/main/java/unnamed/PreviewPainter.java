/*
 * Font metrics for drawing an article preview for another app: every text is drawn in the colour
 * the caller asked for, whatever colour the article's styles name.
 */
package unnamed;

import android.content.Context;

public final class PreviewPainter extends FontMetricsHolder {
    public final int textColor;

    public PreviewPainter(Context context, int textColor) {
        super(context);
        this.textColor = textColor;
    }

    @Override
    public void setStyle(int color) {
        super.setStyle(textColor);
    }
}
