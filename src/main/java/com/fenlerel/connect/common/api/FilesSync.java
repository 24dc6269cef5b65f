/*
 * Declares the "files-sync" command set of file operations, with each method marked for user
 * authorisation, plus the request beans those methods take. Commands that change an existing entry
 * name it through a SyncFileId or carry an expectedWriteOpTimestamp field, so each write is tied
 * to the write-op time the client last saw. mkdir and quickFile address only a parent FileId.
 * Results come wrapped in FileSyncResult, except getWriteOpsCount. Several beans also have a
 * single-String constructor that seeds their id and name fields from that one value and fills
 * timestamps or revisions with the current time or a random UUID.
 */
package com.fenlerel.connect.common.api;

import com.fenlerel.connect.common.files.DataType;
import com.fenlerel.connect.common.files.Details;
import com.fenlerel.connect.common.files.FileId;
import com.fenlerel.connect.common.files.FileResult;
import com.fenlerel.connect.common.files.FileResultLite;
import com.fenlerel.connect.common.files.FileSyncResult;
import com.fenlerel.connect.common.files.ListOptions;
import com.fenlerel.connect.common.files.Pager;
import com.fenlerel.connect.common.files.ResolveConflicts;
import com.fenlerel.connect.common.files.StreamCreateRequest;
import com.fenlerel.connect.common.files.StreamCreateResponse;
import com.fenlerel.connect.common.io.Authorisation;
import com.fenlerel.connect.common.io.Command;
import com.fenlerel.connect.common.io.Description;
import com.fenlerel.connect.common.io.Example;
import com.fenlerel.connect.common.io.Param;
import com.fenlerel.connect.common.io.Path;
import com.fenlerel.connect.common.io.Result;
import com.fenlerel.connect.common.io.Server;
import com.fenlerel.connect.common.io.Tag;
import com.fenlerel.connect.common.io.Transactionless;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Classes declared inside an interface are implicitly public and static, so every request type
 * below can be created without an enclosing FilesSync instance, whether or not it writes static.
 */
@Path("files-sync")
@Server(resource = "/api", value = Server.Type.connect)
public interface FilesSync {
    @Command("multi-details")
    @Example("")
    @Authorisation(value = Authorisation.Type.user)
    @Transactionless
    @Tag("4")
    FileSyncResult<List<Details>> details(
            @Param("ids")
            @Example("") List<FileId> ids);

    /**
     * The only command whose result is not wrapped in FileSyncResult: it takes no parameters and
     * returns a bare Integer.
     */
    @Command("write-ops-count")
    @Example("")
    @Authorisation(Authorisation.Type.user)
    @Transactionless
    Integer getWriteOpsCount();

    /**
     * The id inside UrlRequest is a SyncFileId, so this read carries an expected write-op
     * timestamp. The result type is the UrlAndRevision class nested in Files.
     */
    @Command("url-and-revision-adv")
    @Example("")
    @Authorisation(value = Authorisation.Type.user)
    @Transactionless
    @Tag("4")
    FileSyncResult<Files.UrlAndRevision> urlAndRevisionAdv(
            @Param("url-request")
            @Example("") UrlRequest request);

    /**
     * listAll and listAllCalcHashes take the same ListOptions and return the same Pager of
     * FileResultLite, so in this declaration only their command names tell them apart.
     */
    @Command("list-all")
    @Example("")
    @Authorisation(value = Authorisation.Type.user)
    @Tag("4")
    FileSyncResult<Pager<FileResultLite>> listAll(
            @Param("options")
            @Example("") ListOptions options);

    @Command("list-all-calc-hashes")
    @Example("")
    @Authorisation(value = Authorisation.Type.user)
    @Tag("4")
    FileSyncResult<Pager<FileResultLite>> listAllCalcHashes(
            @Param("options")
            @Example("") ListOptions options);

    /**
     * Unlike the two listAll variants, this takes an explicit root FileId and pages full
     * FileResult objects rather than FileResultLite.
     */
    @Command("list-recursive")
    @Example("")
    @Authorisation(value = Authorisation.Type.user)
    @Tag("4")
    FileSyncResult<Pager<FileResult>> listRecursive(
            @Param("root")
            @Example("") FileId root,
            @Param("options")
            @Example("") ListOptions options);

