/*
 * Keeps sign-in state in the Store's tables: password checks, Facebook tokens and one-use
 * authorization codes all end in tokens(), which files each access token, and any refresh token,
 * against a session holding the account's uuid, email and scope. refresh() later finds the account
 * through that refresh-token session, and revoke() drops it. register() must run on a Router
 * before any route answers.
 */
package io.te2.backendstub;

import com.google.gson.JsonObject;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the backend stand-in: sign-in, a service that is not rebuilt. A plain stand-in that lets
 * the app run: it checks an account's password and hands out tokens that the other routes map back
 * to the account. Under identityBaseUrl = base + "identity/":
 * <ul>
 * <li>POST identity/token: AuthTokenApi.getUserAuthToken, a TE2AuthRequest (accountId, credential,
 * credentialType anonymous | credential | federated | refresh_token) to an AuthResponse; a wrong
 * password answers 401 with errorType INCORRECT_CREDENTIALS, an unknown refresh token plain 401.</li>
 * <li>GET identity/openid/.well-known/openid-configuration: the OIDC discovery document AppAuth reads.</li>
 * <li>GET, POST identity/openid/authorize: a sign-in form that redirects back with a code.</li>
 * <li>POST identity/openid/oauth/token: the OIDC token endpoint (authorization_code, refresh_token).</li>
 * <li>POST identity/openid/oauth/revoke: sign-out (AuthZeroTokenApi.signOut), drops the refresh token.</li>
 * <li>POST facebook/login, GET facebook/me?access_token=: Facebook's sign-in, a plain stand-in too: an
 * account's email and password get a Facebook token, and its profile; identity/token then takes that token
 * as credentialType facebook for the account.</li>
 * </ul>
 */
final class AuthRoutes {
    private static final String CODES = "authorizationCodes";
    private static final String FACEBOOK_TOKENS = "facebookTokens";
    private static final String ISSUER_PATH = "identity/openid/";
    private static final String SIGNED_IN_SCOPE = "openid profile guest.read.account guest.write.account offline_access";
    private static final String ANONYMOUS_SCOPE = "guest.anonymous";
    private static final int EXPIRES_IN = 3600;

    private AuthRoutes() {}

    static void register(Router router, Store store) {
        router.add("POST", "/identity/token", call -> token(call, store));
        router.add("GET", "/identity/openid/.well-known/openid-configuration", AuthRoutes::discovery);
        router.add("GET", "/identity/openid/authorize", call -> signInForm(call, call.query("redirect_uri"),
                call.query("state"), 200, ""));
        router.add("POST", "/identity/openid/authorize", call -> authorize(call, store));
        router.add("POST", "/identity/openid/oauth/token", call -> oidcToken(call, store));
        router.add("POST", "/identity/openid/oauth/revoke", call -> revoke(call, store));
        router.add("POST", "/facebook/login", call -> facebookLogin(call, store));
        // Unlike Facebook's /me, which without a fields parameter gives only id and name, this
        // returns the stored id, email, first and last name.
        router.add("GET", "/facebook/me", call -> {
            JsonObject profile = store.table(FACEBOOK_TOKENS).get(String.valueOf(call.query("access_token")));
            if (profile == null) call.error(401, "The Facebook token is not valid"); else call.send(200, profile);
        });
    }

    private static void token(Call call, Store store) throws IOException {
        JsonObject request = call.json().getAsJsonObject();
        String type = String.valueOf(Store.string(request, "credentialType")).toUpperCase();
        String credential = Store.string(request, "credential");
        if ("ANONYMOUS".equals(type)) {
            call.send(200, tokens(store, null, ANONYMOUS_SCOPE, null));
        } else if ("CREDENTIAL".equals(type) || "FEDERATED".equals(type)) {
            JsonObject account = store.accountByEmail(Store.string(request, "accountId"));
            if (account == null || credential == null || !credential.equals(Store.string(account, "password"))) {
                JsonObject error = new JsonObject();
                error.addProperty("errorType", "INCORRECT_CREDENTIALS");
                error.addProperty("title", "Sign in failed");
                error.addProperty("message", "The email or password is incorrect");
                call.send(401, error);
            } else {
                call.send(200, tokens(store, account, SIGNED_IN_SCOPE, newToken()));
            }
        } else if ("FACEBOOK".equals(type)) {
            JsonObject profile = credential == null ? null : store.table(FACEBOOK_TOKENS).get(credential);
            JsonObject account = profile == null ? null : store.accountByEmail(Store.string(profile, "email"));
            if (account == null) {
                call.error(401, "The Facebook token is not valid");
            } else {
                call.send(200, tokens(store, account, SIGNED_IN_SCOPE, newToken()));
            }
        } else if ("REFRESH_TOKEN".equals(type)) {
            refresh(call, store, credential);
        } else {
            call.error(400, "unsupported credentialType " + type);
        }
    }

    private static void facebookLogin(Call call, Store store) throws IOException {
        Map<String, String> form = call.form();
        JsonObject account = store.accountByEmail(form.get("email"));
        if (account == null || !String.valueOf(form.get("password")).equals(Store.string(account, "password"))) {
            call.error(401, "The email or password is incorrect");
            return;
        }
        JsonObject profile = new JsonObject();
        profile.addProperty("id", Store.string(account, "uuid"));
        profile.addProperty("email", Store.string(account, "email"));
        profile.addProperty("first_name", Store.string(account, "firstName"));
        profile.addProperty("last_name", Store.string(account, "lastName"));
        String token = newToken();
        store.table(FACEBOOK_TOKENS).put(token, profile);
        JsonObject response = new JsonObject();
        response.addProperty("access_token", token);
        response.addProperty("user_id", Store.string(account, "uuid"));
        call.send(200, response);
    }

