/*
 * Runs one of many unrelated jobs, chosen by taskId, on whatever thread or executor the instance
 * is handed to. Every case casts target and payload to the types it expects, so a caller must pair
 * each taskId with matching objects or run() throws ClassCastException. Cases 0 and 19–25 and the
 * two private helpers refresh purchase and home screens once product data has loaded. Cases 1–3,
 * 6–9 and 15–18 drive a client channel: address updates, shutdown, reconnect backoff, name
 * resolution, queued calls and hedged substreams. Some cases schedule new TaskRunnable2 instances
 * themselves (case 16 posts case 15, which schedules case 16), and case 4 reuses this instance by
 * overwriting payload.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;
import com.fenlerel.libs.msbase.billing.ProductInfo;
import com.fenlerel.msdict.notifications.Notificator;

import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * Holds one case selector and two untyped slots; nothing is checked until run() casts them, so the
 * type contract lives entirely in the switch below.
 */
public final class TaskRunnable2 implements Runnable {
    /**
     * Selects the switch case in run(): values 0 to 25 have their own case, and any other value
     * falls to the default case, which expects a Holder2 target.
     */
    public final int taskId;
    /**
     * The object the chosen case acts on; in case 15 it is another TaskRunnable2 (a case-16 task)
     * whose own target is the HedgingCall and whose payload is the scheduled-hedging handle.
     */
    public final Object target;
    /**
     * Left non-final because case 4 replaces it with each newly polled task, so a re-dispatched
     * instance resumes with the task it stopped on.
     */
    public Object payload;

