/*
 * The text that ToggleButtonWithTooltip builds when it splits its label onto two lines. autoSpace
 * is only set by that caller; nothing here reads it.
 */
package unnamed;

import android.text.SpannableStringBuilder;

public final class TextAppendBuffer extends SpannableStringBuilder {
    public boolean autoSpace;
}
