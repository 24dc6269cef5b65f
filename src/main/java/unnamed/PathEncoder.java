/*
 * Path helpers for the dictionary cache. encode turns a dictionary name into the folder part that
 * callers append straight to the engine's cache folder, which has no trailing separator: the name
 * between two '/' characters, with '%', '/', '\' and control characters written as %XX so that a
 * name always stays one folder. A plain name such as "en_fr" gives "/en_fr/", the folder that the
 * asset copy in BaseActivity2 creates for it. deleteRecursively removes a file or a whole folder.
 */
package unnamed;

import java.io.File;

public final class PathEncoder {
    private PathEncoder() {
    }

    public static String encode(String name) {
        StringBuilder sb = new StringBuilder(name.length() + 2);
        sb.append('/');
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c == '%' || c == '/' || c == '\\' || c < 0x20 || c == 0x7f) {
                sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 15, 16)));
            } else {
                sb.append(c);
            }
        }
        return sb.append('/').toString();
    }

    /**
     * Deletes the file or folder at path with everything below it; a missing path is left alone.
     */
    public static void deleteRecursively(String path) {
        deleteRecursively(new File(path));
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