    public TaskRunnable2(int taskId, Object target, Object payload) {
        this.taskId = taskId;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Used by case 22: fills the plan-offer labels with product names and a per-month price,
     * mirrors them into the duplicate labels, selects the default option, then notifies the
     * hosting activity.
     */
    private final void refreshPriceLabels() {
        SubscriptionDialog fragment = (SubscriptionDialog) this.target;
        // Views are touched only while the fragment is attached; the activity callback below sits
        // outside this check and relies on instanceof being false for a null activity.
        if (fragment.isAdded()) {
            String yearlyText = AppHelper.getProductName(fragment.getActivity(), 6);
            String paidText = AppHelper.getProductName(fragment.getActivity(), 2);
            String priceKey = TextHelper.getPriceText(fragment.getActivity(), 6);
            String currency = null;
            // The lookup key is the text from getPriceText; a missing ProductInfo becomes the
            // sentinel -1 so the branch below can tell "no price" from a real amount.
            ProductInfo productInfo = AppHelper.billingManager.findProductInfo(priceKey, null);
            long priceMicros;
            if (productInfo != null) {
                priceMicros = productInfo.priceMicros;
            } else {
                priceMicros = -1L;
            }
            String monthlyText;
            if (priceMicros != -1L) {
                // the yearly price is given in micros; show it per month
                float monthlyPrice = (float) priceMicros / (float) Math.pow(10.0, 6.0) / 12.0F;
                ProductInfo sameProductInfo = AppHelper.billingManager.findProductInfo(priceKey, null);
                // Example: priceMicros 47,990,000 gives 47.99 per year and 3.999 per month, which
                // "%.2f" renders as "4.00", prefixed by the product currency, or by " " when no
                // currency is available.
                monthlyText = String.format("%s%.2f",
                        MoreObjects.firstNonNull(sameProductInfo != null ? sameProductInfo.currencyCode : currency, " "),
                        Float.valueOf(monthlyPrice));
            } else {
                // An empty string keeps the format call below supplied with an argument when no
                // price is known.
                monthlyText = "";
            }
            // The promo label takes the PromoSettings value boxed as an Integer format argument.
            fragment.promoLabel.setText(fragment.getString(2131886849,
                    Integer.valueOf(PromoSettings.getPromoValue(fragment.getActivity()))));
            fragment.yearlyLabel.setText(fragment.getString(2131886815, yearlyText));
            fragment.monthlyLabel.setText(fragment.getString(2131886811, monthlyText));
            fragment.paidLabel.setText(fragment.getString(2131886811, paidText));
            // The duplicate labels copy the text of the primary ones, so the primaries must be set
            // first or the copies would show stale text.
            fragment.paidLabelAlt.setText(fragment.paidLabel.getText());
            fragment.promoLabelAlt.setText(fragment.promoLabel.getText());
            fragment.yearlyLabelAlt.setText(fragment.yearlyLabel.getText());
            fragment.monthlyLabelAlt.setText(fragment.monthlyLabel.getText());
            fragment.paidLabelCopy.setText(fragment.paidLabel.getText());
            fragment.paidLabelAltCopy.setText(fragment.paidLabelAlt.getText());
            // Performs a programmatic click on the default option so its selection handling runs
            // again with the refreshed labels.
            fragment.defaultOption.callOnClick();
        }
        // Runs even when the fragment is detached, so the activity learns of loaded products
        // either way.
        if (fragment.getActivity() instanceof BillingListener) {
            ((BillingListener) fragment.getActivity()).onProductsLoaded((List) this.payload);
        }
    }

    /**
     * Used by case 25: sets the title to a space followed by a product name, then notifies the
     * hosting activity with the product list in payload.
     */
    private final void refreshTitleLabel() {
        Subscription6Dialog fragment = (Subscription6Dialog) this.target;
        if (fragment.isAdded()) {
            String title = " " + AppHelper.getProductName(fragment.getActivity(), 6);
            fragment.titleView.setText(title);
        }
        if (fragment.getActivity() instanceof BillingListener) {
            ((BillingListener) fragment.getActivity()).onProductsLoaded((List) this.payload);
        }
    }

    @Override
    public final void run() {
        int taskType = this.taskId;
        // Starts true; case 3 clears it when a reconnect task already exists, and case 15 clears
        // it when the hedge was accepted.
        boolean flag = true;
        // Only case 15 assigns this, to the new hedging handle it must schedule after leaving the
        // lock.
        AccountsSource accountsSource = null;
        // Only case 19 assigns s; everywhere else, including the fallback in case 24, it stays
        // null.
        String s = null;
        // Counts tasks run in the current batch of case 4; being local, it restarts at zero on
        // every run().
        int n = 0;
        switch (taskType) {
            case 0: {
                // Case 0: copies the definition and example of the word-of-the-day entry in
                // payload into the home fragment's two text views.
                HomeFragment homeFragment = ((HomeDataCallback) this.target).fragment;
                TextView textView = homeFragment.wotdDefinition;
                WordOfDayEntry item = (WordOfDayEntry) this.payload;
                textView.setText(item.definition);
                homeFragment.wotdExample.setText(item.example);
                return;
            }
            case 1: {
                SubchannelTransport activeTransport;
                // Case 1: payload is the new address group list. The address now in use is read
                // before the list is replaced, so it can be searched for in the new list.
                AddressIndex addressIndex = ((InternalSubchannel) this.target).addressIndex;
                SocketAddress socketAddress = (SocketAddress) ((AddressGroup) addressIndex.groups.get(addressIndex.groupIndex)).addresses.get(addressIndex.addressPosition);
                ((InternalSubchannel) this.target).addressIndex.groups = (List) this.payload;
                ((InternalSubchannel) this.target).addressIndex.reset();
                ((InternalSubchannel) this.target).addressGroups = (List) this.payload;
                // Only READY or CONNECTING states have a transport tied to an address; in any
                // other state the new list just takes effect and nothing is moved.
                if (((InternalSubchannel) this.target).stateInfo.state != ConnectivityState.READY && ((InternalSubchannel) this.target).stateInfo.state != ConnectivityState.CONNECTING) {
                    activeTransport = null;
                } else {
                    addressIndex = ((InternalSubchannel) this.target).addressIndex;
                    boolean found = false;
                    // Linear search across all groups; the first match wins. Example: if the old
                    // address sits at group 1, position 2 in the new list, the indices become (1,
                    // 2) and the current transport keeps running.
                    for (int i = 0; i < addressIndex.groups.size(); ++i) {
                        int k = ((AddressGroup) addressIndex.groups.get(i)).addresses.indexOf(socketAddress);
                        if (k == -1) continue;
                        addressIndex.groupIndex = i;
                        addressIndex.addressPosition = k;
                        found = true;
                        break;
                    }
                    // Address still present: the transport is left as is and nothing is scheduled.
                    if (found) {
                        activeTransport = null;
                    } else if (((InternalSubchannel) this.target).stateInfo.state != ConnectivityState.READY) {
                        ((InternalSubchannel) this.target).pendingTransport.shutdown(Context2.UNAVAILABLE.withDescription("InternalSubchannel closed pending transport due to address change"));
                        ((InternalSubchannel) this.target).pendingTransport = null;
                        ((InternalSubchannel) this.target).addressIndex.reset();
                        // CONNECTING and the address is gone: the pending attempt is closed and a
                        // new one starts from the first address of the new list.
                        InternalSubchannel.startNewTransport((InternalSubchannel) this.target);
                        activeTransport = null;
                    } else {
                        // READY and the address is gone: the live transport is detached and the
                        // subchannel goes IDLE, while the transport itself is closed later by the
                        // scheduled shutdown below.
                        activeTransport = ((InternalSubchannel) this.target).activeTransport;
                        ((InternalSubchannel) this.target).activeTransport = null;
                        ((InternalSubchannel) this.target).addressIndex.reset();
                        InternalSubchannel.gotoState((InternalSubchannel) this.target, ConnectivityState.IDLE);
                    }
                }
                // Only the READY-and-removed path gets past here with a transport to close.
                if (activeTransport == null) return;
                // An earlier delayed shutdown still waiting is forced now, so at most one
                // transport is ever parked in delayedShutdownTransport.
                if (((InternalSubchannel) this.target).delayedShutdownTask != null) {
                    ((InternalSubchannel) this.target).delayedShutdownTransport.shutdown(Context2.UNAVAILABLE.withDescription("InternalSubchannel closed transport early due to address change"));
                    ((InternalSubchannel) this.target).delayedShutdownTask.cancel();
                    ((InternalSubchannel) this.target).delayedShutdownTask = null;
                    ((InternalSubchannel) this.target).delayedShutdownTransport = null;
                }
                ((InternalSubchannel) this.target).delayedShutdownTransport = activeTransport;
                InternalSubchannel internalSubchannel = (InternalSubchannel) this.target;
                Executor2 serializingExecutor = internalSubchannel.syncContext;
                Refresher objectRefresher = new Refresher(this, 26);
                TimeUnit timeUnit = TimeUnit.SECONDS;
                // The delay is 5 seconds; the handle is kept in delayedShutdownTask so a later
                // address change or case 2 can cancel it and close the transport at once.
                internalSubchannel.delayedShutdownTask = serializingExecutor.schedule(internalSubchannel.scheduledExecutor, objectRefresher, 5L, timeUnit);
                return;
            }
            case 2: {
                InternalSubchannel subchannel;
                // Case 2 is a shutdown with the Context2 status in payload; a second shutdown
                // returns here and changes nothing.
                if (((InternalSubchannel) this.target).stateInfo.state == ConnectivityState.SHUTDOWN) {
                    return;
                }
                ((InternalSubchannel) this.target).shutdownReason = (Context2) this.payload;
                // Both transports are captured before the fields are cleared so they can still be
                // shut down after the state switch.
                AddressGroupSource activeTransport = ((InternalSubchannel) this.target).activeTransport;
                AddressGroupSource pendingTransport = ((InternalSubchannel) this.target).pendingTransport;
                ((InternalSubchannel) this.target).activeTransport = null;
                ((InternalSubchannel) this.target).pendingTransport = null;
                // The state becomes SHUTDOWN before any transport is closed, and the address index
                // goes back to its start.
                InternalSubchannel.gotoState((InternalSubchannel) this.target, ConnectivityState.SHUTDOWN);
                ((InternalSubchannel) this.target).addressIndex.reset();
                // With no transports left, a SubchannelRunnable with selector 2 is queued on the
                // sync context right away.
                if (((InternalSubchannel) this.target).transports.isEmpty()) {
                    subchannel = (InternalSubchannel) this.target;
                    subchannel.syncContext.execute(new SubchannelRunnable(subchannel, 2));
                }
                subchannel = (InternalSubchannel) this.target;
                // Asserts the code is on the sync context, then cancels any pending reconnect and
                // drops the backoff policy so a later use starts fresh.
                subchannel.syncContext.checkInContext();
                TaskHolder scheduledHandle = subchannel.reconnectTask;
                if (scheduledHandle != null) {
                    scheduledHandle.cancel();
                    subchannel.reconnectTask = null;
                    subchannel.reconnectPolicy = null;
                }
                // A transport parked by case 1 is closed now with the shutdown status instead of
                // waiting for its timer.
                if ((scheduledHandle = ((InternalSubchannel) this.target).delayedShutdownTask) != null) {
                    scheduledHandle.cancel();
                    ((InternalSubchannel) this.target).delayedShutdownTransport.shutdown((Context2) this.payload);
                    ((InternalSubchannel) this.target).delayedShutdownTask = null;
                    ((InternalSubchannel) this.target).delayedShutdownTransport = null;
                }
                // Either transport may be absent, so each is shut down only when present.
                if (activeTransport != null) {
                    activeTransport.shutdown((Context2) this.payload);
                }
                if (pendingTransport == null) return;
                pendingTransport.shutdown((Context2) this.payload);
                return;
            }
            case 3: {
                // Case 3 handles a failed transport (target) with its failure status (payload);
                // nothing happens once the subchannel is shut down.
                if (((TransientFailureTask) this.target).subchannel.stateInfo.state == ConnectivityState.SHUTDOWN) {
                    return;
                }
                // The failed transport was the live one: the subchannel returns to IDLE with a
                // reset index and schedules no backoff.
                if (((TransientFailureTask) this.target).subchannel.activeTransport == ((TransientFailureTask) this.target).transport) {
                    ((TransientFailureTask) this.target).subchannel.activeTransport = null;
                    ((TransientFailureTask) this.target).subchannel.addressIndex.reset();
                    InternalSubchannel.gotoState(((TransientFailureTask) this.target).subchannel, ConnectivityState.IDLE);
                    return;
                }
                // A transport that is neither active nor pending is stale, and its failure is
                // ignored.
                if (((TransientFailureTask) this.target).subchannel.pendingTransport != ((TransientFailureTask) this.target).transport) return;
                Preconditions.checkState(((TransientFailureTask) this.target).subchannel.stateInfo.state == ConnectivityState.CONNECTING, "Expected state is CONNECTING, actual state is %s", ((TransientFailureTask) this.target).subchannel.stateInfo.state);
                AddressIndex addressIndex = ((TransientFailureTask) this.target).subchannel.addressIndex;
                // Advances to the next address. Example with group sizes [2, 1]: from (0, 1) the
                // position becomes 2, which is not below 2, so the index moves to (1, 0); from (1,
                // 0) it moves to (2, 0), past the last group.
                if (++addressIndex.addressPosition >= ((AddressGroup) addressIndex.groups.get(addressIndex.groupIndex)).addresses.size()) {
                    ++addressIndex.groupIndex;
                    addressIndex.addressPosition = 0;
                }
                // Addresses remain, so the next one is tried at once without backoff.
                if (((TransientFailureTask) this.target).subchannel.addressIndex.groupIndex < ((TransientFailureTask) this.target).subchannel.addressIndex.groups.size()) {
                    InternalSubchannel.startNewTransport(((TransientFailureTask) this.target).subchannel);
                    return;
                }
                ((TransientFailureTask) this.target).subchannel.pendingTransport = null;
                ((TransientFailureTask) this.target).subchannel.addressIndex.reset();
                // Every address failed: the subchannel enters TRANSIENT_FAILURE with the payload
                // status and schedules a reconnect.
                InternalSubchannel internalSubchannel = ((TransientFailureTask) this.target).subchannel;
                Context2 status = (Context2) this.payload;
                internalSubchannel.syncContext.checkInContext();
                // An OK status here throws, since it cannot describe a failure.
                Preconditions.checkArgument(!status.isOk(), "The error status must not be OK");
                TransientFailureState connectivityStateInfo = new TransientFailureState(ConnectivityState.TRANSIENT_FAILURE, status);
                internalSubchannel.updateState(connectivityStateInfo);
                // The backoff policy is created on the first exhausted pass and kept across later
                // passes until case 2 clears it.
                if (internalSubchannel.reconnectPolicy == null) {
                    internalSubchannel.reconnectPolicy = BackoffPolicyFactory.newPolicy();
                }
                Object[] logArgs = new Object[2];
                long backoffNanos = internalSubchannel.reconnectPolicy.nextBackoffNanos();
                Stopwatch stopwatch = internalSubchannel.connectingTimer;
                TimeUnit timeUnit = TimeUnit.NANOSECONDS;
                // Time already spent connecting is subtracted. Example: a 1,000,000,000 ns backoff
                // after 300,000,000 ns of connecting gives a delay of 700,000,000 ns.
                long delayNanos = backoffNanos - stopwatch.elapsed(timeUnit);
                InternalLogger channelLogger = internalSubchannel.channelLogger;
                logArgs[0] = InternalSubchannel.describeStatus(status);
                logArgs[1] = delayNanos;
                channelLogger.logFormat("TRANSIENT_FAILURE ({0}). Will reconnect after {1} ns", 2, logArgs);
                // A reconnect task that already exists clears flag, so the checkState below throws
                // instead of scheduling a second one.
                if (internalSubchannel.reconnectTask != null) {
                    flag = false;
                }
                Preconditions.checkState(flag, "previous reconnectTask is not done");
                Executor2 serializingExecutor = internalSubchannel.syncContext;
                SubchannelRunnable reconnectRunnable = new SubchannelRunnable(internalSubchannel, 0);
                // The handle is stored so case 2 can cancel the reconnect; the runnable passes
                // selector 0 to SubchannelRunnable.
                internalSubchannel.reconnectTask = serializingExecutor.schedule(internalSubchannel.scheduledExecutor, reconnectRunnable, delayNanos, timeUnit);
                return;
            }
            case 4: {
                // Case 4: target is the executor whose queue is drained and payload is the first
                // task; tasks run one after another on the current thread.
                SerializingExecutor executor = (SerializingExecutor) this.target;
                CoroutineDispatcher coroutineDispatcher = executor.dispatcher;
                // after 16 tasks, hand back to the dispatcher if it asks for a dispatch
                do {
                    try {
                        ((Runnable) this.payload).run();
                    } catch (Throwable fatalThrowable) {
                        // A throwing task goes to the coroutine exception handler with an empty
                        // context, and the loop continues with the next task.
                        CoroutineErrors.handleException(fatalThrowable, EmptyCoroutineContext.INSTANCE);
                    }
                    // An empty queue ends the batch without re-dispatching.
                    Runnable nextTask = executor.pollTask();
                    if (nextTask == null) {
                        return;
                    }
                    // Saving the next task in payload lets the re-dispatched instance start with
                    // it rather than lose it.
                    this.payload = nextTask;
                } while (++n < 16 || !coroutineDispatcher.isDispatchNeeded(executor));
                // The same instance is dispatched again, so the queue keeps being served from the
                // saved payload.
                coroutineDispatcher.dispatch(executor, this);
                return;
            }
            case 5: {
                // Case 5: waits for the thread in payload, then runs the Runnable in target. The
                // join is skipped for null, for the current thread, which would block itself
                // forever, and for a thread that has already ended.
                Thread thread = (Thread) this.payload;
                if (thread != null && thread != Thread.currentThread() && thread.isAlive()) {
                    try {
                        thread.join();
                    } catch (InterruptedException interruptedException) {
                        // When interrupted, the interrupt flag is restored and the target is not
                        // run.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
                ((Runnable) this.target).run();
                return;
            }
            case 6: {
                // Case 6: name resolution failed with the status in payload; it is always logged
                // at WARNING with the channel's log id.
                Logger transportLogger = ChannelBuilder.LOGGER;
                Level level = Level.WARNING;
                ChannelBuilder channelImpl = ((ResolverHelper) this.target).owner;
                Context2 status = (Context2) this.payload;
                Object[] logArgs = new Object[2];
                logArgs[0] = channelImpl.logId;
                logArgs[1] = status;
                transportLogger.log(level, "[{0}] Failed to resolve name. status={1}", logArgs);
                DelegatingChannel delayedClientCall = channelImpl.delegatingChannel;
                // A selector still equal to IDLE_STATE is set to null, so case 8 stops queueing
                // calls and reprocesses them instead.
                if (delayedClientCall.configSelector.get() == ChannelBuilder.IDLE_STATE) {
                    delayedClientCall.updateConfigSelector(null);
                }
                // lastResolutionState is 3 after a failure and 2 after a success, so each kind is
                // logged to the channel logger only on a change.
                if (channelImpl.lastResolutionState != 3) {
                    channelImpl.channelLogger.logFormat("Failed to resolve name: {0}", 3, status);
                    channelImpl.lastResolutionState = 3;
                }
                LoadBalancerHolder lbHelper = ((ResolverHelper) this.target).lbHelper;
                // The error reaches the balancer only if this helper is still the channel's
                // current one; results from a replaced helper are dropped.
                if (lbHelper != channelImpl.lbHelper) return;
                ((LoadBalancer) lbHelper.serviceHelper.balancer).handleNameResolutionError(status);
                return;
            }
            case 7: {
                // Case 7: payload holds the resolved addresses, their attributes and an optional
                // service config; results from a resolver other than the channel's current one are
                // ignored.
                CacheKey selectorKey = ChannelPicker.KEY;
                ChannelBuilder channelImpl = ((ResolverHelper) this.target).owner;
                if (channelImpl.nameResolver != ((ResolverHelper) this.target).resolver) return;
                List addresses = ((ResolvedAddressGroup) this.payload).addresses;
                channelImpl.channelLogger.logFormat("Resolved address: {0}, config={1}", 1, addresses, ((ResolvedAddressGroup) this.payload).attributes);
                channelImpl = ((ResolverHelper) this.target).owner;
                // Logs the success line only when the previous result was not a success.
                if (channelImpl.lastResolutionState != 2) {
                    channelImpl.channelLogger.logFormat("Address resolved: {0}", 2, addresses);
                    ((ResolverHelper) this.target).owner.lastResolutionState = 2;
                }
                ConfigOrError configOrError = ((ResolvedAddressGroup) this.payload).serviceConfig;
                IdentityMapWrapper identityMapWrapper = ((ResolvedAddressGroup) this.payload).attributes;
                // The optional AccountCache carried in the attributes is told at the end whether
                // the addresses were accepted.
                AccountCache accountCache = (AccountCache) identityMapWrapper.data.get(Supplier2.KEY);
                ChannelPicker channelPicker = (ChannelPicker) ((ResolvedAddressGroup) this.payload).attributes.data.get(selectorKey);
                ConfigResult configResult;
                Object parsedConfig;
                // The config and its error are read separately: configResult is null when there is
                // no config or it failed to parse, and status holds the parse error if one was
                // given.
                if (configOrError != null && (parsedConfig = configOrError.config) != null) {
                    configResult = (ConfigResult) parsedConfig;
                } else {
                    configResult = null;
                }
                Context2 status = configOrError != null ? configOrError.error : null;
                channelImpl = ((ResolverHelper) this.target).owner;
                // With lookup disabled, any config or selector from the resolver is dropped and
                // the empty service config is used instead.
                if (!channelImpl.lookUpServiceConfig) {
                    if (configResult != null) {
                        channelImpl.channelLogger.log(2, "Service config from name resolver discarded by channel settings");
                    }
                    channelImpl = ((ResolverHelper) this.target).owner;
                    configResult = ChannelBuilder.EMPTY_SERVICE_CONFIG;
                    if (channelPicker != null) {
                        channelImpl.channelLogger.log(2, "Config selector from name resolver discarded by channel settings");
                    }
                    ((ResolverHelper) this.target).owner.delegatingChannel.updateConfigSelector(configResult.configSelector());
                } else {
                    // A config selector carried in the attributes takes precedence over the one
                    // built from the service config.
                    if (configResult != null) {
                        DelegatingChannel delayedClientCall = channelImpl.delegatingChannel;
                        if (channelPicker != null) {
                            delayedClientCall.updateConfigSelector(channelPicker);
                            if (configResult.configSelector() != null) {
                                ((ResolverHelper) this.target).owner.channelLogger.log(1, "Method configs in service config will be discarded due to presence ofconfig-selector");
                            }
                        } else {
                            delayedClientCall.updateConfigSelector(configResult.configSelector());
                        }
                    } else if (status != null) {
                        // An invalid config before any valid one is treated as a resolution error;
                        // once a config has been applied, the last one is kept instead (line
                        // below).
                        if (!channelImpl.serviceConfigUpdated) {
                            channelImpl.channelLogger.log(2, "Fallback to error due to invalid first service config without default config");
                            ((ResolverHelper) this.target).handleResolutionError(configOrError.error);
                            // The cache is told the outcome: OK runs a SourceTask with selector 3
                            // on the holder's executor, anything else posts a TaskRunnable with
                            // selector 17; the same pattern ends this case.
                            if (accountCache != null) {
                                boolean succeeded = configOrError.error.isOk();
                                Supplier2 supplier2 = accountCache.owner;
                                Source2Holder source2Holder = supplier2.holder;
                                if (succeeded) {
                                    Executor2 executor2 = source2Holder.executor;
                                    executor2.checkInContext();
                                    executor2.execute(new SourceTask(source2Holder, 3));
                                    return;
                                }
                                source2Holder.post(new TaskRunnable(supplier2, 17));
                            }
                            return;
                        }
                        // Falls back to the last applied service config and continues as if it had
                        // just arrived.
                        configResult = channelImpl.lastServiceConfig;
                    } else {
                        // Neither config nor error: the empty config applies and the selector is
                        // cleared.
                        configResult = ChannelBuilder.EMPTY_SERVICE_CONFIG;
                        channelImpl.delegatingChannel.updateConfigSelector(null);
                    }
                    // Only a config unequal to the last one is logged and stored, and it also
                    // replaces the throttle used by configHolder.
                    if (!configResult.equals(((ResolverHelper) this.target).owner.lastServiceConfig)) {
                        ((ResolverHelper) this.target).owner.channelLogger.logFormat("Service config changed{0}", 2, configResult == ChannelBuilder.EMPTY_SERVICE_CONFIG ? " to empty" : "");
                        channelImpl = ((ResolverHelper) this.target).owner;
                        channelImpl.lastServiceConfig = configResult;
                        channelImpl.configHolder.throttle = configResult.throttle;
                    }
                    // Once set, later invalid configs take the fallback path above instead of
                    // being reported as errors.
                    try {
                        ((ResolverHelper) this.target).owner.serviceConfigUpdated = true;
                    } catch (RuntimeException runtimeException) {
                        ChannelBuilder.LOGGER.log(Level.WARNING,
                                "[" + ((ResolverHelper) this.target).owner.logId + "] Unexpected exception from parsing service config",
                                runtimeException);
                    }
                }
                identityMapWrapper = ((ResolvedAddressGroup) this.payload).attributes;
                // The remaining work applies only if this helper still owns the channel's
                // balancer.
                if (((ResolverHelper) this.target).lbHelper != ((ResolverHelper) this.target).owner.lbHelper) return;
                // The selector key is stripped from both the base map and any pending additions,
                // so the balancer never sees the config selector.
                BuyFragment2Holder copyOf = new BuyFragment2Holder(identityMapWrapper);
                if (identityMapWrapper.data.containsKey(selectorKey)) {
                    IdentityHashMap map = new IdentityHashMap<>(((IdentityMapWrapper) copyOf.base).data);
                    map.remove(selectorKey);
                    copyOf.base = new IdentityMapWrapper(map);
                }
                IdentityHashMap newData = (IdentityHashMap) copyOf.newData;
                if (newData != null) {
                    newData.remove(selectorKey);
                }
                // Extra config from the service config is added under LoadBalancer.CONFIG_KEY
                // before the attributes are built.
                Map extraConfig = configResult.extraConfig;
                if (extraConfig != null) {
                    copyOf.set(LoadBalancer.CONFIG_KEY, extraConfig);
                    copyOf.build();
                }
                IdentityMapWrapper builtAttributes = copyOf.build();
                ServiceHelper serviceHelper = ((ResolverHelper) this.target).lbHelper.serviceHelper;
                IdentityMapWrapper identityMapWrapper2 = IdentityMapWrapper.EMPTY;
                Object loadBalancingConfig = configResult.loadBalancingConfig;
                ResolvedAddressInfo resolvedAddressInfo = new ResolvedAddressInfo(addresses, builtAttributes, loadBalancingConfig);
                LoadBalancerHolder loadBalancerHolder = (LoadBalancerHolder) serviceHelper.helper;
                // The balancer config from the service config is cast to ManagedConfig; when it is
                // null the registry's default policy is looked up instead.
                ManagedConfig policyHolder = (ManagedConfig) resolvedAddressInfo.config;
                Context2 acceptStatus;
                acceptAddresses: {
                    if (policyHolder == null) {
                        Policy defaultPolicy;
                        try {
                            PolicyHolder defaultPolicyHolder = (PolicyHolder) serviceHelper.policyHolder;
                            String policyName = defaultPolicyHolder.defaultPolicy;
                            defaultPolicy = defaultPolicyHolder.registry.getProvider(policyName);
                            if (defaultPolicy == null) {
                                // The exception is caught just below: the channel moves to
                                // TRANSIENT_FAILURE with an error picker, the balancer becomes an
                                // EmptyLoadBalancer and acceptStatus is still OK.
                                throw new PolicyException("Trying to load '" + policyName
                                        + "' because using default policy, but it's unavailable");
                            }
                        } catch (PolicyException policyException) {
                            Context2 error = Context2.INTERNAL.withDescription(policyException.getMessage());
                            loadBalancerHolder.updateBalancingState(ConnectivityState.TRANSIENT_FAILURE, new ErrorPicker(error, 0));
                            ((LoadBalancer) serviceHelper.balancer).shutdown();
                            serviceHelper.balancerPolicy = null;
                            serviceHelper.balancer = new EmptyLoadBalancer();
                            acceptStatus = Context2.OK;
                            break acceptAddresses;
                        }
                        policyHolder = new ManagedConfig(defaultPolicy, null);
                    }
                    Object policyConfig = policyHolder.config;
                    Policy policy = policyHolder.policy;
                    // A new balancer is built only when no policy exists yet or the policy name
                    // differs; the same name keeps the existing balancer and passes it only the
                    // new config.
                    if ((Policy) serviceHelper.balancerPolicy == null || !policy.getPolicyName().equals(((Policy) serviceHelper.balancerPolicy).getPolicyName())) {
                        // The picker is swapped for an empty one in CONNECTING before the old
                        // balancer is shut down, and the class names of old and new balancers are
                        // logged.
                        loadBalancerHolder.updateBalancingState(ConnectivityState.CONNECTING, new EmptyPicker());
                        ((LoadBalancer) serviceHelper.balancer).shutdown();
                        serviceHelper.balancerPolicy = policy;
                        Object[] balancerNames = new Object[2];
                        LoadBalancer previousBalancer = (LoadBalancer) serviceHelper.balancer;
                        serviceHelper.balancer = policy.newLoadBalancer(loadBalancerHolder);
                        ChannelTrace channelTrace = loadBalancerHolder.channel.channelLogger;
                        balancerNames[0] = previousBalancer.getClass().getSimpleName();
                        balancerNames[1] = ((LoadBalancer) serviceHelper.balancer).getClass().getSimpleName();
                        channelTrace.logFormat("Load balancer changed from {0} to {1}", 2, balancerNames);
                    }
                    if (policyConfig != null) {
                        loadBalancerHolder.channel.channelLogger.logFormat("Load-balancing config: {0}", 1, policyConfig);
                    }
                    LoadBalancer balancer = (LoadBalancer) serviceHelper.balancer;
                    List resolvedAddresses = resolvedAddressInfo.addresses;
                    IdentityMapWrapper identityMapWrapper3 = resolvedAddressInfo.attributes;
                    // The balancer's returned status decides which report the AccountCache gets
                    // below.
                    acceptStatus = balancer.acceptResolvedAddresses(new ResolvedAddressInfo(resolvedAddresses, identityMapWrapper3, policyConfig));
                }
                // Without an AccountCache in the attributes there is no one to tell, so the case
                // ends.
                if (accountCache == null) return;
                boolean accepted = acceptStatus.isOk();
                Supplier2 supplier2 = accountCache.owner;
                Source2Holder source2Holder = supplier2.holder;
                if (!accepted) {
                    source2Holder.post(new TaskRunnable(supplier2, 17));
                    return;
                }
                Executor2 executor2 = source2Holder.executor;
                executor2.checkInContext();
                executor2.execute(new SourceTask(source2Holder, 3));
                return;
            }
            case 8: {
                PendingCall pendingCall = (PendingCall) this.payload;
                ChannelBuilder channel = ((DelegatingChannel) this.target).channel;
                // Case 8: once a config selector is set (anything but IDLE_STATE), the call is
                // reprocessed at once; otherwise it waits in the channel's set.
                if (((DelegatingChannel) this.target).configSelector.get() != ChannelBuilder.IDLE_STATE) {
                    pendingCall.reprocess();
                    return;
                }
                // The first queued call creates an insertion-ordered set and marks the channel in
                // use; adding a call already present changes nothing.
                if (channel.pendingCalls == null) {
                    channel.pendingCalls = new LinkedHashSet<>();
                    channel.inUseAggregator.updateObjectInUse(channel.pendingCallsInUse, true);
                }
                channel.pendingCalls.add(pendingCall);
                return;
            }
            // Case 9: runs the ContextRunnable in payload, then posts a case-6 TaskRunnable for
            // the pending call to the channel executor.
            case 9: {
                ((ContextRunnable) this.payload).run();
                PendingCall pendingCall = (PendingCall) this.target;
                pendingCall.owner.channel.executor.execute(new TaskRunnable(pendingCall, 6));
                return;
            }
            case 10: {
                // Case 10: passes the message in payload to the target, which must be a Source2.
                Upstream upstream = (Upstream) this.target;
                Message2 message2 = (Message2) this.payload;
                ((Source2) upstream).deliver(message2);
                return;
            }
            case 11: {
                // Case 11: adds an OCR word unless an equal one ignoring case is already listed;
                // for example "Apple" is skipped when "apple" is present.
                String word = (String) this.payload;
                OcrResultAdapter ocrResultAdapter = (OcrResultAdapter) this.target;
                ArrayList words = ocrResultAdapter.items;
                ArrayList wordList = ocrResultAdapter.items;
                for (String existing : (ArrayList<String>) words) {
                    if (existing.toLowerCase().equals(word.toLowerCase())) return;
                }
                wordList.add(word);
                ocrResultAdapter.notifyDataSetChanged();
                // Scrolls to the new last row, the word just added.
                ocrResultAdapter.host.listView.smoothScrollToPosition(wordList.size() - 1);
                return;
            }
            case 12: {
                PendingRemovalAdapter pendingRemovalAdapter = (PendingRemovalAdapter) this.target;
                // Case 12: the adapter removes the row at the word's index in the RecentWordsStore
                // list.
                pendingRemovalAdapter.removeAt(RecentWordsStore.getInstance(pendingRemovalAdapter.fragment.getActivity()).indexOf((String) this.payload));
                return;
            }
            case 13: {
                // Case 13: the progress dialog is closed and both references cleared before an
                // alert shows the failure message from the Throwable in payload.
                Subscription2Helper subscription2Helper = (Subscription2Helper) this.target;
                subscription2Helper.progressDialog.dismiss();
                subscription2Helper.progressDialog = null;
                subscription2Helper.pendingTask = null;
                Context context;
                AlertDialog.Builder builder = new AlertDialog.Builder(context = subscription2Helper.context);
                builder.setTitle(context.getResources().getString(2131886372));
                builder.setMessage(((Throwable) this.payload).getMessage());
                builder.setNeutralButton(android.R.string.ok, null);
                builder.show();
                return;
            }
            // Case 14: resumes the subscriber directly with Unit as the value.
            case 14: {
                ((Subscriber2) this.target).resumeDirectly((ResumeDispatcher) this.payload, Unit.INSTANCE);
                return;
            }
            case 15: {
                // Case 15: this.payload is a newly created substream. Under the call lock, if the
                // hedging handle was not cancelled, the substream becomes an active hedge and
                // another hedge is planned or hedging is frozen.
                synchronized (((HedgingCall) ((TaskRunnable2) this.target).target).lock) {
                    TaskRunnable2 hedgingTask = (TaskRunnable2) this.target;
                    if (!((AccountsSource) hedgingTask.payload).cancelled) {
                        HedgingCall hedgingCall = (HedgingCall) hedgingTask.target;
                        hedgingCall.state = hedgingCall.state.addActiveHedge((ListenerSlot) this.payload);
                        HedgingCounter hedgingCounter = hedgingCall.throttle;
                        // Another hedge is planned only if more are possible and either no
                        // throttle is set or its tokens exceed the threshold; for example 5 tokens
                        // against a threshold of 3 allows it.
                        if (hedgingCall.hasPotentialHedging(hedgingCall.state)
                                && (hedgingCounter == null || hedgingCounter.tokenCount.get() > hedgingCounter.threshold)) {
                            accountsSource = new AccountsSource(hedgingCall.lock);
                            hedgingCall.scheduledHedging = accountsSource;
                        } else {
                            // no further hedges: freeze the hedging state
                            HedgingState hedgingState = hedgingCall.state;
                            hedgingCall.state = !hedgingState.hedgingFrozen
                                    ? new HedgingState(hedgingState.buffer, hedgingState.drainedSubstreams, hedgingState.activeHedges,
                                            hedgingState.winningSubstream, hedgingState.cancelled, hedgingState.passThrough, true,
                                            hedgingState.hedgingAttemptCount)
                                    : hedgingState;
                            hedgingCall.scheduledHedging = null;
                        }
                        // Clearing flag marks the substream as accepted.
                        flag = false;
                    }
                }
                // A cancelled handle means the substream is unwanted: it is started with a
                // listener and then cancelled at once.
                if (flag) {
                    ListenerSlot listenerSlot = (ListenerSlot) this.payload;
                    listenerSlot.stream.start(new ListenerTask((HedgingCall) ((TaskRunnable2) this.target).target, listenerSlot));
                    ((ListenerSlot) this.payload).stream.cancel(Context2.CANCELLED.withDescription("Unneeded hedging"));
                    return;
                }
                // The next hedge is scheduled outside the lock after hedgingDelayNanos, and its
                // future is attached to the handle stored in scheduledHedging.
                if (accountsSource != null) {
                    HedgingCall hedgingCall = (HedgingCall) ((TaskRunnable2) this.target).target;
                    accountsSource.setFuture(hedgingCall.scheduledExecutor.schedule(new TaskRunnable2(16, hedgingCall, accountsSource), hedgingCall.hedgingPolicy.hedgingDelayNanos, TimeUnit.NANOSECONDS));
                }
                ((HedgingCall) ((TaskRunnable2) this.target).target).drain((ListenerSlot) this.payload);
                return;
            }
            case 16: {
                // Case 16: creates a substream numbered by the current attempt count; null means
                // no substream was made, so nothing follows. Otherwise case 15 runs on the call
                // executor with this task as its target.
                ListenerSlot listenerSlot = ((HedgingCall) this.target).createSubstream(((HedgingCall) this.target).state.hedgingAttemptCount, false);
                if (listenerSlot == null) return;
                ((HedgingCall) this.target).callExecutor.execute(new TaskRunnable2(15, this, listenerSlot));
                return;
            }
            // Case 17: forwards the headers in payload to the call listener.
            case 17: {
                ((ListenerTask) this.target).call.listener.onHeaders((HeaderMetadata) this.payload);
                return;
            }
            // Case 18: forwards the message batch in payload to the call listener.
            case 18: {
                ((ListenerTask) this.target).call.listener.onMessages((MessageBatch) this.payload);
                return;
            }
            case 19: {
                // Case 19: refreshes the subscription dialog; s takes the product price when
                // product info is found.
                Subscription6Dialog dialog = (Subscription6Dialog) this.target;
                if (dialog.isAdded()) {
                    String title = AppHelper.getProductName(dialog.getActivity(), 6);
                    String buyButton = AppHelper.getProductName(dialog.getActivity(), 2);
                    String ultimateButton = AppHelper.getProductName(dialog.getActivity(), 7);
                    String priceKey = TextHelper.getPriceText(dialog.getActivity(), 2);
                    ProductInfo productInfo = AppHelper.billingManager.findProductInfo(priceKey, null);
                    if (productInfo != null) {
                        s = productInfo.formattedPrice;
                    }
                    // A due promo shows the promo layout; otherwise the close button shows the
                    // promo value and the other views get different visibility values.
                    boolean promoDue = Notificator.isPromoDue(dialog.getActivity());
                    TextView imageView = dialog.imageView;
                    if (promoDue) {
                        imageView.setText(ultimateButton);
                        dialog.closeButton.setText(2131886817);
                        dialog.buyButton.setText(title);
                        TextView strikeView = dialog.buyButton;
                        // strike through the regular price
                        strikeView.setPaintFlags(0x10 | strikeView.getPaintFlags());
                        dialog.subscriptionManager.setVisibility(0);
                        dialog.buyButton.setVisibility(0);
                    } else {
                        imageView.setText(title);
                        dialog.closeButton.setText(dialog.getString(2131886849, Integer.valueOf(PromoSettings.getPromoValue(dialog.getActivity()))));
                        dialog.subscriptionManager.setVisibility(4);
                        dialog.buyButton.setVisibility(8);
                    }
                    // s stays null when no product info was found.
                    dialog.titleView.setText(s);
                    dialog.subtitleView.setText(String.format(dialog.getString(2131886813), buyButton));
                    // comesFrom is 7 when a promo is due and 6 otherwise, decided by a second
                    // isPromoDue call.
                    if (Notificator.isPromoDue(dialog.getActivity())) {
                        dialog.comesFrom = 7;
                    } else {
                        dialog.comesFrom = 6;
                    }
                    // The cards are refreshed only after comesFrom and the labels are set.
                    dialog.refreshCards();
                }
                if (!(dialog.getActivity() instanceof BillingListener)) return;
                ((BillingListener) dialog.getActivity()).onProductsLoaded((List) this.payload);
                return;
            }
            case 20: {
                // Case 20: fills the buy screen with three product names, each price label
                // duplicated into a second view.
                BuyFragment buyFragment = (BuyFragment) this.target;
                if (buyFragment.isAdded()) {
                    String monthlyText = AppHelper.getProductName(buyFragment.getActivity(), 1);
                    String yearlyText = AppHelper.getProductName(buyFragment.getActivity(), 6);
                    String paidText = AppHelper.getProductName(buyFragment.getActivity(), 2);
                    buyFragment.monthlyPrice.setText(monthlyText);
                    // The copy reads the label just set, so the two setText calls must stay in
                    // this order.
                    buyFragment.monthlyPeriod.setText(buyFragment.monthlyPrice.getText());
                    buyFragment.yearlyPrice.setText(yearlyText);
                    buyFragment.yearlyPeriod.setText(buyFragment.yearlyPrice.getText());
                    buyFragment.lifetimePrice.setText(paidText);
                    buyFragment.lifetimePeriod.setText(buyFragment.lifetimePrice.getText());
                    // plan is fixed to 6 before updatePlanVisibility runs.
                    buyFragment.plan = 6;
                    buyFragment.updatePlanVisibility();
                }
                if (!(buyFragment.getActivity() instanceof BillingListener)) return;
                ((BillingListener) buyFragment.getActivity()).onProductsLoaded((List) this.payload);
                return;
            }
            case 21: {
                // Case 21: the message is padded with a space on both sides, and the button text
                // formats a product name into a string resource.
                BuyFragment2 buyFragment2 = (BuyFragment2) this.target;
                if (buyFragment2.isAdded()) {
                    String title = " " + AppHelper.getProductName(buyFragment2.getActivity(), 6) + " ";
                    Object[] formatArgs = new Object[]{AppHelper.getProductName(buyFragment2.getActivity(), 2)};
                    buyFragment2.messageView.setText(title);
                    buyFragment2.upgradeButton.setText(String.format(buyFragment2.getString(2131886946), formatArgs));
                }
                if (!(buyFragment2.getActivity() instanceof BillingListener)) return;
                ((BillingListener) buyFragment2.getActivity()).onProductsLoaded((List) this.payload);
                return;
            }
            case 22: {
                this.refreshPriceLabels();
                return;
            }
            case 23: {
                // Case 23: title padded with spaces, then the activity callback, as in case 21.
                YearlyOfferDialog buyFragment3 = (YearlyOfferDialog) this.target;
                if (buyFragment3.isAdded()) {
                    String title = " " + AppHelper.getProductName(buyFragment3.getActivity(), 6) + " ";
                    buyFragment3.titleView.setText(title);
                }
                if (!(buyFragment3.getActivity() instanceof BillingListener)) return;
                ((BillingListener) buyFragment3.getActivity()).onProductsLoaded((List) this.payload);
                return;
            }
            case 24: {
                BuyFragment3 priceInfoFragment = (BuyFragment3) this.target;
                if (priceInfoFragment.isAdded()) {
                    String priceText = TextHelper.getPriceText(priceInfoFragment.getActivity(), 2);
                    ProductInfo productInfo = AppHelper.billingManager.findProductInfo(priceText, null);
                    // When no product info is found, msg is s, which is null in this case.
                    String msg = productInfo != null ? productInfo.formattedPrice : s;
                    Object[] formatArgs = new Object[]{AppHelper.getProductName(priceInfoFragment.getActivity(), 2)};
                    priceInfoFragment.titleView.setText(msg);
                    priceInfoFragment.descriptionView.setText(priceInfoFragment.getString(2131886812, formatArgs));
                }
                if (!(priceInfoFragment.getActivity() instanceof BillingListener)) return;
                ((BillingListener) priceInfoFragment.getActivity()).onProductsLoaded((List) this.payload);
                return;
            }
            case 25: {
                this.refreshTitleLabel();
                return;
            }
            default: {
                // Default case: target is a Holder2; a TaskHolder is created and started only when
                // none exists, so repeated runs start it once.
                Holder2 holder2 = (Holder2) this.target;
                if (holder2.task == null) {
                    FragmentBase2 fragment = (FragmentBase2) this.payload;
                    // The fragment from payload becomes the owner, and the holder is stored before
                    // start() is called.
                    TaskHolder taskHolder = new TaskHolder(13, false);
                    taskHolder.owner = fragment;
                    holder2.task = taskHolder;
                    taskHolder.start();
                }
                return;
            }
        }
    }

    /**
     * Same fields as the first constructor with a different argument order; the boolean is never
     * read.
     */
    public TaskRunnable2(Object payload, int taskId, Object target, boolean unused) {
        this.taskId = taskId;
        this.payload = payload;
        this.target = target;
    }
}
