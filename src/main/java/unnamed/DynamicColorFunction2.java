/*
 * Picks one MaterialDynamicColors getter by a fixed index and applies it to the DynamicScheme
 * passed to apply, so one class serves as many scheme-to-colour functions. The index is set once
 * in the constructor and never changes, so each instance always uses the same getter.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorFunction2 implements Function {
    /**
     * Selects the getter: 0 to 28 map to the cases below, and any other value, negative or above
     * 28, falls to the default.
     */
    public final int index;

    public DynamicColorFunction2(int i) {
        index = i;
    }

    @Override
    public final Object apply(Object o) {
        int index = this.index;
        // The argument must be a DynamicScheme; anything else fails this cast with
        // ClassCastException.
        DynamicScheme scheme = (DynamicScheme) o;
        switch (index) {
            case 0:
                return MaterialDynamicColors.a1(scheme);
            case 1:
                return MaterialDynamicColors.N1(scheme);
            case 2:
                return MaterialDynamicColors.o1(scheme);
            case 3:
                return MaterialDynamicColors.c(scheme);
            case 4:
                return MaterialDynamicColors.P0(scheme);
            case 5:
                return MaterialDynamicColors.k0(scheme);
            case 6:
                return MaterialDynamicColors.H1(scheme);
            case 7:
                return MaterialDynamicColors.R1(scheme);
            case 8:
                return MaterialDynamicColors.b(scheme);
            case 9:
                return MaterialDynamicColors.m0(scheme);
            case 10:
                return MaterialDynamicColors.Y0(scheme);
            case 11:
                return MaterialDynamicColors.E(scheme);
            case 12:
                return MaterialDynamicColors.T0(scheme);
            case 13:
                return MaterialDynamicColors.v1(scheme);
            case 14:
                return MaterialDynamicColors.Q0(scheme);
            case 15:
                return MaterialDynamicColors.X(scheme);
            case 16:
                return MaterialDynamicColors.B1(scheme);
            case 17:
                return MaterialDynamicColors.R(scheme);
            case 18:
                return MaterialDynamicColors.u0(scheme);
            case 19:
                return MaterialDynamicColors.w0(scheme);
            case 20:
                return MaterialDynamicColors.K(scheme);
            case 21:
                return MaterialDynamicColors.Y1(scheme);
            case 22:
                return MaterialDynamicColors.O(scheme);
            case 23:
                return MaterialDynamicColors.d(scheme);
            case 24:
                return MaterialDynamicColors.J(scheme);
            case 25:
                return MaterialDynamicColors.S0(scheme);
            case 26:
                return MaterialDynamicColors.X0(scheme);
            case 27:
                return MaterialDynamicColors.q0(scheme);
            case 28:
                return MaterialDynamicColors.i0(scheme);
            // Catches every index outside 0 to 28, so index 29 and index -1 both return W1 of the
            // scheme.
            default:
                return MaterialDynamicColors.W1(scheme);
        }
    }
}
