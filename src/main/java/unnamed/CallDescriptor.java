/*
 * Immutable value bundling a method descriptor, its headers and its call options. equals, hashCode
 * and toString all use the three fields together, so two descriptors built from equal parts can
 * replace each other as map keys.
 */
package unnamed;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

public final class CallDescriptor {
   public final MethodDescriptor method;
   public final Metadata headers;
   public final CallOptions callOptions;

   /**
    * All three arguments are required: a null throws NullPointerException naming the argument, so
    * the other methods never see a null field.
    */
   public CallDescriptor(MethodDescriptor method, Metadata headers, CallOptions callOptions) {
      this.method = Preconditions.checkNotNull(method, "method");
      this.headers = Preconditions.checkNotNull(headers, "headers");
      this.callOptions = Preconditions.checkNotNull(callOptions, "callOptions");
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (other != null) {
         Class otherClass = other.getClass();
         // Compares exact classes instead of using instanceof; since the class is final, the two
         // give the same answer.
         if (CallDescriptor.class == otherClass) {
            CallDescriptor descriptor = (CallDescriptor) other;
            if (Objects.equal(this.callOptions, descriptor.callOptions)
                  && Objects.equal(this.headers, descriptor.headers)
                  && Objects.equal(this.method, descriptor.method)) {
               return true;
            }
         }
      }
      return false;
   }

   @Override
   public final int hashCode() {
      // Hashes the same three fields that equals compares, so equal descriptors always produce
      // equal hashes.
      Object[] values = new Object[3];
      values[0] = this.callOptions;
      values[1] = this.headers;
      values[2] = this.method;
      return Objects.hashCode(values);
   }

   @Override
   public final String toString() {
      return "[method=" + this.method + " headers=" + this.headers + " callOptions=" + this.callOptions + "]";
   }
}
