/*
 * Checks that CommandClient turns an Auth method and its arguments into a request form. It also
 * checks that when a CommandServer answers that form through an Auth proxy, the client decodes the
 * same values and ApiExceptions that were sent.
 */
package com.fenlerel.connect.common.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.fenlerel.connect.common.api.Auth;
import com.fenlerel.connect.common.beans.ApiToken;
import com.fenlerel.connect.common.util.params.Params;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class CommandClientTest {

    private static final Method SIGN_IN = method("signIn");
    private static final Method REGISTER = method("registerWithName");

    /**
     * Returns the first public Auth method with that name, so an overloaded name gets whichever
     * one reflection lists first; a missing name fails the class while it loads.
     */
    private static Method method(String name) {
        for (Method m : Auth.class.getMethods()) {
            if (m.getName().equals(name)) {
                return m;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void buildsTheFormFromTheAnnotations() throws Throwable {
        Map<String, String> form = CommandClient.buildRequestEntity(SIGN_IN, new Object[]{"a@b.c", "pw"}).getParameters();

        assertEquals("sign-in", form.get("command"));
        assertEquals("auth", form.get("path"));
        assertEquals("\"a@b.c\"", form.get("id"));
        assertEquals("\"pw\"", form.get("password"));
        // Arguments are sent JSON-encoded, hence the quotes; command and path plus the two
        // arguments make four entries.
        assertEquals(4, form.size());
    }

    /** The server's answer to a request, as the client decodes it. */
    private static Object call(Object auth, Method method, Object... args) throws Throwable {
        Map<String, String[]> form = new HashMap<>();
        // Params.fromRequest takes a String[] per key, the way servlet parameters arrive, so each
        // client value is wrapped in a one-element array.
        CommandClient.buildRequestEntity(method, args).getParameters().forEach((k, v) -> form.put(k, new String[]{v}));
        String response = new CommandServer(Collections.emptyList(), auth).execute(Params.fromRequest(form), new HashMap<>());
        return CommandClient.resolveBody(response, method);
    }

    @Test
    public void resultsAndErrorsCrossTheWire() throws Throwable {
        // signIn returns a token for the given id, marked new only when the password is "new".
        // Every other method, REGISTER included, throws pendingVerification with a TIMEOUT
        // payload.
        Object auth = Proxy.newProxyInstance(Auth.class.getClassLoader(), new Class[]{Auth.class}, (proxy, m, args) -> {
            if (m.equals(SIGN_IN)) {
                ApiToken token = new ApiToken((String) args[0]);
                token.setUserNew(args[1].equals("new"));
                return token;
            }
            throw new ApiException(ApiErrorCode.pendingVerification, "", ApiException.TIMEOUT, "60000");
        });

        ApiToken token = (ApiToken) call(auth, SIGN_IN, "a@b.c", "new");
        assertEquals("a@b.c", token.getAccountId());
        assertEquals(true, token.isUserNew());
        assertEquals(3, token.getAccountData().size());

        ApiException e = assertThrows(ApiException.class, () -> call(auth, REGISTER, "a@b.c", "pw", "Name"));
        assertEquals(ApiErrorCode.pendingVerification, e.getApiErrorCode());
        assertEquals("60000", e.getPayload().get(ApiException.TIMEOUT));
    }
}
