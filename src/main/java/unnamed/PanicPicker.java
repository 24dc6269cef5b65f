/*
 * A picker that answers every pick with one prebuilt drop outcome, carrying an INTERNAL status
 * with the given throwable as its cause.
 */
package unnamed;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

public final class PanicPicker extends SubchannelSelector {
    public final PickOutcome result;

    public PanicPicker(Throwable t) {
        CallStatus drop = CallStatus.INTERNAL.withDescription("Panic! This is a bug!").withCause(t);
        PickOutcome none = PickOutcome.NONE;
        // INTERNAL is never OK, so this check passes, and the outcome keeps a non-OK drop status.
        Preconditions.checkArgument(!drop.isOk(), "drop status shouldn't be OK");
        // The outcome is built once, so every call to pickSubchannel returns this same instance.
        this.result = new PickOutcome(null, null, drop, true);
    }

    @Override
    public PickOutcome pickSubchannel(PickArgs args) {
        return result;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(PanicPicker.class)
                .add("panicPickResult", result)
                .toString();
    }
}
