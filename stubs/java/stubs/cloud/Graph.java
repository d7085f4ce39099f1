// Stand-in for Microsoft Graph (graph.microsoft.com) drives: one drive per user of
// stubs/cloud.properties kept on disk; children look-up, folder creation, simple upload and
// upload sessions taking chunks by Content-Range. Tokens must come from the sign-in stand-in.
package stubs.cloud;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves drive requests from files under CloudServer.drive. Bearer tokens are opaque keys looked
 * up in CloudServer.tokens, not the JWTs Graph validates, and a delegated token reaches only its
 * own user's drive.
 */
class Graph implements HttpHandler {

    private static final Pattern USER = Pattern.compile("/v1\\.0/users/([^/]+)/drive/(.*)");
    private static final Pattern RANGE = Pattern.compile("bytes (\\d+)-(\\d+)/(\\d+)");

    /** Open upload sessions: id -> {target path, temp file, bytes received}. */
    private final Map<String, Object[]> sessions = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        if (path.startsWith("/upload/") && method.equals("PUT")) {
            chunk(ex, path.substring(8));
            return;
        }
        Matcher m = USER.matcher(path);
        if (!m.matches()) {
            error(ex, 400, "BadRequest", "Unsupported request " + path);
            return;
        }
        String user = m.group(1).toLowerCase();
        String rest = m.group(2);
        Map<String, String> claims = CloudServer.token(ex.getRequestHeaders().getFirst("Authorization"));
        if (claims == null || !"https://graph.microsoft.com".equals(claims.get("aud"))) {
            error(ex, 401, "InvalidAuthenticationToken", claims == null ? "Access token validation failure."
                    : "Access token validation failure. Invalid audience.");
            return;
        }
        boolean allowed = claims.containsKey("upn")
                ? user.equals(claims.get("upn")) && Arrays.asList(claims.get("scp").split(" ")).contains("Files.ReadWrite")
                : Arrays.asList(claims.get("roles").split(" ")).contains("Files.ReadWrite.All");
        if (!allowed) {
            error(ex, 403, "accessDenied", "Access denied");
            return;
        }
        if (!CloudServer.data.containsKey("user." + user)) {
            error(ex, 404, "ResourceNotFound", "User not found");
            return;
        }
        Path root = CloudServer.drive(user);
        Files.createDirectories(root);
        if (rest.startsWith("root/children/") && method.equals("GET")) {
            Path p = resolve(root, rest.substring(14));
            if (p == null || !Files.exists(p)) {
                error(ex, 404, "itemNotFound", "The resource could not be found.");
            } else {
                CloudServer.send(ex, 200, item(p).toString());
            }
        } else if (rest.equals("root/children") && method.equals("POST")) {
            JsonNode req = CloudServer.JSON.readTree(CloudServer.body(ex));
            Path p = resolve(root, req.path("name").asText());
            if (p == null || !req.has("folder")) {
                error(ex, 400, "invalidRequest", "A folder name and facet are required.");
            } else if (Files.exists(p)) {
                error(ex, 409, "nameAlreadyExists", "Name already exists");
            } else {
                Files.createDirectory(p);
                CloudServer.send(ex, 201, item(p).toString());
            }
        } else if (rest.startsWith("root:/") && rest.endsWith(":/content") && method.equals("PUT")) {
            Path p = resolve(root, rest.substring(6, rest.length() - 9));
            if (p == null || Files.isDirectory(p)) {
                error(ex, 400, "invalidRequest", "Invalid item path.");
                return;
            }
            boolean existed = Files.exists(p);
            Files.createDirectories(p.getParent());
            // There is no size cap here, unlike Graph's simple upload.
            try (InputStream in = ex.getRequestBody()) {
                Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
            }
            CloudServer.send(ex, existed ? 200 : 201, item(p).toString());
        } else if (rest.startsWith("root:/") && rest.endsWith(":/createUploadSession") && method.equals("POST")) {
            Path p = resolve(root, rest.substring(6, rest.length() - 21));
            CloudServer.body(ex);
            if (p == null) {
                error(ex, 400, "invalidRequest", "Invalid item path.");
                return;
            }
            String id = CloudServer.newId(32);
            sessions.put(id, new Object[] {p, Files.createTempFile("upload", ".part"), 0L});
            // The request body is read and dropped, so a conflictBehavior in it has no effect. The
            // session also never expires despite the expirationDateTime sent. Graph honours both.
            CloudServer.send(ex, 200, "{\"uploadUrl\":\"https://graph.microsoft.com/upload/" + id
                    + "\",\"expirationDateTime\":\"" + java.time.Instant.now().plusSeconds(3600)
                    + "\",\"nextExpectedRanges\":[\"0-\"]}");
        } else {
            error(ex, 400, "BadRequest", "Unsupported request " + method + " " + rest);
        }
    }

    private void chunk(HttpExchange ex, String id) throws IOException {
        Object[] s = sessions.get(id);
        byte[] data = ex.getRequestBody().readAllBytes();
        if (s == null) {
            error(ex, 404, "itemNotFound", "The upload session was not found.");
            return;
        }
        Matcher r = RANGE.matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Range")));
        long received = (Long) s[2];
        if (!r.matches() || Long.parseLong(r.group(1)) != received
                || Long.parseLong(r.group(2)) - received + 1 != data.length) {
            error(ex, 416, "invalidRange", "The fragment does not start at the next expected byte "
                    + received + " or its length does not match its range.");
            return;
        }
        long total = Long.parseLong(r.group(3));
        try (OutputStream out = Files.newOutputStream((Path) s[1], StandardOpenOption.APPEND)) {
            out.write(data);
        }
        received += data.length;
        s[2] = received;
        if (received < total) {
            CloudServer.send(ex, 202, "{\"nextExpectedRanges\":[\"" + received + "-\"]}");
            return;
        }
        sessions.remove(id);
        Path p = (Path) s[0];
        Files.createDirectories(p.getParent());
        String name = p.getFileName().toString();
        int dot = name.lastIndexOf('.') > 0 ? name.lastIndexOf('.') : name.length();
        for (int i = 1; Files.exists(p); i++) {
            // conflictBehavior "rename": "name 1.ext", "name 2.ext", ...
            p = p.resolveSibling(name.substring(0, dot) + " " + i + name.substring(dot));
        }
        Files.move((Path) s[1], p);
        CloudServer.send(ex, 201, item(p).toString());
    }

    /** Path of an item below the drive root, or null for names that would leave it. */
    private static Path resolve(Path root, String itemPath) {
        Path p = root;
        for (String seg : itemPath.split("/")) {
            if (seg.equals(".") || seg.equals("..") || seg.contains("\\")) {
                return null;
            }
            if (!seg.isEmpty()) {
                p = p.resolve(seg);
            }
        }
        return p.equals(root) ? null : p;
    }

    private static ObjectNode item(Path p) throws IOException {
        ObjectNode n = CloudServer.JSON.createObjectNode();
        // The id is a hash of the path, so it changes when an item moves. Graph ids stay with the
        // item.
        n.put("id", Integer.toHexString(p.toString().hashCode()));
        n.put("name", p.getFileName().toString());
        if (Files.isDirectory(p)) {
            try (java.util.stream.Stream<Path> s = Files.list(p)) {
                n.putObject("folder").put("childCount", s.count());
            }
        } else {
            n.put("size", Files.size(p));
            // Every file gets application/octet-stream, whereas Graph reports a type inferred from
            // the file.
            n.putObject("file").put("mimeType", "application/octet-stream");
        }
        return n;
    }

    private static void error(HttpExchange ex, int status, String code, String message) throws IOException {
        CloudServer.send(ex, status, "{\"error\":{\"code\":\"" + code + "\",\"message\":\"" + message + "\"}}");
    }
}
