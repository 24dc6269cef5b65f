/*
 * Immutable holder pairing a key class and a value class with a Glide ResourceTranscoder.
 */
package unnamed;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public final class TypeBinding {
   public final Class keyClass;
   public final Class valueClass;
   public final ResourceTranscoder converter;

   public TypeBinding(Class keyClass, Class valueClass, ResourceTranscoder converter) {
      this.keyClass = keyClass;
      this.valueClass = valueClass;
      this.converter = converter;
   }
}
