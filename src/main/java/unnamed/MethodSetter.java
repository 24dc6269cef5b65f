/*
 * Property setter that stores a value by reflectively invoking a two-argument method, passing key
 * then value.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public final class MethodSetter extends PropertySetter {
    private static final long serialVersionUID = 1;

    public MethodSetter(PropertyInfo propertyInfo, MemberInfo memberInfo, ValueType valueType, ValueReader valueReader, KeyReader keyReader, TypeReader typeReader) {
        super(propertyInfo, memberInfo, valueType, valueReader, keyReader, typeReader);
    }

    @Override
    public final PropertySetter copyWith(KeyReader keyReader) {
        // Copies every part except the key reader.
        return new MethodSetter(this.property, this.member, this.valueType, this.valueReader, keyReader, this.typeReader);
    }

    /**
     * An exception thrown by the method arrives wrapped in InvocationTargetException; access
     * errors surface as IllegalAccessException.
     */
    @Override
    public final void setValue(Object target, Object key, Object value) throws IllegalAccessException, InvocationTargetException {
        ((MethodInfo) this.member).method.invoke(target, new Object[]{key, value});
    }
}
