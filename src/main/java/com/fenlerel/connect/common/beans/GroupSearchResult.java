/*
 * Pairs a group id with either a matched group or a matched file-or-member event, depending on
 * which constructor is used.
 */
package com.fenlerel.connect.common.beans;

public class GroupSearchResult {

	private long groupId;
	private GroupProfile group;
	private GroupFileOrMember event;

	/**
	 * The argument must parse as a long, or Long.valueOf throws NumberFormatException. The same
	 * string then feeds GroupProfile, so "42" gives member prefix "42", five members and a
	 * non-personal group.
	 */
	public GroupSearchResult(String region) {
		this.groupId = Long.valueOf(region);
		group = new GroupProfile(region);
		event = new GroupFileOrMember(region);
	}

	public GroupSearchResult() {
	}

	public GroupSearchResult(long groupId, GroupFileOrMember event) {
		this.groupId = groupId;
		this.event = event;
	}

	public GroupSearchResult(long groupId, GroupProfile group) {
		this.groupId = groupId;
		this.group = group;
	}
	
	public GroupFileOrMember getEvent() {
		return event;
	}

	public GroupProfile getGroup() {
		return group;
	}

	public long getGroupId() {
		return groupId;
	}


	public void setEvent(GroupFileOrMember event) {
		this.event = event;
	}

	public void setGroup(GroupProfile group) {
		this.group = group;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	@Override
	public String toString() {
		return "GroupSearchResult{" +
				"groupId=" + groupId +
				", group=" + group +
				", file=" + event +
				'}';
	}
}
