/*
 * Abstract file system over ArchiveEntry paths, with operations to move, create, delete, inspect
 * and open entries. Its static initialiser picks an NIO-backed implementation when
 * java.nio.file.Files can be loaded, and otherwise a plain JVM one. exists is built on
 * metadataOrNull, so subclasses must return null for entries that are absent.
 */
package unnamed;

import java.util.Objects;

public abstract class FileSystem {
    public static final JvmSystemFileSystem SYSTEM;

    static {
        JvmSystemFileSystem fileSystem;
        try {
            // This only probes whether the class can be loaded. The fallback is used when it
            // cannot.
            Class.forName("java.nio.file.Files");
            fileSystem = new NioSystemFileSystem();
        } catch (ClassNotFoundException unused) {
            fileSystem = new JvmSystemFileSystem();
        }
        SYSTEM = fileSystem;
        // reading the field makes sure ArchiveEntry is initialised first
        String str = ArchiveEntry.DIRECTORY_SEPARATOR;
        // The temporary-directory property is read and passed to decodeFromString, and the result
        // is not kept.
        String property = System.getProperty("java.io.tmpdir");
        PublicSuffixHelper.decodeFromString(property, false);
        // requireNonNull makes class initialisation fail with NullPointerException if the class
        // loader is null. The new instance is not kept.
        new ResourcePaths(Objects.requireNonNull(ResourcePaths.class.getClassLoader()));
    }

    public abstract void atomicMove(ArchiveEntry archiveEntry, ArchiveEntry archiveEntry2);

    public abstract void createDirectory(ArchiveEntry archiveEntry);

    public abstract void delete(ArchiveEntry archiveEntry);

    public final boolean exists(ArchiveEntry archiveEntry) {
        return metadataOrNull(archiveEntry) != null;
    }

    public abstract FileMetadata metadataOrNull(ArchiveEntry archiveEntry);

    public abstract FileHandle sink(ArchiveEntry archiveEntry);

    public abstract FileHandle source(ArchiveEntry archiveEntry);

    public abstract Source openReadOnly(ArchiveEntry archiveEntry);
}
