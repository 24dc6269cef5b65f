/*
 * Declares the connect server's storage commands under the "storage" path of "/api", along with
 * the value types those commands exchange. There are two groups. The first stores keyed string
 * items: store, load and remove work on one item, and batch-load and batch-update (plus their
 * "common" variants) work on many; updates go through an ActionsBatch, an ordered list of set and
 * remove Actions that BatchBuilder can assemble. The second stores versioned blobs: bin-get
 * returns a blob with its timestamp, and the client sends that timestamp back as
 * last-known-timestamp to bin-put or bin-delete. BinUpdateResult then reports either success or
 * mismatchingTimestamp. bin-get-all and bin-list page through results, and each call's cursor
 * continues from the previous one.
 */
package com.fenlerel.connect.common.api;

import com.fenlerel.connect.common.beans.AccountData;
import com.fenlerel.connect.common.io.Authorisation;
import com.fenlerel.connect.common.io.Blockable;
import com.fenlerel.connect.common.io.Command;
import com.fenlerel.connect.common.io.Description;
import com.fenlerel.connect.common.io.Example;
import com.fenlerel.connect.common.io.Param;
import com.fenlerel.connect.common.io.Path;
import com.fenlerel.connect.common.io.ResultBuilder;
import com.fenlerel.connect.common.io.Server;
import com.fenlerel.connect.common.io.Tag;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Path("storage")
@Server(value = Server.Type.connect, resource = "/api")
@SuppressWarnings("ALL")
public interface Storage {

    /**
     * Items are addressed by a free-form string id. The same id is later used by load and remove,
     * and as a key in batch-load.
     */
    @Command("store")
    @Description("Store data item. Specify id and data value.")
    @Authorisation(Authorisation.Type.user)
    public Void store(
            @Description("The id of the data item") @Example("remote-accounts") @Param("id") String id,
            @Description("The string value of the data item") @Example("1234567890abcdefghi") @Param("data") String data);

    @Command("load")
    @Description("Load data with the specified id")
    @Authorisation(Authorisation.Type.user)
    @Example("example")
    public AccountData load(@Description("The id of the data item") @Example("remote-accounts") @Param("id") String id);

    @Command("remove")
    @Description("Remove data item for account with specific id")
    @Authorisation(Authorisation.Type.user)
    public Void remove(@Description("The id of the data item") @Example("remote-accounts") @Param("id") String id);

    /**
     * An empty key list selects all items rather than none. This command's blockable builder is
     * ResultBuilder.EmptyList.
     */
    @Blockable(ResultBuilder.EmptyList.class)
    @Command("batch-load")
    @Description("Load multiple items at once. If no keys passed - return all data")
    @Example({"data1", "data2"})
    @Tag("2")
    @Authorisation(Authorisation.Type.user)
    public List<AccountData> batchLoad(@Param("keys") @Description("Ids to load. If empty - return all data") @Example({"key1", "key2"}) List<String> keys);

    /**
     * Returns a Long, and its blockable builder is ResultBuilder.LongZero, which matches that
     * type.
     */
    @Command("batch-update")
    @Description("Update multiple items at once")
    @Authorisation(Authorisation.Type.user)
    @Blockable(ResultBuilder.LongZero.class)
    @Tag("2")
    @Example("1234567890")
    public Long batchUpdate(@Param("actions") @Description("Actions batch to update on server") @Example("example") ActionsBatch actions);

    /**
     * A set action carries data. BatchBuilder.remove always creates a remove action with null
     * data.
     */
    public enum ActionType {
        set, remove
    }

    ;

    /**
     * One entry in an ActionsBatch. The key names the item, type chooses set or remove, and data
     * holds the value for set.
     */
    @Example("key")
    public class Action {

        private String key;

        /**
         * Null for remove actions built through BatchBuilder.
         */
        private String data;

        private ActionType type;

        public String getData() {
            return data;
        }

        public String getKey() {
            return key;
        }

        public ActionType getType() {
            return type;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setType(ActionType type) {
            this.type = type;
        }

        /**
         * Leaves key, data and type all null, so an instance can be filled through the setters.
         */
        public Action() {
            super();
        }

        /**
         * Only the key is set. data and type stay null until their setters are called.
         */
        public Action(String key) {
            super();
            this.key = key;
        }

        public Action(String key, String data, ActionType type) {
            super();
            this.key = key;
            this.data = data;
            this.type = type;
        }

        /**
         * Shows only the type and key. For example, new Action("a", "x", ActionType.set) prints
         * "set(a)", and an action whose type is null prints "null(a)".
         */
        @Override
        public String toString() {
            String desc = type + "(" + key + ")";
            return desc;
        }

    }

    @Example("")
    public class ActionsBatch {

        private List<Action> actions;

        public List<Action> getActions() {
            return actions;
        }

