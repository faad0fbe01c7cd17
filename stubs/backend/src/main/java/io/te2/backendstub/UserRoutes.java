package io.te2.backendstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the backend stand-in: the user account server (UserRetrofitApi) and external ids
 * (UserExternalIdsApi). Accounts are the "accounts" table that sign-in (AuthRoutes) checks, so an
 * account made here can sign in. {user} is an account's email, or "me" for the bearer token's
 * account. Errors carry the errorType that the app maps (ERROR_NON_EXISTENT_ACCOUNT_NAME,
 * INCORRECT_OTP, INCORRECT_CREDENTIALS, ERROR_ACCOUNT_EXISTS).
 * <ul>
 * <li>POST identity/accounts: CreateAccountRequest to an AccountResponse with new tokens; 409 if the
 * email has an account.</li>
 * <li>GET identity/accounts/me: MeResponse, each profile field as {"value": ...}.</li>
 * <li>PUT identity/accounts/me/profile: UpdateUserRequest, the fields that it sends; answers {}.</li>
 * <li>DELETE identity/accounts/me: deletes the account and its sessions; answers {}.</li>
 * <li>POST identity/accounts/{user}/otp: makes a one-time code and "mails" it; answers {}.</li>
 * <li>GET identity/mailbox/{email}: the last code mailed to that address (the stand-in's inbox).</li>
 * <li>PUT identity/accounts/{user}/password: PasswordRequest, with the one-time code (reset) or the
 * existing password (change); answers {}.</li>
 * <li>POST identity/accounts/{user}/validation: ValidateAccountRequest (the code) to an
 * AccountResponse with new tokens.</li>
 * <li>GET, PUT rest/user/{uuid}: the account's external ids, {"id", "externalIds"}.</li>
 * </ul>
 */
final class UserRoutes {
    private static final String CODES = "oneTimeCodes";
    private static final String EXTERNAL_IDS = "externalIds";
    private static final String SCOPE = "openid profile guest.read.account guest.write.account offline_access";
    private static final String[] PROFILE_FIELDS = {"firstName", "lastName", "phoneNumber", "dateOfBirth",
            "favoriteStoreId", "birthDayOfMonth", "birthMonth", "birthYear", "picture", "salesCode", "optInMarketing"};
    private static final SecureRandom RANDOM = new SecureRandom();

    private UserRoutes() {}

    static void register(Router router, Store store) {
        router.add("POST", "/identity/accounts", call -> create(call, store));
        router.add("GET", "/identity/accounts/me", call -> me(call, store));
        router.add("PUT", "/identity/accounts/me/profile", call -> updateProfile(call, store));
        router.add("DELETE", "/identity/accounts/me", call -> delete(call, store));
        router.add("POST", "/identity/accounts/{user}/otp", call -> sendCode(call, store));
        router.add("GET", "/identity/mailbox/{email}", call -> mailbox(call, store));
        router.add("PUT", "/identity/accounts/{user}/password", call -> password(call, store));
        router.add("POST", "/identity/accounts/{user}/validation", call -> validate(call, store));
        router.add("GET", "/rest/user/{uuid}", call -> externalIds(call, store));
        router.add("PUT", "/rest/user/{uuid}", call -> putExternalIds(call, store));
    }

    private static void create(Call call, Store store) throws IOException {
        JsonObject request = call.json().getAsJsonObject();
        String email = Store.string(request, "accountId");
        String password = Store.string(request, "credential");
        if (email == null || email.isBlank() || password == null || password.isEmpty()) {
            error(call, 400, "INVALID_REQUEST", "An email and a password are required");
            return;
        }
        if (store.accountByEmail(email) != null) {
            error(call, 409, "ERROR_ACCOUNT_EXISTS", "An account with this email already exists");
            return;
        }
        JsonObject account = new JsonObject();
        account.addProperty("uuid", UUID.randomUUID().toString());
        account.addProperty("email", email);
        account.addProperty("password", password);
        JsonElement profile = request.get("profile");
        if (profile != null && profile.isJsonObject()) copyProfile(profile.getAsJsonObject(), account);
        if (Store.string(request, "dateOfBirth") != null) account.addProperty("dateOfBirth", Store.string(request, "dateOfBirth"));
        store.table(Store.ACCOUNTS).put(Store.string(account, "uuid"), account);
        call.send(200, accountResponse(store, account));
    }

    private static void me(Call call, Store store) throws IOException {
        JsonObject account = signedIn(call, store);
        if (account == null) return;
        JsonObject profile = new JsonObject();
        for (String field : new String[] {"uuid", "firstName", "lastName", "email", "birthMonth", "birthDayOfMonth",
                "dateOfBirth", "favoriteStoreId"}) {
            profile.add(field, value(Store.string(account, field)));
        }
        profile.add("phoneNumber", value(Store.string(account, "phone")));
        JsonObject me = new JsonObject();
        me.addProperty("credentialType", "CREDENTIAL");
        me.add("profile", profile);
        call.send(200, me);
    }

    private static void updateProfile(Call call, Store store) throws IOException {
        JsonObject account = signedIn(call, store);
        if (account == null) return;
        JsonObject request = call.json().getAsJsonObject();
        copyProfile(request, account);
        call.send(200, new JsonObject());
    }

    private static void delete(Call call, Store store) throws IOException {
        JsonObject account = signedIn(call, store);
        if (account == null) return;
        String uuid = Store.string(account, "uuid");
        store.table(Store.ACCOUNTS).remove(uuid);
        store.table(Store.ACCESS_TOKENS).values().removeIf(session -> uuid.equals(Store.string(session, "uuid")));
        store.table(Store.REFRESH_TOKENS).values().removeIf(session -> uuid.equals(Store.string(session, "uuid")));
        call.send(200, new JsonObject());
    }

    private static void sendCode(Call call, Store store) throws IOException {
        JsonObject account = account(call, store);
        if (account == null) return;
        JsonObject code = new JsonObject();
        code.addProperty("code", String.format("%06d", RANDOM.nextInt(1_000_000)));
        store.table(CODES).put(Store.string(account, "email").toLowerCase(), code);
        call.send(200, new JsonObject());
    }

    private static void mailbox(Call call, Store store) throws IOException {
        JsonObject code = store.table(CODES).get(String.valueOf(call.path("email")).toLowerCase());
        if (code == null) {
            error(call, 404, "NOT_FOUND", "No code was sent to this address");
        } else {
            call.send(200, code);
        }
    }

    private static void password(Call call, Store store) throws IOException {
        JsonObject account = account(call, store);
        if (account == null) return;
        JsonObject request = call.json().getAsJsonObject();
        String newPassword = Store.string(request, "newCredential");
        if (newPassword == null || newPassword.isEmpty()) {
            error(call, 400, "INVALID_REQUEST", "A new password is required");
            return;
        }
        if (Store.string(request, "otp") != null) {
            if (!useCode(store, account, Store.string(request, "otp"))) {
                error(call, 400, "INCORRECT_OTP", "The code is not valid");
                return;
            }
        } else if (!String.valueOf(Store.string(request, "existingCredential")).equals(Store.string(account, "password"))) {
            error(call, 401, "INCORRECT_CREDENTIALS", "The current password is incorrect");
            return;
        }
        account.addProperty("password", newPassword);
        call.send(200, new JsonObject());
    }

    private static void validate(Call call, Store store) throws IOException {
        JsonObject account = account(call, store);
        if (account == null) return;
        if (!useCode(store, account, Store.string(call.json().getAsJsonObject(), "otp"))) {
            error(call, 400, "INCORRECT_OTP", "The code is not valid");
            return;
        }
        account.addProperty("verified", true);
        call.send(200, accountResponse(store, account));
    }

    private static void externalIds(Call call, Store store) throws IOException {
        JsonObject ids = store.table(EXTERNAL_IDS).get(call.path("uuid"));
        if (ids == null) {
            ids = new JsonObject();
            ids.addProperty("id", call.path("uuid"));
            ids.add("externalIds", new JsonObject());
        }
        call.send(200, ids);
    }

    private static void putExternalIds(Call call, Store store) throws IOException {
        JsonObject ids = call.json().getAsJsonObject();
        ids.addProperty("id", call.path("uuid"));
        store.table(EXTERNAL_IDS).put(call.path("uuid"), ids);
        call.send(200, ids);
    }

    /** The account that {user} names (an email, or "me" for the bearer token's); else answers 404/401. */
    private static JsonObject account(Call call, Store store) throws IOException {
        String user = call.path("user");
        if ("me".equals(user)) return signedIn(call, store);
        JsonObject account = store.accountByEmail(user);
        if (account == null) error(call, 404, "ERROR_NON_EXISTENT_ACCOUNT_NAME", "No account has this email");
        return account;
    }

    /** The app sends the user's token as "X-token: Bearer ..." (Authorization carries its Basic credentials). */
    private static JsonObject signedIn(Call call, Store store) throws IOException {
        String xToken = call.header("X-token");
        String token = xToken != null && xToken.startsWith("Bearer ") ? xToken.substring("Bearer ".length()).trim() : call.bearerToken();
        JsonObject session = token == null ? null : store.table(Store.ACCESS_TOKENS).get(token);
        if (session == null || Store.string(session, "uuid") == null) {
            error(call, 401, "UNAUTHORIZED", "Sign in first");
            return null;
        }
        JsonObject account = store.table(Store.ACCOUNTS).get(Store.string(session, "uuid"));
        if (account == null) error(call, 404, "ERROR_NON_EXISTENT_ACCOUNT_NAME", "The account does not exist");
        return account;
    }

    private static boolean useCode(Store store, JsonObject account, String otp) {
        Map<String, JsonObject> codes = store.table(CODES);
        String email = Store.string(account, "email").toLowerCase();
        JsonObject code = codes.get(email);
        if (code == null || otp == null || !otp.trim().equals(Store.string(code, "code"))) return false;
        codes.remove(email);
        return true;
    }

    private static void copyProfile(JsonObject from, JsonObject account) {
        for (String field : PROFILE_FIELDS) {
            if (!from.has(field)) continue;
            account.add("phoneNumber".equals(field) ? "phone" : field, from.get(field));
        }
        if (from.has("email") && !from.get("email").isJsonNull()) account.add("email", from.get("email"));
    }

    /** New tokens for the account, kept in the tables that AuthRoutes and the other routes read. */
    private static JsonObject accountResponse(Store store, JsonObject account) {
        JsonObject session = new JsonObject();
        session.addProperty("uuid", Store.string(account, "uuid"));
        session.addProperty("email", Store.string(account, "email"));
        session.addProperty("scope", SCOPE);
        long now = System.currentTimeMillis() / 1000;
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", Store.string(account, "uuid"));
        claims.addProperty("scope", SCOPE);
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + 3600);
        // Shaped like the tokens of sign-in (AuthRoutes): the app reads the claims' scope.
        String accessToken = base64("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + base64(claims.toString()) + "."
                + UUID.randomUUID().toString().replace("-", "");
        String refreshToken = UUID.randomUUID().toString().replace("-", "");
        store.table(Store.ACCESS_TOKENS).put(accessToken, session);
        store.table(Store.REFRESH_TOKENS).put(refreshToken, session);
        JsonObject response = new JsonObject();
        response.addProperty("uuid", Store.string(account, "uuid"));
        response.addProperty("accountId", Store.string(account, "email"));
        response.addProperty("accessToken", accessToken);
        response.addProperty("refreshToken", refreshToken);
        return response;
    }

    private static String base64(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonElement value(String value) {
        JsonObject field = new JsonObject();
        field.addProperty("value", value);
        return field;
    }

    private static void error(Call call, int status, String errorType, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("errorType", errorType);
        error.addProperty("title", message);
        error.addProperty("message", message);
        call.send(status, error);
    }
}
