/*
 * Maps a DynamicScheme to one MaterialDynamicColors result, chosen by a selector fixed at
 * construction. Selectors 0 through 28 each call one specific static accessor. Any other value,
 * negative ones included, falls through to b1. Every call delegates straight to the library and
 * the instance keeps no state beyond the selector, so one mapper can be applied to any number of
 * schemes.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorMapper implements Function {
    public final int selector;
    public DynamicColorMapper(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object apply(Object t) {
        // The case numbers are the whole mapping; for example, selector 3 returns R0(scheme).
        // Renumbering a case changes the color returned to every caller that passes that selector.
        int method = this.selector;
        // The cast runs before the switch, so even the fallback path needs a DynamicScheme; any
        // other argument throws ClassCastException.
        DynamicScheme scheme = (DynamicScheme)(t);
        switch (method) {
            case 0: {
                return MaterialDynamicColors.v(scheme);
            }
            case 1: {
                return MaterialDynamicColors.I1(scheme);
            }
            case 2: {
                return MaterialDynamicColors.x1(scheme);
            }
            case 3: {
                return MaterialDynamicColors.R0(scheme);
            }
            case 4: {
                return MaterialDynamicColors.E0(scheme);
            }
            case 5: {
                return MaterialDynamicColors.h1(scheme);
            }
            case 6: {
                return MaterialDynamicColors.p(scheme);
            }
            case 7: {
                return MaterialDynamicColors.y(scheme);
            }
            case 8: {
                return MaterialDynamicColors.M1(scheme);
            }
            case 9: {
                return MaterialDynamicColors.n1(scheme);
            }
            case 10: {
                return MaterialDynamicColors.k1(scheme);
            }
            case 11: {
                return MaterialDynamicColors.N0(scheme);
            }
            case 12: {
                return MaterialDynamicColors.i1(scheme);
            }
            case 13: {
                return MaterialDynamicColors.j1(scheme);
            }
            case 14: {
                return MaterialDynamicColors.z(scheme);
            }
            case 15: {
                return MaterialDynamicColors.J0(scheme);
            }
            case 16: {
                return MaterialDynamicColors.O0(scheme);
            }
            case 17: {
                return MaterialDynamicColors.U0(scheme);
            }
            case 18: {
                return MaterialDynamicColors.T(scheme);
            }
            case 19: {
                return MaterialDynamicColors.U1(scheme);
            }
            case 20: {
                return MaterialDynamicColors.W(scheme);
            }
            case 21: {
                return MaterialDynamicColors.q(scheme);
            }
            case 22: {
                return MaterialDynamicColors.C1(scheme);
            }
            case 23: {
                return MaterialDynamicColors.e0(scheme);
            }
            case 24: {
                return MaterialDynamicColors.l0(scheme);
            }
            case 25: {
                return MaterialDynamicColors.v0(scheme);
            }
            case 26: {
                return MaterialDynamicColors.N(scheme);
            }
            case 27: {
                return MaterialDynamicColors.y0(scheme);
            }
            case 28: {
                return MaterialDynamicColors.r0(scheme);
            }
        }
        // Reached for every selector outside 0 to 28, so an out-of-range value returns this color
        // silently instead of failing.
        return MaterialDynamicColors.b1(scheme);
    }
}
