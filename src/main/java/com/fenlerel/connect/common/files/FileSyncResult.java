/*
 * Pairs a result of any type with a count of write operations. The className constructor picks a
 * fixed result by matching a class name. The other two constructors leave the fields unset or take
 * them as given.
 */
package com.fenlerel.connect.common.files;

import com.fenlerel.connect.common.io.Description;
import com.fenlerel.connect.common.io.Example;

import java.util.ArrayList;
import java.util.List;

@Description(value = "Result returned by the files-sync api methods. It wraps the results returned by the files api and " +
        "adds write operations count (writeOpsCount). The result object could be FileResult, Long, Pager etc.")
@Example(value = "")
public class FileSyncResult<T> {

    private T result;

    private int writeOpsCount;

    /**
     * Compares className case-insensitively with six canonical names; for example,
     * "JAVA.LANG.LONG" gives the Long 10. An unmatched name leaves result null, and a null
     * className throws NullPointerException. writeOpsCount is set to 5 in every case.
     */
    public FileSyncResult(String className) {

        if (className.equalsIgnoreCase(Pager.class.getCanonicalName())) {
            // These casts are unchecked. If T differs from the type chosen here, the
            // ClassCastException appears only where the result is later used as T.
            result = (T) new Pager<FileResult>(FileResult.class.getCanonicalName());
        } else if (className.equalsIgnoreCase(Long.class.getCanonicalName())) {
            result = (T) (Long) 10L;
        } else if (className.equalsIgnoreCase(FileResult.class.getCanonicalName())) {
            result = (T) new FileResult("");
        } else if (className.equalsIgnoreCase(Boolean.class.getCanonicalName())) {
            result = (T) Boolean.TRUE;
        } else if (className.equalsIgnoreCase(StreamCreateResponse.class.getCanonicalName())) {
            result = (T) new StreamCreateResponse("");
        } else if (className.equalsIgnoreCase(List.class.getCanonicalName())) {
            List<Details> list = new ArrayList<Details>();
            list.add(new Details("test1"));
            list.add(new Details("test2"));

            result = (T) list;
        }

        this.writeOpsCount = 5;
    }

    public T getResult() {
        return result;
    }

    public int getWriteOpsCount() {
        return writeOpsCount;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public void setWriteOpsCount(int writeOpsCount) {
        this.writeOpsCount = writeOpsCount;
    }

    public FileSyncResult() {

    }

    public FileSyncResult(T result, int writeOpsCount) {
        this.result = result;
        this.writeOpsCount = writeOpsCount;
    }
}
