/*
 * Animator type evaluator that hands each step's fraction and both end values to
 * MaterialMainContainerBackHelper.a and returns its result.
 */
package unnamed;

import android.animation.TypeEvaluator;

import com.google.android.material.motion.MaterialMainContainerBackHelper;

public final class BackEvaluator implements TypeEvaluator {

    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        return MaterialMainContainerBackHelper.a(fraction, startValue, endValue);
    }

}
