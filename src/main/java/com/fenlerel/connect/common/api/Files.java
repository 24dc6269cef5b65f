/*
 * Declares the remote file-service contract as an interface under the "files" path on the connect
 * server's "/api" resource. Each method carries a command name, an authorisation level, a tag and
 * named parameters. The commands cover directory creation, listing and search, revisions,
 * metadata, sharing, upload streams, thumbnails, signed URLs, recents, copy, move and rename, the
 * bin, backup, favourites and temporary files. Many commands come as a base form plus an -opt,
 * -adv, -mod or -recursive variant that takes extra or different arguments. Nested classes supply
 * request and response beans for some methods, and example builders produce sample payloads for
 * @Example. The interface holds no state beyond the REVISIONID constant.
 */
package com.fenlerel.connect.common.api;

import com.fenlerel.connect.common.beans.AccountProfile;
import com.fenlerel.connect.common.beans.ShareAccess;
import com.fenlerel.connect.common.files.AutoMetaAndThumbs;
import com.fenlerel.connect.common.files.BackupFileInfo;
import com.fenlerel.connect.common.files.ChangedListPager;
import com.fenlerel.connect.common.files.CopyJobAndSharedLink;
import com.fenlerel.connect.common.files.CopyNowAndSharedLink;
import com.fenlerel.connect.common.files.DataType;
import com.fenlerel.connect.common.files.DeltaResult;
import com.fenlerel.connect.common.files.Details;
import com.fenlerel.connect.common.files.FavoriteFileResult;
import com.fenlerel.connect.common.files.FileFilter;
import com.fenlerel.connect.common.files.FileId;
import com.fenlerel.connect.common.files.FileOpProgress;
import com.fenlerel.connect.common.files.FilePath;
import com.fenlerel.connect.common.files.FileResult;
import com.fenlerel.connect.common.files.FileRevisionResult;
import com.fenlerel.connect.common.files.FileUrl;
import com.fenlerel.connect.common.files.FilesStorage;
import com.fenlerel.connect.common.files.FlatSearchRequest;
import com.fenlerel.connect.common.files.ListBinsRequest;
import com.fenlerel.connect.common.files.ListFilesSortOptions;
import com.fenlerel.connect.common.files.ListOptions;
import com.fenlerel.connect.common.files.ListSharedFilesRequest;
import com.fenlerel.connect.common.files.OfferBackupRequest;
import com.fenlerel.connect.common.files.OfferBackupResponse;
import com.fenlerel.connect.common.files.Pager;
import com.fenlerel.connect.common.files.PagerWithTimestamp;
import com.fenlerel.connect.common.files.RecentFile;
import com.fenlerel.connect.common.files.RepairedThumb;
import com.fenlerel.connect.common.files.Revision;
import com.fenlerel.connect.common.files.SearchRequest;
import com.fenlerel.connect.common.files.ShareDetails;
import com.fenlerel.connect.common.files.SharedFileResult;
import com.fenlerel.connect.common.files.ShareeDetails;
import com.fenlerel.connect.common.files.StorageType;
import com.fenlerel.connect.common.files.StreamCreateRequest;
import com.fenlerel.connect.common.files.StreamCreateResponse;
import com.fenlerel.connect.common.files.StreamStatus;
import com.fenlerel.connect.common.files.ThumbResult;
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

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Because the type is an interface, every method is implicitly public and abstract. Every nested
 * class, the enum and the constant field are implicitly public and static. The explicit public on
 * the batch recents methods therefore changes nothing, and the nested beans can be built without
 * any Files instance.
 */
@Path("files")
@Server(value = Server.Type.connect, resource = "/api")
public interface Files {

    /**
     * Conflict policy passed as the strategy argument to mkdir-adv, mkdir-meta, the -adv and -now
     * copy commands, move-to-adv, move-to-another-owner and rename-adv. The four-argument
     * files-copy is the only copy command that takes the separate ResolveConflicts type instead.
     */
    enum DeduplicateStrategy {
        fail,
        override,
        duplicate
    }

    //<editor-fold desc="mkdir methods">
    @Command("mkdir")
    @Authorisation(Authorisation.Type.user)
    @Tag("4")
    @Example({"Create new directory inside 'parent' directory",
            "Parent id is represented by the account ID and parent directory key",
            "Parent id might be 'root' - root is represented by the account ID and null (or empty) parent directory key",
            "Name of the directory should end with '/', otherwise an error will be thrown",
            "Returns FileResult object containing the key of the new directory"})
    FileResult mkdir(@Param(value = ("parent")) @Example(("")) FileId parent, @Param(value = ("name")) @Example(("dir1/")) String name);

    /**
     * Overloads mkdir with a third Date argument; Java picks the overload by argument count, and
     * the two stay distinct commands, mkdir and mkdir-mod. The parameter is spelled
     * java.util.Date, the same type as the imported Date used elsewhere.
     */
    @Command("mkdir-mod")
    @Authorisation(Authorisation.Type.user)
    @Tag("4")
    @Example({"Create new directory inside 'parent' directory",
            "Parent id is represented by the account ID and parent directory key",
            "Parent id might be 'root' - root is represented by the account ID and null (or empty) parent directory key",
            "Name of the directory should end with '/', otherwise an error will be thrown",
            "forceModified to set modified date to the created entry",
            "Returns FileResult object containing the key of the new directory"})
    FileResult mkdir(@Param(value = ("parent")) @Example(("")) FileId parent, @Param(value = ("name")) @Example(("dir1/")) String name, @Param(value = ("force-modified")) @Example(("")) java.util.Date forceModified);

    /**
     * Takes a DeduplicateStrategy in place of the date, under its own method name mkdirAdv and
     * command mkdir-adv, and returns the same FileResult shape as mkdir.
     */
    @Command("mkdir-adv")
    @Authorisation(Authorisation.Type.user)
    @Tag("4")
    @Example({"Create new directory inside 'parent' directory",
            "Parent id is represented by the account ID and parent directory key",
            "Parent id might be 'root' - root is represented by the account ID and null (or empty) parent directory key",
            "Name of the directory should end with '/', otherwise an error will be thrown",
            "Returns FileResult object containing the key of the new directory"})
    FileResult mkdirAdv(@Param(value = ("parent")) @Example(("")) FileId parent, @Param(value = ("name")) @Example(("dir1/")) String name, @Param(value = ("strategy")) @Example(("dir1/")) Files.DeduplicateStrategy strategy);

    /**
     * Combines the strategy of mkdir-adv with a String-to-String metadata map, so the directory
     * and its metadata travel in one call rather than mkdir followed by meta-set.
     */
    @Command("mkdir-meta")
    @Authorisation(Authorisation.Type.user)
    @Tag("4")
    @Example({"Create new directory inside 'parent' directory",
            "Parent id is represented by the account ID and parent directory key",
            "Parent id might be 'root' - root is represented by the account ID and null (or empty) parent directory key",
            "Name of the directory should end with '/', otherwise an error will be thrown",
            "Returns FileResult object containing the key of the new directory"})
    FileResult mkdirAndMeta(@Param(value = ("parent")) @Example(("")) FileId parent, @Param(value = ("name")) @Example(("dir1/")) String name, @Param(value = ("metadata")) @Example(("a:b")) Map<String, String> metadata, @Param(value = ("strategy")) @Example(("dir1/")) Files.DeduplicateStrategy strategy);
//</editor-fold>

    //<editor-fold desc="list methods">
    @Command("list")
    @Authorisation(Authorisation.Type.user)
    @Tag("4")
    @Example(("")) Pager<FileResult> list(@Param(value = ("root")) @Example(("")) FileId root, @Param(value = ("options")) @Example(("")) ListOptions options);

    @Command("list-recursive")
    @Authorisation(Authorisation.Type.user)
    @Tag("4")
    @Transactionless
    @Example(("")) Pager<FileResult> listRecursive(@Param(value = ("root")) @Example(("")) FileId root, @Param(value = ("options")) @Example(("")) ListOptions options);