    /**
     * Takes a bare SyncFileId, while fileDeleteToBin and fileDelete receive the same kind of id
     * wrapped in a FileDeleteRequest.
     */
    @Command("delete-permanent")
    @Example("Delete file or directory permanently")
    @Authorisation(value = Authorisation.Type.user)
    @Tag("4")
    FileSyncResult<Boolean> filePermanentDelete(
            @Param("id")
            @Example("") SyncFileId request);

    @Command("quick-file")
    @Authorisation(value = Authorisation.Type.user)
    FileSyncResult<FileResult> quickFile(
            @Param("quick-file-request")
            @Example("") QuickFileRequest request);

    /**
     * streamCreate and streamCreateOpt have identical parameter and result types. The four stream
     * commands share tag "1", while every other tagged command uses "4".
     */
    @Command("stream-create")
    @Example("")
    @Authorisation(Authorisation.Type.user)
    @Tag("1")
    FileSyncResult<StreamCreateResponse> streamCreate(
            @Param("stream-create-request")
            @Example("") StreamCreateSyncRequest request);

    @Command("stream-create-opt")
    @Example("")
    @Authorisation(Authorisation.Type.user)
    @Tag("1")
    FileSyncResult<StreamCreateResponse> streamCreateOpt(
            @Param("stream-create-request")
            @Example("") StreamCreateSyncRequest request);

    /**
     * StreamCommitRequest names the entry with a plain FileId and keeps its expected timestamp in
     * a separate field, not inside a SyncFileId.
     */
    @Command("stream-commit")
    @Example("")
    @Authorisation(value = Authorisation.Type.user)
    @Tag("1")
    FileSyncResult<FileResult> streamCommit(
            @Param("stream-commit-request")
            @Example("") StreamCommitRequest request);

    @Command("stream-commit-opt")
    @Example("")
    @Authorisation(value = Authorisation.Type.user)
    @Tag("1")
    FileSyncResult<FileResult> streamCommitOpt(
            @Param("stream-commit-request")
            @Example("") StreamCommitRequest request);

    @Command("restore-revision")
    @Example("")
    @Authorisation(value = Authorisation.Type.user)
    @Tag("4")
    FileSyncResult<FileResult> restoreRevision(
            @Param("restore-request")
            @Example("") RestoreRevisionRequest request);

    @Command("delete-to-bin")
    @Example("Delete file to bin")
    @Authorisation(value = Authorisation.Type.user)
    @Tag("4")
    FileSyncResult<Boolean> fileDeleteToBin(
            @Param("file-delete-request")
            @Example("") FileDeleteRequest request);

    @Command("move-to")
    @Example("")
    @Authorisation(value = Authorisation.Type.user)
    @Tag("4")
    FileSyncResult<FileResult> moveTo(
            @Param("move-to-request")
            @Example("") MoveToRequest request);

    @Command("rename")
    @Example("")
    @Authorisation(value = Authorisation.Type.user)
    @Tag("4")
    FileSyncResult<FileResult> fileRename(
            @Param("file-rename-request")
            @Example("") FileRenameRequest request);

    /**
     * Conflict handling uses ResolveConflicts here, whereas moveTo, fileRename and mkdir take a
     * Files.DeduplicateStrategy.
     */
    @Command("copy-file")
    @Description("Copy files based on CopyRequest object passed.")
    @Result("Returns FileSyncResult containing FileResult object and write operations count (writeOpsCount).")
    @Authorisation(value = Authorisation.Type.user)
    @Tag("4")
    FileSyncResult<FileResult> copyFile(
            @Param("copy-request")
            @Example("") CopyRequest request);

    @Command("mkdir")
    @Description({
            "Create new directory inside 'parent' directory",
            "Parent id is represented by the account ID and parent directory key",
            "Parent id might be 'root' - root is represented by the account ID and null (or empty) parent directory key",
            "Name of the directory should end with '/', otherwise an error will be thrown",
            "Returns FileResult object containing the key of the new directory wrapped in FileSyncResult"
    })
    @Result("Returns FileSyncResult containing FileResult object and write operations count (writeOpsCount).")
    @Authorisation(value = Authorisation.Type.user)
    @Tag("4")
    FileSyncResult<FileResult> mkdir(
            @Param("mkdir-request")
            @Example("") MkDirRequest request);

    @Command("delete")
    @Description("Delete file described in FileDeleteRequest.")
    @Result("Returns FileSyncResult containing boolean value if the file is deleted and write operations count (writeOpsCount).")
    @Authorisation(value = Authorisation.Type.user)
    @Tag("4")
    FileSyncResult<Boolean> fileDelete(
            @Param("file-delete-request")
            @Example("") FileDeleteRequest request);

