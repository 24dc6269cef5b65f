package com.fenlerel.connect.common.api;

import com.fenlerel.connect.common.beans.ApiToken;
import com.fenlerel.connect.common.io.Command;
import com.fenlerel.connect.common.io.Description;
import com.fenlerel.connect.common.io.Param;
import com.fenlerel.connect.common.io.Path;
import com.fenlerel.connect.common.io.Result;
import com.fenlerel.connect.common.io.Server;

import java.util.Map;

/**
 * Sign-in through another identity provider (the connect types of ConnectType: 2 Facebook,
 * 3 Google, 5 Apple, 6 Huawei). Each call signs the account of that identity in, creating it
 * on first use, and returns its ApiToken.
 */
@Path("connect")
@Server(resource = "/api", value = Server.Type.connect)
public interface Connect {

    @Command("connect-by-id")
    @Description("Sign in with the id token (or access token) the provider gave the app")
    @Result({"ApiToken to use in authenticated calls"})
    ApiToken connectById(@Param("type") long type, @Param("token") String idToken);

    @Command("connect-by-auth-code")
    @Description("Sign in with the server auth code the provider gave the app; web tells a code of the provider's web flow")
    @Result({"ApiToken to use in authenticated calls"})
    ApiToken connectByAuthCode(@Param("type") long type, @Param("code") String authCode, @Param("web") boolean web);

    @Command("connect-by-xchange-code")
    @Description("Sign in with the code of the provider's web flow and the details it sent with it")
    @Result({"ApiToken to use in authenticated calls"})
    ApiToken connectByXchangeCode(@Param("type") long type, @Param("code") String code, @Param("params") Map<String, String> params);
}
