/*
 * Sets a view's padding to fixed base values plus the system bar insets on the sides chosen by
 * mode. It returns the insets it received without consuming them, so other listeners still see
 * them.
 */
package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class PaddingInsetsListener implements OnApplyWindowInsetsListener {

    public final int bottom;
    public final int left;
    /**
     * 0 adds only the top inset, 1 adds all four insets, and any other value adds only the bottom
     * inset.
     */
    public final int mode;
    public final int right;
    public final int top;

    public PaddingInsetsListener(int left, int top, int right, int bottom, int mode) {
        this.mode = mode;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        int mode = this.mode;
        // systemBars() covers the status and navigation bars together.
        int systemBars = WindowInsetsCompat.Type.systemBars();
        int bottom = this.bottom;
        int right = this.right;
        int top = this.top;
        int left = this.left;
        switch (mode) {
            case 0:
                Insets insets = windowInsetsCompat.getInsets(systemBars);
                // For example, a base top of 8 and a top inset of 24 give a top padding of 32,
                // while the other three sides keep their base values.
                view.setPadding(left, insets.top + top, right, bottom);
                return windowInsetsCompat;
            case 1:
                Insets insets2 = windowInsetsCompat.getInsets(systemBars);
                view.setPadding(left + insets2.left, top + insets2.top, right + insets2.right, bottom + insets2.bottom);
                return windowInsetsCompat;
            default:
                Insets insets3 = windowInsetsCompat.getInsets(systemBars);
                view.setPadding(left, top, right, insets3.bottom + bottom);
                return windowInsetsCompat;
        }
    }
}