    /**
     * Extends StreamCreateRequest with two extra fields, a session string and an expected write-op
     * timestamp, that streamCreate and streamCreateOpt receive alongside the inherited fields.
     */
    public class StreamCreateSyncRequest extends StreamCreateRequest {

        private String session;

        private Long expectedWriteOpTimestamp;

        /**
         * Passes s to the parent constructor and assigns a fresh random UUID as session.
         * expectedWriteOpTimestamp is left null.
         */
        public StreamCreateSyncRequest(String s) {
            super(s);
            this.session = UUID.randomUUID().toString();
        }

        /**
         * Leaves session and expectedWriteOpTimestamp null until they are set through of() or the
         * setters.
         */
        public StreamCreateSyncRequest() {
            super();
        }

        /**
         * Builds a new request by copying each listed field of a plain StreamCreateRequest through
         * its getter and setter, then attaching the given session and timestamp. request must not
         * be null, since its getters are called unconditionally. Only the fields named here are
         * copied, so a field added to StreamCreateRequest is not carried over unless it is added
         * to this list as well.
         */
        public static StreamCreateSyncRequest of(StreamCreateRequest request, String session, Long expectedWriteOpTimestamp) {
            StreamCreateSyncRequest result = new StreamCreateSyncRequest();
            result.setType(request.getType());
            result.setId(request.getId());
            result.setRevision(request.getRevision());
            result.setParent(request.getParent());
            result.setName(request.getName());
            result.setDescription(request.getDescription());
            result.setContentType(request.getContentType());
            result.setAllowIdxRename(request.isAllowIdxRename());
            result.setStrategy(request.getStrategy());
            result.setResetSharing(request.isResetSharing());
            result.setRevsGen(request.getRevsGen());
            result.setPublicShareAccess(request.getPublicShareAccess());
            result.setFileSize(request.getFileSize());
            result.setSession(session);
            result.setExpectedWriteOpTimestamp(expectedWriteOpTimestamp);
            return result;
        }

        /**
         * Session for this stream-create.
         */
        public String getSession() {
            return session;
        }

        public Long getExpectedWriteOpTimestamp() {
            return expectedWriteOpTimestamp;
        }

        public void setExpectedWriteOpTimestamp(Long expectedWriteOpTimestamp) {
            this.expectedWriteOpTimestamp = expectedWriteOpTimestamp;
        }

        public void setSession(String session) {
            this.session = session;
        }
    }

    /**
     * Unlike most request types here it has no String constructor, so every field starts null
     * until its setter is called.
     */
    public static class UrlRequest {
        private SyncFileId id;
        private String revision;
        private DataType type;
        private Long duration;

        public Long getDuration() {
            return duration;
        }

        public SyncFileId getId() {
            return id;
        }

        public String getRevision() {
            return revision;
        }

        public DataType getType() {
            return type;
        }

        public void setDuration(Long duration) {
            this.duration = duration;
        }

        public void setId(SyncFileId id) {
            this.id = id;
        }

        public void setRevision(String revision) {
            this.revision = revision;
        }

        public void setType(DataType type) {
            this.type = type;
        }
    }

    @Description("File delete request containing SyncFileId with the expected write operation timestamp that should be deleted. Revision param is not used now.")
    @Example("")
    public class FileDeleteRequest {

        private SyncFileId id;

        private String revision;

        /**
         * Wraps s in a SyncFileId, which stamps the current time as its expected timestamp, and
         * fills revision with a random UUID.
         */
        public FileDeleteRequest(String s) {
            this.id = new SyncFileId(s);
            this.revision = UUID.randomUUID().toString();
        }

        /**
         * Leaves both id and revision null.
         */
        public FileDeleteRequest() {
        }

        public SyncFileId getId() {
            return id;
        }

        public String getRevision() {
            return revision;
        }

        public void setId(SyncFileId id) {
            this.id = id;
        }

        public void setRevision(String revision) {
            this.revision = revision;
        }
    }

    public class RestoreRevisionRequest {
        private SyncFileId id;
        private String revision;

        /**
         * Same pattern as FileDeleteRequest: s becomes a SyncFileId stamped with the current time,
         * and revision becomes a random UUID.
         */
        public RestoreRevisionRequest(String s) {
            this.id = new SyncFileId(s);
            this.revision = UUID.randomUUID().toString();
        }

        public RestoreRevisionRequest() {
            super();
        }

