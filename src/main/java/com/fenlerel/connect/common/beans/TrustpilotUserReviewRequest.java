/*
 * Request object holding one string, set only through its constructor.
 */
package com.fenlerel.connect.common.beans;

public class TrustpilotUserReviewRequest {

	private String dummyParam;

	public TrustpilotUserReviewRequest() {

	}

	public TrustpilotUserReviewRequest(String dummyParam) {
		this.dummyParam = dummyParam;
	}
}
