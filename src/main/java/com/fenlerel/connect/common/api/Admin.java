/*
 * Declares the admin commands on the connect server under /api. Exporting messaging metadata and
 * force-verifying an account both use application authorisation. The test commands trigger a
 * server error, run a request/response round trip, and sleep for a given time. The nested classes
 * are the request and response shapes, each holding one string.
 */
package com.fenlerel.connect.common.api;

import com.fenlerel.connect.common.io.Authorisation;
import com.fenlerel.connect.common.io.Command;
import com.fenlerel.connect.common.io.Description;
import com.fenlerel.connect.common.io.Example;
import com.fenlerel.connect.common.io.Param;
import com.fenlerel.connect.common.io.Path;
import com.fenlerel.connect.common.io.Server;

@Path("admin")
@Server(resource = "/api", value = Server.Type.connect)
public interface Admin {

    @Command("export-messaging-manifest")
    @Authorisation(Authorisation.Type.application)
    @Example("")
    @Description("Export messaging meta data for app server")
    MessagingManifest exportMessagingManifest();
    
    /**
     * Takes the account's email or id under the label account; the boxed Void return means the
     * call yields no value.
     */
    @Command("force-verify")
    @Authorisation(Authorisation.Type.application)
    @Description(value = "Force verify user. Requires app authentication")
    Void forceVerify(@Param("account") @Example("user@test.com") @Description("Account's email/id") String accountId);

    /**
     * Has no authorisation annotation and no arguments, and returns no value.
     */
    @Command("test-server-error")
    @Example("")
    @Description("Test server error")
    Void testServerError();

    /**
     * Uses the same description text as test-server-error, but takes a TestServerRequest and
     * returns a TestServerResponse, each wrapping a single string.
     */
    @Command("test-server-method")
    @Example("")
    @Description("Test server error")
    TestServerResponse testServerMethod(@Param("request") TestServerRequest request);

    /**
     * The duration is a boxed Long in milliseconds; the example 1000 is one second.
     */
    @Command("test-sleep")
    @Example("")
    @Description("Test sleep on server in ms")
    Void testSleep(@Param("millis") @Description("millis") @Example("1000") Long duration);

    class TestServerRequest {
        private String request;

        public TestServerRequest(String request) {
            this.request = request;
        }

        public TestServerRequest() {
        }

        public String getRequest() {
            return request;
        }

        public void setRequest(String request) {
            this.request = request;
        }
    }

    class TestServerResponse {
        private String response;

        public TestServerResponse(String response) {
            this.response = response;
        }

        public TestServerResponse() {
        }

        public String getResponse() {
            return response;
        }

        public void setResponse(String response) {
            this.response = response;
        }
    }
    
    /**
     * The manifest carries just the GCM sender id string, which the server returns from
     * export-messaging-manifest.
     */
    @Example("")
    class MessagingManifest {
        private String gcmSenderId;
        
        public MessagingManifest(String gcmSenderId) {
            this.gcmSenderId = gcmSenderId;
        }

        public MessagingManifest() {
        }
        
        public String getGcmSenderId() {
            return gcmSenderId;
        }
        
        public void setGcmSenderId(String gcmSenderId) {
            this.gcmSenderId = gcmSenderId;
        }

    }
}
