/*
 * Subclass of kotlin.text.c whose constructors always pass 0 upward.
 */
package unnamed;

public class TextOptions extends kotlin.text.c {
    public TextOptions() {
        super(0);
    }

    public TextOptions(int i) {
        super(0);
    }
}