        /**
         * Stores the given list reference without copying it.
         */
        public void setActions(List<Action> actions) {
            this.actions = actions;
        }

        /**
         * Starts with an empty mutable list. BatchBuilder depends on this, because it appends
         * directly to getActions().
         */
        public ActionsBatch() {
            actions = new ArrayList<Action>();
        }
        /**
         * Keeps the caller's list as the batch's own, so later changes to that list show up in the
         * batch. A null argument leaves actions null.
         */
        public ActionsBatch(List<Action> actions) {
            new ArrayList<Action>();
            this.actions = actions;
        }
        /**
         * Fills the batch with three Actions whose key, data and type are all null.
         */
        public ActionsBatch(String k) {
            actions = new ArrayList<Action>();
            Action a1 = new Action();
            actions.add(a1);
            Action a2 = new Action();
            actions.add(a2);
            Action a3 = new Action();
            actions.add(a3);        }

        /**
         * Each call returns a new builder with its own new batch, so separate builders never share
         * actions.
         */
        public static ActionsBatch.BatchBuilder builder()
        {
            return new ActionsBatch.BatchBuilder();
        }


        public static class BatchBuilder
        {


            /**
             * build() returns this same instance. Any set or remove called after build therefore
             * still adds to the batch already returned.
             */
            private ActionsBatch batch = new ActionsBatch();
            /**
             * Appends a remove action with null data and returns the builder so calls can be
             * chained.
             */
            public BatchBuilder remove(String key){
                batch.getActions().add(new Action(key, null, ActionType.remove));
                return this;
            }
            /**
             * Appends a set action. For example, builder().set("a", "1").remove("b").build() gives
             * actions [set(a), remove(b)] in that order.
             */
            public BatchBuilder set(String key, String data){
                batch.getActions().add(new Action(key, data, ActionType.set));
                return this;
            }
            public ActionsBatch build(){
                return batch;
            }


        }
    }

    /**
     * The returned timestamp is the value a later bin-put or bin-delete expects as
     * last-known-timestamp.
     */
    @Command("bin-get")
    @Description({"Retrieve named blob from the user account", "If the blob is not found, all field values in the result will be null"})
    @Authorisation(Authorisation.Type.user)
    @Tag("2")
    @Example("example")
    public BinBlob binGet(@Param("key") @Description("The key of the blob") @Example("key") String key);

    /**
     * Works like bin-get for several keys at once and returns a list of BinBlob.
     */
    @Command("bin-get-keys")
    @Description("Retrieve named blobs from the user account")
    @Authorisation(Authorisation.Type.user)
    @Tag("2")
    @Example("example")
    public List<BinBlob> binGetKeys(@Param("keys") @Description("The keys of the blobs") @Example("keys") List<String> keys);

    /**
     * The first call passes a null cursor. To continue, pass the cursor from the returned
     * BinPagedResult with the same key prefix and limit.
     */
    @Command("bin-get-all")
    @Description({"Retrieve blobs with specified key prefix from the user account",
            "There is limit to number of returned results",
            "To retrieve the rest of the results, the cursor field need to be passed to another bin-get-all command"})
    @Authorisation(Authorisation.Type.user)
    @Tag("2")
    @Example("example")
    public BinPagedResult binGetAll(
            @Param("key-prefix") @Description("Prefix for the keys of the returned blobs") @Example("key") String keyPrefix,
            @Param("limit") @Description({"Limit to the number of returned blobs", "If there are more blobs, cursor field from the result can be used to continue the search"}) @Example("10") Integer limit,
            @Param("cursor") @Description("Cursor to continue the search, or null if starting a new search") @Example("CjgSMmoQbXMtY29ubmVjdC1sb2NhbHIeCxIPU3Vic2NyaXB0aW9uS2V5IglHSkRILUpSVFoMGAAgAA") String cursor);

    /**
     * Pages the same way as bin-get-all but returns only keys: each BinBlob in the list has its
     * value set to null.
     */
    @Command("bin-list")
    @Description({"Retrieve blob keys with specified key prefix from the user account",
            "There is limit to number of returned results",
            "To retrieve the rest of the results, the cursor field need to be passed to another bin-list command",
            "The value field in the result list is always null"})
    @Authorisation(Authorisation.Type.user)
    @Tag("2")
    @Example("example")
    public BinPagedResult binList(
            @Param("key-prefix") @Description("Prefix for the keys of the returned blob keys") @Example("key") String keyPrefix,
            @Param("limit") @Description({"Limit to the number of returned blob keys", "If there are more blob keys, cursor field from the result can be used to continue the search"}) @Example("10") Integer limit,
            @Param("cursor") @Description("Cursor to continue the search, or null if starting a new search") @Example("CjgSMmoQbXMtY29ubmVjdC1sb2NhbHIeCxIPU3Vic2NyaXB0aW9uS2V5IglHSkRILUpSVFoMGAAgAA") String cursor);