    /**
     * Shares the exact signature and result type of list, so a caller can switch between the two
     * by command name alone, keeping the same root and ListOptions.
     */
    @Command("list-dirs")
    @Authorisation(Authorisation.Type.user)
    @Tag("4")
    @Description({"Used the same way as the method list with the same parameters",
            "Results contain only folders; Files are skipped"})
    @Example(("")) Pager<FileResult> listDirs(@Param(value = ("root")) @Example(("")) FileId root, @Param(value = ("options")) @Example(("")) ListOptions options);
//</editor-fold>

    //<editor-fold desc="restore methods">
    @Command("restore")
    @Authorisation(Authorisation.Type.user)
    @Tag("4")
    @Example(("Restore file or"))
    Boolean fileRestore(@Param(value = ("id")) @Example(("")) FileId id);
    //</editor-fold>

    //<editor-fold desc="search methods">
    @Command("search")
    @Authorisation(Authorisation.Type.user)
    @Tag("4")
    @Example(("Search recursively inside a directory"))
    Pager<FileResult> search(@Param(value = ("root")) @Example(("")) FileId root, @Param(value = ("filter")) @Example(("mydocument")) FileFilter filter, @Param(value = ("options")) @Example(("")) ListOptions options);

    /**
     * Bundles everything into one SearchRequest argument, whereas search takes root, a FileFilter
     * and ListOptions as three separate parameters.
     */
    @Command("search-adv")
    @Authorisation(Authorisation.Type.user)
    @Tag("4")
    @Example(("Advance search recursively inside a directory"))
    Pager<FileResult> searchAdv(@Param(value = ("request")) @Example(("")) SearchRequest request);

    /**
     * Takes the very same SearchRequest type as search-adv and returns a bare Integer. One request
     * object can therefore be sent to both: once for a page of results and once for their count.
     */
    @Authorisation(Authorisation.Type.user)
    @Command("count-adv")
    @Description({"Count method to return the count of the would-be search-adv result"})
    @Tag("4")
    Integer countAdv(@Param(value = ("request")) @Example(("")) SearchRequest request);
//</editor-fold>

    //<editor-fold desc="revision methods">
    @Command("revisions")
    @Authorisation(Authorisation.Type.user)
    @Tag("4")
    @Example(("")) List<Revision> revisions(@Example(("")) @Param(value = ("id")) FileId id);

    /**
     * Paged counterpart of revisions, which returns a plain List<Revision> for the same FileId;
     * this one adds ListOptions and returns Pager<Revision>.
     */
    @Command("list-revisions")
    @Authorisation(Authorisation.Type.user)
    @Tag("4")
    @Example(("")) Pager<Revision> listRevisions(@Example(("")) @Param(value = ("id")) FileId id, @Example(("")) @Param(value = ("options")) ListOptions options);

    /**
     * The revision is passed as a String, the same form that delete, file-revision-result,
     * get-thumb and the url commands use. The command returns a FileResult rather than a Boolean.
     */
    @Command("restore-revision")
    @Authorisation(Authorisation.Type.user)
    @Tag("4")
    @Example(("")) FileResult restoreRevision(@Example(("")) @Param(value = ("id")) FileId id, @Example(("")) @Param(value = ("revision")) String revision);
//</editor-fold>

    //<editor-fold desc="modification time methods">
    @Command("force-modified")
    @Authorisation(Authorisation.Type.user)
    @Tag("4")
    @Example(("")) FileResult forceModified(@Example(("")) @Param(value = ("id")) FileId id, @Example(("")) @Param(value = ("force-modified")) Date forceModified);
//</editor-fold>

    //<editor-fold desc="meta methods">
    @Command("meta-set")
    @Authorisation(Authorisation.Type.user)
    @Tag("4")
    @Example(("")) Void metaSet(@Example(("")) @Param(value = ("id")) FileId id, @Example(("")) @Param(value = ("meta")) Map<String, String> meta);

    /**
     * Reads back the String-to-String map that meta-set takes for a FileId. meta-set itself
     * returns Void, whose only possible value in Java is null, so its result carries no
     * information.
     */
    @Command("meta-get")
    @Authorisation(Authorisation.Type.user)
    @Tag("4")
    @Example(("")) Map<String, String> metaGet(@Example(("")) @Param(value = ("id")) FileId id);
//</editor-fold>

    //<editor-fold desc="sharing files">
    @com.fenlerel.connect.common.io.Deprecated("use share-privately-with-access")
    @Command("share")
    @Authorisation(Authorisation.Type.user)
    @Tag("4")
    @Example(("")) Void share(@Example(("")) @Param(value = ("id")) FileId id, @Example(("")) @Param(value = ("account")) String account, @Example(("")) @Param(value = ("access")) String access);

    /**
     * Replaces the single account String and access String of share with a List of account ids and
     * a typed ShareAccess value. It returns a String where share returns Void.
     */
    @Command("share-privately-with-access")
    @Authorisation(Authorisation.Type.user)
    @Description(("Shares privately a file with given access"))
    @Example(("")) String sharePrivatelyWithAccess(@Description(("Identifier of the file to be shared.")) @Example(("test")) @Param(value = ("id")) FileId id,
                                                   @Description(("Account id of the recipient")) @Example(("bad4751a-14f6-4079-aac6-bbed88016e1e")) @Param(value = ("account")) List<String> account,
                                                   @Description(("read/write/none")) @Example(("write")) @Param(value = ("access")) ShareAccess access);

    /**
     * Same as share-privately-with-access without the recipient list: only the file id and the
     * ShareAccess value are sent, and a String comes back.
     */
    @Authorisation(Authorisation.Type.user)
    @Command("share-publicly-with-access")
    @Description(("Shares publicly a file with given access"))
    @Example(("")) String sharePubliclyWithAccess(@Description(("Identifier of the file to be shared.")) @Example(("test")) @Param(value = ("id")) FileId id,
                                                  @Description(("read/write/none")) @Example(("write")) @Param(value = ("access")) ShareAccess access);

    /**
     * The deprecation marker is the fully qualified common.io Deprecated annotation, because the
     * simple name would resolve to java.lang.Deprecated, which is always implicitly imported. The
     * share flag is a primitive boolean, so an implementation always receives true or false, never
     * null.
     */
    @Authorisation(Authorisation.Type.user)
    @com.fenlerel.connect.common.io.Deprecated("use share-publicly-with-access")
    @Command("share-publicly")
    @Description(("Shares publicly a file"))
    @Example(("")) String sharePublicly(@Description(("Identifier of the file to be shared.")) @Example(("test")) @Param(value = ("id")) FileId id, @Description(("Share/unshare")) @Example(("true")) @Param(value = ("share")) boolean share);

    @Authorisation(Authorisation.Type.user)
    @Command("share-to-group")
    @Description(("Shares a file with a group"))
    @Example(("")) @Result("None") @com.fenlerel.connect.common.io.Deprecated("Groups not supported anymore") Void shareToGroup(@Description(("Identifier of the file to be shared.")) @Example(("test")) @Param(value = ("id")) FileId id, @Description(("Id of the group.")) @Example(("2")) @Param(value = ("group")) Long group, @Description(("Either read, write or none")) @Example(("write")) @Param(value = ("access")) String access);

    @Command("send-share-link-email")
    @Authorisation(Authorisation.Type.user)
    @Tag("4")
    @Example(("")) Void sendShareLinkEmail(@Description(("list of strings")) @Example(("test.email@mail.example")) @Param(value = ("emails")) List<String> emails, @Description(("the id of the file/folder")) @Param(value = ("id")) FileId id, @Description(("optional message string")) @Example(("Hey, there is the file/folder I talked about")) @Param(value = ("message")) String message);

