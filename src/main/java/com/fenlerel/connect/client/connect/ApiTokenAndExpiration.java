/*
 * Wraps an ApiToken with an absolute wall-clock expiry time, computed once in the constructor.
 * Callers can ask whether the token has expired, whether it is inside the ten-minute warning
 * window, and how long to wait until that window opens. The token, profile, lifetime and verified
 * fields are read and written through to the wrapped ApiToken.
 */
package com.fenlerel.connect.client.connect;

import com.fenlerel.connect.common.beans.ApiToken;
import com.fenlerel.connect.common.beans.UserProfile;

public class ApiTokenAndExpiration {
    
    /**
     * The warning window in milliseconds: 10 × 60 × 1000 = 600000, which is ten minutes.
     */
    public static final int DEFAULT_ABOUT_TO_EXPIRE_TIME = 10 * 60 * 1000;

    private ApiToken apiToken;

    private long expirationTime;


    public ApiTokenAndExpiration(ApiToken apiToken) {
        this.apiToken = apiToken;
        long expireMs = apiToken.getExpiresInMs();
        // Turns the relative lifetime into an absolute timestamp, so a lifetime of 3600000 puts
        // the expiry one hour after construction.
        expirationTime = System.currentTimeMillis() + expireMs;
    }

    /**
     * Gives the milliseconds until the warning window opens; with one hour left this is 3600000 −
     * 600000 = 3000000, and it is zero or negative once the window has opened.
     */
    public long computeAboutToExpireDelta() {
        return expirationTime - DEFAULT_ABOUT_TO_EXPIRE_TIME - System.currentTimeMillis();
    }
    
    public ApiToken getApiToken() {
        return apiToken;
    }
    
    public long getExpirationTime() {
        return expirationTime;
    }

    public long getExpiresInMs() {
        return apiToken.getExpiresInMs();
    }

    public UserProfile getProfile() {
        return apiToken.getProfile();
    }

    public String getToken() {
        return apiToken.getToken();
    }

    /**
     * Stays true from ten minutes before expiry onward, and also after expiry, because the
     * remaining time is then negative.
     */
    public boolean isAboutToExpire() {
        return (expirationTime - System.currentTimeMillis()) < DEFAULT_ABOUT_TO_EXPIRE_TIME;
    }

    public boolean isExpired() {
        // Uses a strict comparison, so at the exact expiry millisecond the token still counts as
        // not expired.
        return expirationTime < System.currentTimeMillis();
    }

    public boolean isVerified() {
        return apiToken.isVerified();
    }
    
    public void setExpiresInMs(long expiresInMs) {
        apiToken.setExpiresInMs(expiresInMs);
    }
    
    public void setProfile(UserProfile profile) {
        apiToken.setProfile(profile);
    }

    public void setToken(String token) {
        apiToken.setToken(token);
    }

    public void setVerified(boolean verified) {
        apiToken.setVerified(verified);
    }

    public ApiTokenAndExpiration() {
    }
}
