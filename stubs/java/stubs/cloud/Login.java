// Stand-in for the Microsoft sign-in service (login.microsoftonline.com) as msal4j uses it:
// instance discovery, user realm, OpenID metadata and the token endpoint for the
// client-credential and user-name/password grants, checked against stubs/cloud.properties.
package stubs.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Login implements HttpHandler {

    private static final String BASE = "https://login.microsoftonline.com/";

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String[] seg = path.substring(1).split("/");
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        if (path.endsWith("/discovery/instance")) {
            String auth = q.getOrDefault("authorization_endpoint", BASE + "common/oauth2/v2.0/authorize");
            String tenant = auth.substring(BASE.length()).split("/")[0];
            CloudServer.send(ex, 200, "{\"tenant_discovery_endpoint\":\"" + BASE + tenant
                    + "/v2.0/.well-known/openid-configuration\",\"api-version\":\"1.1\",\"metadata\":[{"
                    + "\"preferred_network\":\"login.microsoftonline.com\",\"preferred_cache\":\"login.windows.net\","
                    + "\"aliases\":[\"login.microsoftonline.com\",\"login.windows.net\",\"login.microsoft.com\",\"sts.windows.net\"]}]}");
        } else if (seg.length == 3 && seg[1].equalsIgnoreCase("userrealm")) {
            String user = seg[2].toLowerCase();
            String domain = user.substring(user.indexOf('@') + 1);
            boolean managed = domain.equals(CloudServer.data.getProperty("tenant.domain"));
            CloudServer.send(ex, 200, "{\"ver\":\"1.0\",\"account_type\":\"" + (managed ? "Managed" : "Unknown")
                    + "\",\"domain_name\":\"" + domain + "\",\"cloud_instance_name\":\"microsoftonline.com\","
                    + "\"cloud_audience_urn\":\"urn:federation:MicrosoftOnline\"}");
        } else if (path.endsWith("/v2.0/.well-known/openid-configuration")) {
            // The metadata carries only these endpoints, without the jwks_uri and other fields the
            // service lists.
            String t = BASE + seg[0];
            CloudServer.send(ex, 200, "{\"issuer\":\"" + t + "/v2.0\",\"authorization_endpoint\":\"" + t
                    + "/oauth2/v2.0/authorize\",\"token_endpoint\":\"" + t + "/oauth2/v2.0/token\","
                    + "\"device_authorization_endpoint\":\"" + t + "/oauth2/v2.0/devicecode\"}");
        } else if (path.endsWith("/oauth2/v2.0/token") && ex.getRequestMethod().equals("POST")) {
            token(ex, seg[0], form(CloudServer.body(ex)));
        } else {
            CloudServer.send(ex, 404, "{\"error\":\"invalid_request\",\"error_description\":\"AADSTS900561: "
                    + "The endpoint only accepts POST requests.\"}");
        }
    }

    private void token(HttpExchange ex, String tenant, Map<String, String> p) throws IOException {
        String tenantId = CloudServer.data.getProperty("tenant.id");
        String client = p.getOrDefault("client_id", "");
        String grant = p.getOrDefault("grant_type", "");
        // msal4j adds the OpenID scopes to every request; the service drops them here.
        String scope = (" " + p.getOrDefault("scope", "") + " ").replaceAll(" (openid|profile|offline_access)(?= )", "").trim();
        if (CloudServer.data.getProperty("app." + client + ".secret") == null) {
            error(ex, 400, "unauthorized_client", 700016, "Application with identifier '" + client
                    + "' was not found in the directory '" + tenant + "'.");
            return;
        }
        Map<String, String> claims = new HashMap<>();
        claims.put("grant", grant);
        claims.put("appid", client);
        claims.put("tid", tenantId);
        claims.put("exp", String.valueOf(System.currentTimeMillis() / 1000 + 3599));
        if (grant.equals("client_credentials")) {
            if (!tenant.equals(tenantId) && !tenant.equals(CloudServer.data.getProperty("tenant.domain"))) {
                error(ex, 400, "invalid_request", 90002, "Tenant '" + tenant + "' not found.");
                return;
            }
            if (!CloudServer.data.getProperty("app." + client + ".secret").equals(p.get("client_secret"))) {
                error(ex, 401, "invalid_client", 7000215, "Invalid client secret provided. Ensure the secret "
                        + "being sent in the request is the client secret value, not the client secret ID, "
                        + "for a secret added to app '" + client + "'.");
                return;
            }
            if (!scope.endsWith("/.default") || scope.contains(" ")) {
                error(ex, 400, "invalid_scope", 1002012, "The provided value for scope " + scope
                        + " is not valid. Client credential flows must have a scope value with /.default.");
                return;
            }
            claims.put("aud", scope.substring(0, scope.length() - "/.default".length()));
            claims.put("roles", CloudServer.data.getProperty("app." + client + ".roles", ""));
            String token = issue(claims);
            CloudServer.send(ex, 200, "{\"token_type\":\"Bearer\",\"expires_in\":3599,\"ext_expires_in\":3599,"
                    + "\"access_token\":\"" + token + "\"}");
        } else if (grant.equals("password")) {
            // The tenant path segment is not checked for this grant, as it is for client
            // credentials. The service rejects unknown tenants for both.
            String user = p.getOrDefault("username", "").toLowerCase();
            String password = CloudServer.data.getProperty("user." + user);
            if (password == null || !password.equals(p.get("password"))) {
                error(ex, 400, "invalid_grant", 50126,
                        "Error validating credentials due to invalid username or password.");
                return;
            }
            List<String> granted = new ArrayList<>();
            String aud = "https://graph.microsoft.com";
            // Every requested scope is granted with no consent check. Each scope that carries a
            // resource URL resets the audience, so the last one wins.
            for (String s : scope.split(" ")) {
                if (s.isEmpty()) {
                    continue;
                }
                int slash = s.lastIndexOf('/');
                if (s.contains("://") && slash > 8) {
                    aud = s.substring(0, slash);
                    s = s.substring(slash + 1);
                }
                granted.add(s);
            }
            claims.put("aud", aud);
            claims.put("scp", String.join(" ", granted));
            claims.put("upn", user);
            String oid = java.util.UUID.nameUUIDFromBytes(user.getBytes(StandardCharsets.UTF_8)).toString();
            String token = issue(claims);
            Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
            // The ID token has alg none and an empty signature, whereas the service signs it.
            String idToken = b64.encodeToString("{\"typ\":\"JWT\",\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8))
                    + "." + b64.encodeToString(("{\"aud\":\"" + client + "\",\"iss\":\"" + BASE + tenantId
                    + "/v2.0\",\"iat\":" + (System.currentTimeMillis() / 1000) + ",\"exp\":" + claims.get("exp")
                    + ",\"name\":\"" + user + "\",\"oid\":\"" + oid + "\",\"preferred_username\":\"" + user
                    + "\",\"sub\":\"" + oid + "\",\"tid\":\"" + tenantId + "\",\"ver\":\"2.0\"}")
                    .getBytes(StandardCharsets.UTF_8)) + ".";
            String clientInfo = b64.encodeToString(("{\"uid\":\"" + oid + "\",\"utid\":\"" + tenantId + "\"}")
                    .getBytes(StandardCharsets.UTF_8));
            // The refresh token is never stored and no refresh_token grant is handled, so it
            // cannot be redeemed here as it can with the service.
            CloudServer.send(ex, 200, "{\"token_type\":\"Bearer\",\"scope\":\"" + String.join(" ", granted)
                    + " openid profile\",\"expires_in\":3599,\"ext_expires_in\":3599,\"access_token\":\"" + token
                    + "\",\"refresh_token\":\"" + CloudServer.newId(48) + "\",\"id_token\":\"" + idToken
                    + "\",\"client_info\":\"" + clientInfo + "\"}");
        } else {
            error(ex, 400, "unsupported_grant_type", 70003, "The app requested an unsupported grant type '"
                    + grant + "'.");
        }
    }

    private static String issue(Map<String, String> claims) {
        String token = CloudServer.newId(64);
        CloudServer.tokens.put(token, claims);
        return token;
    }

    private static void error(HttpExchange ex, int status, String error, int code, String text) throws IOException {
        CloudServer.send(ex, status, "{\"error\":\"" + error + "\",\"error_description\":\"AADSTS" + code + ": "
                + text + "\",\"error_codes\":[" + code + "],\"timestamp\":\"" + java.time.Instant.now()
                + "\",\"trace_id\":\"" + java.util.UUID.randomUUID() + "\",\"correlation_id\":\""
                + java.util.UUID.randomUUID() + "\"}");
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null) {
            for (String kv : s.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) {
                    m.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return m;
    }
}
