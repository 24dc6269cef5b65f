package unnamed;

public final class FlowCollectContinuation extends ContinuationImpl {

	public Object flowState;
	public b80 flowCollector;
	public final yv1 upstream;
	public yv1 sharedFlow;
	public zv1 slot;
	public co0 job;
	public Object value;
	public int label;

	public FlowCollectContinuation(yv1 upstream, Continuation completion) {
		super(completion);
		this.upstream = upstream;
	}

	@Override
	public final Object invokeSuspend(Object result) {
	    this.flowState = result;
		// sets the sign bit of the label, as generated coroutine code does on resume
		this.label |= -2147483648;
		upstream.collect(null, this);

		return CoroutineSingletons.COROUTINE_SUSPENDED;
	}

}
