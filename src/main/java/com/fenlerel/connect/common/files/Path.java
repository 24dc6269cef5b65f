package com.fenlerel.connect.common.files;

import java.util.ArrayList;
import java.util.List;

import unnamed.Preconditions3;
import unnamed.TextHelper;
import unnamed.StringFormatter;

/**
 * A file or a directory path normally relative to a root.
 * <pre>
 * <code>
 * 'a'       - file 'a'
 * '/a'      - file 'a'
 * '/a/'     - dir  'a'
 * 'a/'      - dir  'a'
 * '/a/b.ext          - has parent /a/ and b.ext
 * '/a/b/'            - has parent /a/ and ancestor /a/
 * </code>
 * </pre>
 */
public class Path {

    private String path;

    /**
     * @param path the value defines the path
     */
    public Path( String path ) {
        if (path == null)
            path = "";
        if (path.equals("/"))
            path = "";
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        this.path = path;
    }

    private String noTrailingSlash() {
        if (isRoot())
            return "";
        if (this.isFile())
            return this.path;

        return TextHelper.trimSuffix(1, 0, this.path);
    }

    private String[] norm() {
        return noTrailingSlash().split("/");
    }

    /**
     * @param name raw file or directory name
     * @param dir  the resulting name will designate a directory
     * @return normalized name of the input
     */
    public static String normalizeName( String name, boolean dir ) {
        if (!dir && name.endsWith("/")) {
            Preconditions3.reportThrowable(new IllegalArgumentException("Invalid file name"));
            return null;
        }
        return dir && !name.endsWith("/") ? name + "/" : name;
    }

    /**
     * @param path name of the child; this must specify a dir
     * @return a new {@link Path} having this as direct parent.
     */
    public Path child( String path ) {
        if (isRoot())
            return new Path(path);
        if (isFile()) {
            Preconditions3.reportThrowable(new IllegalArgumentException("not a dir"));
            return null;
        }
        if (path == null)
            return this;
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        return new Path(StringFormatter.concat(this.path, path));
    }

    /**
     * @param wannaBeDir the conversion direction
     * @return a new Path that designates either a dir or a file
     */
    public Path convertToDir( boolean wannaBeDir ) {

        if (isRoot()) {
            if (!wannaBeDir) {
                Preconditions3.reportThrowable(new IllegalArgumentException("cannot convert root to file"));
                return null;
            }
            return this;
        }

        // no change
        if (wannaBeDir == this.isDir())
            return this;

        if (wannaBeDir) {
            return new Path(StringFormatter.concat(this.path, "/"));
        } else {
            return this.getParent().child(this.getName().replace("/", ""));
        }
    }

    @Override
    public boolean equals( Object obj ) {
        return obj instanceof Path && ((Path) obj).getPath().equals(getPath());
    }

    @Override
    public int hashCode() {
        return getPath().hashCode();
    }

    public List<Path> getAncestors() {
        List<Path> result = new ArrayList<>();

        if (!this.isRoot()) {
            result.addAll(getParent().getAncestors());
            if (!getParent().isRoot()) {
                result.add(getParent());
            }
        }
        return result;
    }

    /**
     * @return the simple name of this component of the path.
     */
    public String getName() {
        if (this.isRoot()) {
            return "";
        }
        String[] names = norm();
        String name = names[names.length - 1];

        if (isDir()) {
            return StringFormatter.concat(name, "/");
        }
        return name;
    }

    public Path getParent() {
        if (isRoot()) {
            return this;
        }
        int i = noTrailingSlash().lastIndexOf("/");
        if (i < 0) {
            return new Path("");
        }

        return new Path(path.substring(0, i).concat("/"));
    }

    public String getPath() {
        return path;
    }

    public boolean isDir() {
        return isRoot() || path.endsWith("/");
    }

    public boolean isFile() {
        return !isDir();
    }

    /**
     * @param path which may or may not be a direct of indirect child
     * @return true if path is a direct or indirect child or this
     */
    public boolean isParentOf( Path path ) {

        if (path.isRoot())
            return false;

        boolean direct = path.getParent().equals(this);
        if (!direct) {
            return isParentOf(path.getParent());
        }
        return direct;
    }

    public boolean isRoot() {
        return path.equals("");
    }

    /**
     * @param path must be a direct or indirect child of this
     * @return a string expressing the path of the given path relative to this
     */
    public String relativePath( Path path ) {
        if (isParentOf(path)) {
            return path.getPath().substring(this.getPath().length());
        }
        Preconditions3.reportThrowable(new IllegalArgumentException("not a child of"));
        return null;
    }

    /**
     * @param oldPath       a prefix of this
     * @param updatedParent <tt>oldPath</tt> will be replaced by this in the resulting Path
     * @return a Path where oldPath is replaced by updateParent, or null if oldPath is not a prefix of this
     */
    public Path rename( Path oldPath, Path updatedParent ) {
        if (oldPath.equals(this)) {
            return updatedParent;
        }
        if (oldPath.isParentOf(this)) {
            return getParent().rename(oldPath, updatedParent).child(getName());
        }
        return null;
    }

    @Override
    public String toString() {
        return path;
    }

    /**
     * @return the top level dir of this. That is the child of root.
     * For '/' the result is '/'
     * For '/a/b' the result is '/a/'
     */
    public Path topDir() {
        if (isRoot())
            return this;

        if (getParent().isRoot()) {
            return this;
        }

        return getParent().topDir();
    }
}