    /**
     * Takes only the FileId and returns one ShareDetails, while list-sharee-details returns paged
     * ShareeDetails for the same file.
     */
    @Command("get-file-share-details")
    @Authorisation(Authorisation.Type.user)
    @Description({"Returns share details such as shareLinkUrl for provided file",
            "Throws faeNoWriteAccess if called doesn't have write permission for provided file."})
    ShareDetails getFileShareDetails(@Example(("ebde2408-bc7a-44f4-a788-eee394270248")) @Param(value = ("id")) FileId id);

    /**
     * Paging is given as a raw cursor String and an Integer limit instead of the ListOptions used
     * by list and search. The example values show an empty cursor and a limit of 1.
     */
    @Command("list-sharee-details")
    @Authorisation(Authorisation.Type.user)
    @Description({"Returns next batch of accounts and associated share info, with which provided file have been shared to",
            "Throws faeNoWriteAccess if called doesn't have write permission for provided file."})
    Pager<ShareeDetails> listShareeDetails(@Example(("ebde2408-bc7a-44f4-a788-eee394270248")) @Param(value = ("id")) FileId id, @Param(value = ("cursor")) @Example(("")) String cursor, @Param(value = ("limit")) @Example(("1")) Integer limit);

    /**
     * Resolves a link String rather than a FileId and returns the same Details type as the details
     * command, so callers can handle both results alike.
     */
    @Command("read-shared-link")
    @Authorisation(Authorisation.Type.user)
    @Description({"Reads shareable link"})
    @Example(("")) Details readSharedLink(@Param(value = ("link")) @Example(("link")) @Description(("Shareable link")) String link);

    /**
     * The only command in the interface authorised as anonymous rather than user. Its parameter is
     * named fileId, where most other commands use id.
     */
    @Authorisation(Authorisation.Type.anonymous)
    @Command("get-open-document-link")
    @Description({"Returns open-document link, suitable for OfficeSuite for Web"})
    @Example(("http://docs.example/d/xxxxxxxxxx/edit"))
    String getOpenDocumentLink (@Param(value = ("fileId")) @Example(("ebde2408-bc7a-44f4-a788-eee394270248")) FileId fileId);

//</editor-fold>

    //<editor-fold desc="shared files">
    @Command("list-shared-with-me")
    @Authorisation(Authorisation.Type.user)
    @Description({"Returns a flat list of files that are shared with me",
            "1. Publicly shared files that I have opened at least once",
            "2. Shared via chat files",
            "Request object contains: sort,filter,pagination options",
            "Sort : name,extension,created,modified,deleted,contentType,shared,size;'Shared' means when file was opened in case 1, and when file is shared in case 2. ",
            "Filter: name subsctring or a list of extensions",
            "Options: list size and pagination cursor"})
    @Tag("4")
    @Example(("")) Pager<SharedFileResult> listSharedWithMe(@Example(("")) @Param(value = ("request")) ListSharedFilesRequest request);

    /**
     * Same request type and description as list-shared-with-me, differing only in command and
     * method name.
     */
    @Command("list-shared-with-me-recursive")
    @Authorisation(Authorisation.Type.user)
    @Description({"Returns a flat list of files that are shared with me",
            "1. Publicly shared files that I have opened at least once",
            "2. Shared via chat files",
            "Request object contains: sort,filter,pagination options",
            "Sort : name,extension,created,modified,deleted,contentType,shared,size;'Shared' means when file was opened in case 1, and when file is shared in case 2. ",
            "Filter: name subsctring or a list of extensions",
            "Options: list size and pagination cursor"})
    @Tag("4")
    @Example(("")) Pager<SharedFileResult> listSharedWithMeRecursive(@Example(("")) @Param(value = ("request")) ListSharedFilesRequest request);

    /**
     * Counts against the same ListSharedFilesRequest that list-shared-with-me pages through,
     * returning an Integer.
     */
    @Command("count-shared-with-me")
    @Authorisation(Authorisation.Type.user)
    @Description({"Returns the estimated count of the flat list of files that are shared with me"})
    @Tag("4")
    @Example(("")) Integer countSharedWithMe(@Example(("")) @Param(value = ("request")) ListSharedFilesRequest request);

    /**
     * Recursive counterpart of count-shared-with-me, with an identical signature and description,
     * paired with list-shared-with-me-recursive.
     */
    @Command("count-shared-with-me-recursive")
    @Authorisation(Authorisation.Type.user)
    @Description({"Returns the estimated count of the flat list of files that are shared with me"})
    @Tag("4")
    @Example(("")) Integer countSharedWithMeRecursive(@Example(("")) @Param(value = ("request")) ListSharedFilesRequest request);

    /**
     * Although it takes the same ListSharedFilesRequest as the shared-with-me commands, it returns
     * pages of plain FileResult rather than SharedFileResult.
     */
    @Authorisation(Authorisation.Type.user)
    @Command("list-shared-by-me")
    @Description({"Returns a flat list of files that I shared ",
            "1. Publicly ",
            "2. Shared via chat files",
            "Request object contains: sort,filter,pagination options",
            "Sort : name,extension,created,modified,deleted,contentType,shared,size;'Shared' means when was addded to group or publicly shared",
            "Filter: name subsctring or a list of extensions",
            "Options: list size and pagination cursor"})
    @Tag("4")
    @Example(("")) Pager<FileResult> listSharedByMe(@Example(("")) @Param(value = ("request")) ListSharedFilesRequest request);

    /**
     * Counting partner of list-shared-by-me; sending it the same request object gives a total to
     * set against the pages.
     */
    @Authorisation(Authorisation.Type.user)
    @Command("count-shared-by-me")
    @Description({"Returns count of the flat list of files that I shared "})
    @Tag("4")
    @Example(("")) Integer countSharedByMe(@Example(("")) @Param(value = ("request")) ListSharedFilesRequest request);
//</editor-fold>

    //<editor-fold desc="stream methods">
    @Command("stream-create")
    @Authorisation(Authorisation.Type.user)
    @Tag("1")
    @Example(("")) StreamCreateResponse streamCreate(@Example(("")) @Param(value = ("request")) StreamCreateRequest request);

    /**
     * Same single StreamCreateRequest parameter and StreamCreateResponse result as stream-create;
     * only the command and method name differ.
     */
    @Command("stream-create-opt")
    @Authorisation(Authorisation.Type.user)
    @Tag("1")
    @Example(("")) StreamCreateResponse streamCreateOpt(@Param(value = ("request")) @Example(("")) StreamCreateRequest request);

    /**
     * Adds a session String to the stream-create request. The -opt variant that follows has the
     * identical two-parameter signature.
     */
    @Command("stream-create-version")
    @Authorisation(Authorisation.Type.user)
    @Tag("1")
    @Example(("")) StreamCreateResponse streamCreateVersion(@Param(value = ("request")) @Example(("")) StreamCreateRequest request, @Param(value = ("session")) @Example(("")) String session);

    @Command("stream-create-version-opt")
    @Authorisation(Authorisation.Type.user)
    @Tag("1")
    @Example(("")) StreamCreateResponse streamCreateVersionOpt(@Param(value = ("request")) @Example(("")) StreamCreateRequest request, @Param(value = ("session")) @Example(("")) String session);

    /**
     * Takes the file id, a revision String and a DataType, and returns a FileResult, the same
     * result type as mkdir and find.
     */
    @Command("stream-commit")
    @Authorisation(Authorisation.Type.user)
    @Tag("1")
    @Example(("")) FileResult streamCommit(@Param(value = ("id")) @Example(("")) FileId id, @Param(value = ("revision")) @Example(("")) String revision, @Param(value = ("stream-type")) @Example(("")) DataType streamType);

    /**
     * Same signature as stream-commit under the -opt command name.
     */
    @Command("stream-commit-opt")
    @Authorisation(Authorisation.Type.user)
    @Tag("1")
    @Example(("")) FileResult streamCommitOpt(@Param(value = ("id")) @Example(("")) FileId id, @Param(value = ("revision")) @Example(("")) String revision, @Param(value = ("stream-type")) @Example(("")) DataType streamType);

