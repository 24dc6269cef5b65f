/*
 * Base for serializers that remember the class they handle. Its static helpers are used by
 * subclasses. resolveWithCycleGuard wraps a serializer in a converter when the property's
 * annotations define one, and uses a per-provider map of properties in progress so recursive
 * resolution stops early. The two wrapAndThrow methods unwrap reflection exceptions and rethrow
 * them, attaching either an array index or a field name.
 */
package unnamed;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public abstract class ContextualSerializerBase extends SerializerBase implements Serializable {
   /**
    * An identity object used as the provider attribute key for the map of properties being
    * resolved.
    */
   public static final Object IN_PROGRESS_KEY = new Object();
   public final Class _handledType;
   private static final long serialVersionUID = 1L;

   public ContextualSerializerBase(ContextualSerializerBase base) {
      super(0);
      this._handledType = base._handledType;
   }

   /**
    * flags is not used; every constructor passes 0 to the base.
    */
   public ContextualSerializerBase(Class handledType, int flags) {
      super(0);
      this._handledType = handledType;
   }

   public ContextualSerializerBase(Class handledType) {
      super(0);
      this._handledType = handledType;
   }

   public ContextualSerializerBase(JavaType2 type) {
      super(0);
      this._handledType = type.b;
   }

   /**
    * If the property is already being resolved, the serializer given in is returned unchanged,
    * which ends the recursion. The first call on a provider creates an IdentityHashMap and stores
    * it under IN_PROGRESS_KEY, either in the existing attribute values or in a new AttributeMap.
    */
   public static SerializerBase resolveWithCycleGuard(SerializerProvider2 provider, TypeReference property, SerializerBase serializer) {
      Object key = IN_PROGRESS_KEY;
      Map inProgress = (Map)provider.T(key);
      if (inProgress != null) {
         if (inProgress.get(property) != null) {
            return serializer;
         }
      } else {
         inProgress = new IdentityHashMap();
         AttributeMap attributes = (AttributeMap)provider.e;
         attributes.getClass();
         HashMap values = attributes.values;
         if (values == null) {
            HashMap newValues = new HashMap();
            newValues.put(key, inProgress);
            attributes = new AttributeMap(newValues);
         } else {
            values.put(key, inProgress);
         }

         provider.e = attributes;
      }

      // Mark the property as being resolved so that recursive lookups return early
      inProgress.put(property, Boolean.TRUE);

      try {
         BaseException2 introspector = provider.b.d();
         AnnotatedMember2 member;
         Object converterDefinition;
         SerializerBase resolved;
         // A converter applies only when the property has an annotated member and the introspector
         // finds a converter definition for it.
         if (property != null && (member = property.c()) != null && (converterDefinition = introspector.findConverterDefinition(member)) != null) {
            property.c();
            ValueConverter converter = provider.f(converterDefinition);
            provider.q();
            JavaType2 delegateType = ((TypedConverter)converter).targetType;
            SerializerBase delegate;
            // When no serializer was given and the converter's target type passes the C() check,
            // lookups are tried in turn: j.a, then d.w, then E, then U on the raw class, stopping
            // at the first result that is not null.
            if (serializer == null && !delegateType.C()) {
               delegate = provider.j.a(delegateType);
               if (delegate == null) {
                  delegate = provider.d.w(delegateType);
                  if (delegate == null) {
                     delegate = provider.E(delegateType);
                     if (delegate == null) {
                        delegate = provider.U(delegateType.b);
                     }
                  }
               }
            } else {
               delegate = serializer;
            }

            resolved = new ConvertingSerializer(converter, delegateType, delegate);
         } else {
            resolved = serializer;
         }

         // resolved is null only when no converter applied and the input serializer was null.
         if (resolved == null) {
            return serializer;
         }

         return provider.W(resolved, property);
      } finally {
         // The finally block removes the mark even on failure, so later lookups of the same
         // property are not cut short.
         inProgress.remove(property);
      }
   }

   /**
    * Type information comes from the property when there is one, and otherwise from the provider's
    * configuration for the class.
    */
   public static Introspector findTypeInfo(SerializerProvider2 provider, TypeReference property, Class type) {
      return property != null ? property.a(provider.b, type) : provider.b.f(type);
   }

   /**
    * Strips InvocationTargetException layers down to the innermost cause. Wrapping follows
    * WRAP_EXCEPTIONS and is on when there is no provider. An IOException is rethrown as it is,
    * unless wrapping is on and it is a ProcessingIOException. For other causes with wrapping off,
    * ClassUtil.E is called. Everything that gets past these checks is thrown as a
    * SerializationError with the target and index.
    */
   public static void wrapAndThrowIndexed(SerializerProvider2 provider, Exception exception, Object target, int index) throws IOException {
      Throwable cause = exception;

      while(cause instanceof InvocationTargetException && cause.getCause() != null) {
         cause = cause.getCause();
      }

      ClassUtil.C(cause);
      boolean wrap;
      if (provider != null) {
         if (provider.b.p(SerializationOption.WRAP_EXCEPTIONS)) {
            wrap = true;
         } else {
            wrap = false;
         }
      } else {
         wrap = true;
      }

      if (cause instanceof IOException) {
         if (!wrap || !(cause instanceof ProcessingIOException)) {
            throw (IOException)cause;
         }
      } else if (!wrap) {
         ClassUtil.E(cause);
      }

      throw SerializationError.wrapWithIndex(cause, target, index);
   }

   /**
    * Same decision steps as wrapAndThrowIndexed, but the error points to the field by name through
    * a PathReference.
    */
   public static void wrapAndThrowNamed(SerializerProvider2 provider, Exception exception, Object target, String fieldName) throws IOException {
      Throwable cause = exception;

      while(cause instanceof InvocationTargetException && cause.getCause() != null) {
         cause = cause.getCause();
      }

      ClassUtil.C(cause);
      boolean wrap;
      if (provider != null) {
         if (provider.b.p(SerializationOption.WRAP_EXCEPTIONS)) {
            wrap = true;
         } else {
            wrap = false;
         }
      } else {
         wrap = true;
      }

      if (cause instanceof IOException) {
         if (!wrap || !(cause instanceof ProcessingIOException)) {
            throw (IOException)cause;
         }
      } else if (!wrap) {
         ClassUtil.E(cause);
      }

      throw SerializationError.wrapWithReference(cause, new PathReference(target, fieldName));
   }

   @Override
   public final Class c() {
      return this._handledType;
   }

   /**
    * Reports through provider.y, naming the handled type and the filter id that could not be
    * found.
    */
   public final void failUnresolvedFilter(SerializerProvider2 provider, Object filterId) {
      provider.b.getClass();
      provider.y(this._handledType, "Cannot resolve PropertyFilter with id '" + filterId + "'; no FilterProvider configured");
      throw null;
   }
}
