/*
 * Resolves the file for a request and configures a request target for that request.
 */
package unnamed;

import java.io.File;

public interface FileResolver {

    void configure(FileRequest request, RequestTarget imageView);

    File resolveFile(FileRequest request);
}