    /**
     * Sets a StreamStatus on a FileId and returns Void, so nothing comes back to the caller apart
     * from a possible error.
     */
    @Command("stream-update-status")
    @Authorisation(Authorisation.Type.user)
    @Tag("1")
    @Example(("")) Void streamUpdateStatus(@Param(value = ("id")) @Example(("")) FileId id, @Param(value = ("status")) @Example(("")) StreamStatus status);
//</editor-fold>

    @Command("assign-no-thumb")
    @Authorisation(Authorisation.Type.user)
    @Tag("1")
    @Description("Assign as a no thumbnail file")
    @Example(("")) Void assignAsNoThumb(@Example(("")) @Param(value = ("id")) FileId id, @Example(("")) @Param(value = ("revision")) String revision);

    /**
     * Identifies the file by a storage path String, whose example shows bucket, drive, file key
     * and revision segments, while the -opt variant takes a FileId. auto-meta-generated and
     * auto-thumb-generated follow the same path-versus-id split.
     */
    @Command("assign-self-thumb")
    @Authorisation(Authorisation.Type.user)
    @Tag("1")
    @Description({"When image resolution is less that defined thumbnails resolution, ",
            "we do not need to generate thumbnails, the original image can be ",
            "assigned and returned as thumbnail instead"})
    @Example(("")) Void assignSelfThumb(@Param(value = ("file-path")) @Example(("gs://<bucket>/<drive>/<filekey>/<revision>/file")) String filePath);

    /**
     * Id-based form of assign-self-thumb. It takes no revision argument, unlike assign-no-thumb,
     * which takes both id and revision.
     */
    @Command("assign-self-thumb-opt")
    @Authorisation(Authorisation.Type.user)
    @Tag("1")
    @Description({"When image resolution is less that defined thumbnails resolution, ",
            "we do not need to generate thumbnails, the original image can be ",
            "assigned and returned as thumbnail instead"})
    @Example(("")) Void assignSelfThumbOpt(@Param(value = ("id")) @Example(("")) FileId id);


    /**
     * Takes a revision String alongside the id and returns a Boolean. delete-to-bin has the same
     * shape, while delete-permanent takes the id alone.
     */
    @Command("delete")
    @Authorisation(Authorisation.Type.user)
    @Tag("4")
    @Example(("Delete file or")) Boolean fileDelete(@Example(("")) @Param(value = ("id")) FileId id, @Param(value = ("revision")) @Example(("")) String revision);

    @Command("details")
    @Authorisation(Authorisation.Type.user)
    @Tag("4")
    @Transactionless
    @Example(("")) Details details(@Param(value = ("id")) @Example(("")) FileId id);

    /**
     * Looks up an entry by parent FileId and name String, whereas find-by-key takes only a key
     * String and no parent.
     */
    @Command("find")
    @Authorisation(Authorisation.Type.user)
    @Tag("4")
    @Example(("")) FileResult find(@Param(value = ("parent")) @Example(("")) FileId parent, @Param(value = ("name")) @Example(("")) String name);

    @Command("find-by-key")
    @Authorisation(Authorisation.Type.user)
    @Tag("4")
    @Example(("")) FileResult findByKey(@Param(value = ("key")) @Example(("")) String key);

    /**
     * Returns the FileResult for one id; file-revision-result adds a revision String and returns
     * FileRevisionResult instead.
     */
    @Command("file-result")
    @Authorisation(Authorisation.Type.user)
    @Tag("4")
    @Example(("")) FileResult fileResult(@Param(value = ("id")) @Example(("")) FileId id);

    @Command("file-revision-result")
    @Authorisation(Authorisation.Type.user)
    @Tag("4")
    @Example(("")) FileRevisionResult fileRevisionResult(@Param(value = ("id")) @Example(("")) FileId id, @Param(value = ("revision")) @Example(("")) String revision);

    /**
     * The thumb type is a free String here, as in auto-thumb-generated-opt, not an enum, so any
     * text satisfies the Java signature.
     */
    @Command("get-thumb")
    @Authorisation(Authorisation.Type.user)
    @Tag("4")
    @Example(("")) ThumbResult getThumb(@Param(value = ("id")) @Example(("")) FileId id, @Param(value = ("revision")) @Example(("")) String revision, @Param(value = ("thumb-type")) @Example(("")) String thumbType);

    /**
     * Expiry is an absolute Date here and in url-and-revision, whereas the -adv and -pretty
     * variants take a Long duration. url returns only the String, while the others wrap it
     * together with the revision in UrlAndRevision.
     */
    @Command("url")
    @Authorisation(Authorisation.Type.user)
    @Tag("4")
    @Example(("")) String url(@Param(value = ("id")) @Example(("")) FileId id, @Param(value = ("revision")) @Example(("")) String revision, @Param(value = ("type")) @Example(("")) DataType type, @Param(value = ("expires")) @Example(("")) Date expires);

    @Command("url-and-revision")
    @Authorisation(Authorisation.Type.user)
    @Tag("4")
    @Example(("")) UrlAndRevision urlAndRevision(@Param(value = ("id")) @Example(("")) FileId id, @Param(value = ("revision")) @Example(("")) String revision, @Param(value = ("type")) @Example(("")) DataType type, @Param(value = ("expires")) @Example(("")) Date expires);

    @Command("url-and-revision-adv")
    @Authorisation(Authorisation.Type.user)
    @Tag("4")
    @Example(("")) UrlAndRevision urlAndRevisionAdv(@Param(value = ("id")) @Example(("")) FileId id, @Param(value = ("revision")) @Example(("")) String revision, @Param(value = ("type")) @Example(("")) DataType type, @Param(value = ("duration")) @Example(("")) Long duration);

    /**
     * The method name urlAndRevisionAdvPretty differs from its command url-and-revision-pretty;
     * the parameters match url-and-revision-adv exactly.
     */
    @Command("url-and-revision-pretty")
    @Authorisation(Authorisation.Type.user)
    @Tag("4")
    @Example(("")) UrlAndRevision urlAndRevisionAdvPretty(@Param(value = ("id")) @Example(("")) FileId id, @Param(value = ("revision")) @Example(("")) String revision, @Param(value = ("type")) @Example(("")) DataType type, @Param(value = ("duration")) @Example(("")) Long duration);

    /**
     * The sample response comes from ListDirUrlsExampleBuilder rather than an inline string.
     * Annotation values must be compile-time constants, so a Pager object cannot be written as an
     * annotation literal.
     */
    @Command("list-dir-urls")
    @Authorisation(Authorisation.Type.user)
    @Description({"For the given directory the server will collect the immediate children of it and will compose and return the public cloud storage uris to the binary source of the files",
            "The ID should point to a directory.",
            "Maximum results to return - 128",
            "No specific order applies",
            "For all immediate children of the directory that are directories themselves - the server will return a result with an empty url - so the client application can drill down with recursion"
    })
    @Example(builder = ListDirUrlsExampleBuilder.class)
    Pager<FileUrl> listDirUrls(@Description("") @Example(("")) @Param(value = ("id")) FileId id, @Example(("")) @Param(value = ("options")) ListOptions options);

    /**
     * Same signature as list-dir-urls but yields Pager<FilePath>, with ListDirPathsExampleBuilder
     * supplying the sample page.
     */
    @Command("list-dir-paths")
    @Authorisation(Authorisation.Type.user)
    @Description({"For the given directory the server will collect the immediate children of it and will return the the physical path to the files in the ms-connect buckets",
            "The ID should point to a directory.",
            "Maximum results to return - 128",
            "No specific order applies",
            "For all immediate children of the directory that are directories themselves - the server will return a result with an empty url - so the client application can drill down with recursion"
    })
    @Example(builder = ListDirPathsExampleBuilder.class)
    Pager<FilePath> listDirPaths(@Description("") @Example(("")) @Param(value = ("id")) FileId id, @Example(("")) @Param(value = ("options")) ListOptions options);

