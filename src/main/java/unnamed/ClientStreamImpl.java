/*
 * Client-side stream that passes a fresh BufferFactory, the trace context, registry, headers and
 * call options to its base, then keeps the tracer, authority and user agent. It also creates a
 * FrameWriter bound to itself and the transport, with the given window and message-size limits.
 */
package unnamed;

import com.google.common.base.Preconditions;

public final class ClientStreamImpl extends AbstractClientStream {
	public final StatsTraceContext		statsTrace;
	public final MethodDescriptor		tracer;
	public final IdentityMapWrapper		logger;
	public final String					authority;
	public final FrameWriter			frameWriter;
	public final String					userAgent;
	public boolean						closed		= false;
	public final SwitchDelegate			keepAlive	= new SwitchDelegate(this, 12);
	/**
	 * One instance shared by every stream.
	 */
	public static final ByteBuffer2		sharedPool	= new ByteBuffer2();

	public ClientStreamImpl(MethodDescriptor tracer, Metadata headers, CallDetails callDetails, TransportImpl transport,
			StreamListener sl, Object accountInfo2, int initialWindowSize, int maxMessageSize, String authority,
			String userAgent, StatsTraceContext statsTraceCtx, ServiceRegistry registry, CallOptions callOptions) {
		super(new BufferFactory(),
				statsTraceCtx,
				registry,
				headers, callOptions, false);

		// Guava throws a NullPointerException naming statsTraceCtx; the base constructor has
		// already received the value by then.
		this.statsTrace = Preconditions.checkNotNull(statsTraceCtx, "statsTraceCtx");
		this.tracer = tracer;
		this.authority = authority;
		this.userAgent = userAgent;

		// Uses the transport's own identityMap object, not a copy.
		this.logger = transport.identityMap;
		Object def = FrameWriter.DEFAULT_LABEL;
		String sd = this.tracer.type;
		this.frameWriter = new FrameWriter(this,
				initialWindowSize, statsTraceCtx, accountInfo2, callDetails, sl, transport, maxMessageSize);
	}
}
