/*
 * Holds an unmodifiable snapshot of a method map, built after requiring a non-null service
 * descriptor.
 */
package unnamed;

import com.google.common.base.Preconditions;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ServiceMethodRegistry {
    public final Map methods;

    public ServiceMethodRegistry(ServiceSpec serviceDescriptor, HashMap methodMap) {
        serviceDescriptor = Preconditions.checkNotNull(serviceDescriptor, "serviceDescriptor");

        // The map is copied before it is wrapped, so later changes to methodMap do not show
        // through methods.
        this.methods = Collections.unmodifiableMap(new HashMap(methodMap));
    }

}