    /**
     * Takes a List of FileId and returns a plain List of FileUrl with no cursor, so the whole
     * answer comes back in one response.
     */
    @Command("list-files-url")
    @Authorisation(Authorisation.Type.user)
    @Description({"For the given collection of file ids the server will compose and return the public cloud storage uris to the binary source of the file",
            "All the IDs should point to a file, not a directory. An errorParamParsing will be raised otherwise",
            "Maximum number of ids to pass - 128"})
    @Example(("")) List<FileUrl> listFilesUrl(@Description("Collection of file ids. No more than 20") @Example(("3")) @Param("ids")List<FileId> ids);

    /**
     * FilePath counterpart of list-files-url, with the same List<FileId> parameter.
     */
    @Command("list-files-path")
    @Authorisation(Authorisation.Type.user)
    @Description({"For the given collection of file ids the server will return the physical path to the files in the ms-connect buckets",
            "All the IDs should point to a file, not a directory. An errorParamParsing will be raised otherwise",
            "Maximum number of ids to pass - 128"})
    @Example(("")) List<FilePath> listFilesPath(@Description("Collection of file ids. No more than 20") @Example(("3")) @Param("ids")List<FileId> ids);

    /**
     * Returns an unpaged List<FileResult> and takes ListFilesSortOptions instead of ListOptions.
     */
    @Command("list-sorted-files")
    @Authorisation(Authorisation.Type.user)
    @Tag("4")
    @Example(("")) List<FileResult> listSortedFiles(@Param(value = ("root")) @Example(("")) FileId root, @Param(value = ("options")) @Example(("")) ListFilesSortOptions options);

    //<editor-fold desc="recents operations">
    @Command("make-recent")
    @Authorisation(Authorisation.Type.user)
    Void makeRecent(@Example("") @Param("id") FileId id, @Example("position") @Param("metadata") Map<String, String> metadata);

    /**
     * Removal is keyed by file id plus a category String, the same pair that
     * RemoveRecentRequestItem carries for the batch command.
     */
    @Command("remove-recent")
    @Authorisation(Authorisation.Type.user)
    Void removeRecent(@Example("") @Param("id") FileId id, @Example("documents") @Param("category") String category);

    /**
     * Same arguments as make-recent, but the result is a DeltaResult<RecentFile> instead of Void.
     * Each -opt recents command returns either a DeltaResult or a ChangedListPager.
     */
    @Command("make-recent-opt")
    @Authorisation(Authorisation.Type.user)
    DeltaResult<RecentFile> makeRecentOpt(@Example("") @Param("id") FileId id, @Example("position") @Param("metadata") Map<String, String> metadata);

    @Command("remove-recent-opt")
    @Authorisation(Authorisation.Type.user)
    DeltaResult<Void> removeRecentOpt(@Example("") @Param("id") FileId id, @Example("documents") @Param("category") String category);

    /**
     * Batch form taking MakeRecentRequestItem values, which can also carry a timestamp that the
     * single make-recent command has no parameter for. It returns a List<RecentFile>.
     */
    @Command("make-recents")
    @Authorisation(Authorisation.Type.user)
    public List<RecentFile> makeRecents(@Example("") @Param("items") List<MakeRecentRequestItem> items);

    /**
     * Batch removal: each RemoveRecentRequestItem holds the file id and category that
     * remove-recent takes as separate parameters.
     */
    @Command("remove-recents-opt")
    @Authorisation(Authorisation.Type.user)
    public DeltaResult<Void> removeRecentsOpt(@Example("") @Param("items") List<RemoveRecentRequestItem> items);

    @Command("make-recents-opt")
    @Authorisation(Authorisation.Type.user)
    public DeltaResult<List<RecentFile>> makeRecentsOpt(@Example("") @Param("items") List<MakeRecentRequestItem> items);

    /**
     * Sample output comes from RecentsFileExampleBuilder, which list-recents-by-categories also
     * uses.
     */
    @Command("list-recents")
    @Authorisation(Authorisation.Type.user)
    @Example(builder = RecentsFileExampleBuilder.class) Pager<RecentFile> listRecents(@Example("documents") @Param("category") String category, @Example("options") @Param("options") ListOptions options);

    /**
     * Takes a List of category Strings where list-recents takes a single one.
     */
    @Command("list-recents-by-categories")
    @Authorisation(Authorisation.Type.user)
    @Example(builder = RecentsFileExampleBuilder.class) Pager<RecentFile> listRecentsByCategories(@Example("") @Param("categories") List<String> categories, @Example("options") @Param("options") ListOptions options);

    /**
     * Adds a last-update Date ahead of category and options and returns a ChangedListPager.
     * list-favorites uses the same pairing of a last-update Date with a ChangedListPager.
     */
    @Command("list-recents-opt")
    @Authorisation(Authorisation.Type.user)
    ChangedListPager<RecentFile> listRecentsOpt(@Example("") @Param("last-update") Date lastUpdate, @Example("documents") @Param("category") String category, @Example("options") @Param("options") ListOptions options);

    /**
     * Multi-category form of list-recents-opt, with the same last-update parameter.
     */
    @Command("list-recents-by-categories-opt")
    @Authorisation(Authorisation.Type.user)
    ChangedListPager<RecentFile> listRecentsByCategoriesOpt(@Example("") @Param("last-update") Date lastUpdate, @Example("") @Param("categories") List<String> categories, @Example("options") @Param("options") ListOptions options);
    //</editor-fold>

    @Authorisation(Authorisation.Type.user)
    @Command("quick-file")
    FileResult quickFile(@Param("parent") FileId parent, @Param("name") String name, @Param("content-type") String contentType, @Param("content") String content);

    /**
     * Returns the file content as a single String, the counterpart of quick-file, which takes the
     * content as a String along with its content type.
     */
    @Authorisation(Authorisation.Type.user)
    @Command("quick-file-read")
    String quickFileRead(@Param("id") FileId id);

    //<editor-fold desc="copy/move/rename methods">
    @Command("files-copy")
    @Authorisation(Authorisation.Type.user)
    @Tag("4")
    @Example(("")) Long copy(@Param("src") FileId src, @Param("dst") FileId dstDir, @Param("name") String name, @Param("strategy") com.fenlerel.connect.common.files.ResolveConflicts strategy);

    /**
     * Overloads copy with three parameters: no name, and a DeduplicateStrategy instead of
     * ResolveConflicts; Java tells the two apart by argument count. Here the dst parameter binds
     * to a variable called dst, whereas the four-argument form calls it dstDir.
     */
    @Command("files-copy-adv")
    @Authorisation(Authorisation.Type.user)
    @Tag("4")
    @Example(("")) Long copy(@Param("src") FileId src, @Param("dst") FileId dst, @Param("strategy") DeduplicateStrategy strategy);

    /**
     * Adds a share String to the files-copy-adv arguments and returns a CopyJobAndSharedLink
     * instead of a bare Long.
     */
    @Command("files-copy-adv-and-share")
    @Authorisation(Authorisation.Type.user)
    @Tag("4")
    @Example(("")) CopyJobAndSharedLink copyAndShare(@Param("src") FileId src, @Param("dst") FileId dst, @Param("strategy") DeduplicateStrategy strategy, @Param("share") String share);

    /**
     * The fully qualified return type is the same imported FileResult. This -now form returns a
     * FileResult where files-copy-adv returns a Long.
     */
    @Command("files-copy-now")
    @Authorisation(Authorisation.Type.user)
    @Tag("4")
    @Example(("")) com.fenlerel.connect.common.files.FileResult copyNow(@Param("src") FileId src, @Param("dst") FileId dst, @Param("strategy") DeduplicateStrategy strategy);

    /**
     * Share-string variant of files-copy-now, returning a CopyNowAndSharedLink.
     */
    @Command("files-copy-now-and-share")
    @Authorisation(Authorisation.Type.user)
    @Tag("4")
    @Example(("")) CopyNowAndSharedLink copyNowAndShare(@Param("src") FileId src, @Param("dst") FileId dst, @Param("strategy") DeduplicateStrategy strategy, @Param("share") String share);

