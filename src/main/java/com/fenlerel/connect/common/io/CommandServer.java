/*
 * Dispatches a request to an annotated method on a registered object and returns the outcome as
 * indented JSON text. Objects are registered under the @Path of each interface they implement;
 * execute reads path and command, finds the matching @Command method, builds its arguments from
 * @Param request values via Jackson, and invokes it by reflection. Any throwable on the way is
 * classified by resolveProblem into an ApiErrorAndCause, which replaces the result in the
 * response. With a BlockChecker set, @Blockable methods can instead return a canned result.
 */
package com.fenlerel.connect.common.io;

import com.fenlerel.connect.common.exceptions.ExceptionsManager;
import com.fenlerel.connect.common.exceptions.RetryAfterException;
import com.fenlerel.connect.common.util.ObjectMapperUtil;
import com.fenlerel.connect.common.util.UtilLogger;
import com.fenlerel.connect.common.util.params.Params;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.json.JSONObject;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

public class CommandServer {
    private static final String PATH = "path", COMMAND = "command", PAYLOAD = "payload", RETRY_AFTER = "retryAfter", CODE = "code", ERROR = "error", RESULT = "result";
    public static final ObjectMapper MAPPER = ObjectMapperUtil.mapper;
    private BlockChecker blockChecker;
    /**
     * Created only by setBlockChecker and null before that; buildBlockedResponse runs only once
     * blockChecker is set.
     */
    private Map<Class<? extends ResultBuilder.AbstractResultBuilder>, ResultBuilder.AbstractResultBuilder> responseBuilderMap;

    /**
     * Path value to implementing object; registering a second object under the same path replaces
     * the first.
     */
    private Map<String, Object> executors = new HashMap<>();
    private boolean printFullStack;
    private List<RetryAfterException> retryExceptions = new ArrayList<>();
    private Logger logger;

    public CommandServer(List<RetryAfterException> retryExceptions, Object... pathImpls) {
        this.retryExceptions = retryExceptions;
        for (Object pathImpl : pathImpls) {
            register(pathImpl);
        }
    }

    /**
     * Builders are created through their public no-arg constructor on first use and cached by
     * class; a construction failure is logged and rethrown as a serverError ApiException.
     */
    private String buildBlockedResponse(Blockable blockable, Params params) {
        Class<? extends ResultBuilder.AbstractResultBuilder> type = blockable.value();
        ResultBuilder.AbstractResultBuilder resultBuilder = responseBuilderMap.get(type);
        if (resultBuilder == null) {
            try {
                resultBuilder = type.getConstructor().newInstance();
            } catch (Throwable e) {
                UtilLogger.log("server error", e);
                throw new ApiException(e, ApiErrorCode.serverError);
            }
            responseBuilderMap.put(type, resultBuilder);
        }

        return buildResponse(resultBuilder.buildResult(params), null);
    }

    /**
     * An error wins: the result is then left out, and retryAfter and payload appear only when
     * non-null. Code, payload and result are written by Jackson and stored as JSON strings, so a
     * result of true gives {"result": "true"}, while retryAfter stays a number; no error and a
     * null result give an empty object.
     */
    public static String buildResponse(Object result, ApiErrorAndCause errorAndCause, boolean printFullStack) {
        try {
            JSONObject res = new JSONObject();
            if (errorAndCause != null) {
                res.put(CODE, getMapper().writeValueAsString(errorAndCause.code));
                res.put(ERROR, errorAndCause.getCauseAsString(printFullStack));
                if (errorAndCause.retryAfter != null) {
                    res.put(RETRY_AFTER, errorAndCause.retryAfter);
                }
                if (errorAndCause.payload != null)
                    res.put(PAYLOAD, getMapper().writeValueAsString(errorAndCause.payload));

                if (errorAndCause.code == ApiErrorCode.serverError) {
                    UtilLogger.log(errorAndCause.retryAfter != null ? "retryafter-yes" : "retryafter-no");
                }
            } else {
                if (result != null) {
                    res.put(RESULT, getMapper().writeValueAsString(result));
                }
            }
            return res.toString(4);
        } catch (Throwable e) {
            UtilLogger.log("server error", e);
            throw new ApiException(e, ApiErrorCode.serverError);
        }
    }

    private Method findMethod(Object executor, String command) {
        for (Class<?> clazz : executor.getClass().getInterfaces()) {
            for (Method method : clazz.getDeclaredMethods()) {
                Command cmd = method.getAnnotation(Command.class);
                if (cmd != null && cmd.value().equals(command))
                    return method;
            }
        }
        return null;
    }

    public static ObjectMapper getMapper() {
        return MAPPER;
    }

