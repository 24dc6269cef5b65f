/*
 * Serializes an enum set as its enum class only. On reading, readResolve returns an EnumSetFactory
 * built from every constant of that class rather than from the elements passed in.
 */
package unnamed;

import java.io.Serializable;

public final class EnumSetProxy implements Serializable {
   private static final long serialVersionUID = 0L;
   public final Class elementType;
   private static final EnumSetSentinel SENTINEL = new EnumSetSentinel(null);

   public EnumSetProxy(Enum[] elements) {
      // An empty array still has a component type, so elements may be empty but not null.
      Class componentType = elements.getClass().getComponentType();
      this.elementType = componentType;
   }

   private final Object readResolve() {
      Object[] enumConstants = this.elementType.getEnumConstants();
      Enum[] constants = (Enum[]) enumConstants;
      return new EnumSetFactory(constants);
   }
}
