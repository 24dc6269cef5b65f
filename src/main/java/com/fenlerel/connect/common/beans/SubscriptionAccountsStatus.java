/*
 * Collects the per-account outcomes of a batch of changes to a subscription's accounts, plus the
 * accounts still pending and start, update and finish times. loadAdded and loadErrors split the
 * statuses list by StatusType into the accounts that were added and the reasons the others were
 * not.
 */
package com.fenlerel.connect.common.beans;

import com.fenlerel.connect.common.beans.SubscriptionAccountStatus.StatusType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import static com.fenlerel.connect.common.beans.SubscriptionAccountStatus.StatusType.added;
import static com.fenlerel.connect.common.beans.SubscriptionAccountStatus.StatusType.alreadyPartOfOtherSub;
import static com.fenlerel.connect.common.beans.SubscriptionAccountStatus.StatusType.alreadyPartOfThisSub;
import static com.fenlerel.connect.common.beans.SubscriptionAccountStatus.StatusType.tooManyAccounts;

public class SubscriptionAccountsStatus {

	private Date finished;

	private List<String> pending = new ArrayList<>();

	private Date started;

	private List<SubscriptionAccountStatus> statuses = new ArrayList<>();

	private Date updated;

	public SubscriptionAccountsStatus() {
	}

	public SubscriptionAccountsStatus(Date started, Date updated, Date finished) {

		this.started = started;
		this.updated = updated;
		this.finished = finished;
	}

	/**
	 * Builds sample data and ignores the argument: five statuses with random ids (two added, then
	 * alreadyPartOfThisSub, alreadyPartOfOtherSub and tooManyAccounts) and two pending accounts,
	 * with finished left null.
	 */
	public SubscriptionAccountsStatus(String dummy) {

		started = new Date();
		updated = new Date();

		statuses.add(new SubscriptionAccountStatus(UUID.randomUUID().toString(), "user1@tst.com", "user1", added));
		statuses.add(new SubscriptionAccountStatus(UUID.randomUUID().toString(), "user2@tst.com", "user2", added));
		statuses.add(new SubscriptionAccountStatus(UUID.randomUUID().toString(), "user3@tst.com", "user3", alreadyPartOfThisSub));
		statuses.add(new SubscriptionAccountStatus(UUID.randomUUID().toString(), "user4@tst.com", "user4", alreadyPartOfOtherSub));
		statuses.add(new SubscriptionAccountStatus(UUID.randomUUID().toString(), "user5@tst.com", "user5", tooManyAccounts));

		pending.add("user6@tst.com");
		pending.add("user7@tst.com");
	}

	public Date getFinished() {
		return finished;
	}

	public List<String> getPending() {
		return pending;
	}

	public Date getStarted() {
		return started;
	}

	public List<SubscriptionAccountStatus> getStatuses() {
		return statuses;
	}

	public List<String> loadAdded() {
		List<String> list = new ArrayList<>();

		for (SubscriptionAccountStatus status : statuses) {
			if (status.getStatusType() == added) {
				list.add(status.getAccount());
			}
		}

		return list;
	}

	/**
	 * Returns the type of every status that is not added, in list order with repeats kept, so the
	 * sample instance gives alreadyPartOfThisSub, alreadyPartOfOtherSub and tooManyAccounts. A
	 * status whose type is null also lands here as null.
	 */
	public List<StatusType> loadErrors() {
		List<StatusType> list = new ArrayList<>();

		for (SubscriptionAccountStatus status : statuses) {
			StatusType statusType = status.getStatusType();

			if (statusType != added) {
				list.add(statusType);
			}
		}

		return list;
	}

	public void setFinished(Date finished) {
		this.finished = finished;
	}

	public void setPending(List<String> pending) {
		this.pending = pending;
	}

	public void setStarted(Date started) {
		this.started = started;
	}

	public void setStatuses(List<SubscriptionAccountStatus> statuses) {
		this.statuses = statuses;
	}
}
