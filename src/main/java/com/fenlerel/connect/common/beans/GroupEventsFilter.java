/*
 * Holds optional filter criteria for group events, a date range and a file name pattern, each null
 * unless set.
 */
package com.fenlerel.connect.common.beans;

import java.util.Date;

public class GroupEventsFilter {

	private Date minDate;
	private Date maxDate;
	private String filenamePattern;
	
	public GroupEventsFilter(String region) {
	}

	public GroupEventsFilter() {
	}

	/**
	 * super() only runs Object's constructor, and the three values are stored as given. The
	 * single-string and no-arg constructors leave all three null.
	 */
	public GroupEventsFilter(Date minDate, Date maxDate, String filenamePattern) {
		super();
		this.minDate = minDate;
		this.maxDate = maxDate;
		this.filenamePattern = filenamePattern;
	}
	
	public String getFilenamePattern() {
		return filenamePattern;
	}

	public Date getMaxDate() {
		return maxDate;
	}

	public Date getMinDate() {
		return minDate;
	}

	public void setFilenamePattern(String filenamePattern) {
		this.filenamePattern = filenamePattern;
	}

	public void setMaxDate(Date maxDate) {
		this.maxDate = maxDate;
	}

	public void setMinDate(Date minDate) {
		this.minDate = minDate;
	}
}
