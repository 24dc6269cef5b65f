/*
 * Declares one callback that draws a character range of a text buffer using paragraph parameters,
 * bounds and two points.
 */
package unnamed;

import android.graphics.Point;

public interface GlyphRenderer {
    void render(ParagraphParams paragraphPaint, Bounds bounds, int mode, char[] text, int start, int charCount, boolean flag, Point firstPoint, Point secondPoint);
}
