/*
 * Models a group with its id, members, creator, activity and visibility dates, unread-event count
 * and last event. The single-string constructor builds sample data: getTestInfo parses a
 * comma-separated argument into a TestInfo holder, and the members and counts are filled from it.
 * The static maxActive finds the latest lastActive across a list of groups. The class is
 * Serializable with a fixed serialVersionUID.
 */
package com.fenlerel.connect.common.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupProfile implements Serializable {

	private static final long serialVersionUID = -9030045616810498681L;

	private long id;

	private boolean personal;

	/**
	 * members and memberIds are separate collections, and nothing here keeps them in step or
	 * updates totalMembers when either changes.
	 */
	private List<AccountProfile> members = new ArrayList<AccountProfile>();

	private AccountProfile addedByUnknown;

	private Date clearedContent;
	
	private String creator;
	
	private Date created;

	private boolean dirty;

	private boolean firstTimeOpen;

	private Date hidden;

	private Date lastActive;

	private GroupEventInfo lastEvent;

	private Date muted;

	private Set<String> memberIds = new HashSet<String>();

	private String name;
	
	private String photoUrl;

	private int numNewEvents;

	private Date newestEvent;

	private int totalMembers;
	private Date deleted;

	// Test data: the argument is "accountPrefix[,isPersonal[,accountCount]]"
	public GroupProfile(String region) {
		id = 12345L;
		created = new Date();
		TestInfo testInfo = getTestInfo(region);
		// Adds accountCount members named prefix plus 1 to count. With "user,true,3" that gives
		// user1, user2 and user3, a personal group, totalMembers 3 and creator user1, which
		// matches the first member.
		for (int m = 1; m <= testInfo.accountCount; m++) {
			members.add(new AccountProfile(testInfo.accountPrefix + m));
		}
		this.personal = testInfo.isPersonal;
		lastActive = new Date();
		newestEvent = new Date();
		totalMembers = testInfo.accountCount;
		creator = testInfo.accountPrefix + "1";
		numNewEvents = 2;
		// The same raw string goes on to GroupEventInfo, which passes it to AccountProfile.
		lastEvent = new GroupEventInfo(region);
		name = "Test name";
	}

	private TestInfo getTestInfo(String region) {
		// A missing field takes a default: without a second field the group is not personal, and
		// without a third it gets 5 accounts, so "user" alone yields five members. Only the exact
		// lowercase "true" sets personal. A non-numeric third field makes Integer.valueOf throw
		// NumberFormatException, and a null argument throws NullPointerException at split.
		String[] args = region.split(",");
		String accountPrefix = args[0];
		boolean isPersonal = args.length >= 2 ? args[1].equals("true") : false;
		int accountCount = args.length >= 3 ? Integer.valueOf(args[2]) : 5;
		return new TestInfo(accountPrefix, accountCount, isPersonal);
	}


	public GroupProfile() {
	}

	/**
	 * Starts from the epoch (Date(0)), so an empty list, or one where every lastActive is null,
	 * returns the epoch rather than null. Otherwise it returns the latest non-null lastActive; for
	 * values 3 ms and 7 ms the result is 7 ms.
	 */
	public static Date maxActive(List<GroupProfile> groups) {
		Date result = new Date(0);
		for (GroupProfile group : groups) {
			Date date = group.getLastActive();
			if (date != null && result.before(date)) {
				result = date;
			}
		}
		return result;
	}

	public AccountProfile getAddedByUnknown() {
		return addedByUnknown;
	}

	public Date getClearedContent() {
		return clearedContent;
	}

	public Date getCreated() {
		return created;
	}

	
	public String getCreator() {
		return creator;
	}

	public Date getDeleted() {
		return deleted;
	}

	public Date getHidden() {
		return hidden;
	}

	public long getId() {
		return id;
	}

	public Date getLastActive() {
		return lastActive;
	}

	public GroupEventInfo getLastEvent() {
		return lastEvent;
	}


	public Set<String> getMemberIds() {
		return memberIds;
	}
	public List<AccountProfile> getMembers() {
		return members;
	}


	public Date getMuted() {
		return muted;
	}

	public String getName() {
		return name;
	}

	public Date getNewestEvent() {
		return newestEvent;
	}

	public int getNumNewEvents() {
		return numNewEvents;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public int getTotalMembers() {
		return totalMembers;
	}

	public boolean isDirty() {
		return dirty;
	}

	public boolean isFirstTimeOpen() {
		return firstTimeOpen;
	}

	public boolean isPersonal() {
		return personal;
	}

	public void setAddedByUnknown(AccountProfile addedByUnknown) {
		this.addedByUnknown = addedByUnknown;
	}

	public void setClearedContent(Date clearedContent) {
		this.clearedContent = clearedContent;
	}

	public void setCreated(Date created) {
		this.created = created;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setDeleted(Date deleted) {
		this.deleted = deleted;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public void setFirstTimeOpen(boolean firstTimeOpen) {
		this.firstTimeOpen = firstTimeOpen;
	}

	public void setHidden(Date hidden) {
		this.hidden = hidden;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setLastActive(Date lastActive) {
		this.lastActive = lastActive;
	}

	public void setLastEvent(GroupEventInfo lastEvent) {
		this.lastEvent = lastEvent;
	}

	public void setMemberIds(Set<String> memberIds) {
		this.memberIds = memberIds;
	}

	public void setMembers(List<AccountProfile> members) {
		this.members = members;
	}

	public void setMuted(Date muted) {
		this.muted = muted;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void setNewestEvent(Date newestEvent) {
		this.newestEvent = newestEvent;
	}

	public void setNumNewEvents(int numNewEvents) {
		this.numNewEvents = numNewEvents;
	}

	public void setPersonal(boolean personal) {
		this.personal = personal;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public void setTotalMembers(int totalMembers) {
		this.totalMembers = totalMembers;
	}

	@Override
	public String toString() {
		// Prints the id, a "(personal)" marker when personal, then the members list through its
		// own toString.
		return "" + getId() + (personal ? " (personal) " : "") + " " + getMembers();
	}

	/**
	 * An inner (non-static) class, so each instance keeps a reference to the GroupProfile that
	 * made it; it only carries the three parsed values out of getTestInfo.
	 */
	public class TestInfo {
		public final String accountPrefix;
		public final int accountCount;
		public final boolean isPersonal;

		public TestInfo(String accountPrefix, int accountCount, boolean isPersonal) {
			this.accountPrefix = accountPrefix;
			this.accountCount = accountCount;
			this.isPersonal = isPersonal;
		}
	}

}
