/*
 * Wraps one of thirty static color getters of MaterialDynamicColors as a
 * java.util.function.Function over a DynamicScheme. An index fixed at construction picks the
 * getter, and each apply call forwards the shared colors instance and the given scheme to it.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorFunction implements Function {

    /**
     * Picks the getter used by apply. Values 0 through 28 map to fixed cases, and any other value,
     * including a negative one, falls to the default getter w.
     */
    public final int index;
    /**
     * Passed as the first argument to every getter, together with the scheme.
     */
    public final MaterialDynamicColors colors;

    /**
     * The argument order differs from the field order: colors first, index second.
     */
    public DynamicColorFunction(MaterialDynamicColors materialDynamicColors, int i) {
        this.index = i;
        this.colors = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // For example, index 3 turns apply(scheme) into MaterialDynamicColors.Q1(colors, scheme),
        // while index 29, 42 or -1 reaches the default branch.
        switch (this.index) {
            case 0:
                return MaterialDynamicColors.Z1(this.colors, (DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.B(this.colors, (DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.z1(this.colors, (DynamicScheme) obj);
            case 3:
                return MaterialDynamicColors.Q1(this.colors, (DynamicScheme) obj);
            case 4:
                return MaterialDynamicColors.L1(this.colors, (DynamicScheme) obj);
            case 5:
                return MaterialDynamicColors.g1(this.colors, (DynamicScheme) obj);
            case 6:
                return MaterialDynamicColors.j0(this.colors, (DynamicScheme) obj);
            case 7:
                return MaterialDynamicColors.l(this.colors, (DynamicScheme) obj);
            case 8:
                return MaterialDynamicColors.K1(this.colors, (DynamicScheme) obj);
            case 9:
                return MaterialDynamicColors.C0(this.colors, (DynamicScheme) obj);
            case 10:
                return MaterialDynamicColors.V0(this.colors, (DynamicScheme) obj);
            case 11:
                return MaterialDynamicColors.C(this.colors, (DynamicScheme) obj);
            case 12:
                return MaterialDynamicColors.A(this.colors, (DynamicScheme) obj);
            case 13:
                return MaterialDynamicColors.p0(this.colors, (DynamicScheme) obj);
            case 14:
                return MaterialDynamicColors.X1(this.colors, (DynamicScheme) obj);
            case 15:
                return MaterialDynamicColors.l1(this.colors, (DynamicScheme) obj);
            case 16:
                return MaterialDynamicColors.I0(this.colors, (DynamicScheme) obj);
            case 17:
                return MaterialDynamicColors.x(this.colors, (DynamicScheme) obj);
            case 18:
                return MaterialDynamicColors.y1(this.colors, (DynamicScheme) obj);
            case 19:
                return MaterialDynamicColors.S(this.colors, (DynamicScheme) obj);
            case 20:
                return MaterialDynamicColors.n(this.colors, (DynamicScheme) obj);
            case 21:
                return MaterialDynamicColors.a0(this.colors, (DynamicScheme) obj);
            case 22:
                return MaterialDynamicColors.Z0(this.colors, (DynamicScheme) obj);
            case 23:
                return MaterialDynamicColors.D1(this.colors, (DynamicScheme) obj);
            case 24:
                return MaterialDynamicColors.P(this.colors, (DynamicScheme) obj);
            case 25:
                return MaterialDynamicColors.G1(this.colors, (DynamicScheme) obj);
            case 26:
                return MaterialDynamicColors.t(this.colors, (DynamicScheme) obj);
            case 27:
                return MaterialDynamicColors.S1(this.colors, (DynamicScheme) obj);
            case 28:
                return MaterialDynamicColors.g0(this.colors, (DynamicScheme) obj);
            // This branch covers index 29 and every value outside 0 through 28, so an index can
            // never fail to select a getter.
            default:
                return MaterialDynamicColors.w(this.colors, (DynamicScheme) obj);
        }
    }
}
