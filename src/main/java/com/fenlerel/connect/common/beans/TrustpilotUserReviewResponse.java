/*
 * Wraps a status code and an optional review; NO_REVIEWS is a shared 200 response whose review is
 * null.
 */
package com.fenlerel.connect.common.beans;

public class TrustpilotUserReviewResponse {

	public static TrustpilotUserReviewResponse NO_REVIEWS = new TrustpilotUserReviewResponse(200, null);

	private TrustpilotReview review;

	private int statusCode;

	public TrustpilotUserReviewResponse() {

	}

	public TrustpilotUserReviewResponse(int statusCode, TrustpilotReview review) {
		this.statusCode = statusCode;
		this.review = review;
	}

	/**
	 * Sample response with status 200 that passes the argument on to build a sample
	 * TrustpilotReview.
	 */
	public TrustpilotUserReviewResponse(String dummy) {
		statusCode = 200;
		review = new TrustpilotReview(dummy);
	}

	public TrustpilotReview getReview() {
		return review;
	}

	public int getStatusCode() {
		return statusCode;
	}

	@Override
	public String toString() {
		return "TrustpilotUserReviewResponse{" +
				"statusCode=" + statusCode +
				", review=" + review +
				'}';
	}
}
