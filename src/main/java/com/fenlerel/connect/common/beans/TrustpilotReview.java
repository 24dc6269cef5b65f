/*
 * Holds one Trustpilot review: title, text, star rating, creation time and two ids. Fields are set
 * only through constructors and there are no setters, so an instance cannot be changed after it is
 * built.
 */
package com.fenlerel.connect.common.beans;

import java.util.Date;

public class TrustpilotReview {

	private Date createdAt;

	// Trustpilot reviewId
	private String id;

	// client specific reference id
	private String referenceId;

	/**
	 * A plain int, so a review built with the no-arg constructor reports 0 stars.
	 */
	private int stars;

	private String text;

	private String title;

	public TrustpilotReview() {

	}

	public TrustpilotReview(String id, String title, String text, Date createdAt, int stars, String referenceId) {
		this.id = id;
		this.title = title;
		this.text = text;
		this.createdAt = createdAt;
		this.stars = stars;
		this.referenceId = referenceId;
	}

	/**
	 * Sample review with fixed values and the current time; the argument is ignored.
	 */
	public TrustpilotReview(String dummy) {
		id = "6430a5b4746ca7dfea05463c";
		title = "Review Title";
		text = "Lorem ipsum review body.";
		createdAt = new Date();
		stars = 5;
		referenceId = "2005975";
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public String getId() {
		return id;
	}

	public String getReferenceId() {
		return referenceId;
	}

	public int getStars() {
		return stars;
	}

	public String getText() {
		return text;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public String toString() {
		return "TrustpilotReview{" +
				"id='" + id + '\'' +
				", title='" + title + '\'' +
				", text='" + text + '\'' +
				", createdAt=" + createdAt +
				", stars=" + stars +
				", referenceId='" + referenceId + '\'' +
				'}';
	}

}
