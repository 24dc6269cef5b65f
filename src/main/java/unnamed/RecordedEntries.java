/*
 * Replays collected entries into an EventSink in a fixed order: value providers, then nested key
 * pairs, then transform functions, then callback handlers. Each map is walked as raw entries and
 * cast to its expected key and value types, so a mismatched type surfaces as a ClassCastException
 * during apply.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function1;

public final class RecordedEntries
  extends EntryCatalog
{
  public final Map valueMap;
  public final Map nestedMaps;
  public final Map transformMap;
  public final Map extraMap;
  public final Map callbackMap;

  public RecordedEntries(Map valueMap, Map nestedMaps, Map transformMap, Map extraMap, Map callbackMap, boolean flag)
  {
    this.valueMap = valueMap;
    this.nestedMaps = nestedMaps;
    this.transformMap = transformMap;
    this.extraMap = extraMap;
    this.callbackMap = callbackMap;
  }

  @Override
  public final void apply(EventSink bindingCatalog)
  {
    // Each provider must be a ScopedProvider, bound with its scope, or a FactoryProvider, attached
    // with its factory. Anything else ends apply with UncheckedException, after earlier entries
    // have already reached the sink.
    for (Map.Entry descriptor : (Set<Map.Entry>) valueMap.entrySet())
    {
      ExtendedOperations item = (ExtendedOperations) descriptor.getKey();
      EntryProvider value = (EntryProvider) descriptor.getValue();
      if (value instanceof ScopedProvider)
      {
        bindingCatalog.bindAction(item, ((ScopedProvider) value).scope);
        continue;
      }
      if (!(value instanceof FactoryProvider)) {
        throw new UncheckedException(0);
      }
      bindingCatalog.attachListener(item, ((FactoryProvider) value).factory);
    }

    for (Map.Entry entry : (Set<Map.Entry>) nestedMaps.entrySet())
    {
      ExtendedOperations baseKey = (ExtendedOperations) entry.getKey();
      // The outer key is paired with every inner key; an empty inner map produces no call.
      for (Map.Entry innerEntry : (Set<Map.Entry>) ((Map) entry.getValue()).entrySet())
      {
        ExtendedOperations nestedKey = (ExtendedOperations) innerEntry.getKey();
        LifecycleScope binding = (LifecycleScope) innerEntry.getValue();
        bindingCatalog.bindPair(baseKey, nestedKey, binding);
      }
    }

    for (Map.Entry bindingEntry : (Set<Map.Entry>) transformMap.entrySet())
    {
      ExtendedOperations bindingAction = (ExtendedOperations) bindingEntry.getKey();
      Function1 newObserver = (Function1) bindingEntry.getValue();
      // Each transform function is handed to detachListener together with its key.
      bindingCatalog.detachListener(bindingAction, newObserver);
    }

    // Handlers are registered last, after every earlier binding has been passed to the sink.
    for (Map.Entry handlerEntry : (Set<Map.Entry>) callbackMap.entrySet())
    {
      ExtendedOperations handlerKey = (ExtendedOperations) handlerEntry.getKey();
      Function1 handler = (Function1) handlerEntry.getValue();
      bindingCatalog.registerHandler(handlerKey, handler);
    }
  }
}
