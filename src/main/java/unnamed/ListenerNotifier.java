/*
 * Forwards each state change to every listener in the registry's state set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;

public final class ListenerNotifier
  implements StateListener
{
  public final SyncManager registry;

  public ListenerNotifier(SyncManager registry)
  {
    this.registry = registry;
  }

  @Override
  public final void onStateChanged(boolean active)
  {
    MiscUtils.checkMainThread();
    ArrayList observers;
    synchronized (registry)
    {
      // The set is copied while holding the registry lock and callbacks run without it, so a
      // listener can add or remove itself during notification without a
      // ConcurrentModificationException.
      observers = new ArrayList((HashSet) registry.state);
    }
    for (StateListener callback : (ArrayList<StateListener>) observers) {
      callback.onStateChanged(active);
    }
  }
}
