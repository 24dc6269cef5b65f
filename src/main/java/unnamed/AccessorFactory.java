/*
 * Wraps the reflective constructor or method behind an AnnotatedMember2 in a matching Accessor,
 * optionally adjusting its access first.
 */
package unnamed;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Accessor factory class that contains methods to construct appropriate accessor instances.
 */
public final class AccessorFactory implements Serializable
{
    private final static long serialVersionUID = 1L;

    public static Accessor createAccessor(AccessConfig paramAccessConfig, AnnotatedMember2 paramAnnotatedMember)
    {
        MethodMember localAnnotatedMethod;
        // Anything that is not a ConstructorMember is cast to MethodMember, so other member kinds
        // throw ClassCastException.
        if ((paramAnnotatedMember instanceof ConstructorMember))
        {
            ConstructorMember annotatedConstructor = (ConstructorMember)paramAnnotatedMember;
            Constructor formodifier = annotatedConstructor.constructor;
            // Access is adjusted only when CAN_OVERRIDE_ACCESS_MODIFIERS is enabled. Whether
            // OVERRIDE_PUBLIC_ACCESS_MODIFIERS is enabled goes to ClassUtil.checkAndFixAccess as
            // its second argument, and the method path follows the same rule.
            if (paramAccessConfig.isEnabled(Feature.CAN_OVERRIDE_ACCESS_MODIFIERS))
                ClassUtil.checkAndFixAccess(formodifier, paramAccessConfig.isEnabled(Feature.OVERRIDE_PUBLIC_ACCESS_MODIFIERS));
            return new ConstructorAccessor(formodifier);
        }
        localAnnotatedMethod = (MethodMember)paramAnnotatedMember;
        Method formodifier = localAnnotatedMethod.method;
        if (paramAccessConfig.isEnabled(Feature.CAN_OVERRIDE_ACCESS_MODIFIERS))
                ClassUtil.checkAndFixAccess(formodifier, paramAccessConfig.isEnabled(Feature.OVERRIDE_PUBLIC_ACCESS_MODIFIERS));
        return new MethodAccessor(formodifier);
    }
}