        public SyncFileId getId() {
            return id;
        }

        public String getRevision() {
            return revision;
        }

        public void setId(SyncFileId id) {
            this.id = id;
        }

        public void setRevision(String revision) {
            this.revision = revision;
        }
    }

    /**
     * Holds the same pair a SyncFileId would, an entry id and an expected timestamp, but as two
     * separate fields, plus a revision and a DataType.
     */
    public class StreamCommitRequest {

        private FileId entryId;

        private Long expectedWriteOpTimestamp;

        private String revision;

        private DataType type;

        /**
         * Wraps s as entryId and uses a random UUID for revision. expectedWriteOpTimestamp and
         * type stay null, unlike SyncFileId(String), which stamps the current time.
         */
        public StreamCommitRequest(String s) {
            this.entryId = new FileId(s);
            this.revision = UUID.randomUUID().toString();
        }

        public StreamCommitRequest() {
        }

        public FileId getEntryId() {
            return entryId;
        }

        public Long getExpectedWriteOpTimestamp() {
            return expectedWriteOpTimestamp;
        }

        public String getRevision() {
            return revision;
        }

        public DataType getType() {
            return type;
        }

        public void setEntryId(FileId entryId) {
            this.entryId = entryId;
        }

        public void setExpectedWriteOpTimestamp(Long expectedWriteOpTimestamp) {
            this.expectedWriteOpTimestamp = expectedWriteOpTimestamp;
        }

        public void setRevision(String revision) {
            this.revision = revision;
        }

        public void setType(DataType type) {
            this.type = type;
        }
    }

    @Description("Wrapper class of FileId holding expected write operation timestamp (expectedWriteOpTimestamp) that is passed by the client api calls showing when write operation occurred. In case this value does not match the corresponding FileEntry write operation timestamp the client should get the latest by calling FilesSync.details API method")
    @Example("")
    public class SyncFileId extends FileId implements Serializable {

        /**
         * Fixed serialization version. Changing it makes previously serialized SyncFileId
         * instances fail to deserialize with InvalidClassException.
         */
        private static final long serialVersionUID = 215601721928434239L;

        /**
         * Null after the no-arg constructor. The other two constructors set it, and of() passes
         * through whatever value it is given, including null.
         */
        private Long expectedWriteOpTimestamp;

        /**
         * Stamps System.currentTimeMillis(), so two instances built from the same string at
         * different moments carry different expected timestamps.
         */
        public SyncFileId(String s) {
            super(s);
            this.expectedWriteOpTimestamp = System.currentTimeMillis();
        }

        public SyncFileId() {
            super();
        }

        /**
         * Sets the timestamp through setExpectedWriteOpTimestamp rather than assigning the field,
         * so a subclass that overrides that setter also sees values passed here.
         */
        public SyncFileId(String account, String key, FileId parent, String name,
                          Long expectedWriteOpTimestamp) {
            super(account, key, parent, name);
            setExpectedWriteOpTimestamp(expectedWriteOpTimestamp);
        }

        /**
         * Returns null for a null id instead of throwing. Otherwise it copies account, key, parent
         * and name from id into a new SyncFileId with the given timestamp.
         */
        public static SyncFileId of(FileId id, Long expectedWriteOpTimestamp) {
            if (id == null)
                return null;
            return new SyncFileId(id.getAccount(), id.getKey(), id.getParent(), id.getName(), expectedWriteOpTimestamp);
        }

        public Long getExpectedWriteOpTimestamp() {
            return expectedWriteOpTimestamp;
        }

        public void setExpectedWriteOpTimestamp(Long ts) {
            this.expectedWriteOpTimestamp = ts;
        }

    }

    public class QuickFileRequest {
        private String name;
        private String contentType;
        private String base64content;
        private FileId parent;

        /**
         * Uses s both as the parent id and as the file name. contentType and base64content stay
         * null.
         */
        public QuickFileRequest(String s) {
            this.parent = new FileId(s);
            this.name = s;
        }

        public QuickFileRequest() {
            super();
        }

        public String getBase64content() {
            return base64content;
        }

        public String getContentType() {
            return contentType;
        }

        public String getName() {
            return name;
        }

        public FileId getParent() {
            return parent;
        }

        public void setBase64content(String base64content) {
            this.base64content = base64content;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParent(FileId parent) {
            this.parent = parent;
        }
    }