    private static void discovery(Call call) throws IOException {
        String issuer = call.scheme() + "://" + call.header("Host") + "/" + ISSUER_PATH;
        JsonObject doc = new JsonObject();
        doc.addProperty("issuer", issuer);
        doc.addProperty("authorization_endpoint", issuer + "authorize");
        doc.addProperty("token_endpoint", issuer + "oauth/token");
        doc.addProperty("revocation_endpoint", issuer + "oauth/revoke");
        doc.addProperty("jwks_uri", issuer + ".well-known/jwks.json");
        doc.add("response_types_supported", Call.GSON.toJsonTree(new String[] {"code"}));
        doc.add("subject_types_supported", Call.GSON.toJsonTree(new String[] {"public"}));
        doc.add("id_token_signing_alg_values_supported", Call.GSON.toJsonTree(new String[] {"none"}));
        doc.add("scopes_supported", Call.GSON.toJsonTree(SIGNED_IN_SCOPE.split(" ")));
        call.send(200, doc);
    }

    private static void signInForm(Call call, String redirectUri, String state, int status, String message)
            throws IOException {
        call.send(status, "text/html; charset=utf-8", "<html><body><form method=\"post\">"
                + "<p>" + escape(message) + "</p>"
                + "<input type=\"hidden\" name=\"redirect_uri\" value=\"" + escape(redirectUri) + "\">"
                + "<input type=\"hidden\" name=\"state\" value=\"" + escape(state) + "\">"
                + "<input name=\"email\" type=\"email\"><input name=\"password\" type=\"password\">"
                + "<button type=\"submit\">Sign in</button></form></body></html>");
    }

    private static void authorize(Call call, Store store) throws IOException {
        Map<String, String> form = call.form();
        JsonObject account = store.accountByEmail(form.get("email"));
        if (account == null || !String.valueOf(form.get("password")).equals(Store.string(account, "password"))) {
            signInForm(call, form.get("redirect_uri"), form.get("state"), 401, "The email or password is incorrect");
            return;
        }
        String code = newToken();
        store.table(CODES).put(code, account);
        String redirect = form.get("redirect_uri");
        call.redirect(redirect + (redirect.contains("?") ? "&" : "?") + "code=" + encode(code)
                + (form.get("state") == null ? "" : "&state=" + encode(form.get("state"))));
    }

    private static void oidcToken(Call call, Store store) throws IOException {
        Map<String, String> form = call.form();
        if ("authorization_code".equals(form.get("grant_type"))) {
            JsonObject account = store.table(CODES).remove(String.valueOf(form.get("code")));
            if (account == null) {
                oauthError(call);
            } else {
                call.send(200, tokens(store, account, SIGNED_IN_SCOPE, newToken()));
            }
        } else if ("refresh_token".equals(form.get("grant_type"))) {
            refresh(call, store, form.get("refresh_token"));
        } else {
            // An unknown grant_type also gets invalid_grant here, where OAuth 2.0 names that case
            // unsupported_grant_type.
            oauthError(call);
        }
    }

    private static void revoke(Call call, Store store) throws IOException {
        String body = call.body().trim();
        String token = body.startsWith("{") ? Store.string(call.json().getAsJsonObject(), "token") : call.form().get("token");
        if (token != null) store.table(Store.REFRESH_TOKENS).remove(token);
        call.send(200, new JsonObject());
    }

    private static void refresh(Call call, Store store, String refreshToken) throws IOException {
        JsonObject session = refreshToken == null ? null : store.table(Store.REFRESH_TOKENS).get(refreshToken);
        JsonObject account = session == null ? null : store.table(Store.ACCOUNTS).get(Store.string(session, "uuid"));
        if (account == null) {
            call.error(401, "The refresh token is not valid");
        } else {
            call.send(200, tokens(store, account, Store.string(session, "scope"), refreshToken));
        }
    }

    /** A new access token for the account (null: anonymous), kept with the refresh token if any. */
    private static JsonObject tokens(Store store, JsonObject account, String scope, String refreshToken) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject session = new JsonObject();
        session.addProperty("uuid", Store.string(account, "uuid"));
        session.addProperty("email", Store.string(account, "email"));
        session.addProperty("scope", scope);
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", account == null ? "anonymous" : Store.string(account, "uuid"));
        claims.addProperty("scope", scope);
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + EXPIRES_IN);
        // The token has a JWT's three parts with alg none, but the third is a random string, where
        // an unsecured JWT leaves it empty. Nothing here reads the claims back; the token is known
        // only by filing the whole string in ACCESS_TOKENS.
        String accessToken = base64("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + base64(claims.toString()) + "." + newToken();
        store.table(Store.ACCESS_TOKENS).put(accessToken, session);
        if (refreshToken != null) store.table(Store.REFRESH_TOKENS).put(refreshToken, session);

        // No id_token is returned, even for the openid scope, where an OpenID Connect provider
        // answers an authorization-code exchange with one.
        JsonObject response = new JsonObject();
        response.addProperty("access_token", accessToken);
        response.addProperty("refresh_token", refreshToken);
        response.addProperty("token_type", "Bearer");
        response.addProperty("expires_in", EXPIRES_IN);
        response.addProperty("scope", scope);
        response.addProperty("nbf", now);
        response.addProperty("email", Store.string(account, "email"));
        response.addProperty("uuid", Store.string(account, "uuid"));
        if (account != null) response.addProperty("socialAccessToken", accessToken);
        return response;
    }

    private static void oauthError(Call call) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("error", "invalid_grant");
        call.send(400, error);
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String base64(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }
}
