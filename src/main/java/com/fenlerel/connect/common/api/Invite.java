/*
 * Declares the "invite" command set for getting an invitation code for a campaign, activating a
 * code and reading a campaign's activation counts, plus the request and response beans involved.
 * Every bean has a no-arg constructor, setters, a constructor taking all its values and a toString
 * that lists its fields. Five beans also have a single-String constructor that ignores its
 * argument and fills in fixed or random values. CodeActivationRequest is the exception: its String
 * constructor stores the code.
 */
package com.fenlerel.connect.common.api;

import com.fenlerel.connect.common.io.Command;
import com.fenlerel.connect.common.io.Description;
import com.fenlerel.connect.common.io.Example;
import com.fenlerel.connect.common.io.Param;
import com.fenlerel.connect.common.io.Path;
import com.fenlerel.connect.common.io.Server;

import java.util.Date;
import java.util.UUID;

@Path("invite")
@Server(resource = "/api", value = Server.Type.connect)
public interface Invite {

	@Command("generate-invitation-code")
	@Description("Generate or obtain exising invitation reference code for this campaign")
	GenerateCodeResponse generateInvitationCode(
			@Description("")
			@Param("request")
			GenerateCodeRequest request);

	@Command("activate-invitation-code")
	@Description("Activate code")
	@Example("Possible values are ok, codeExpired, codeInvalid, maxReached, installationNotUnique. Client app should ignore the response")
	CodeActivationResponse activateInvitationCode(
			@Description("")
			@Example("abc-123")
			@Param("request") 
			CodeActivationRequest request);

	@Command("get-number-of-activations")
	@Description("Get number of activations for this campaign")
	GetNumberOfActivationsResponse getNumberOfActivations(
			@Description("")
			@Param("request")
			GetNumberOfActivationsRequest request);

	/**
	 * toString quotes the code, so a null code prints as code='null'.
	 */
	public static class CodeActivationRequest {
		private String code;

		public CodeActivationRequest() {
		}

		public CodeActivationRequest(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		@Override
		public String toString() {
			return "CodeActivationRequest{" + "code='" + code + '\'' + '}';
		}
	}

	public static class CodeActivationResponse {
		private CodeActivationResponseType type;

		/**
		 * Ignores code and always sets type to ok.
		 */
		public CodeActivationResponse(String code) {
			this.type = CodeActivationResponseType.ok;
		}

		/**
		 * type stays null, so toString prints type=null.
		 */
		public CodeActivationResponse() {
		}

		public CodeActivationResponse(CodeActivationResponseType type) {
			this.type = type;
		}

		public CodeActivationResponseType getType() {
			return type;
		}

		public void setType(CodeActivationResponseType type) {
			this.type = type;
		}

		@Override
		public String toString() {
			return "CodeActivationResponse{" + "type=" + type + '}';
		}
	}

	public static class GetNumberOfActivationsRequest {
		/**
		 * Primitive long, so an unset campaign reads as 0, whereas GenerateCodeRequest uses a Long
		 * that is null when unset.
		 */
		private long campaign;

		/**
		 * Does not read campaign. It scales Math.random(), which lies in [0, 1), by Long.MAX_VALUE
		 * and casts the result, giving a pseudo-random value from 0 up to Long.MAX_VALUE.
		 */
		public GetNumberOfActivationsRequest(String campaign) {
			this.campaign = (long) (Math.random() * (double) Long.MAX_VALUE);
		}

		public GetNumberOfActivationsRequest() {
			super();
		}

		public GetNumberOfActivationsRequest(long campaign) {
			this.campaign = campaign;
		}

		public long getCampaign() {
			return campaign;
		}

		public void setCampaign(long campaign) {
			this.campaign = campaign;
		}

		@Override
		public String toString() {
			return "GetNumberOfActivationsRequest{" + "campaign=" + campaign
					+ '}';
		}
	}

	public static class GetNumberOfActivationsResponse {
		private String code;
		private int numActivations;
		private int maxActivations;
		private Date expires;

		/**
		 * Ignores campaign. code becomes a random UUID, the counts are fixed at 5 of 10, and the
		 * expiry is 100 days from now.
		 */
		public GetNumberOfActivationsResponse(String campaign) {
			this.code = UUID.randomUUID().toString();
			this.numActivations = 5;
			this.maxActivations = 10;
			// 100 days in milliseconds is 100 × 24 × 3600 × 1000 = 8,640,000,000, above
			// Integer.MAX_VALUE (2,147,483,647). The L suffixes keep the product in long
			// arithmetic so it does not wrap.
			this.expires = new Date(System.currentTimeMillis() + 100L * 24L * 3600L * 1000L);
		}

		public GetNumberOfActivationsResponse() {
			super();
		}

		public GetNumberOfActivationsResponse(String code, int numActivations, int maxActivations, Date expires) {
			this.code = code;
			this.numActivations = numActivations;
			this.maxActivations = maxActivations;
			this.expires = expires;
		}

		public String getCode() {
			return code;
		}

		public Date getExpires() {
			return expires;
		}

		public int getMaxActivations() {
			return maxActivations;
		}

		public int getNumActivations() {
			return numActivations;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public void setExpires(Date expires) {
			this.expires = expires;
		}

		public void setMaxActivations(int maxActivations) {
			this.maxActivations = maxActivations;
		}

		public void setNumActivations(int numActivations) {
			this.numActivations = numActivations;
		}

		@Override
		public String toString() {
			return "GetNumberOfActivationsResponse{" +
					"code='" + code + '\'' +
					", numActivations=" + numActivations +
					", maxActivations=" + maxActivations +
					", expires=" + expires +
					'}';
		}
	}

	public static class GenerateCodeRequest {
		private Long campaign;

		/**
		 * Ignores pkg and fills campaign with the same pseudo-random scaling of Math.random() by
		 * Long.MAX_VALUE.
		 */
		public GenerateCodeRequest(String pkg) {
			this.campaign = (long) (Math.random() * (double) Long.MAX_VALUE);
		}

		public GenerateCodeRequest() {
			super();
		}

		public GenerateCodeRequest(Long campaign) {
			this.campaign = campaign;
		}

		public Long getCampaign() {
			return campaign;
		}

		public void setCampaign(Long campaign) {
			this.campaign = campaign;
		}

		@Override
		public String toString() {
			return "GenerateCodeRequest{" + "campaign=" + campaign + '}';
		}
	}

	public static class GenerateCodeResponse {
		private String code;
		private Date expires;

		/**
		 * Ignores the code argument. It stores a random UUID instead and sets the expiry 100 days
		 * ahead, the same offset used in GetNumberOfActivationsResponse.
		 */
		public GenerateCodeResponse(String code) {
			this.code = UUID.randomUUID().toString();
			this.expires = new Date(System.currentTimeMillis() + 100L * 24L * 3600L * 1000L);
		}

		public GenerateCodeResponse() {
			super();
		}

		public GenerateCodeResponse(String code, Date expires) {
			this.code = code;
			this.expires = expires;
		}

		public String getCode() {
			return code;
		}

		public Date getExpires() {
			return expires;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public void setExpires(Date expires) {
			this.expires = expires;
		}

		@Override
		public String toString() {
			return "GenerateCodeResponse{" + "code='" + code + '\''
					+ ", expires=" + expires + '}';
		}
	}

	public enum CodeActivationResponseType {
		ok,
		codeExpired,
		codeInvalid,
		maxReached,
		installationNotUnique
	}
}