    @Description("MkDir request holding parent id (pid) which is FileId,  the name of the newly created directory and strategy (Files.DeduplicateStrategy)")
    @Example("")
    public class MkDirRequest {
        /**
         * pid is a plain FileId, so mkdir sends no expected write-op timestamp. setMetadata stores
         * the caller's map itself, so later changes to that map show through this request.
         */
        private FileId pid;
        private String name;
        private Files.DeduplicateStrategy strategy;
        private Map<String, String> metadata;

        /**
         * Uses s as both pid and name. strategy and metadata stay null.
         */
        public MkDirRequest(String s) {
            this.pid = new FileId(s);
            this.name = s;
        }

        public MkDirRequest() {
            super();
        }

        public Map<String, String> getMetadata() {
            return metadata;
        }

        public String getName() {
            return name;
        }

        public FileId getPid() {
            return pid;
        }

        public Files.DeduplicateStrategy getStrategy() {
            return strategy;
        }

        public void setMetadata(Map<String, String> metadata) {
            this.metadata = metadata;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPid(FileId pid) {
            this.pid = pid;
        }

        public void setStrategy(Files.DeduplicateStrategy strategy) {
            this.strategy = strategy;
        }
    }

    @Description("Used for copy operations. Copy from src SyncFileId object to dst FileId object using passed strategy.")
    public class CopyRequest {

        /**
         * Only src carries an expected timestamp; dst is a plain FileId. dstName is never set by a
         * constructor and stays null unless set.
         */
        private SyncFileId src;
        private FileId dst;
        private ResolveConflicts strategy;
        private String dstName;

        /**
         * Builds src and dst from the same string, so src also gets the current time as its
         * expected timestamp, while strategy and dstName stay null.
         */
        public CopyRequest(String s) {
            this.src = new SyncFileId(s);
            this.dst = new FileId(s);
        }

        public CopyRequest() {
            super();
        }

        public FileId getDst() {
            return dst;
        }

        public String getDstName() {
            return dstName;
        }

        public SyncFileId getSrc() {
            return src;
        }

        public ResolveConflicts getStrategy() {
            return strategy;
        }

        public void setDst(FileId dst) {
            this.dst = dst;
        }

        public void setDstName(String dstName) {
            this.dstName = dstName;
        }

        public void setSrc(SyncFileId src) {
            this.src = src;
        }

        public void setStrategy(ResolveConflicts strategy) {
            this.strategy = strategy;
        }
    }

    @Description("File rename request containing SyncFileId object of the file/dir to rename, the newname String param and strategy for the operation (fail, override, duplicate).")
    public class FileRenameRequest {
        /**
         * The strategy type here is Files.DeduplicateStrategy, the same one MkDirRequest and
         * MoveToRequest use.
         */
        private SyncFileId id;
        private String newname;
        private Files.DeduplicateStrategy strategy;

        /**
         * s serves as both the id, stamped with the current time through SyncFileId(String), and
         * newname. strategy stays null.
         */
        public FileRenameRequest(String s) {
            this.id = new SyncFileId(s);
            this.newname = s;
        }

        public FileRenameRequest() {
            super();
        }

        public SyncFileId getId() {
            return id;
        }

        public String getNewname() {
            return newname;
        }

        public Files.DeduplicateStrategy getStrategy() {
            return strategy;
        }

        public void setId(SyncFileId id) {
            this.id = id;
        }

        public void setNewname(String newname) {
            this.newname = newname;
        }

        public void setStrategy(Files.DeduplicateStrategy strategy) {
            this.strategy = strategy;
        }
    }

    @Description("Used for move operations. Move from src SyncFileId object to dst FileId object using passed strategy.")
    public class MoveToRequest {
        private SyncFileId src;
        private FileId dst;
        private Files.DeduplicateStrategy strategy;

        /**
         * Builds src and dst from the same href, with src stamped with the current time. strategy
         * stays null.
         */
        public MoveToRequest(String href) {
            this.src = new SyncFileId(href);
            this.dst = new FileId(href);
        }

        public MoveToRequest() {
            super();
        }

        public FileId getDst() {
            return dst;
        }

        public SyncFileId getSrc() {
            return src;
        }

        public Files.DeduplicateStrategy getStrategy() {
            return strategy;
        }

        public void setDst(FileId dst) {
            this.dst = dst;
        }

        public void setSrc(SyncFileId src) {
            this.src = src;
        }

        public void setStrategy(Files.DeduplicateStrategy strategy) {
            this.strategy = strategy;
        }
    }
}
