/*
 * Function that maps a DynamicScheme to one of the MaterialDynamicColors values, with the choice
 * set by a mode fixed at construction. apply casts its argument to DynamicScheme, so any other
 * input throws ClassCastException.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorFunction3 implements Function {
    public final MaterialDynamicColors colors;
    public final int mode;

    @Override
    public final Object apply(Object p) {
        // Modes 0 to 12 each call one static method with the colors instance; any other mode, e.g.
        // 13 or -1, falls to highestSurface on the instance.
        switch (this.mode) {
            case 0:
                return MaterialDynamicColors.e1(this.colors, (DynamicScheme) p);
            case 1:
                return MaterialDynamicColors.I(this.colors, (DynamicScheme) p);
            case 2:
                return MaterialDynamicColors.p1(this.colors, (DynamicScheme) p);
            case 3:
                return MaterialDynamicColors.u1(this.colors, (DynamicScheme) p);
            case 4:
                return MaterialDynamicColors.h(this.colors, (DynamicScheme) p);
            case 5:
                return MaterialDynamicColors.J1(this.colors, (DynamicScheme) p);
            case 6:
                return MaterialDynamicColors.B0(this.colors, (DynamicScheme) p);
            case 7:
                return MaterialDynamicColors.f1(this.colors, (DynamicScheme) p);
            case 8:
                return MaterialDynamicColors.t0(this.colors, (DynamicScheme) p);
            case 9:
                return MaterialDynamicColors.a(this.colors, (DynamicScheme) p);
            case 10:
                return MaterialDynamicColors.f(this.colors, (DynamicScheme) p);
            case 11:
                return MaterialDynamicColors.Q(this.colors, (DynamicScheme) p);
            case 12:
                return MaterialDynamicColors.z0(this.colors, (DynamicScheme) p);
            default:
                return this.colors.highestSurface((DynamicScheme) p);
        }
    }

    /**
     * Argument order is colors, then mode.
     */
    public DynamicColorFunction3(MaterialDynamicColors materialDynamicColors, int i) {
        this.mode = i;
        this.colors = materialDynamicColors;
    }
}
