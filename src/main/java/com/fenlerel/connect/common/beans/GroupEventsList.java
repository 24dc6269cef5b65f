/*
 * A paginated list of group events that also carries one extra account profile.
 */
package com.fenlerel.connect.common.beans;

import java.util.List;

public class GroupEventsList extends PaginatedResults<GroupEventInfo> {

	private AccountProfile addedByUnknown;

	/**
	 * Hands region and items to the PaginatedResults constructor before recording the extra
	 * account.
	 */
	public GroupEventsList(String region, List<GroupEventInfo> info, AccountProfile addedByUnknown) {
		super(region, info);
		setAddedByUnknown(addedByUnknown);
	}

	public GroupEventsList() {
	}

	public AccountProfile getAddedByUnknown() {
		return addedByUnknown;
	}

	public void setAddedByUnknown(AccountProfile addedByUnknown) {
		this.addedByUnknown = addedByUnknown;
	}
}
