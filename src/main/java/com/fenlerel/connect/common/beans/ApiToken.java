/*
 * Bundles a token string with the account id it belongs to, an expiry in milliseconds, the user
 * profile, verification and new-user flags, account data items, per-platform info and an email
 * verdict with an optional suggestion. The accountId constructor fills most fields from the id.
 * platformsInfo, emailVerdict and emailSuggestion are set only through setters.
 */
package com.fenlerel.connect.common.beans;

import com.fenlerel.connect.common.io.Description;
import com.fenlerel.connect.common.io.Example;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;


@Example(value = "")
public class ApiToken {

	/**
	 * Two-value verdict on the account's email; null when never set.
	 */
	public enum EmailVerdict {

		ok,

        risky

	}

	@Description(value = "Device token")
	private String token;

	@Description(value = "Account ID/ Email")
	private String accountId;

	/**
	 * A duration rather than a point in time; the accountId constructor sets it to 0.
	 */
	@Description(value = "Token will expire after expiresInMs milliseconds")
	private long expiresInMs;

	@Description(value = "User profile data")
	private UserProfile profile;

	@Description(value = "Account verified flag")
	private boolean verified;

	@Description(value = "User is just registered flag")
	private boolean isUserNew;

	/**
	 * Starts as an empty list, so a bean built with the no-argument constructor returns an empty
	 * list rather than null.
	 */
	@Description(value = "Array of account data items")
	private List<AccountData> accountData = new ArrayList<>();

	@Description(value = "Returns platform to last-login-date")
	private PlatformsInfo platformsInfo;

	private EmailVerdict emailVerdict;

	private String emailSuggestion;

	public ApiToken() {
		super();
	}

	/**
	 * Generates a random UUID token, builds a UserProfile from accountId, and marks the account
	 * verified and not new. It then adds three AccountData items with keys key0, key1 and key2,
	 * whose values become "value of key0" and so on.
	 */
	public ApiToken(String accountId) {
        super();
        token = UUID.randomUUID().toString();
        this.accountId = accountId;
        expiresInMs = 0;
        profile = new UserProfile(accountId);
        verified = true;
        isUserNew = false;
        accountData = new ArrayList<AccountData>();
        for (int i = 0; i < 3; i++) {
            accountData.add(new AccountData("key" + i));
        }
    }

	public List<AccountData> getAccountData() {
        return accountData;
    }

	public String getAccountId() {
		return accountId;
	}

	public String getEmailSuggestion() {
		return emailSuggestion;
	}

	public EmailVerdict getEmailVerdict() {
		return emailVerdict;
	}

	public long getExpiresInMs() {
		return expiresInMs;
	}

	public PlatformsInfo getPlatformsInfo() {
		return platformsInfo;
	}

	public UserProfile getProfile() {
		return profile;
	}

	public String getToken() {
		return token;
	}

	public boolean isUserNew() {
		return isUserNew;
	}

	public boolean isVerified() {
		return verified;
	}

	public void setAccountData(List<AccountData> accountData) {
        this.accountData = accountData;
    }

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setEmailSuggestion(String emailSuggestion) {
		this.emailSuggestion = emailSuggestion;
	}

	public void setEmailVerdict(EmailVerdict emailVerdict) {
		this.emailVerdict = emailVerdict;
	}

	public void setExpiresInMs(long expiresInMs) {
		this.expiresInMs = expiresInMs;
	}

	public void setPlatformsInfo(PlatformsInfo platformsInfo) {
		this.platformsInfo = platformsInfo;
	}

	public void setProfile(UserProfile profile) {
		this.profile = profile;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * The field isUserNew is exposed as the bean property userNew through isUserNew and
	 * setUserNew.
	 */
	public void setUserNew(boolean userNew) {
		isUserNew = userNew;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}

	@Override
	public String toString() {
		String t = token;
		String i = accountId;
		long x = expiresInMs;
		UserProfile p = profile;
		boolean v = verified;
		boolean n = isUserNew;
		List<AccountData> d = accountData;
		PlatformsInfo pi = platformsInfo;
		EmailVerdict ev = emailVerdict;
		String es = emailSuggestion;

		StringBuilder builder = new StringBuilder();
		builder.append("ApiToken{token='");
		builder.append(t);
		builder.append("', accountId='");
		builder.append(i);
		builder.append("', expiresInMs=");
		builder.append(x);
		builder.append(", profile=");
		builder.append(p);
		builder.append(", verified=");
		builder.append(v);
		builder.append(", isUserNew=");
		builder.append(n);
		builder.append(", accountData=");
		builder.append(d);
		builder.append(", platformsInfo=");
		builder.append(pi);
		builder.append(", emailVerdict=");
		builder.append(ev);
		builder.append(", emailSuggestion='");
		builder.append(es);
		builder.append("'}");
		return builder.toString();
	}
}