    /**
     * Returns a BinUpdateResult whose code is success or mismatchingTimestamp. A mismatch means
     * the stored blob's timestamp differs from the one sent.
     */
    @Command("bin-put")
    @Description({"Put named blob into the user account",
            "Blob is updated only if last-known-timestamp matches current timestamp",
            "If last-known-timestamp is null, the blob must not exist"})
    @Authorisation(Authorisation.Type.user)
    @Tag("2")
    @Example("example")
    public BinUpdateResult binPut(@Param("key") @Description("The key of the blob") @Example("key") String key,
                                  @Param("value") @Description("The blob itself encoded by the client application as text") @Example("value") String value,
                                  @Param("last-known-timestamp") @Description({"The last known timestamp of the blob, or null if the blob is being created", "For new bins the lastknowntimestamp MUST be -1"}) @Example("1476255765") Long lastKnownTimestamp);

    /**
     * Uses the same timestamp match and the same BinUpdateResult as bin-put.
     */
    @Command("bin-delete")
    @Description({"Delete named blob from the user account",
            "Blob is deleted only if last-known-timestamp matches current timestamp"})
    @Authorisation(Authorisation.Type.user)
    @Tag("2")
    @Example("example")
    public BinUpdateResult binDelete(@Param("key") @Description("The key of the blob") @Example("key") String key,
                                     @Param("last-known-timestamp") @Description("The last known timestamp of the blob. Cannot be null") @Example("1476255765") Long lastKnownTimestamp);

    @Command("batch-update-common")
    @Description("Update multiple common items at once")
    @Authorisation(Authorisation.Type.user)
    @Example("1234567890")
    public Long batchUpdateCommon(@Param("actions") @Description("Actions batch to update on server") @Example("example") ActionsBatch actions);

    @Command("batch-load-common")
    @Description("Load multiple common items at once. If no keys passed - return all data")
    @Authorisation(Authorisation.Type.user)
    @Example({"key1", "key2"})
    public List<AccountData> batchLoadCommon(@Param("keys") @Description("Ids to load. If empty - return all data") @Example({"key1", "key2"}) List<String> keys);

    @Example("example")
    public class BinBlob {

        private String key;

        private String value;

        /**
         * A primitive long, so it is 0 after the no-arg constructor rather than null.
         */
        private long timestamp;

        public String getKey() {
            return key;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public BinBlob() {
            super();
        }

        /**
         * Sets value to the key itself and timestamp to the current time in epoch milliseconds
         * from Date.getTime(). For example, new BinBlob("k") holds key "k" and value "k".
         */
        public BinBlob(String key) {
            super();
            this.key = key;
            this.value = key;
            this.timestamp = new Date().getTime();
        }

        public BinBlob(String key, String value, long timestamp) {
            super();
            this.key = key;
            this.value = value;
            this.timestamp = timestamp;
        }

    }

    @Example("example")
    public class BinUpdateResult {

        public enum BinResultCode {
            success, mismatchingTimestamp
        }

        private BinResultCode resultCode;

        private long timestamp;

        public BinResultCode getResultCode() {
            return resultCode;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setResultCode(BinResultCode resultCode) {
            this.resultCode = resultCode;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public BinUpdateResult() {
            super();
        }

        public BinUpdateResult(BinResultCode resultCode, long timestamp) {
            super();
            this.resultCode = resultCode;
            this.timestamp = timestamp;
        }

        /**
         * Sets resultCode to success and timestamp to the current epoch milliseconds. The string
         * argument is not stored.
         */
        public BinUpdateResult(String key) {
            super();
            this.resultCode = BinResultCode.success;
            this.timestamp = new Date().getTime();
        }

    }

    @Example("example")
    public class BinPagedResult {

        /**
         * Null after the no-arg constructor. The String constructor sets it to an empty list
         * instead.
         */
        private List<BinBlob> blobs;

        private String cursor;

        public List<BinBlob> getBlobs() {
            return blobs;
        }

        public String getCursor() {
            return cursor;
        }

        public void setBlobs(List<BinBlob> blobs) {
            this.blobs = blobs;
        }

        public void setCursor(String cursor) {
            this.cursor = cursor;
        }

        public BinPagedResult() {
            super();
        }

        public BinPagedResult(List<BinBlob> blobs, String cursor) {
            super();
            this.blobs = blobs;
            this.cursor = cursor;
        }

        /**
         * Produces an empty page: a new empty blob list and a null cursor. The argument is not
         * stored.
         */
        public BinPagedResult(String cursor) {
            super();
            this.blobs = new ArrayList<>();
            this.cursor = null;
        }

    }

}
