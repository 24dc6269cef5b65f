/*
 * Orders values for sorting by a strategy picked through kind, casting both arguments to the type
 * that strategy expects. Kinds 0 to 3 sort tree nodes with folders ahead of non-folders, then by
 * name or by position, ascending or descending. Kind 4 compares strings from index 4 on, and any
 * other kind compares node paths with compareValues.
 */
package unnamed

import android.text.TextUtils
import java.util.Comparator
import java.util.Locale

class BookmarkComparator(val kind: Int): Comparator<Any?> {
    override fun compare(first: Any?, second: Any?): Int {
        return when (kind) {
            0 -> {
                val left = first as TreeNode;
                val right = second as TreeNode;
                // Folders always sort before non-folders, whatever their names or positions.
                if (left.hasNoValue() && !right.hasNoValue()) {
                    -1
                } else
                if (!left.hasNoValue() && right.hasNoValue()) {
                    1
                } else
                if (!TextUtils.isEmpty(left.path) && !TextUtils.isEmpty(right.path)) {
                    // Names are lowercased with the default locale, so Apple and apple compare
                    // equal; if either name is empty the pair ties at 0.
                    left.path.lowercase(Locale.getDefault()).compareTo(right.path.lowercase(Locale.getDefault()));
                } else {
                    0
                }
            }
            // Same as kind 0, except that names sort in descending order because the comparison
            // result is negated.
            1 -> {
                val left = first as TreeNode;
                val right = second as TreeNode;
                if (left.hasNoValue() && !right.hasNoValue()) {
                    -1
                } else
                if (!left.hasNoValue() && right.hasNoValue()) {
                    1
                } else
                if (!TextUtils.isEmpty(left.path) && !TextUtils.isEmpty(right.path)) {
                    -left.path.lowercase(Locale.getDefault()).compareTo(right.path.lowercase(Locale.getDefault()));
                } else {
                    0
                }
            }
            2 -> {
                val left = first as TreeNode;
                val right = second as TreeNode;
                if (left.hasNoValue() && !right.hasNoValue()) {
                    -1
                } else
                if (!left.hasNoValue() && right.hasNoValue()) {
                    1
                } else {
                    // Ascending position: positions 3 and 7 give -4, so the node at 3 comes first.
                    left.indexInParent - right.indexInParent;
                }
            }
            3 -> {
                val left = first as TreeNode;
                val right = second as TreeNode;
                if (left.hasNoValue() && !right.hasNoValue()) {
                    -1
                } else
                if (!left.hasNoValue() && right.hasNoValue()) {
                    1
                } else {
                    // Operands are swapped for descending position: positions 3 and 7 give 4, so
                    // the node at 7 comes first.
                    right.indexInParent - left.indexInParent;
                }
            }
            4 -> {
                // Compares from the fifth character on; on a shared prefix the shorter string comes first.
                val firstString = first as String;
                val secondString = second as String;
                // The first four characters are never compared: abcdX1 against wxyzX2 matches at
                // index 4 and returns -1 at index 5.
                var index = 4;
                val minLength = Math.min(firstString.length, secondString.length);
                while (index < minLength) {
                    val charAt = firstString.get(index);
                    val charAt2 = secondString.get(index);
                    if (charAt == charAt2) {
                        index++;
                        continue;
                    }
                    return if (charAt < charAt2) -1 else 1;
                }
                // Strings of equal length that agree from index 4 on tie, even when their first
                // four characters differ.
                if (firstString.length == secondString.length) 0 else if (firstString.length < secondString.length) -1 else 1;
            }
            else -> {
                // Nodes are ordered by their path alone, through compareValues.
                compareValues((first as TreeNode).path, (second as TreeNode).path);
            }
        }
    }

}
