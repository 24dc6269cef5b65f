/*
 * Builds the data fetcher for a fixed input type chosen by kind: 0 for ByteBuffer, 1 for any
 * object through Dispatcher, and anything else for ParcelFileDescriptor through Glide's rewinder.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.nio.ByteBuffer;

public final class ObjectFetcherFactory implements DataFetcherFactory {
   public final int kind;

   public ObjectFetcherFactory(int kind) {
      this.kind = kind;
   }

   /**
    * data is cast to the type that kind expects, so a mismatched object fails with
    * ClassCastException.
    */
   @Override
   public final DataFetcher2 load(Object data) {
      switch (this.kind) {
         case 0: {
            ByteBuffer buffer = (ByteBuffer) data;
            return new ByteBufferLoader(buffer, 0);
         }
         case 1:
            return new Dispatcher(data, 12);
         default: {
            ParcelFileDescriptor descriptor = (ParcelFileDescriptor) data;
            return new ParcelFileDescriptorRewinder(descriptor);
         }
      }
   }

   @Override
   public final Class getDataClass() {
      // Kind 1 reports no data class and throws instead.
      switch (this.kind) {
         case 0:
            return ByteBuffer.class;
         case 1:
            throw new UnsupportedOperationException("Not implemented");
         default:
            return ParcelFileDescriptor.class;
      }
   }
}
