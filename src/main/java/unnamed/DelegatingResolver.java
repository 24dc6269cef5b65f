/*
 * Forwards name lookup and call resolution to the channel held by the wrapped ChannelBuilder,
 * reading delegate.channel on each call; toString shows the delegate.
 */
package unnamed;

import com.google.common.base.MoreObjects;

public abstract class DelegatingResolver extends BaseChannel {
  public final ChannelBuilder delegate;

  public DelegatingResolver(ChannelBuilder delegate) {
    this.delegate = delegate;
  }

  @Override
  public final String getName() {
    return delegate.channel.getName();
  }

  @Override
  public final ClientCall resolve(MethodDescriptor method, CallOptions options) {
    return delegate.channel.resolve(method, options);
  }

  @Override
  public final String toString() {
    return MoreObjects.toStringHelper(this).add("delegate", delegate).toString();
  }
}