    /**
     * Two-argument move. The overload below adds a DeduplicateStrategy and is selected by argument
     * count.
     */
    @Command("move-to")
    @Authorisation(Authorisation.Type.user)
    @Tag("4")
    @Example(("")) FileResult moveTo(@Param("src") FileId src, @Param("dst") FileId dstDir);

    @Command("move-to-adv")
    @Authorisation(Authorisation.Type.user)
    @Tag("4")
    @Example(("")) FileResult moveTo(@Param("src") FileId src, @Param("dst") FileId dstDir, @Param("strategy") DeduplicateStrategy strategy);

    /**
     * Unlike move-to, it returns a Long, as the copy commands do, rather than a FileResult.
     */
    @Command("move-to-another-owner")
    @Authorisation(Authorisation.Type.user)
    @Tag("4")
    @Example(("")) Long moveToAnotherOwner(@Param("src") FileId src, @Param("dst") FileId dst, @Param("strategy") DeduplicateStrategy strategy);

    /**
     * Returns only a Boolean. rename-adv, rename-and-update-meta and rename-with-result take the
     * same id and new name but return a FileResult.
     */
    @Authorisation(Authorisation.Type.user)
    @Command("rename")
    @Tag("4")
    @Example(("")) Boolean fileRename(@Param("id") @Example(("")) FileId id, @Param(value = "new-name") @Example(("")) String newName);

    @Authorisation(Authorisation.Type.user)
    @Command("rename-adv")
    @Tag("4")
    @Example(("")) FileResult fileRenameAdv(@Param("id") @Example(("")) FileId id, @Param(value = "new-name") @Example(("")) String newName, @Param("strategy") @Example(("dir1/")) DeduplicateStrategy strategy);

    /**
     * Takes a metadata map together with the new name, using the same String-to-String shape as
     * mkdir-meta and meta-set.
     */
    @Authorisation(Authorisation.Type.user)
    @Command("rename-and-update-meta")
    @Tag("4")
    @Example(("")) FileResult fileRenameAndUpdateMeta(@Param("id") @Example(("")) FileId id, @Param(value = "new-name") @Example(("")) String newName, @Param(value = "metadata") @Example(("a:b")) Map<String, String> metadata);

    @Authorisation(Authorisation.Type.user)
    @Command("rename-with-result")
    @Tag("4")
    @Example(("")) FileResult fileRenameWithResult(@Param("id") @Example(("")) FileId id, @Param(value = "new-name") @Example(("")) String newName);

    /**
     * Takes a String-to-String map instead of a new-name String and, like rename, returns a
     * Boolean.
     */
    @Authorisation(Authorisation.Type.user)
    @Command("generic-rename")
    @Tag("4")
    @Example(("")) Boolean genericFileRename(@Param("id") @Example(("")) FileId id, @Param(value = "map") @Example(("")) Map<String, String> map);
//</editor-fold>

    //<editor-fold desc="delete methods">
    @Authorisation(Authorisation.Type.user)
    @Command("delete-to-bin")
    @Tag("4")
    @Example(("Delete file to bin")) Boolean fileDeleteToBin(@Param(value = ("id")) @Example(("")) FileId id, @Param(value = ("revision")) @Example(("")) String revision);

    /**
     * Takes no revision, unlike delete and delete-to-bin.
     */
    @Authorisation(Authorisation.Type.user)
    @Command("delete-permanent")
    @Tag("4")
    @Example(("Delete file or")) Boolean filePermanentDelete(@Example(("")) @Param(value = ("id")) FileId id);

    /**
     * Paging and filtering for the bin arrive in one ListBinsRequest. The result is a
     * Pager<FileResult>, as for list.
     */
    @Authorisation(Authorisation.Type.user)
    @Command("list-bin")
    @Tag("4")
    @Example(("")) Pager<FileResult> listBin(@Param("request") ListBinsRequest request);

    /**
     * Takes no parameters and returns a Boolean.
     */
    @Authorisation(Authorisation.Type.user)
    @Command("bin-purge")
    @Tag("4")
    @Example(("Delete file or")) Boolean binPuge();
//</editor-fold>


    //<editor-fold desc="backup methods">
    @Authorisation(Authorisation.Type.user)
    @Command("list-backup-infos")
    @Tag("4")
    @Example(("")) PagerWithTimestamp<BackupFileInfo> listBackupInfo(@Example("0") @Param("last-checkup") Date lastCheckup, @Example("") @Param("options") ListOptions options);

    /**
     * The description is wrapped in a div styled white-space:pre, so its \n breaks survive when
     * rendered as HTML. The device String is the only input, with null, "*" and a specific id as
     * its three cases.
     */
    @Authorisation(Authorisation.Type.user)
    @Command("clear-backup")
    @Tag("4")
    @Description("<div style='white-space:pre'>" +
            "FOR TESTS ONLY!\n" +
            "clear all backup data associated with all devices or specific device.\n\n" +
            "device might be:\n" +
            " - null - delete the backup data associated with the current device\n" +
            " - \"*\" - delete backup data associated with every device that has backup data\n" +
            " - \"[specific device id]\" - delete the backup data associated with the specific device\n\n\n" +
            " Please note that this method is not much optimized since it will be used for testing only\n" +
            "</div>")
    @Example(("")) Void clearBackup(@Example("0") @Param("device") String device);

