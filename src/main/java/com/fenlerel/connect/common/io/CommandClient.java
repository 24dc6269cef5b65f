/*
 * Client side of a command protocol. buildRequestEntity turns a call on an annotated method into a
 * flat map of string parameters. A RemoteClient sends that map and returns the response text, and
 * resolveBody turns the text into the method's return value or throws an ApiException. Arguments
 * and results travel as JSON text written and read by CommandServer's shared mapper. A single
 * static callback, if set, is told about server errors before they are thrown.
 */
package com.fenlerel.connect.common.io;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

public class CommandClient {
    private static IServerErrorCb errCb;

    public static Request buildRequestEntity(Method method, Object[] args) throws Throwable {
        Request req = new Request();
        // The command name comes from @Command on the method, and the path from @Path on its
        // declaring class.
        req.getParameters().put("command", method.getAnnotation(Command.class).value());
        req.getParameters().put("path", method.getDeclaringClass().getAnnotation(Path.class).value());

        Annotation[][] annotations = method.getParameterAnnotations();
        Class<?>[] classes = method.getParameterTypes();
        for (int i = 0; i < classes.length; i++) {
            String name = findParamName(annotations[i]);
            // Each argument, null included, becomes JSON text, is zipped when the parameter
            // carries @Zip, and is stored under its @Param name.
            String content = CommandServer.getMapper().writeValueAsString(args[i]);
            if (isZip(annotations[i])) {
                content = Zip.Util.zip(content);
            }
            req.getParameters().put(name, content);
        }

        return req;
    }

    public static <T> T execute(RemoteClient remoteClient, Method method, Object[] args, Hashtable<String, String> extraHeaders) throws Throwable {
        String response = remoteClient.execute(buildRequestEntity(method, args), extraHeaders);
        return (T) resolveBody(response, method);
    }

    public static String findParamName(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation.annotationType().equals(Param.class)) {
                return ((Param) annotation).value();
            }
        }

        return null;
    }

    public static boolean isZip(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation.annotationType().equals(Zip.class)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Appends a newline after each line, so line endings become a single newline and non-empty
     * input always ends with one. Bytes are decoded with the platform default charset, and the
     * stream is left open.
     */
    public static String read(InputStream in) throws Throwable {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder builder = new StringBuilder();

        String line;
        while ((line = reader.readLine()) != null) {
            builder.append(line).append("\n");
        }

        return builder.toString();
    }

    /**
     * A code that is absent, JSON null or the text null means success. The code and payload fields
     * are themselves JSON text and are parsed by the mapper again, so a code arrives as a quoted
     * constant name.
     */
    public static Object resolveBody(JSONObject object, Method method) throws Throwable {
        String result = object.optString("result", null);
        String code = object.optString("code", null);
        if (code != null && !code.equals("null")) {
            ApiException exception;
            ApiErrorCode errorCode = CommandServer.getMapper().readValue(code, ApiErrorCode.class);

            exception = new ApiException(errorCode, object.optString("error"));

            String payloadJson = object.optString("payload", null);
            if (payloadJson != null) {
                exception.setPayload(CommandServer.getMapper().readValue(payloadJson, Map.class));
            }

            // This is a substring test on the raw code text. A retryAfter of -1, which is also the
            // value when the field is absent, becomes null in the context.
            if (code.contains("serverError")) {
                String error = object.optString("error");
                long retryAfter = object.optLong("retryAfter", -1);

                ServerErrorContext serverErrorContext = new ServerErrorContext(method, object, errorCode, exception.getPayload(), error, retryAfter == -1 ? null : retryAfter);
                exception.setServerErrorContext(serverErrorContext);
                // Reading the field once into a local keeps a concurrent setServerErrorCb from
                // clearing it between the check and the call.
                IServerErrorCb callback = errCb;
                if (callback != null) {
                    callback.onServerError(serverErrorContext);
                }
            }

            throw exception;
        }

        if (result != null) {
            ObjectMapper mapper = CommandServer.getMapper();
            Type returnType = method.getGenericReturnType();
            // Building the type from the generic return type gives a method returning a List of
            // some class typed elements rather than maps.
            JavaType javaType = mapper.getTypeFactory().constructType(returnType);
            return mapper.readValue(result, javaType);
        }

        // Reached when there is neither an error code nor a result.
        return null;
    }

    /**
     * One global callback serves all calls, and passing null turns notifications off.
     */
    public static void setServerErrorCb(IServerErrorCb errCb) {
        CommandClient.errCb = errCb;
    }

    public static Object resolveBody(String resultString, Method method) throws Throwable {
        if (resultString == null) {
            return null;
        }

        return resolveBody(new JSONObject(resultString), method);
    }

    public interface RemoteClient {
        String execute(Request req, Hashtable<String, String> extraHeaders) throws Throwable;
    }

    public static class Request {
        private Map<String, String> parameters = new HashMap<>();

        public Map<String, String> getParameters() {
            return parameters;
        }
    }

    /**
     * Implementers override either method. The context overload unpacks into the five-argument
     * one, which does nothing by default.
     */
    public interface IServerErrorCb {
        default void onServerError(ServerErrorContext context) {
            onServerError(context.getMethod(), context.getObject(), context.getCode(), context.getPayload(), context.getSrvTrace());
        }

        default void onServerError(Method method, JSONObject object, ApiErrorCode apiErrorCode, Map<String, String> payload, String srvTrace) {
        }
    }
}
