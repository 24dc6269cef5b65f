/*
 * Hash key that identifies a method or constructor by name and exact parameter types, so
 * declarations with the same signature in different classes map to the same entry. Every
 * constructor key uses the empty string as its name.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class MethodKey
{
	public static final Class<?>[] EMPTY_TYPES;
	public final String name;
	public final Class<?>[] parameterTypes;
	
	static {
		EMPTY_TYPES = new Class[0];
	}
	
	public MethodKey(final String name, final Class<?>[] array) {
		this.name = name;
		Class<?>[] types = array;
		// A null array is stored as the shared empty array, so a key built with null equals one
		// built with no parameters.
		if (array == null) {
			types = MethodKey.EMPTY_TYPES;
		}
		this.parameterTypes = types;
	}
	
	public MethodKey(final Method method) {
		this(method.getName(), method.getParameterTypes());
	}
	
	public MethodKey(final Constructor<?> constructor) {
		this("", constructor.getParameterTypes());
	}
	
	@Override
	public final boolean equals(final Object o) {
		if (o == this) {
			return true;
		}
		if (o == null) {
			return false;
		}
		if (o.getClass() != MethodKey.class) {
			return false;
		}
		final MethodKey methodKey = (MethodKey)o;
		if (!this.name.equals(methodKey.name)) {
			return false;
		}
		final Class<?>[] parameterTypes = methodKey.parameterTypes;
		final Class<?>[] parameterTypes2 = this.parameterTypes;
		final int length = parameterTypes2.length;
		if (parameterTypes.length != length) {
			return false;
		}
		for (int j = 0; j < length; ++j) {
			// Types are compared by identity, so a subclass parameter type does not match its
			// superclass.
			if (parameterTypes[j] != parameterTypes2[j]) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public final int hashCode() {
		// Uses only the name and the parameter count, which stays consistent with equals;
		// overloads with the same arity share a hash and are told apart by equals.
		return this.name.hashCode() + this.parameterTypes.length;
	}
	
	@Override
	public final String toString() {
		return TextHelper.appendIntAndString(new StringBuilder().append(this.name).append("("), this.parameterTypes.length, "-args)");
	}
}
