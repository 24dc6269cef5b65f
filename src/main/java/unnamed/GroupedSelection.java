/*
 * Abstract model of a cursor, a list of groups, a selection model and a payload, with a helper
 * that fetches the only group.
 */
package unnamed;

import com.google.common.base.Preconditions;

import java.util.List;

public abstract class GroupedSelection {
  public abstract LogTreeBase getCursor();

  public abstract void setListener(ItemCallback listener);

  public abstract List getGroups();

  public abstract void setGroups(List groups);

  public abstract IdentityMapWrapper getSelectionModel();

  /**
   * Throws IllegalStateException, with the list in the message, unless there is exactly one group.
   * A null list fails the same way.
   */
  public final ItemGroup getSingleGroup() {
    List groups = this.getGroups();
    Preconditions.checkState(groups != null && groups.size() == 1, "%s does not have exactly one group", groups);
    return (ItemGroup)groups.get(0);
  }

  public abstract void clearSelection();

  public abstract void reset();

  public abstract Object getPayload();
}
