/*
 * Records one job run by id with its start and finish times; finished stays null until it is set,
 * and toString prints all three fields.
 */
package com.fenlerel.connect.common.beans;

import java.util.Date;

public class SubscriptionAccountJob {
	private Date finished;
	private Long id;
	private Date started;

	public SubscriptionAccountJob() {
	}

	/**
	 * Takes finished as given, so a job that is still running can be built with null there.
	 */
	public SubscriptionAccountJob(Long id, Date started, Date finished) {
		this.id = id;
		this.started = started;
		this.finished = finished;
	}

	public Date getFinished() {
		return finished;
	}

	public Long getId() {
		return id;
	}

	public Date getStarted() {
		return started;
	}

	public void setFinished(Date finished) {
		this.finished = finished;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setStarted(Date started) {
		this.started = started;
	}

	@Override
	public String toString() {
		return "SubscriptionAccountJob{" +
				"id=" + id +
				", started=" + started +
				", finished=" + finished +
				'}';
	}

}
