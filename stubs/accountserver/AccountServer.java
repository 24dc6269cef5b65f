/*
 * Stand-in for the account service, which can't be had here. It answers POST /api as the service
 * does, through the code's own CommandServer: form fields "path" and "command" pick the call, the
 * other fields are its JSON parameters, and the "tkn" header names the signed-in session. Accounts
 * live in memory. Served: auth sign-in, register-with-name (an e-mail or a phone number; the
 * validation code a real service would mail or text is kept in validationCodes, and for a phone
 * it answers pendingVerification), sign-in-by-token, verify (checks that code),
 * resend-validation (a new code), resend-validation-after-reset, reset-password(-request) (the reset
 * code is kept in resetCodes; for a phone it answers pendingVerification), reset-password-attempt;
 * profile refresh-access, sign-out, update-name, load-user-profile, change-password, save-token;
 * storage batch-update (kept per account with the time of the batch) and batch-load (what was
 * kept); applications update-notification-token (kept in pushTokens). Other commands answer serverError.
 * Start: java -cp target/classes accountserver.AccountServer [port] (8809 by default).
 */
package accountserver;

import com.fenlerel.connect.common.api.Applications;
import com.fenlerel.connect.common.api.Auth;
import com.fenlerel.connect.common.api.Profile;
import com.fenlerel.connect.common.api.Storage;
import com.fenlerel.connect.common.beans.AccountData;
import com.fenlerel.connect.common.beans.ApiToken;
import com.fenlerel.connect.common.beans.UserProfile;
import com.fenlerel.connect.common.io.ApiErrorCode;
import com.fenlerel.connect.common.io.ApiException;
import com.fenlerel.connect.common.io.Command;
import com.fenlerel.connect.common.io.CommandServer;
import com.fenlerel.connect.common.util.params.Params;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountServer {
    /** An account: its id, e-mail, password and name. */
    public static final class Account {
        public final String id = UUID.randomUUID().toString();
        public final String email;
        public String password;
        public String name;
        /** What batch-update kept: key to value (null once removed) and its time. */
        public final Map<String, AccountData> storage = new ConcurrentHashMap<>();

        Account(String email, String password, String name) {
            this.email = email;
            this.password = password;
            this.name = name;
        }
    }

    /** Accounts by e-mail (or by a phone number the account also has). */
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Signed-in sessions: token to account. */
    public final Map<String, Account> sessions = new ConcurrentHashMap<>();
    /** The push token each account's device sent last, by e-mail. */
    public final Map<String, String> pushTokens = new ConcurrentHashMap<>();
    /** The reset code last sent to each e-mail. */
    public final Map<String, String> resetCodes = new ConcurrentHashMap<>();
    /** The validation code last sent to each account (by its e-mail or phone) that is not verified yet. */
    public final Map<String, String> validationCodes = new ConcurrentHashMap<>();
    private final ThreadLocal<String> caller = new ThreadLocal<>();
    private final CommandServer commands = new CommandServer(new ArrayList<>(),
            Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Auth.class}, (p, m, a) -> call(m.getAnnotation(Command.class), a)),
            Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Profile.class}, (p, m, a) -> call(m.getAnnotation(Command.class), a)),
            Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Storage.class}, (p, m, a) -> call(m.getAnnotation(Command.class), a)),
            Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Applications.class}, (p, m, a) -> call(m.getAnnotation(Command.class), a)));
    private HttpServer server;

    /** Starts on 127.0.0.1; port 0 takes a free one. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api", this::api);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void api(HttpExchange exchange) throws IOException {
        Map<String, String[]> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        new String[] {URLDecoder.decode(pair.substring(eq + 1), "UTF-8")});
            }
        }
        String token = exchange.getRequestHeaders().getFirst("tkn");
        caller.set(token);
        byte[] answer;
        try {
            answer = commands.execute(Params.fromRequest(form), new HashMap<>()).getBytes(StandardCharsets.UTF_8);
        } finally {
            caller.remove();
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private Object call(Command command, Object[] args) {
        if (command == null) {
            throw new ApiException(ApiErrorCode.serverError, "unknown command");
        }
        switch (command.value()) {
            case "register-with-name": {
                String email = (String) args[0];
                boolean phone = email != null && email.matches("\\+[0-9]{6,}");
                if (email == null || !email.contains("@") && !phone) {
                    throw new ApiException(ApiErrorCode.invalidEmail);
                }
                if (accounts.containsKey(email)) {
                    throw new ApiException(ApiErrorCode.identityAlreadyExists);
                }
                Account account = new Account(email, (String) args[1], (String) args[2]);
                accounts.put(email, account);
                validationCodes.put(email, newCode());
                if (phone) { // the code goes by SMS, to be typed in
                    throw new ApiException(ApiErrorCode.pendingVerification, Map.of("timeout", "240000"));
                }
                ApiToken token = signIn(account);
                token.setUserNew(true);
                return token;
            }
            case "sign-in": {
                Account account = find((String) args[0]);
                if (!account.password.equals(args[1])) {
                    throw new ApiException(ApiErrorCode.passwordDoesNotMatch);
                }
                return signIn(account);
            }
            case "sign-in-by-token": {
                Account account = sessions.get((String) args[1]);
                if (account == null) {
                    throw new ApiException(ApiErrorCode.invalidToken);
                }
                return signIn(account);
            }
            case "reset-password":
            case "reset-password-request":
                resetCodes.put(find((String) args[0]).email, newCode());
                if (!((String) args[0]).contains("@")) { // a phone: the code goes by SMS, to be typed in
                    throw new ApiException(ApiErrorCode.pendingVerification, Map.of("timeout", "240000"));
                }
                return null;
            case "reset-password-attempt": {
                Account account = find((String) args[0]);
                if (!String.valueOf(args[1]).equals(resetCodes.get(account.email))) {
                    throw new ApiException(ApiErrorCode.invalidResetPasswordToken);
                }
                resetCodes.remove(account.email);
                account.password = (String) args[2];
                return signIn(account);
            }
            case "verify": {
                String code = validationCodes.get(find((String) args[0]).email);
                if (code == null) {
                    throw new ApiException(ApiErrorCode.identityAlreadyValidated);
                }
                if (!code.equals(args[1])) {
                    throw new ApiException(ApiErrorCode.wrongValidationCode);
                }
                validationCodes.remove(find((String) args[0]).email);
                return null;
            }
            case "resend-validation": {
                Account account = find((String) args[0]);
                if (validationCodes.replace(account.email, newCode()) == null) {
                    throw new ApiException(ApiErrorCode.identityAlreadyValidated);
                }
                return null;
            }
            case "resend-validation-after-reset":
                resetCodes.put(find((String) args[0]).email, newCode());
                return null;
            case "save-token":
                return null;
            case "refresh-access":
                return signIn(session());
            case "sign-out":
                session();
                sessions.remove(caller.get());
                return null;
            case "update-name":
                session().name = (String) args[0];
                return profile(session());
            case "load-user-profile":
                return profile(session());
            case "change-password":
                if (!session().password.equals(args[0])) {
                    throw new ApiException(ApiErrorCode.passwordDoesNotMatch);
                }
                session().password = (String) args[1];
                return null;
            case "update-notification-token":
                pushTokens.put(session().email, (String) args[0]);
                return null;
            case "batch-load": {
                List<String> keys = (List<String>) args[0];
                List<AccountData> items = new ArrayList<>();
                for (AccountData item : session().storage.values()) {
                    if (keys == null || keys.isEmpty() || keys.contains(item.getKey())) {
                        items.add(item);
                    }
                }
                return items;
            }
            case "batch-update": {
                Account account = session();
                long time = System.currentTimeMillis();
                for (Storage.Action action : ((Storage.ActionsBatch) args[0]).getActions()) {
                    String value = action.getType() == Storage.ActionType.remove ? null : action.getData();
                    account.storage.put(action.getKey(), new AccountData(action.getKey(), value, new Date(time)));
                }
                return time;
            }
            default:
                throw new ApiException(ApiErrorCode.serverError, "not served: " + command.value());
        }
    }

    /** Makes an account as sign-up does and returns the token of its new session. */
    public ApiToken register(String email, String password, String name) {
        return (ApiToken) call(commandOf("register-with-name"), new Object[] {email, password, name});
    }

    private static Command commandOf(String name) {
        for (java.lang.reflect.Method method : Auth.class.getMethods()) {
            Command command = method.getAnnotation(Command.class);
            if (command != null && command.value().equals(name)) {
                return command;
            }
        }
        return null;
    }

    private Account find(String email) {
        Account account = email == null ? null : accounts.get(email);
        if (account == null) {
            throw new ApiException(ApiErrorCode.identityNotFound);
        }
        return account;
    }

    private Account session() {
        Account account = caller.get() == null ? null : sessions.get(caller.get());
        if (account == null) {
            throw new ApiException(ApiErrorCode.invalidToken);
        }
        return account;
    }

    private ApiToken signIn(Account account) {
        ApiToken token = new ApiToken(account.id);
        token.setToken(UUID.randomUUID().toString());
        token.setExpiresInMs(3600000L);
        token.setVerified(!validationCodes.containsKey(account.email));
        token.setAccountData(new ArrayList<>());
        token.setProfile(profile(account));
        sessions.put(token.getToken(), account);
        return token;
    }

    private static String newCode() {
        return String.valueOf(100000 + new java.util.Random().nextInt(900000));
    }

    private static UserProfile profile(Account account) {
        UserProfile profile = new UserProfile(account.email);
        profile.setName(account.name);
        profile.setHasEmail(true);
        profile.setHasCustomIdentity(true);
        profile.setConnectType(1);
        return profile;
    }

    public static void main(String[] args) throws IOException {
        int port = new AccountServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8809);
        System.out.println("account service stand-in on 127.0.0.1:" + port);
    }
}
