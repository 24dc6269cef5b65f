/*
 * A deferred assignment that applies its stored value to obj when assign runs. Kind 0 puts the
 * value into obj, as a Map, under the target key, and any other kind treats target as a
 * PropertySetter for obj.
 */
package unnamed;

import java.util.Map;

public final class MapEntryAssigner extends DeferredAssignment {
    public final int kind;
    public final Object target;

    public MapEntryAssigner(DeferredAssignment next, Object value, Object target, int i) {
        super(next, value);
        this.kind = i;
        this.target = target;
    }

    @Override
    public final void assign(Object obj) {
        switch (this.kind) {
            case 0:
                ((Map) obj).put(this.target, this.value);
                return;
            default:
                ((PropertySetter) this.target).setValue(obj, this.value);
                return;
        }
    }
}