    private Object resolveParam(Type type, Annotation[] annotations, Params params) throws ApiException {
        Param p = resolveParamName(annotations);
        if (p == null)
            return null;

        boolean needZip = resolveZip(annotations) != null;

        String paramName = p.value();
        String paramValue = params.getParam(paramName);
        // A parameter named password is logged with an empty value.
        log("resolving param", paramName, paramName.equals("password") ? "" : paramValue);
        if (paramValue == null)
            return null;

        // try to unzip and then map
        if (needZip) {
            // nozip=true skips decompression; tryUnzip also returns the text unchanged when it is
            // not a readable zip.
            String nz = params.getParam("nozip");
            if (nz == null || !nz.equals("true")) {
                paramValue = Zip.Util.tryUnzip(paramValue);
                log("resolving param UNZIPPED", paramName, paramName.equals("password") ? "" : paramValue);
            }
        }

        try {
            // Values are parsed as JSON into the full generic type, so a String parameter must
            // arrive quoted: "abc" gives abc, while bare abc fails as errorParamParsing.
            JavaType t = getMapper().getTypeFactory().constructType(type);
            return getMapper().readValue(paramValue, t);
        } catch (IOException e) {
            throw new ApiException(ApiErrorCode.errorParamParsing, e);
        }
    }

    private Param resolveParamName(Annotation[] annotations) {
        for (Annotation a : annotations) {
            if (a.annotationType().equals(Param.class))
                return (Param) a;
        }
        return null;
    }

    private Object[] resolveParams(Method m, Params params) throws ApiException {
        Type[] types = m.getGenericParameterTypes();
        Annotation[][] annotations = m.getParameterAnnotations();
        Object[] result = new Object[types.length];
        for (int i = 0; i < types.length; i++)
            result[i] = resolveParam(types[i], annotations[i], params);
        return result;
    }

    private Zip resolveZip(Annotation[] annotations) {
        for (Annotation a : annotations) {
            if (a.annotationType().equals(Zip.class)) {
                return (Zip) a;
            }
        }
        return null;
    }

    public boolean allowReturnRetryAfter() {
        return false;
    }

    /**
     * Throwables from resolving or invoking become an error response instead of propagating; a
     * blocked command returns before both hooks.
     */
    public String execute(Params params, Map<String, String> payload) {
        Object responseResult = null;
        ApiErrorAndCause errorAndCause = null;

        String path = params.getParam(PATH), command = params.getParam(COMMAND);
        try {
            // Missing path or command gives errorParamParsing, an unknown one serverError; all are
            // handled by the catch below.
            if (path == null || command == null)
                throw new ApiException(ApiErrorCode.errorParamParsing);

            Object pathImplementation = executors.get(path);
            if (pathImplementation == null)
                throw new ApiException(ApiErrorCode.serverError, "unknown path");

            Method method = findMethod(pathImplementation, command);
            if (method == null)
                throw new ApiException(ApiErrorCode.serverError, "unknown command");

            // check cached blockers
            Blockable blockable = method.getAnnotation(Blockable.class);
            // The blocker is keyed by the Method's toString, its full signature with the declaring
            // interface.
            if (blockable != null && blockChecker != null && blockChecker.isBlocked(method.toString())) {
                return buildBlockedResponse(blockable, params);
            }

            Object[] arguments = resolveParams(method, params);
            // onBeforeExecute runs only after arguments parse, so a parameter error reaches
            // onAfterExecute without a matching onBeforeExecute.
            onBeforeExecute(path, command);
            log("will execute ", path, command);
            responseResult = execute(pathImplementation, method, arguments);
        } catch (Throwable throwable) {
            UtilLogger.logImportant(errorAndCause = resolveProblem(throwable, payload));
            log("error executing ", path, command, errorAndCause.code);
            // The underlying stack is logged only for serverError or a missing code.
            if (errorAndCause.code == ApiErrorCode.serverError || errorAndCause.code == null)
                log(errorAndCause.cause);
        }
        onAfterExecute(path, command, (errorAndCause != null) ? errorAndCause.code : null);
        return buildResponse(responseResult, errorAndCause, printFullStack);
    }

    public void log(Object... args) {
        if (logger != null)
            logger.log(args);
    }

    public void onAfterExecute(String path, String command, ApiErrorCode code) {
    }

    public void onBeforeExecute(String path, String command) {
    }

    public void register(Object pathImpl) {
        for (Class<?> clazz : pathImpl.getClass().getInterfaces()) {
            Path a = clazz.getAnnotation(Path.class);
            if (a == null)
                continue;

            executors.put(a.value(), pathImpl);
        }
    }

