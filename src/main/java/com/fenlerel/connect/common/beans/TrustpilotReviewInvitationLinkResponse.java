package com.fenlerel.connect.common.beans;

/** Answer to profile:generate-trustpilot-review-invitation-link; no caller reads its members, and the mapper skips the properties a class lacks. */
public class TrustpilotReviewInvitationLinkResponse {
}
