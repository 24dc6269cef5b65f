/*
 * Extends FileResult with a string metadata map, an owner profile and a deprecated list of
 * permission rows, each row holding an account, a group, an inherited flag and a share-access
 * string. The account constructor passes the account up to FileResult and then puts two fixed
 * entries in the metadata map, while the no-argument constructor leaves both collections empty.
 * toString reports only metadata and permissions.
 */
package com.fenlerel.connect.common.files;

import com.fenlerel.connect.common.beans.AccountProfile;
import com.fenlerel.connect.common.beans.GroupProfile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class Details extends FileResult implements Serializable{

	private static final long serialVersionUID = 1184093946028439592L;

	/**
	 * One row of the permissions list; the no-argument constructor leaves both profiles and
	 * shareAccess null and inherited false.
	 */
	public static class PermissionsTableItem implements Serializable{

		private static final long serialVersionUID = -3571506457933357215L;

		private AccountProfile account;

		private GroupProfile group;

		private boolean inherited;

		private String shareAccess;

		public PermissionsTableItem(AccountProfile account, GroupProfile group, boolean inherited, String shareAccess) {
			super();
			this.account = account;
			this.group = group;
			this.inherited = inherited;
			this.shareAccess = shareAccess;
		}


		public AccountProfile getAccount() {
			return this.account;
		}

		public GroupProfile getGroup() {
			return this.group;
		}

		public String getShareAccess() {
			return this.shareAccess;
		}

		public boolean isInherited() {
			return this.inherited;
		}

		public void setAccount(final AccountProfile account) {
			this.account = account;
		}

		public void setGroup(final GroupProfile group) {
			this.group = group;
		}

		public void setInherited(final boolean inherited) {
			this.inherited = inherited;
		}

		public void setShareAccess(final String shareAccess) {
			this.shareAccess = shareAccess;
		}

		@Override
		public String toString() {
			return "PermissionsTableItem{" +
							"account=" + account +
							", group=" + group +
							", inherited=" + inherited +
							", shareAccess='" + shareAccess + '\'' +
							'}';
		}

		public PermissionsTableItem() {
		}
	}

	/**
	 * Initialised at declaration, so it is already non-null when the account constructor's body
	 * adds to it after super(account) returns.
	 */
	private Map<String, String> metadata = new HashMap<>();

	private AccountProfile ownerProfile;

	@Deprecated
	private List<PermissionsTableItem> permissions = new ArrayList<>();

	public Details(String account) {
		super(account);
		this.metadata.put("a","b");
		this.metadata.put("c","d");
	}

	public Map<String, String> getMetadata() {
		return this.metadata;
	}

	public AccountProfile getOwnerProfile() {
		return this.ownerProfile;
	}

	public List<PermissionsTableItem> getPermissions() {
		return this.permissions;
	}

	public void setMetadata(final Map<String, String> metadata) {
		this.metadata = metadata;
	}

	public void setOwnerProfile(final AccountProfile ownerProfile) {
		this.ownerProfile = ownerProfile;
	}

	public void setPermissions(final List<PermissionsTableItem> permissions) {
		this.permissions = permissions;
	}

	/**
	 * Leaves out ownerProfile and every FileResult field, so two Details with different owners or
	 * files can print the same text.
	 */
	@Override
	public String toString() {
		return "Details{" +
						"metadata=" + metadata +
						", permissions=" + permissions +
						'}';
	}

	public Details() {
	}

}
