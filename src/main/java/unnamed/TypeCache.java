/*
 * ClassBinding subclass that adds an insertion-ordered LinkedHashMap, empty at first, and stores
 * the values argument as value.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class TypeCache extends ClassBinding {
    public final LinkedHashMap cache = new LinkedHashMap();
    public final Object value;

    public TypeCache(BindingRegistry registry, Connector connectable, Class connectableClass, Object values) {
        super(connectable, connectableClass);
        this.value = values;
   }
}
