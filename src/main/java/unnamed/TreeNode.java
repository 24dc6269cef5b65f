/*
 * A mutable tree whose children live in a lazily created ArrayList and point back through a
 * WeakReference, so a child never keeps its parent reachable. addNode and reparentTo both place a
 * node just before the first child that has a value, or at the end if none has one. Null-valued
 * children gathered at the front therefore stay there. Lookups go by position among non-empty
 * values or by a depth-first search on value.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class TreeNode {
  public String label;
  public String path;
  public String value;
  /**
   * Null until a positive capacity or the first insertChild creates it; getChildCount treats null
   * as zero children.
   */
  public ArrayList children;
  /**
   * Null until the node is inserted; weak, so this link never keeps the parent alive.
   */
  public WeakReference parent;
  public int indexInParent;

  public TreeNode(String label, String path, String value, int capacity) {
    this.children = null;
    this.parent = null;
    this.label = label;
    this.path = path;
    this.value = value;
    this.indexInParent = -1;
    if(capacity > 0) {
      this.children = new ArrayList(capacity);
    }

  }

  /**
   * Creates a child whose label and path are both name and inserts it before the first
   * value-holding child, or appends it if there is none; with a target it is then moved there.
   * Example: children null, null, "x" put it at index 2.
   */
  public final void addNode(String name, TreeNode target, String nodeValue) {
    TreeNode node = new TreeNode(name, name, nodeValue, 0);
    ArrayList children = this.children;
    int insertIndex = -1;
    if(children != null) {
      int i;
      for(i = 0; i < this.children.size() && ((TreeNode)this.children.get(i)).value == null; ++i) {
        ;
      }

      if(i != this.children.size()) {
        insertIndex = i;
      }
    }

    this.insertChild(insertIndex, node);
    if(target != null) {
      node.reparentTo(target);
    }
  }

  @Override
  public final TreeNode clone() {
    int childCount = this.getChildCount();
    TreeNode copy = new TreeNode(this.label, this.path, this.value, childCount);
    ArrayList children = this.children;
    if(children != null) {
      Iterator iterator = children.iterator();

      while(iterator.hasNext()) {
        TreeNode child = (TreeNode)iterator.next();
        TreeNode childCopy = child.clone();
        copy.insertChild(-1, childCopy);
      }

      return copy;
    } else {
      return copy;
    }
  }

  /**
   * Pre-order search returning the first node whose value equals searchValue; searchValue must be
   * non-null once any node has a value, since equals is called on it.
   */
  public final TreeNode findByValue(String searchValue) {
    String ownValue = this.value;
    if(ownValue != null && searchValue.equals(ownValue)) {
      return this;
    } else {
      int childCount = this.getChildCount();

      for(int i = 0; i < childCount; ++i) {
        TreeNode found = this.getChild(i).findByValue(searchValue);
        if(found != null) {
          return found;
        }
      }

      return null;
    }
  }


  public final TreeNode getLeafAt(int index) {
    TreeNode child = (TreeNode)this.children.get(index);
    boolean isLeaf = child.hasNoValue();
    return isLeaf?child:null;
  }

  public final TreeNode getChild(int index) {
    return (TreeNode)this.children.get(index);
  }

  public final int getChildCount() {
    ArrayList children = this.children;
    return children != null?children.size():0;
  }

  public final TreeNode getParent() {
    WeakReference parentRef = this.parent;
    return parentRef == null?null:(TreeNode)parentRef.get();
  }

  /**
   * A negative index appends. indexInParent is set only while it is still -1, to the last index
   * after the add, which is the true slot only for appends.
   */
  public final void insertChild(int index, TreeNode child) {
    if(this.children == null) {
      this.children = new ArrayList(1);
    }

    ArrayList children = this.children;
    if(index >= 0) {
      children.add(index, child);
    } else {
      children.add(child);
    }

    if(child.indexInParent == -1) {
      int lastIndex = this.children.size() - 1;
      child.indexInParent = lastIndex;
    }

    WeakReference parentRef = new WeakReference(this);
    child.parent = parentRef;
  }

  public final boolean hasNoValue() {
    String ownValue = this.value;
    boolean noValue;
    if(ownValue == null) {
      noValue = true;
    } else {
      noValue = false;
    }

    return noValue;
  }

  /**
   * Finds this node's slot by identity in its current parent and removes it, then inserts it into
   * newParent before the first value-holding child. The node must already have a parent.
   */
  public final void reparentTo(TreeNode newParent) {
    TreeNode oldParent = this.getParent();
    WeakReference parentRef = this.parent;
    int oldIndex;
    if(parentRef != null) {
      int siblingCount = this.getParent().getChildCount();
      oldIndex = 0;

      while(true) {
        if(oldIndex >= siblingCount) {
          oldIndex = -1;
          break;
        }

        if(this.getParent().getChild(oldIndex) == this) {
          break;
        }

        ++oldIndex;
      }
    } else {
      oldIndex = -1;
    }

    oldParent.children.remove(oldIndex);

    int insertIndex;
    for(insertIndex = 0; insertIndex < newParent.getChildCount() && newParent.getLeafAt(insertIndex) != null; ++insertIndex) {
      ;
    }

    newParent.insertChild(insertIndex, this);
  }

  /**
   * Example: children valued null, "a", "", "b" give "a" for 0, "b" for 1 and null for 2, since
   * empty strings are skipped as well.
   */
  public final TreeNode getNonEmptyChild(int position) {
    int nonEmptyCount = 0;

    for(int i = 0; i < this.getChildCount(); ++i) {
      TreeNode child = this.getChild(i);
      // Folders (no value) are skipped; position counts bookmarks from 0.
      if(child.value != null && child.value.length() > 0) {
        if(nonEmptyCount == position) {
          return child;
        }
        ++nonEmptyCount;
      }
    }

    return null;
  }

  /**
   * Starts from the total and subtracts each null-valued child, so the result is the number of
   * children holding a value, empty strings included; for example, null, "a", "" gives 2.
   */
  public final int countNonNullChildren() {
    int count = this.getChildCount();

    for(int i = count - 1; i >= 0; --i) {
      TreeNode leaf = this.getLeafAt(i);
      if(leaf != null) {
        --count;
      }
    }

    return count;
  }

  public final String getValueAt(int index) {
    return ((TreeNode)this.children.get(index)).value;
  }
}