    /**
     * WorkException, UndeclaredThrowableException and InvocationTargetException are peeled off
     * recursively. The rest of the chain is then offered, outermost first, to ExceptionsManager,
     * and the first retryable match supplies code, payload and delay; otherwise the result is
     * serverError with the request payload. A null throwable ends in that serverError case with no
     * cause.
     */
    public ApiErrorAndCause resolveProblem(Throwable e, Map<String, String> payload) {
        // strip the reflection layer
        if (e instanceof WorkException || e instanceof UndeclaredThrowableException) {
            return resolveProblem(e.getCause(), payload);
        }

        if (e instanceof InvocationTargetException) {
            return resolveProblem(((InvocationTargetException) e).getTargetException(), payload);
        }

        // check for retryable exceptions including the cause hierarchy
        Throwable current = e;
        while (current != null) {
            Throwable cause = current.getCause();
            RetryAfterException ex = ExceptionsManager.resolveToRetryable(current, retryExceptions, payload);
            if (ex != null) {
                // The reported cause is the outer throwable's own cause when it has one, whichever
                // level matched.
                return new ApiErrorAndCause(ex.getErrorCode(), e.getCause() != null ? e.getCause() : e, ex.getPayload(), ex.retryAfterMs());
            }
            current = cause;
        }
        log("could not resolve problem", e);
        return new ApiErrorAndCause(ApiErrorCode.serverError, e, payload, null);
    }

    public void setBlockChecker(BlockChecker blockChecker) {
        this.blockChecker = blockChecker;
        responseBuilderMap = new HashMap<>();
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    public void setPrintFullStack(boolean printFullStack) {
        this.printFullStack = printFullStack;
    }

    public static String buildResponse(Object result, ApiErrorAndCause errorAndCause) {
        return buildResponse(result, errorAndCause, false);
    }

    /**
     * Reflection exceptions are wrapped in WorkException to fit Executor's unchecked signature;
     * resolveProblem unwraps both layers.
     */
    private Object execute(Object pathImplementation, Method method, Object[] arguments) {
        return execute(new Executor<Object>() {
            @Override
            public Object execute() {
                try {
                    return method.invoke(pathImplementation, arguments);
                } catch (IllegalAccessException e) {
                    throw new WorkException(e);
                } catch (InvocationTargetException e) {
                    throw new WorkException(e);
                }
            }
        }, method);
    }

    /**
     * Overridable point around each invocation; by default it just runs the command.
     */
    public Object execute(Executor<Object> command, Method method) {
        return command.execute();
    }

    public interface Executor<T> {
        T execute();
    }

    /**
     * Error outcome from resolveProblem for buildResponse: the code, the throwable whose trace is
     * reported, extra payload and an optional retry delay in milliseconds.
     */
    public static class ApiErrorAndCause {
        protected ApiErrorCode code;
        protected Throwable cause;
        protected Map<String, String> payload = new HashMap<>();
        protected Long retryAfter;

        public ApiErrorAndCause(ApiErrorCode code, Throwable cause, Map<String, String> payload, Long retryAfter) {
            this.code = code;
            this.cause = cause;
            // Replaces the initial empty map and may be null, in which case buildResponse leaves
            // payload out.
            this.payload = payload;
            this.retryAfter = retryAfter;
        }

        public static boolean isAppFrame(int i, List frames) {
            return containsAppPackage(frames, i);
        }

        private static boolean containsAppPackage(List frames, int i) {
            String frame = (String) frames.get(i);
            return frame.contains("com.mobi");
        }

        /**
         * Null without a cause; otherwise a fresh tracking id, also logged, forms the first line,
         * followed by the first three trace lines or the full-stack selection.
         */
        public String getCauseAsString(boolean printFullStack) {
            if (cause == null)
                return null;

            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            cause.printStackTrace(printWriter);
            String stacktrace = stringWriter.toString();

            String etype = "track-error-" + UUID.randomUUID();
            UtilLogger.log(etype);
            String s = Stream.of(stacktrace.split("\n")).limit(3).collect(Collectors.joining("\n"));

            if (printFullStack) {
                List frames = Stream.of(stacktrace.split("\n")).toList();
                // Index of the last line passing isAppFrame; if no line does, the whole trace is
                // kept.
                int lastFenlerelFrame = IntStream.range(0, frames.size()).filter(i -> isAppFrame(i, frames)).max().orElse(-1);

                if (lastFenlerelFrame != -1) {
                    int limitFrames = lastFenlerelFrame + 1;
                    s = IntStream.range(0, limitFrames).mapToObj(i -> (String) frames.get(i)).limit(7).collect(Collectors.joining("\n"));
                } else {
                    s = stacktrace;
                }
            }
            return etype + "\n" + s;
        }

        @Override
        public String toString() {
            return "ApiErrorAndCause{" +
                    "code=" + code +
                    ", cause=" + cause +
                    ", payload=" + payload +
                    '}';
        }
    }

    /**
     * Non-static inner class, so each instance is tied to a CommandServer.
     */
    public class WorkException extends RuntimeException {
        public WorkException(Throwable cause) {
            super(cause);
        }
    }
}