    /**
     * Worked through the sample, five items go in and five results come back in the same order.
     * 1.txt is SAMEHASH with its fileId, 2.txt and 5.txt are DIFFHASH with the stored differing
     * hash, and 3.txt and 4.txt are NOTFOUND with fileId and hash null but a parentId filled in.
     */
    @Authorisation(Authorisation.Type.user)
    @Command("offer-backup")
    @Description("<div style='white-space:pre'>" +
            "There is a new method: Files#offerBackup with a single argument OfferBackupRequest and returns OfferBackupResponse.\n\n" +
            "\n" +
            "Currently OfferBackupRequest contains a single array of Items, and in the future we might add a map of \"renames\".\n" +
            "\n" +
            "Each item in the request contains local path and hash.\n" +
            "Sample request:\n" +
            "\n" +
            "{\n" +
            "  \"items\" : [ {\n" +
            "    \"localPath\" : \"/a/b/c/1.txt\",\n" +
            "    \"hash\" : \"thehash1\"\n" +
            "  }, {\n" +
            "    \"localPath\" : \"/a/b/c/2.txt\",\n" +
            "    \"hash\" : \"thehash2\"\n" +
            "  }, {\n" +
            "    \"localPath\" : \"/c/3.txt\",\n" +
            "    \"hash\" : \"thehash3\"\n" +
            "  }, {\n" +
            "    \"localPath\" : \"/b/c/4.txt\",\n" +
            "    \"hash\" : \"thehash4\"\n" +
            "  }, {\n" +
            "    \"localPath\" : \"/bb/5.txt\",\n" +
            "    \"hash\" : \"thehash5\"\n" +
            "  } ]\n" +
            "}\n" +
            "\n" +
            "\n" +
            "OfferBackupResponse contains array of results for each item. Each item contains\n" +
            "- localPath : never empty, matches one of the items passed with the request\n" +
            "- type: never empty, migh be SAMEHASH, NOTFOUND, DIFFHASH\n" +
            "- fileId : migh be empty, it contains value ONLY if type != NOTFOUND\n" +
            "- parentId: might be empty, it contains value ONLY if type ==  NOTFOUND\n" +
            "- hash: might be empty, it has value only if type != 'NOTFOUND'\n" +
            "\n" +
            "Sample response:\n" +
            "{\n" +
            "  \"items\" : [ {\n" +
            "    \"type\" : \"SAMEHASH\",\n" +
            "    \"fileId\" : {\n" +
            "      \"account\" : \"1044baee-fbe7-4dd1-bea6-76ed1a72c44a\",\n" +
            "      \"key\" : \"0d498fbb-afa6-4872-8085-848f0aa7c089\",\n" +
            "      \"parent\" : null,\n" +
            "      \"name\" : null\n" +
            "    },\n" +
            "    \"parentId\" : null,\n" +
            "    \"localPath\" : \"/a/b/c/1.txt\",\n" +
            "    \"hash\" : \"thehash1\"\n" +
            "  }, {\n" +
            "    \"type\" : \"DIFFHASH\",\n" +
            "    \"fileId\" : {\n" +
            "      \"account\" : \"1044baee-fbe7-4dd1-bea6-76ed1a72c44a\",\n" +
            "      \"key\" : \"fce03d3d-4074-4b7d-ab68-2dd60363f639\",\n" +
            "      \"parent\" : null,\n" +
            "      \"name\" : null\n" +
            "    },\n" +
            "    \"parentId\" : null,\n" +
            "    \"localPath\" : \"/a/b/c/2.txt\",\n" +
            "    \"hash\" : \"thehash222\"\n" +
            "  }, {\n" +
            "    \"type\" : \"NOTFOUND\",\n" +
            "    \"fileId\" : null,\n" +
            "    \"parentId\" : {\n" +
            "      \"account\" : \"1044baee-fbe7-4dd1-bea6-76ed1a72c44a\",\n" +
            "      \"key\" : \"51975759-863c-40c0-952f-e9ad3977e1f8\",\n" +
            "      \"parent\" : null,\n" +
            "      \"name\" : null\n" +
            "    },\n" +
            "    \"localPath\" : \"/c/3.txt\",\n" +
            "    \"hash\" : null\n" +
            "  }, {\n" +
            "    \"type\" : \"NOTFOUND\",\n" +
            "    \"fileId\" : null,\n" +
            "    \"parentId\" : {\n" +
            "      \"account\" : \"1044baee-fbe7-4dd1-bea6-76ed1a72c44a\",\n" +
            "      \"key\" : \"f55f7d3d-da69-41b8-9453-0b64c963d867\",\n" +
            "      \"parent\" : null,\n" +
            "      \"name\" : null\n" +
            "    },\n" +
            "    \"localPath\" : \"/b/c/4.txt\",\n" +
            "    \"hash\" : null\n" +
            "  }, {\n" +
            "    \"type\" : \"DIFFHASH\",\n" +
            "    \"fileId\" : {\n" +
            "      \"account\" : \"1044baee-fbe7-4dd1-bea6-76ed1a72c44a\",\n" +
            "      \"key\" : \"04826bd0-c034-4a37-b4d6-bbfa3bb7ae93\",\n" +
            "      \"parent\" : null,\n" +
            "      \"name\" : null\n" +
            "    },\n" +
            "    \"parentId\" : null,\n" +
            "    \"localPath\" : \"/bb/5.txt\",\n" +
            "    \"hash\" : \"thehash555\"\n" +
            "  } ]\n" +
            "}\n" +
            "</div>")
    @Example(("")) @Tag("4") OfferBackupResponse offerBackup(@Example("0") @Param("request") OfferBackupRequest request);

    //</editor-fold>

    @Command("storage")
    @Authorisation(Authorisation.Type.user)
    @Example("")
    @Tag("4")
    FilesStorage accountStorage();

    @Command("files-op-progress")
    @Authorisation(Authorisation.Type.user)
    @Example("")
    @Transactionless
    FileOpProgress progress(@Param("operation") Long operation);
    /**
     * Takes no parameters and returns Void.
     */
    @Command("purge-old-uploads")
    @Authorisation(Authorisation.Type.user)
    @Tag("4")
    Void purgeOldUploads();

    /**
     * The file is named by storage path, as in assign-self-thumb, and the meta map example is a
     * one-entry object.
     */
    @Command("auto-meta-generated")
    @Authorisation(Authorisation.Type.user)
    @Example("")
    @Tag("1")
    @Transactionless
    Void autoMetaGenerated(@Param("file-path") @Example("gs://<bucket>/<drive>/<filekey>/<revision>/file") String filePath, @Param("meta") @Example("{'a':'b'}") Map<String, String> meta);

    @Command("auto-meta-generated-opt")
    @Authorisation(Authorisation.Type.user)
    @Example("")
    @Tag("1")
    @Transactionless
    Void autoMetaGeneratedOpt(@Param("id") @Example("") FileId id, @Param("meta") @Example("{'a':'b'}") Map<String, String> meta);

    /**
     * Its example path ends in an autothumb segment instead of the file segment used by
     * assign-self-thumb and auto-meta-generated.
     */
    @Command("auto-thumb-generated")
    @Authorisation(Authorisation.Type.user)
    @Example("")
    @Tag("1")
    Void autoThumbGenerated(@Param("thumb-path") @Example("gs://<bucket>/<drive>/<filekey>/<revision>/<autothumb>") String thumbPath);

    /**
     * Replaces the single path with an id, a revision String and a type String.
     */
    @Command("auto-thumb-generated-opt")
    @Authorisation(Authorisation.Type.user)
    @Example("")
    @Tag("1")
    Void autoThumbGeneratedOpt(@Param("id") @Example("") FileId id, @Param("revision") @Example("") String revision, @Param("type") @Example("") String type);

    /**
     * Takes a List of RepairedThumb, so several repairs are reported in one call.
     */
    @Command("auto-thumbs-repaired")
    @Authorisation(Authorisation.Type.user)
    @Example("")
    @Tag("1")
    Void autoThumbsRepaired(@Param("repaired-thumbs") @Example("") List<RepairedThumb> repairedThumbs);

    @Command("auto-meta-and-thumbs-generated")
    @Authorisation(Authorisation.Type.user)
    @Example("")
    @Transactionless
    @Tag("1")
    Void autoMetaAndThumbsGenerated(@Param("request") @Example("") AutoMetaAndThumbs request);

    @Command("list-favorites")
    @Authorisation(Authorisation.Type.user)
    @Example("")
    @Tag("4")
    @Description({})
    ChangedListPager<FavoriteFileResult> listFavorites(@Param("last-update") @Example("") Date lastUpdate, @Param("request") @Example("") FlatSearchRequest request);

    /**
     * favorite is a boxed Boolean, so null can reach the implementation, unlike the primitive
     * boolean of share-publicly.
     */
    @Command("make-favorite")
    @Authorisation(Authorisation.Type.user)
    @Example("")
    @Tag("4")
    @Description({})
    DeltaResult<Void> makeFavorite(@Param("id") @Example("") FileId id, @Param("favorite") @Example("") Boolean favorite);

    /**
     * Request and response types are the nested TemporaryFileRequest and TemporaryFile beans
     * defined below.
     */
    @Command("build-temp-file")
    @Authorisation(Authorisation.Type.user)
    @Example("")
    TemporaryFile buildTempFile(@Example("") @Param("request") TemporaryFileRequest request);

    class ListDirPathsExampleBuilder implements Example.Builder {
        @Override
        public Object build() {
            // Arrays.asList returns a fixed-size list, so the sample page cannot be grown or
            // shrunk after it is built.
            return new Pager<>(Arrays.asList(new FilePath(""), new FilePath("")), "encodedCursorString");
        }
    }
    /**
     * Same pattern for list-dir-urls, with two FileUrl values.
     */
    class ListDirUrlsExampleBuilder implements Example.Builder {
        @Override
        public Object build() {
            return new Pager<>(Arrays.asList(new FileUrl(""), new FileUrl("")), "encodedCursorString");
        }
    }
    /**
     * Builds the recents sample as a Pager of two RecentFile entries with a random UUID as the
     * cursor, so each build yields a different cursor string.
     */
    class RecentsFileExampleBuilder implements Example.Builder {
        @Override
        public Object build() {
            // The first entry has a null profile, category documents, type created and metadata
            // position 1. The second has a test AccountProfile, category music, type opened and an
            // empty map.
            return new Pager<>(
                    Arrays.asList(
                            new RecentFile(new FileResult("test") ,null, "documents", new Date(), RecentFile.Type.created, new HashMap<String, String>() {{
                                // Double-brace initialisation: an anonymous HashMap subclass whose
                                // instance initialiser runs put, leaving one entry mapping
                                // position to "1".
                                put("position", "1");
                            }}),
                            new RecentFile(new FileResult("test"), new AccountProfile("test"), "music", new Date(), RecentFile.Type.opened, new HashMap<String, String>() {})
                    ), UUID.randomUUID().toString());
        }
    }

