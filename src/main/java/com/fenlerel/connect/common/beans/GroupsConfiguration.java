/*
 * Holds group settings as a list of blocked accounts with block dates and a list of muted groups
 * with mute dates, plus a cursor string, using two static nested value classes.
 */
package com.fenlerel.connect.common.beans;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GroupsConfiguration {

	/**
	 * This nested type and ItemMuted both have public no-arg constructors and setters, so they can
	 * be created empty and filled field by field.
	 */
	public static class ItemBlocked {

		private String accountId;
		private Date blocked;

		public ItemBlocked() {
		}

		public ItemBlocked(String accountId, Date blocked) {
			this.accountId = accountId;
			this.blocked = blocked;
		}

		public String getAccountId() {
			return accountId;
		}
		
		public Date getBlocked() {
			return blocked;
		}

		public void setAccountId(String accountId) {
			this.accountId = accountId;
		}

		public void setBlocked(Date blocked) {
			this.blocked = blocked;
		}
	}

	public static class ItemMuted {
		
		private long groupId;
		private Date muted;
		
		public ItemMuted() {
		}
		
		public ItemMuted(long groupId, Date muted) {
			super();
			this.groupId = groupId;
			this.muted = muted;
		}

		public long getGroupId() {
			return groupId;
		}

		public Date getMuted() {
			return muted;
		}

		public void setGroupId(long groupId) {
			this.groupId = groupId;
		}

		public void setMuted(Date muted) {
			this.muted = muted;
		}
	}
	/**
	 * Both lists start empty, so on a configuration made by the no-arg or single-string
	 * constructor the getters return an empty list rather than null.
	 */
	private List<ItemMuted> muted = new ArrayList<GroupsConfiguration.ItemMuted>();
	private List<ItemBlocked> blocked = new ArrayList<GroupsConfiguration.ItemBlocked>();
	
	private String cursor;

	public GroupsConfiguration(String region) {
	}

	/**
	 * Stores the caller's lists directly in place of the empty defaults; the parameter order is
	 * blocked first, then muted.
	 */
	public GroupsConfiguration(List<ItemBlocked> blocked, List<ItemMuted> muted, String cursor) {
		super();
		this.blocked = blocked;
		this.muted = muted;
		this.cursor = cursor;
	}

	public GroupsConfiguration() {
	}

	public List<ItemBlocked> getBlocked() {
		return blocked;
	}

	public String getCursor() {
		return cursor;
	}

	public List<ItemMuted> getMuted() {
		return muted;
	}

	public void setBlocked(List<ItemBlocked> blocked) {
		this.blocked = blocked;
	}

	public void setCursor(String cursor) {
		this.cursor = cursor;
	}

	public void setMuted(List<ItemMuted> muted) {
		this.muted = muted;
	}
}
