/*
 * Declares the contacts commands on the "contacts" path of the connect server, under resource
 * "/api". Several of them load or search contacts and return paginated AccountProfile or
 * ContactSearchResult lists, taking ListOptions for paging. Two of them submit contact sync
 * actions, and getProgress reports on a sync job by its id. The nested ExampleBuilder and
 * SyncProgress supply the sample result for one command and the progress bean.
 */
package com.fenlerel.connect.common.api;

import com.fenlerel.connect.common.beans.AccountProfile;
import com.fenlerel.connect.common.beans.ContactSearchResult;
import com.fenlerel.connect.common.beans.ContactSyncAction;
import com.fenlerel.connect.common.beans.PaginatedResults;
import com.fenlerel.connect.common.files.ListOptions;
import com.fenlerel.connect.common.io.Command;
import com.fenlerel.connect.common.io.Description;
import com.fenlerel.connect.common.io.Example;
import com.fenlerel.connect.common.io.Param;
import com.fenlerel.connect.common.io.Path;
import com.fenlerel.connect.common.io.Result;
import com.fenlerel.connect.common.io.Server;
import com.fenlerel.connect.common.io.Transactionless;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

@Path("contacts")
@Server(resource = "/api", value = Server.Type.connect)
public interface Contacts {

  static class ExampleBuilder implements Example.Builder {
    @Override
    public Object build() {

      return new PaginatedResults<>(
              UUID.randomUUID().toString(),
              Arrays.asList(
                      new AccountProfile(""),
                      new AccountProfile("")
              )
      );
    }
  }

  /**
   * Mutable progress bean; error and finished both start null under the no-argument constructor.
   */
  @Example("50")
  static public class SyncProgress {

    private String error;
    private Date   finished;

    /**
     * @return the error
     */
    public String getError() {

      return error;
    }

    /**
     * @return the finished
     */
    public Date getFinished() {

      return finished;
    }

    /**
     * @param error
     *          the error to set
     */
    public SyncProgress setError(String error) {

      this.error = error;
      return this;
    }

    public SyncProgress() {

    }

    /**
     * Sets only the finish time and leaves error null, for a job that ended without an error.
     */
    public SyncProgress(Date finished) {

      this.finished = finished;
    }

    /**
     * @param finished
     *          the finished to set
     */
    public void setFinished(Date finished) {

      this.finished = finished;
    }

    /**
     * Records the error and also stamps finished with the current time, so an errored job still
     * reads as finished.
     */
    public SyncProgress(String error) {

      this.error = error;
      finished = new Date();
    }
  }

  /**
   * The id is a job id of the kind returned by syncWithId; the plain sync command returns Void and
   * hands back no id.
   */
  @Command("get-progress")
  @Description("Returns the progress and completion date. for sync contacts operation.")
  @Example("50")
  @Result("A number indicating the percentage of work completed and the finish time of the task (if the task is completed)")
  SyncProgress getProgress(
          @Description("Sync Operation Job ID") @Param(value = "id") @Example("3") Long id );

  /**
   * Takes no parameters and returns the count as an Integer.
   */
  @Command("total-accounts")
  @Transactionless
  Integer getTotalAccountsInDatastore( );

  @Command("load-business-contacts")
  @Transactionless
  PaginatedResults<AccountProfile> loadBusinessContacts(
          @Param(value = "options") ListOptions options );

  @Command("load-contact-profile")
  @Transactionless
  AccountProfile loadContactProfile(
          @Param(value = "id") String id );

  @Command("load-resolved-contacts")
  @Transactionless
  PaginatedResults<AccountProfile> loadResolvedContacts(
          @Param(value = "options") ListOptions options );

  /**
   * Pairs a since date with ListOptions, so a caller can page through every contact changed after
   * that date.
   */
  @Command("load-updated-contacts")
  @Description("Load all contacts updated since the provided date parameter")
  @Transactionless
  @Example( builder = ExampleBuilder.class )
  PaginatedResults<AccountProfile> loadUpdatedContacts(
          @Description("The date of the latest known update")
          @Param(value = "since") Date since,
          @Description("You can specify from which result to start and  how many results to have")
          @Example("test")
          @Param(value = "options") ListOptions options );

  /**
   * This command and the two searchWithNatives variants share the same three parameters under the
   * same wire names. They differ only in the command string.
   */
  @Command("search")
  @Transactionless
  PaginatedResults<ContactSearchResult> search(
          @Param(value = "preffix") String preffix,
          @Param(value = "include-groups") Boolean include_groups,
          @Param(value = "options") ListOptions options );

  @Command("search-with-natives")
  @Transactionless
  PaginatedResults<ContactSearchResult> searchWithNatives(
          @Param(value = "preffix") String preffix,
          @Param(value = "include-groups") Boolean include_groups,
          @Param(value = "options") ListOptions options );

  @Command("search-with-natives-quick")
  @Transactionless
  PaginatedResults<ContactSearchResult> searchWithNativesQuick(
          @Param(value = "preffix") String preffix,
          @Param(value = "include-groups") Boolean include_groups,
          @Param(value = "options") ListOptions options );

  /**
   * Fire-and-forget form: it returns Void, so progress of this call cannot be polled through
   * getProgress.
   */
  @Command("sync")
  Void sync(@Param(value = "contacts") List<ContactSyncAction> actions );

  /**
   * Takes the same action list as sync but returns the new job id for use with getProgress.
   */
  @Command("sync-with-id")
  @Description(value = "Same as sync but returns job ID")
  @Result("The newly created job ID.")
  @Example("2")
  Long syncWithId(
          @Description(value = "List of action items, with contacts to be " +
                  "removed and contacts to be added.")
          @Param(value = "contacts") @Example("test1,test2") List<ContactSyncAction> actions );
}
