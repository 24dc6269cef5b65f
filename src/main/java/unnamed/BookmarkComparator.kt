/*
 * Orders values for sorting by a strategy picked through kind, casting both arguments to the type
 * that strategy expects. Kinds 0 to 3 sort tree nodes with folders ahead of non-folders, then by
 * name or by position, ascending or descending. Kind 4 compares strings from index 4 on, kind 5
 * ranks platform candidates by whether a class loads, and any other kind defers to ValueComparison
 * on node paths.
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
                if (left.isFolder() && !right.isFolder()) {
                    -1
                } else
                if (!left.isFolder() && right.isFolder()) {
                    1
                } else
                if (!TextUtils.isEmpty(left.name) && !TextUtils.isEmpty(right.name)) {
                    // Names are lowercased with the default locale, so Apple and apple compare
                    // equal; if either name is empty the pair ties at 0.
                    left.name.lowercase(Locale.getDefault()).compareTo(right.name.lowercase(Locale.getDefault()));
                } else {
                    0
                }
            }
            // Same as kind 0, except that names sort in descending order because the comparison
            // result is negated.
            1 -> {
                val left = first as TreeNode;
                val right = second as TreeNode;
                if (left.isFolder() && !right.isFolder()) {
                    -1
                } else
                if (!left.isFolder() && right.isFolder()) {
                    1
                } else
                if (!TextUtils.isEmpty(left.name) && !TextUtils.isEmpty(right.name)) {
                    -left.name.lowercase(Locale.getDefault()).compareTo(right.name.lowercase(Locale.getDefault()));
                } else {
                    0
                }
            }
            2 -> {
                val left = first as TreeNode;
                val right = second as TreeNode;
                if (left.isFolder() && !right.isFolder()) {
                    -1
                } else
                if (!left.isFolder() && right.isFolder()) {
                    1
                } else {
                    // Ascending position: positions 3 and 7 give -4, so the node at 3 comes first.
                    left.position - right.position;
                }
            }
            3 -> {
                val left = first as TreeNode;
                val right = second as TreeNode;
                if (left.isFolder() && !right.isFolder()) {
                    -1
                } else
                if (!left.isFolder() && right.isFolder()) {
                    1
                } else {
                    // Operands are swapped for descending position: positions 3 and 7 give 4, so
                    // the node at 7 comes first.
                    right.position - left.position;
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
            5 -> {
                // A candidate ranks 8 when android.app.Application can be loaded, otherwise 3.
                first as PlatformCandidate;
                var firstDeep = 3;
                var secondDeep = 3;
                try {
                    Class.forName("android.app.Application", false, PlatformCandidate::class.java.classLoader);
                    firstDeep = 8;
                } catch (e: Exception) {}
                second as PlatformCandidate;
                try {
                    Class.forName("android.app.Application", false, PlatformCandidate::class.java.classLoader);
                    secondDeep = 8;
                } catch (e: Exception) {}
                // A higher rank sorts later; ranks 8 and 3 would give 5.
                firstDeep - secondDeep;
            }
            else -> {
                // Nodes are ordered by their path alone, through ValueComparison.compare.
                ValueComparison.compare((first as NodeInfo).path, (second as NodeInfo).path);
            }
        }
    }

}
