/*
 * Request carrying only the id that selects a redirect URL; it has no setter, so the id is fixed
 * by the constructor.
 */
package com.fenlerel.connect.common.beans;

public class TrustpilotReviewInvitationLinkRequest {

	// identifies the redirect url
	private String redirectUrlId;

	public TrustpilotReviewInvitationLinkRequest() {

	}

	public TrustpilotReviewInvitationLinkRequest(String redirectUrlId) {
		this.redirectUrlId = redirectUrlId;
	}

	public String getRedirectUrlId() {
		return redirectUrlId;
	}

	@Override
	public String toString() {
		return "TrustpilotReviewInvitationLinkRequest{" +
				"redirectUrlId='" + redirectUrlId + '\'' +
				'}';
	}
}
