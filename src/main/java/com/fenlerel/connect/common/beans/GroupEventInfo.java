/*
 * Records one event in a group, such as files or accounts being added or removed or a message,
 * along with the accounts, files, payload and metadata it carries. The nested GroupFileInfo pairs
 * a file result with an access string and a stream status. toShortString makes a compact summary
 * that counts the list matching the type, while toString prints list sizes instead of their
 * contents. The class and its nested type are both Serializable, each with its own fixed
 * serialVersionUID.
 */
package com.fenlerel.connect.common.beans;

import com.fenlerel.connect.common.files.FileResult;
import com.fenlerel.connect.common.files.StreamStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupEventInfo implements Serializable {

	/**
	 * Static nested, so it serializes without an enclosing GroupEventInfo; its no-arg constructor
	 * leaves all three fields null.
	 */
	public static class GroupFileInfo implements Serializable {

		private static final long serialVersionUID = -2661513106516594970L;

		private FileResult file;
		private String access;
		private StreamStatus status;

		public GroupFileInfo(FileResult file, String access, StreamStatus status) {
			this.file = file;
			this.access = access;
			this.status = status;
		}

		public String getAccess() {
			return access;
		}

		public FileResult getFile() {
			return file;
		}

		public StreamStatus getStatus() {
			return status;
		}

		public void setAccess(String access) {
			this.access = access;
		}

		public void setFile(FileResult file) {
			this.file = file;
		}

		public void setStatus(StreamStatus status) {
			this.status = status;
		}

		public GroupFileInfo() {
		}
	}
	private static final long serialVersionUID = -3505506057481227520L;

	/**
	 * The collections start empty, so toString and toShortString can call size() on a freshly
	 * built event; if a setter stores null, those calls throw NullPointerException.
	 */
	private List<AccountProfile> accounts = new ArrayList<AccountProfile>();

	private List<GroupFileInfo> files = new ArrayList<GroupFileInfo>();

	private Map<String, String> payload = new HashMap<String, String>();

	private Map<String, String> metadata = new HashMap<String, String>();
	private String message;
	private long groupId;

	private long eventId;

	private String accountId;

	private AccountProfile account;

	private GroupEventType type;

	private Date date;

	private Date removed;

	/**
	 * Fills sample values: group 2, event 1, a fixed account id, type filesAdded and the current
	 * date. The region string is used only as the argument to the AccountProfile constructor.
	 */
	public GroupEventInfo(String region) {
		this.groupId = 2;
		this.eventId = 1;
		this.accountId = "account1@email.com";
		this.account = new AccountProfile(region);
		this.type = GroupEventType.filesAdded;
		this.date = new Date();
	}

	public AccountProfile getAccount() {
		return account;
	}

	public String getAccountId() {
		return accountId;
	}

	public List<AccountProfile> getAccounts() {
		return accounts;
	}

	public Date getDate() {
		return date;
	}

	public long getEventId() {
		return eventId;
	}

	public List<GroupFileInfo> getFiles() {
		return files;
	}

	public long getGroupId() {
		return groupId;
	}

	public String getMessage() {
		return message;
	}

	public Map<String, String> getMetadata() {
		return metadata;
	}

	public Map<String, String> getPayload() {
		return payload;
	}

	public Date getRemoved() {
		return removed;
	}

	public GroupEventType getType() {
		return type;
	}

	public void setAccount(AccountProfile account) {
		this.account = account;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}


	public void setAccounts(List<AccountProfile> accounts) {
		this.accounts = accounts;
	}	

	public void setDate(Date date) {
		this.date = date;
	}

	public void setEventId(long eventId) {
		this.eventId = eventId;
	}

	public void setFiles(List<GroupFileInfo> files) {
		this.files = files;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMetadata(Map<String, String> metadata) {
		this.metadata = metadata;
	}

	public void setPayload(Map<String, String> payload) {
		this.payload = payload;
	}

	public void setRemoved(Date removed) {
		this.removed = removed;
	}

	public void setType(GroupEventType type) {
		this.type = type;
	}

	/**
	 * Returns "no type" when type is null. Files events append the files count, account events
	 * append the accounts count, message appends the message text, and other types give only the
	 * type name. For example, filesRemoved with three files gives "filesRemoved 3".
	 */
	public String toShortString() {
		if (type == null) {
			return "no type";
		}
		switch (type) {
		case filesAdded:
			// fall-through
		case filesRemoved:
			return type + " " + getFiles().size();
		case accountsAdded:
			// fall-through
		case accountsRemoved:
			return type + " " + getAccounts().size();

		case message:
			return type + " " + getMessage();

		default:
			return type.toString();

		}
	}

	@Override
	public String toString() {
		return "GroupEventInfo" +
				"{type=" + type +
				", date=" + date +
				", accountId='" + accountId + '\'' +
				", account=" + account +
				", accounts=" + accounts.size() +
				", files=" + files.size() +
				'}';
	}

	public GroupEventInfo() {
	}
}
