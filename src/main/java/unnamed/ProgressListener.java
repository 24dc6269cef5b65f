/*
 * Told when the article view starts or ends a long operation (a text selection with handles).
 */
package unnamed;

public interface ProgressListener {
    void onProgress(boolean active);
}
