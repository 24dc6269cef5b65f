/*
 * Channel wrapper that routes each new RPC stream through the picker held in an AtomicReference.
 * Until a real picker arrives, newStream queues work on the channel executor and may return a
 * DeferredCallTask that waits. updatePicker swaps in a picker and, when it replaces the empty one,
 * runs every pending call on the channel. With a picker set, pickSubchannel attaches the matching
 * method config, if there is one, before creating the stream.
 */
package unnamed;

import com.google.common.base.Preconditions;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

public final class DelegatingChannel extends ChannelBase {

    public final ChannelBuilder channel;
    public final String authority;
    /**
     * Starts as EMPTY_PICKER. A null value is also handled, in which case streams go straight to
     * subchannelPicker.
     */
    public final AtomicReference picker;
    public final PickerWrapper subchannelPicker;

    @Override
    public final String getAuthority() {
        return this.authority;
    }

    public DelegatingChannel(ChannelBuilder channel, String authority) {
        this.channel = channel;
        this.picker = new AtomicReference<>(ChannelBuilder.EMPTY_PICKER);
        this.subchannelPicker = new PickerWrapper(this);
        this.authority = Preconditions.checkNotNull(authority, "authority");
    }

    @Override
    public final RpcStream newStream(RpcMethod method, RpcCallOptions callOptions) {
        ChannelBuilder channel = this.channel;
        Executor2 executor = channel.executor;
        AtomicReference atomicReference = this.picker;
        // The picker is checked twice. The TaskRunnable is queued first, and the picker may be set
        // in between, in which case the call goes straight to pickSubchannel instead of being
        // deferred.
        if (atomicReference.get() == ChannelBuilder.EMPTY_PICKER) {
            executor.execute(new TaskRunnable(this, 5));
            if (atomicReference.get() == ChannelBuilder.EMPTY_PICKER) {
                // Once the channel is shut down, a FailingStream is returned instead of queuing a
                // call.
                if (channel.shutdown.get()) {
                    return new FailingStream(2);
                }
                DeferredCallTask deferredCallTask = new DeferredCallTask(this, CallContext.create(), method, callOptions);
                executor.execute(new TaskRunnable2(8, this, deferredCallTask));
                return deferredCallTask;
            }
        }
        return pickSubchannel(method, callOptions);
    }

    public final RpcStream pickSubchannel(RpcMethod method, RpcCallOptions callOptions) {
        ChannelPicker channelPicker = (ChannelPicker) this.picker.get();
        PickerWrapper pickerWrapper = this.subchannelPicker;
        if (channelPicker == null) {
            return pickerWrapper.newStream(method, callOptions);
        }
        if (!(channelPicker instanceof ServiceConfigPicker)) {
            return new RetryStream(channelPicker, pickerWrapper, this.channel.callExecutor, method, callOptions);
        }
        ConfigResult configResult = ((ServiceConfigPicker) channelPicker).result;
        // Config is looked up by full method name, then by service name, then the default is used.
        // For example, with no entry for "pkg.Svc/Get" but one for "pkg.Svc", the service config
        // applies. If all three miss, callOptions is left unchanged.
        MethodConfig methodConfig = (MethodConfig) configResult.methodConfigs.get(method.fullMethodName);
        if (methodConfig == null) {
            methodConfig = (MethodConfig) configResult.serviceConfigs.get(method.serviceName);
        }
        if (methodConfig == null) {
            methodConfig = configResult.defaultConfig;
        }
        if (methodConfig != null) {
            callOptions = callOptions.withOption(MethodConfig.CONFIG_KEY, methodConfig);
        }
        return pickerWrapper.newStream(method, callOptions);
    }

    public final void updatePicker(ChannelPicker channelPicker) {
        ChannelPicker previousPicker = (ChannelPicker) this.picker.get();
        this.picker.set(channelPicker);
        // Pending calls are drained only when the previous picker was EMPTY_PICKER; later updates
        // just replace the picker.
        if (previousPicker != ChannelBuilder.EMPTY_PICKER || this.channel.pendingCalls == null) {
            return;
        }
        Iterator it = this.channel.pendingCalls.iterator();
        while (it.hasNext()) {
            ((DeferredCallTask) it.next()).runCall();
        }
    }
}