    /**
     * Item bean for make-recents and make-recents-opt. fileId and metadata have getters and
     * setters, while timestamp has only a getter and gets a value only from the three-argument
     * constructor, so it stays null otherwise.
     */
    class MakeRecentRequestItem {
        private FileId fileId;

        private Map<String, String> metadata;

        private Long timestamp;

        /**
         * Sets fileId and metadata and leaves timestamp null.
         */
        public MakeRecentRequestItem(FileId fileId, Map<String, String> metadata) {
            this.fileId = fileId;
            this.metadata = metadata;
        }

        public FileId getFileId() {
            return fileId;
        }

        public Map<String, String> getMetadata() {
            return metadata;
        }

        public Long getTimestamp() {
            return timestamp;
        }

        public void setFileId(FileId fileId) {
            this.fileId = fileId;
        }

        public void setMetadata(Map<String, String> metadata) {
            this.metadata = metadata;
        }

        /**
         * Leaves all three fields null; the setters can then fill fileId and metadata.
         */
        public MakeRecentRequestItem() {}

        public MakeRecentRequestItem(FileId fileId, Map<String, String> metadata, Long timestamp) {
            // Delegates to the two-argument constructor so the shared assignments live in one
            // place. Java requires this(...) to be the first statement, so timestamp is set
            // afterwards.
            this(fileId, metadata);
            this.timestamp = timestamp;
        }
    }

    /**
     * Item bean for remove-recents-opt, pairing a FileId with a category String, with a
     * no-argument constructor and setters for both fields.
     */
    class RemoveRecentRequestItem {
        private FileId fileId;

        private String category;

        public RemoveRecentRequestItem(FileId fileId, String category) {
            this.fileId = fileId;
            this.category = category;
        }

        public String getCategory() {
            return category;
        }

        public FileId getFileId() {
            return fileId;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setFileId(FileId fileId) {
            this.fileId = fileId;
        }

        public RemoveRecentRequestItem() {
        }
    }

    /**
     * Return type of url-and-revision and its -adv and -pretty variants, holding a URL String and
     * a revision String.
     */
    class UrlAndRevision {
        private String url;
        private String revision;

        /**
         * Sample constructor that sets a fixed placeholder URL.
         */
        public UrlAndRevision(String value) {
            // purposedly ignored
            url = "https://path-to-binary";
            // A fresh random UUID on each call, so every sample instance gets its own revision
            // value.
            revision = UUID.randomUUID().toString();
        }

        public String getRevision() {
            return revision;
        }

        public String getUrl() {
            return url;
        }

        public void setRevision(String revision) {
            this.revision = revision;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public UrlAndRevision() {}

        /**
         * Full constructor; the no-argument one above leaves both fields null.
         */
        public UrlAndRevision(String url, String revision) {
            this.url = url;
            this.revision = revision;
        }
    }

    /**
     * Request bean for build-temp-file, with account, service name, file name, content type,
     * application and a Long expiration.
     */
    class TemporaryFileRequest {
        private String account;
        private String serviceName;
        private String fileName;
        private String contentType;
        private String application;
        private Long expiration;

        /**
         * Sample constructor that fills all six fields, with a fresh random UUID as the account.
         */
        public TemporaryFileRequest(String value) {
            account = UUID.randomUUID().toString();
            serviceName = "zipservice";
            fileName = "name of the.zip";
            contentType = "application/zip";
            application = "com.fenlerel.web.mobidrive";
            //60 minutes = 3600000ms
            expiration = 3600000L;
        }

        public String getAccount() {
            return account;
        }

        public String getApplication() {
            return application;
        }

        public String getContentType() {
            return contentType;
        }

        public Long getExpiration() {
            return expiration;
        }

        public String getFileName() {
            return fileName;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setApplication(String application) {
            this.application = application;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public void setExpiration(Long expiration) {
            this.expiration = expiration;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        /**
         * Builds a one-line dump of all six fields, with the String fields in single quotes,
         * expiration unquoted and nulls printed as null. For the sample this ends with
         * expiration=3600000}.
         */
        @Override
        public String toString() {
            return "TemporaryFileRequest{" +
                    "account='" + account + '\'' +
                    ", serviceName='" + serviceName + '\'' +
                    ", fileName='" + fileName + '\'' +
                    ", contentType='" + contentType + '\'' +
                    ", application='" + application + '\'' +
                    ", expiration=" + expiration +
                    '}';
        }

        /**
         * Leaves all six fields null for setter-based population.
         */
        public TemporaryFileRequest() {
        }

        /**
         * Assigns all six fields directly, with no checks on null or on the expiration value.
         */
        public TemporaryFileRequest(String account, String serviceName, String fileName, String contentType, String application, Long expiration) {
            this.account = account;
            this.serviceName = serviceName;
            this.fileName = fileName;
            this.contentType = contentType;
            this.application = application;
            this.expiration = expiration;
        }
    }

    class TemporaryFile {
        @Description("bb or gs; currently not used by the service")
        private StorageType storageType;
        @Description("currently not used by the service")
        private String bucket;
        @Description("path to the object; currently not used by the service")
        private String path;
        @Description("public and signed url to upload data")
        private String uploadUrl;
        @Description("POST or PUT")
        private String uploadMethod;
        @Description("public and signed url. cloudflare parameters included")
        private String downloadUrl;

        /**
         * Sample constructor using fixed placeholder values, with storage type bb and upload
         * method PUT.
         */
        public TemporaryFile(String value) {
            storageType = StorageType.bb;
            bucket = "name-of-the-bucket";
            path = "path/to/file";
            uploadUrl = "https://signed-url.com?some-params";
            uploadMethod = "PUT";
            downloadUrl = "https://signed-url.with-cloudflare.params";
        }

        public String getBucket() {
            return bucket;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getPath() {
            return path;
        }

        public StorageType getStorageType() {
            return storageType;
        }

        public String getUploadMethod() {
            return uploadMethod;
        }

        public String getUploadUrl() {
            return uploadUrl;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setStorageType(StorageType storageType) {
            this.storageType = storageType;
        }

        public void setUploadMethod(String uploadMethod) {
            this.uploadMethod = uploadMethod;
        }

        public void setUploadUrl(String uploadUrl) {
            this.uploadUrl = uploadUrl;
        }

        /**
         * storageType is printed without quotes through the enum's toString; the other five fields
         * appear in single quotes.
         */
        @Override
        public String toString() {
            return "TemporaryFile{" +
                    "storageType=" + storageType +
                    ", bucket='" + bucket + '\'' +
                    ", path='" + path + '\'' +
                    ", uploadUrl='" + uploadUrl + '\'' +
                    ", uploadMethod='" + uploadMethod + '\'' +
                    ", downloadUrl='" + downloadUrl + '\'' +
                    '}';
        }

        public TemporaryFile() {
        }

        /**
         * Assigns all six fields directly; the no-argument constructor leaves them null.
         */
        public TemporaryFile(StorageType storageType, String bucket, String path, String uploadUrl, String uploadMethod, String downloadUrl) {
            this.storageType = storageType;
            this.bucket = bucket;
            this.path = path;
            this.uploadUrl = uploadUrl;
            this.uploadMethod = uploadMethod;
            this.downloadUrl = downloadUrl;
        }
    }

    /**
     * Interface fields are implicitly public static final, so REVISIONID is a compile-time
     * constant holding "REVISION".
     */
    String REVISIONID = "REVISION";
}
