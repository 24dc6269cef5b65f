/*
 * Maps the first-go-premium action codes the billing flow passes (1, 2, 3) to their position in
 * the list of actions (0, 1, 2).
 */
package unnamed;

public final class Enums {
    private Enums() {
    }

    public static int ordinal(int code) {
        return code - 1;
    }
}
