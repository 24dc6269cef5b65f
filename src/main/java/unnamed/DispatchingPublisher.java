/*
 * Subscribes the observer to source in one of three ways chosen by kind; source and argument must
 * match the types that kind casts them to.
 */
package unnamed;

public final class DispatchingPublisher extends SinglePublisher {
    public final Object source;
	public final int kind;
	public final Object argument;

	public DispatchingPublisher(int kind, Object source, Object argument) {
		this.kind=kind;
		this.source=source;
		this.argument = argument;
	}

	@Override
	public final void subscribeActual(SingleObserver observer) {
		switch(kind) {
		// Kind 0 uses AnyMatchObserver with argument as Response2, kind 1 wraps with
		// VariantHolder, and any other kind resumes with a FallbackFunction.
		case 0:
            ((SourcePublisher)this.source).subscribe(new AnyMatchObserver(observer, (Response2)argument));
			return;
		case 1:
            ((SinglePublisher)this.source).subscribe(new VariantHolder(this, 22, observer, false));
			return;
		default:
            ((SinglePublisher)this.source).subscribe(new ResumeSingleObserver(observer, (FallbackFunction)argument));
			return;
		}
	}
}
