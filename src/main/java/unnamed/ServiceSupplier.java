/*
 * The kind value picks what get returns: 0 gives HttpUtils.Hooks.create(), 1 gives a new
 * ImmutableTable.Builder on every call, and any other value gives the result of Utf8Old.a().
 */
package unnamed;

import androidx.emoji2.text.flatbuffer.Utf8Old;

import com.google.common.collect.ImmutableTable;
import com.fenlerel.connect.common.util.HttpUtils;

import java.util.function.Supplier;

public final class ServiceSupplier implements Supplier {
    public final int kind;

    public ServiceSupplier(int i) {
        this.kind = i;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        switch (this.kind) {
            case 0:
                return HttpUtils.Hooks.create();
            case 1:
                return new ImmutableTable.Builder();
            default:
                return Utf8Old.a();
        }
    }
}
