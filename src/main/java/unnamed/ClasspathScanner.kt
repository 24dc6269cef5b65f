/*
 * Runs one of several deferred actions chosen by kind when invoked as a function, and returns that
 * action's result as Any. Most kinds are a single cast or call on target. The default kind walks a
 * class loader's root resources and manifests to build a list of (file system, root path) pairs.
 * Directory roots reuse the resource paths' file system. Each jar that holds a manifest is opened
 * once, its zip central directory is found by scanning back from the end of the file, and its
 * included entries are indexed into a read-only ZipArchiveFileSystem. An IOException from a
 * malformed archive escapes invoke.
 */
package unnamed

import com.fenlerel.connect.client.auth.AccountAuthenticatorService
import java.io.File
import java.io.IOException
import java.net.URI
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import java.util.Collections
import javax.net.ssl.SSLPeerUnverifiedException

/**
 * target must be of the type that the chosen kind casts it to; a mismatch throws
 * ClassCastException only when invoke runs.
 */
class ClasspathScanner(val target: Any, val kind: Int): () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            // Builds a new AccountAuthenticator around the service on every call.
            0 -> AccountAuthenticator(target as AccountAuthenticatorService);
            // Stores the current dialog context into the sync manager and yields Unit, so the
            // caller gets no useful value back.
            1 -> {
                (target as SyncManager).current = DialogContext.current()
                Unit
            }
            2 -> (target as List<*>)
            // Invokes the wrapped producer; a failed peer verification yields an empty list
            // instead of propagating.
            3 -> try {
                (target as () -> List<*>)()
            } catch (e: SSLPeerUnverifiedException) {
                listOf<Any?>()
            }
            4 -> {
                // Every certificate must be an X509Certificate, since any other type fails the
                // cast inside map.
                val rc = target as RealConnection;
                (rc.certificates.value() as Iterable<Certificate>).map { it as X509Certificate }
            }
            else -> {
                val self = target as ResourcePaths;
                val classLoader = self.classLoader;
                val fs = self.fileSystem;
                val urls = mutableListOf<Pair<VirtualFileSystem, ArchiveEntry>>()
                // Only file-protocol roots become entries; roots with other protocols map to null
                // and are dropped.
                for (url in Collections.list(classLoader.getResources(""))) {
                    val entry: Pair<VirtualFileSystem, ArchiveEntry>? =
                        when (url.protocol) {
                            "file" -> {
                                fs to ArchivePaths.parse(File(url.toURI()).toString(), false)
                            }
                            else -> null
                        }
                    if (entry != null) {
                        urls.add(entry)
                    }
                }
                val jarRoots = mutableListOf<Pair<ZipArchiveFileSystem, ArchiveEntry>>()
                // Each manifest found marks a jar on the class path, and only jar:file: URLs are
                // opened.
                for (url in Collections.list(classLoader.getResources("META-INF/MANIFEST.MF"))) {
                    val str = url.toString();
                    val segment = if (str.startsWith("jar:file:")) {
                      val end = str.indexOf("!");
                      if (end == -1) {
                        null
                      } else {
                        // For jar:file:/lib/a.jar!/META-INF/MANIFEST.MF, substring(4, end) drops
                        // the jar: prefix and stops before the bang, leaving file:/lib/a.jar for
                        // the URI.
                        val entry = ArchivePaths.parse(File(URI.create(str.substring(4, end))).toString(), false);
                        // use closes the handle once the index is built, so all central directory
                        // entries are read inside this block.
                        val zipFileSystem = fs.openReadOnly(entry).use { handle ->
                            val size = handle.size()
                            // The scan starts 22 bytes before the end, and a file shorter than 22
                            // bytes is rejected outright.
                            var eocdOffset = size - 22L
                            if (eocdOffset < 0L) {
                                throw IOException("not a zip: size=" + handle.size())
                            }
                            // Bounds the backward scan: for a 100-byte file the start is 78 and
                            // the limit clamps to 0, so at most 79 positions are tried.
                            val stopOffset = Math.max(size - 65558L, 0L)
                            // Assigned only when the signature matches, and the loop then breaks
                            // or else throws, so record is always set after the loop.
                            lateinit var record: CentralDirectoryInfo
                            var commentLength = 0
                            // Scan backwards for the end of central directory record.
                            while (true) {
                                // Each probe opens a fresh reader at its own offset, and the
                                // finally closes it before the scan steps back one byte.
                                val source = LittleEndianReader(handle.sourceAt(eocdOffset))
                                try {
                                    if (source.readIntLe() == 101010256) {
                                        // Each short is masked with 0xffff so that it reads as an
                                        // unsigned value from 0 to 65535.
                                        val diskNumber = source.readShortLe().toInt() and 0xffff
                                        val centralDirectoryDisk = source.readShortLe().toInt() and 0xffff
                                        val entryCount = (source.readShortLe().toInt() and 0xffff).toLong()
                                        val totalEntryCount = (source.readShortLe().toInt() and 0xffff).toLong()
                                        // Archives split across disks, or whose per-disk and total
                                        // entry counts differ, are refused.
                                        if (entryCount != totalEntryCount || diskNumber != 0 || centralDirectoryDisk != 0) {
                                            throw IOException("unsupported zip: spanned")
                                        }
                                        source.skip(4L)
                                        // Masked to an unsigned 32-bit value so that offsets above
                                        // Int.MAX_VALUE stay positive.
                                        val centralDirectoryOffset = source.readIntLe().toLong() and 0xffffffffL
                                        commentLength = source.readShortLe().toInt() and 0xffff
                                        record = CentralDirectoryInfo(entryCount, centralDirectoryOffset, commentLength)
                                        // The comment is read only to consume it; the text is
                                        // discarded.
                                        source.readString(commentLength)
                                        break
                                    }
                                } finally {
                                    source.close()
                                }
                                eocdOffset--
                                if (eocdOffset < stopOffset) {
                                    throw IOException("not a zip: end of central directory signature not found")
                                }
                            }
                            // A zip64 locator, if present, sits just before the end record.
                            val locatorOffset = eocdOffset - 20L
                            // The locator is read 20 bytes before the end record, and only when
                            // that offset lies after the start of the file.
                            if (locatorOffset > 0L) {
                                LittleEndianReader(handle.sourceAt(locatorOffset)).use { locator ->
                                    if (locator.readIntLe() == 117853008) {
                                        val zip64Disk = locator.readIntLe()
                                        val zip64RecordOffset = locator.readLongLe()
                                        // The locator's last field must be 1 and its disk 0;
                                        // anything else is treated as a spanned archive.
                                        if (locator.readIntLe() != 1 || zip64Disk != 0) {
                                            throw IOException("unsupported zip: spanned")
                                        }
                                        LittleEndianReader(handle.sourceAt(zip64RecordOffset)).use { zip64 ->
                                            val signature = zip64.readIntLe()
                                            if (signature != 101075792) {
                                                throw IOException("bad zip: expected "
                                                        + ZipFormat.toHexString(101075792) + " but was " + ZipFormat.toHexString(signature))
                                            }
                                            // Skips twelve bytes that are not used here.
                                            zip64.skip(12L)
                                            val diskNumber = zip64.readIntLe()
                                            val centralDirectoryDisk = zip64.readIntLe()
                                            val entryCount = zip64.readLongLe()
                                            if (entryCount != zip64.readLongLe() || diskNumber != 0 || centralDirectoryDisk != 0) {
                                                throw IOException("unsupported zip: spanned")
                                            }
                                            zip64.skip(8L)
                                            val centralDirectoryOffset = zip64.readLongLe()
                                            // The zip64 record's 64-bit count and offset replace
                                            // those from the end record, and the comment length
                                            // found earlier is kept.
                                            record = CentralDirectoryInfo(entryCount, centralDirectoryOffset, commentLength)
                                        }
                                    }
                                }
                            }
                            val centralDirectoryOffset = record.centralDirectoryOffset
                            val entries = ArrayList<NodeInfo>()
                            LittleEndianReader(handle.sourceAt(centralDirectoryOffset)).use { source ->
                                val entryCount = record.entryCount
                                var index = 0L
                                while (index < entryCount) {
                                    val node = ZipFormat.readEntry(source)
                                    // Every entry's local header must lie before the central
                                    // directory; an entry pointing at or past it makes the whole
                                    // archive invalid.
                                    if (node.offset >= centralDirectoryOffset) {
                                        throw IOException("bad zip: local file header offset >= central directory offset")
                                    }
                                    // Entries rejected by ArchivePaths.isIncluded are still read
                                    // to advance the source but are left out of the index.
                                    if (ArchivePaths.isIncluded(node.path)) {
                                        entries.add(node)
                                    }
                                    index++
                                }
                            }
                            ZipArchiveFileSystem(entry, fs, ZipFormat.buildIndex(entries))
                        }
                        // Each jar is rooted at ResourcePaths.root, while each directory root uses
                        // its own parsed path.
                        zipFileSystem to ResourcePaths.root
                      }
                    } else {
                        null
                    }
                    if (segment != null) {
                        jarRoots.add(segment);
                    }
                }
                // Directory roots come before jar roots in the returned list.
                urls + jarRoots
            }
        }
    }
}
