/*
 * Reply to opening a collaboration session, adding a session id and a collaboration model version
 * to the URL and revision held by Files.UrlAndRevision.
 */
package com.fenlerel.connect.common.files;

import com.fenlerel.connect.common.api.Files;

import java.util.UUID;

public class OpenCollaborationResponse extends Files.UrlAndRevision {

    private Integer collabModelVersion;
    private String appSessionId;

    /**
     * Leaves the inherited URL and revision as the superclass no-arg constructor sets them, and
     * generates a random session id with model version 2. collabModelVersion has no setter, so
     * only the constructors assign it.
     */
    public OpenCollaborationResponse( String accountName ) {
        this.appSessionId = UUID.randomUUID().toString();
        this.collabModelVersion = 2;
    }

    public String getAppSessionId() {
        return appSessionId;
    }

    public Integer getCollabModelVersion() {
        return collabModelVersion;
    }

    public void setAppSessionId( String appSessionId ) {
        this.appSessionId = appSessionId;
    }

    public OpenCollaborationResponse() {
    }

    public OpenCollaborationResponse( String url, String revision, String appSessionId, Integer collabModelVersion ) {
        super( url, revision );
        this.appSessionId = appSessionId;
        this.collabModelVersion = collabModelVersion;
    }
}
