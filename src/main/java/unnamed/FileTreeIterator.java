/*
 * Walks a file tree lazily and yields one File per computeNext call. The constructor seeds a
 * stack: a directory node for a directory start, a single-file source for a file, or immediate
 * completion when the path is neither. computeNext asks the top node for its next file. It pops
 * exhausted nodes and pushes a new node for each subdirectory it enters, and stops when it has a
 * file to return. createNode picks the node kind from config.direction.
 */
package unnamed;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Objects;

public final class FileTreeIterator extends BaseIterator {
    public final FileWalkSpec config;
    public final ArrayDeque pendingStack;

    public FileTreeIterator(FileWalkSpec config) {
        super(0);
        this.config = config;
        this.pendingStack = new ArrayDeque();
        File rootDirectory = config.start;
        if (rootDirectory.isDirectory()) {
            pendingStack.push(createNode(rootDirectory));
        } else if (rootDirectory.isFile()) {
            pendingStack.push(new OneShotFileSource(Objects.requireNonNull(rootDirectory)));
        } else {
            // State 2 means iteration is finished, the same value computeNext sets when the stack
            // empties. State 1 means nextValue holds a ready file.
            this.state = 2;
        }
    }

    @Override
    public final void computeNext() {
        File file;
        while (true) {
            ArrayDeque stack = this.pendingStack;
            FileHolder holder = (FileHolder) stack.peek();
            if (holder == null) {
                file = null;
                break;
            }
            file = holder.getFile();
            if (file == null) {
                stack.pop();
            } else if (file.equals(holder.file) || !file.isDirectory() || stack.size() >= config.maxDepth) {
                break;
            } else {
                stack.push(createNode(file));
            }
        }
        if (file != null) {
            nextValue = file;
            state = 1;
        } else {
            state = 2;
        }
    }

    public final AbstractFileSource createNode(File file) {
        int ordinal = config.direction.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                return new AlternateDirectorySource(this, file);
            }
            // Any direction after the first two ordinals throws here.
            throw new UnmatchedBranchException(0);
        }
        return new DirectorySource(this, file);
    }
}
