/*
 * Declares the collaboration commands on the connect server under /api. The user-authorised open
 * command takes an OpenCollaborationRequest and returns an OpenCollaborationResponse. Two
 * application-authorised commands create and commit a stream. All request and result types come
 * from the files package.
 */
package com.fenlerel.connect.common.api;

import com.fenlerel.connect.common.files.FileResult;
import com.fenlerel.connect.common.files.OpenCollaborationRequest;
import com.fenlerel.connect.common.files.OpenCollaborationResponse;
import com.fenlerel.connect.common.files.StreamCommitCollaborationRequest;
import com.fenlerel.connect.common.files.StreamCreateCollaborationRequest;
import com.fenlerel.connect.common.files.StreamCreateResponse;
import com.fenlerel.connect.common.io.Authorisation;
import com.fenlerel.connect.common.io.Command;
import com.fenlerel.connect.common.io.Example;
import com.fenlerel.connect.common.io.Param;
import com.fenlerel.connect.common.io.Path;
import com.fenlerel.connect.common.io.Server;

@Path("collaboration")
@Server(resource = "/api", value = Server.Type.connect)
public interface Collaboration {

    @Authorisation(Authorisation.Type.user)
    @Command("open")
    @Example("")
    OpenCollaborationResponse open(@Param("request") @Example("") OpenCollaborationRequest collaborationRequest);

    /**
     * Uses application-level authorisation, like stream-create below and unlike open, and returns
     * a FileResult for the commit request.
     */
    @Authorisation(Authorisation.Type.application)
    @Command("stream-commit")
    @Example("")
    FileResult streamCommit(@Param("request") @Example("") StreamCommitCollaborationRequest createStreamRequest);

    /**
     * Takes a StreamCreateCollaborationRequest under the label request and returns a
     * StreamCreateResponse.
     */
    @Authorisation(Authorisation.Type.application)
    @Command("stream-create")
    @Example("")
    StreamCreateResponse streamCreate(@Param("request") @Example("") StreamCreateCollaborationRequest createStreamRequest);

}
