/*
 * Collects elements in one shared list whose meaning depends on the methods used, and `kind`
 * chooses how that list starts out. The header methods treat `items` as alternating name and value
 * strings. `findInterceptors` casts the elements to `TypeBinding` and locks on the builder. The
 * static tree helpers and `collectValues` walk children in index order with the same node test. Kind 6
 * leaves `items` null, so every instance method needs a builder made with another kind or with the
 * list constructor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.text.StringsKt;

public final class HeaderBuilder {
    public final int kind;

    /**
     * Its element type is not fixed. Each caller must stick to one family of methods, or the casts
     * in the lookup methods throw `ClassCastException`.
     */
    public ArrayList items;

    /**
     * Kinds 1 and 2 presize the list to 20 slots. Kind 6 allocates nothing and leaves `items`
     * null. Every other value, including unknown ones, gets an empty default list.
     */
    public HeaderBuilder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.items = new ArrayList(20);
                return;
            case 2:
                this.items = new ArrayList(20);
                return;
            case 3:
                this.items = new ArrayList();
                return;
            case 4:
                this.items = new ArrayList();
                return;
            case 5:
                this.items = new ArrayList();
                return;
            case 6:
                return;
            case 7:
                this.items = new ArrayList();
                return;
            case 8:
                this.items = new ArrayList();
                return;
            default:
                this.items = new ArrayList();
                return;
        }
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes through either reference
     * show in both. Kind 8 makes `toString` fall back to `Object`'s form.
     */
    public HeaderBuilder(ArrayList items) {
        this.kind = 8;
        this.items = items;
    }

    /**
     * A node counts as 1 when it has at least one non-null child, and its non-null children are
     * then added recursively. Example: a root with two childless leaves gives 1, because the root
     * qualifies and the leaves add 0.
     */
    public static int countNodes(TreeNode tree) {
        int countNonNullChildren = tree.countNonNullChildren() > 0 ? 1 : 0;
        for (int i = 0; i < tree.getChildCount(); i++) {
            TreeNode childAt = tree.getLeafAt(i);
            if (childAt != null) {
                countNonNullChildren += countNodes(childAt);
            }
        }
        return countNonNullChildren;
    }

    /**
     * A qualifying node answers position 0 itself. Otherwise it uses up one position and tries
     * each non-null child in turn, less the countNodes of the children before it, returning the
     * first non-null hit. A negative position returns null at once.
     */
    public static TreeNode findNode(int position, TreeNode tree) {
        if (position < 0) {
            return null;
        }
        if (tree.countNonNullChildren() > 0) {
            if (position == 0) {
                return tree;
            }
            position--;
        }
        for (int i = 0; i < tree.getChildCount(); i++) {
            TreeNode childAt = tree.getLeafAt(i);
            if (childAt != null) {
                TreeNode found = findNode(position, childAt);
                if (found != null) {
                    return found;
                }
                position -= countNodes(childAt);
            }
        }
        return null;
    }

    /**
     * The `getClass` calls throw `NullPointerException` before anything is added, so a null
     * argument never leaves half a pair behind. The value is trimmed before it is stored.
     */
    public final void addHeader(String name, String value) {
        name.getClass();
        value.getClass();
        this.items.add(name);
        this.items.add(StringsKt.trim((CharSequence) value).toString());
    }

    public final void addKeyValue(String key, Object value) {
        this.items.add(key + "=" + value);
    }

    /**
     * Copies the current list, in order, into a new `String` array. Later changes to the builder
     * therefore do not reach the built headers.
     */
    public final okhttp3.Headers build() {
        return okhttp3.Headers.of((String[]) this.items.toArray(new String[0]));
    }

    /**
     * Uses the same test as `countNodes`, so the number of paths appended equals that count. A
     * parent's path comes before its children's paths.
     */
    public final void collectValues(TreeNode node) {
        if (node.countNonNullChildren() > 0) {
            this.items.add(node.path);
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            TreeNode childAt = node.getLeafAt(i);
            if (childAt != null) {
                collectValues(childAt);
            }
        }
    }

    /**
     * When the model class already implements the interface, only the interface is returned.
     * Otherwise it keeps each binding's value class when its key is a supertype of the model class
     * and its value implements the interface, in list order without duplicates. The result is
     * always a new list, possibly empty.
     */
    public final ArrayList findInterceptors(Class modelClass, Class serializerInterface) {
        ArrayList arrayList;
        synchronized (this) {
            arrayList = new ArrayList();
            if (serializerInterface.isAssignableFrom(modelClass)) {
                arrayList.add(serializerInterface);
            } else {
                Iterator<Object> it = this.items.iterator();
                while (it.hasNext()) {
                    TypeBinding typeBinding = (TypeBinding) it.next();
                    if ((typeBinding.keyClass.isAssignableFrom(modelClass) ? 1 : 0) != 0 && (serializerInterface.isAssignableFrom(typeBinding.valueClass) ? 1 : 0) != 0 && !arrayList.contains(typeBinding.valueClass)) {
                        arrayList.add(typeBinding.valueClass);
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Names sit at even indices. On a match, two removals at the same index drop the name and then
     * its value, which has shifted into that slot. The -2/+2 pair leaves `i` unchanged so the pair
     * that moved up is tested next. Example: removing "a" from [A,1,b,2] leaves [b,2].
     */
    public final void removeHeader(String name) {
        List list = this.items;
        name.getClass();
        int i = 0;
        while (i < list.size()) {
            if (name.equalsIgnoreCase((String) list.get(i))) {
                list.remove(i);
                list.remove(i);
                i -= 2;
            }
            i += 2;
        }
    }

    /**
     * Only kind 4 prints the list contents. Every other kind, including header builders, prints
     * the default identity string.
     */
    public final String toString() {
        switch (this.kind) {
            case 4:
                return this.items.toString();
            default:
                return super.toString();
        }
    }
}
