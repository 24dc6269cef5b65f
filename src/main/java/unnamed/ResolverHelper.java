/*
 * Resolver listener that hands each error and each resolution result to the owner's syncContext as
 * a ResolverTask, tagged 6 for errors and 7 for results.
 */
package unnamed;

import com.google.common.base.Preconditions;

public final class ResolverHelper extends ResolverListener {

    public ResolverHelper(
            ResolverOwner owner, HelperImpl helperImpl, ResolverImpl resolver) {
        // helperImpl and resolver must be non-null, or a NullPointerException naming them is
        // thrown; owner is stored unchecked.
        this.owner = owner;
        this.helperImpl = Preconditions.checkNotNull(helperImpl, "helperImpl");
        this.resolver = Preconditions.checkNotNull(resolver, "resolver");
    }

    public final ResolverOwner owner;
    public final HelperImpl helperImpl;
    public final AddressResolver resolver;

    @Override
    public final void onError(CallStatus error) {
        // An OK status is rejected with IllegalArgumentException before anything is queued.
        Preconditions.checkArgument(!error.isOk(), "the error status must not be OK");
        owner.syncContext.execute(new ResolverTask(6, this, error));
    }

    @Override
    public final void updateState(ResolutionInfo resolutionResult) {
        owner.syncContext.execute(new ResolverTask(7, this, resolutionResult));
    }
}
