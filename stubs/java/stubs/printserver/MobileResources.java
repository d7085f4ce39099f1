// Stand-in for the print server's "gespage/rs/gespagemobile" REST resources (mobile printing),
// the resources that se.zalrodex.gespagemobile.rmservice.RemoteService calls. Settings, users,
// devices and prices come from the print server's data file (stubs/printserver.json), the mobile
// settings, print codes, print servers of users, device transactions and the spool directory from
// its "mobile" section; jobs, documents and the base resource live in memory while it runs, shared
// by the http and https sides of one print server.
package stubs.printserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class MobileResources implements HttpHandler {

    public static final String CONTEXT = "/gespage/rs/gespagemobile";

    /** The state of one print server's resources. */
    private static class State {
        final Map<String, ObjectNode> jobs = new LinkedHashMap<>();
        final Map<String, ObjectNode> documents = new LinkedHashMap<>();
        JsonNode base;
        int nextId = 1;
    }

    private static final Map<PrintServer, State> STATES = new WeakHashMap<>();

    private final ObjectMapper mapper = new ObjectMapper();
    private final PrintServer server;
    private final State st;
    private final Map<String, ObjectNode> jobs;

    public MobileResources(PrintServer server) {
        this.server = server;
        synchronized (STATES) {
            st = STATES.computeIfAbsent(server, k -> new State());
        }
        jobs = st.jobs;
    }

    /** One request, as read from the exchange. */
    private static class Req {
        String method;
        String path;
        Map<String, String> query = new HashMap<>();
        byte[] body;
    }

    /** A reply: status, content type and body bytes. */
    private static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        String p = ex.getRequestURI().getPath().substring(CONTEXT.length());
        req.path = p.startsWith("/") ? p.substring(1) : p;
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int eq = kv.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8);
                req.query.put(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        req.body = ex.getRequestBody().readAllBytes();
        Reply r;
        try {
            synchronized (st) {
                r = route(req);
            }
        } catch (IOException | RuntimeException e) {
            r = text(400, "bad request: " + e.getMessage());
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        if (r.body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(r.body);
            }
        }
        ex.close();
    }

    private Reply route(Req req) throws IOException {
        String m = req.method;
        String p = req.path;
        int slash = p.indexOf('/');
        String res = slash < 0 ? p : p.substring(0, slash);
        String arg = slash < 0 ? null : p.substring(slash + 1);
        if (m.equals("GET")) {
            switch (res) {
                case "": return st.base == null ? json(mapper.createObjectNode()) : json(st.base);
                case "workmode": return workMode(req.query.get("servername"));
                case "paramfetchmail": return setting("paramfetchmail");
                case "paramdirwatch": return perServer("paramdirwatch", req.query.get("serverid"));
                case "paramadvscanwatch": return perServer("paramadvscanwatch", req.query.get("serverid"));
                case "standardparam": return setting("standardparam");
                case "paramprinting": return setting("paramprinting");
                case "paramsmtp": return setting("paramsmtp");
                case "doadddocument": return addDocument(req.query);
                case "doaddnewgespagemobileprintjob": return addPrintJob(req.query);
                case "getuser": return user(req.query.get("userid"));
                case "getprintcode": return printCode(req.query.get("email_sender"));
                case "getprintjobfile": return jobFile(arg);
                case "getusermobileprintlist": {
                    String u = req.query.get("userid");
                    return list(j -> u != null && u.equals(j.path("userId").asText(null)));
                }
                case "getuserprintoutspending": {
                    String u = req.query.get("userID");
                    return list(j -> isPending(j) && u != null && u.equals(j.path("userId").asText(null)));
                }
                case "getprintouspending": {
                    String ps = req.query.get("printServer");
                    return list(j -> isPending(j) && ps != null && ps.equals(j.path("printServer").asText(null)));
                }
                case "getdevuserfromtrans": {
                    String userId = mobile().path("transactions").path(String.valueOf(req.query.get("client"))).asText(null);
                    return user(userId);
                }
                default: break;
            }
        } else if (m.equals("POST")) {
            JsonNode body = mapper.readTree(req.body);
            switch (res) {
                case "postupdategespagemobileprintjob": return updateJob(body, false);
                case "postupdategespagemobileremoteprintjob": return updateJob(body, true);
                case "postupdateprintjobststus": return jobStatus(body);
                case "addnewdirwatchjobs": return addJobs(body, "dirwatch");
                case "addnewemailjobs": return addJobs(body, "email");
                case "addnewsmtpjobs": return addJobs(body, "smtp");
                case "postdevicepricelist": return priceList(body);
                default: break;
            }
        } else if (m.equals("PUT")) {
            if (res.isEmpty()) {
                st.base = mapper.readTree(req.body);
                return text(204, "");
            }
            if (res.equals("putdeleteprintjob")) {
                ObjectNode job = jobs.remove(arg);
                return job == null ? text(404, "no print job " + arg) : json(job.put("status", "DELETED"));
            }
        }
        return text(404, "no resource " + m + " " + p);
    }

    private JsonNode mobile() {
        return server.getData().path("mobile");
    }

    private Reply setting(String name) throws IOException {
        JsonNode n = mobile().get(name);
        return n == null ? text(404, "no setting " + name) : json(n);
    }

    /** The entry for the server id, or the "default" one. */
    private Reply perServer(String name, String serverId) throws IOException {
        JsonNode all = mobile().path(name);
        JsonNode n = serverId != null && all.has(serverId) ? all.get(serverId) : all.get("default");
        return n == null ? text(404, "no setting " + name + " for " + serverId) : json(n);
    }

    private Reply workMode(String serverName) throws IOException {
        JsonNode wm = mobile().path("workmode");
        ObjectNode out = mapper.createObjectNode();
        out.put("serverName", serverName);
        out.put("workMode", wm.path("servers").path(String.valueOf(serverName)).asText(wm.path("default").asText(null)));
        return json(out);
    }

    /** A print-server user with its mobile data (print code, print server); no password. */
    private ObjectNode findUser(Predicate<JsonNode> match) {
        for (JsonNode u : server.getData().path("users")) {
            if (match.test(u)) {
                ObjectNode out = ((ObjectNode) u).deepCopy();
                out.remove("password");
                JsonNode m = mobile().path("users").path(u.path("login").asText());
                if (m.isObject()) {
                    out.setAll((ObjectNode) m.deepCopy());
                }
                return out;
            }
        }
        return null;
    }

    private ObjectNode findUser(String login) {
        return login == null ? null : findUser(n -> login.equalsIgnoreCase(n.path("login").asText()));
    }

    private ObjectNode findSender(String email) {
        return email == null ? null : findUser(n -> email.equalsIgnoreCase(n.path("email").asText()));
    }

    private Reply user(String login) throws IOException {
        ObjectNode u = findUser(login);
        return u == null ? text(404, "no user " + login) : json(u);
    }

    /** The print code of the user whose mail address is the sender's; plain text. */
    private Reply printCode(String sender) {
        ObjectNode u = findSender(sender);
        return u == null || !u.hasNonNull("printCode") ? text(404, "no print code for " + sender) : text(200, u.get("printCode").asText());
    }

    private String newId() {
        return String.valueOf(st.nextId++);
    }

    private Reply addDocument(Map<String, String> q) throws IOException {
        if (q.get("fileName") == null || q.get("userid") == null) {
            return text(400, "fileName and userid are needed");
        }
        ObjectNode doc = mapper.createObjectNode();
        doc.put("id", newId());
        for (String k : new String[]{"originalFileName", "docName", "fileName", "location", "userid"}) {
            doc.put(k, q.get(k));
        }
        st.documents.put(doc.get("id").asText(), doc);
        return json(doc);
    }

    /** A new job of a known user, waiting in state NEW for the user's print server. */
    private ObjectNode newJob(String userId, String source) {
        ObjectNode u = findUser(userId);
        if (u == null) {
            return null;
        }
        ObjectNode job = mapper.createObjectNode();
        job.put("id", newId());
        job.put("userId", u.path("login").asText());
        job.put("printServer", u.path("printServer").asText(null));
        job.put("source", source);
        job.put("status", "NEW");
        return job;
    }

    private Reply addPrintJob(Map<String, String> q) throws IOException {
        ObjectNode job = newJob(q.get("userId"), "mobile");
        if (job == null || q.get("filename") == null) {
            return text(400, "a known userId and a filename are needed");
        }
        for (String k : new String[]{"deleteFileAfterConvert", "docName", "filename", "printCode", "cloudType", "gmPrintProfilesOid"}) {
            job.put(k, q.get(k));
        }
        jobs.put(job.get("id").asText(), job);
        return json(job);
    }

    /** Each posted job (one object or an array) becomes a print job of its user. */
    private Reply addJobs(JsonNode body, String source) throws IOException {
        ArrayNode out = mapper.createArrayNode();
        for (JsonNode in : body.isArray() ? body : mapper.createArrayNode().add(body)) {
            String userId = in.path("userId").asText(null);
            if (userId == null) {
                ObjectNode u = findSender(in.path("sender").asText(null));
                userId = u == null ? null : u.path("login").asText();
            }
            ObjectNode job = newJob(userId, source);
            if (job == null) {
                return text(400, "no known user for " + in);
            }
            Iterator<Map.Entry<String, JsonNode>> it = in.fields();
            while (it.hasNext()) {
                Map.Entry<String, JsonNode> e = it.next();
                if (!job.has(e.getKey())) {
                    job.set(e.getKey(), e.getValue());
                }
            }
            jobs.put(job.get("id").asText(), job);
            out.add(job);
        }
        return json(out);
    }

    /** Copies the posted fields (all but id and userId) onto the job named by "id". */
    private Reply updateJob(JsonNode body, boolean remote) throws IOException {
        ObjectNode job = jobs.get(body.path("id").asText());
        if (job == null) {
            return text(404, "no print job " + body.path("id").asText());
        }
        Iterator<Map.Entry<String, JsonNode>> it = body.fields();
        while (it.hasNext()) {
            Map.Entry<String, JsonNode> e = it.next();
            if (!e.getKey().equals("id") && !e.getKey().equals("userId")) {
                job.set(e.getKey(), e.getValue());
            }
        }
        if (remote) {
            job.put("remote", true);
        }
        return json(job);
    }

    private Reply jobStatus(JsonNode body) throws IOException {
        ObjectNode job = jobs.get(body.path("jobId").asText());
        if (job == null) {
            return text(404, "no print job " + body.path("jobId").asText());
        }
        if (!body.hasNonNull("status")) {
            return text(400, "no status");
        }
        job.put("status", body.get("status").asText());
        return json(job);
    }

    private static boolean isPending(JsonNode job) {
        return "PENDING".equalsIgnoreCase(job.path("status").asText());
    }

    private Reply list(Predicate<JsonNode> match) throws IOException {
        ArrayNode out = mapper.createArrayNode();
        for (ObjectNode j : jobs.values()) {
            if (match.test(j)) {
                out.add(j);
            }
        }
        return json(out);
    }

    /** The job's file, found in the data file's spool directory (mobile.spoolDir, else the working directory). */
    private Reply jobFile(String id) throws IOException {
        ObjectNode job = id == null ? null : jobs.get(id);
        if (job == null || !job.hasNonNull("filename")) {
            return text(404, "no print job " + id);
        }
        Path f = Paths.get(mobile().path("spoolDir").asText(".")).resolve(job.get("filename").asText());
        if (!Files.isRegularFile(f)) {
            return text(404, "no file for print job " + id);
        }
        return new Reply(200, "application/octet-stream", Files.readAllBytes(f));
    }

    /** The price list of the posted device ("devId"): the data file's prices named by the device. */
    private Reply priceList(JsonNode body) throws IOException {
        String dev = body.path("devId").asText();
        for (JsonNode d : server.getData().path("devices")) {
            JsonNode pl = server.getData().path("prices").get(d.path("prices").asText());
            if (dev.equals(d.path("id").asText()) && pl != null) {
                ObjectNode out = mapper.createObjectNode();
                out.put("devId", dev);
                out.set("prices", pl);
                return json(out);
            }
        }
        return text(404, "no price list for device " + dev);
    }

    private Reply json(JsonNode n) throws IOException {
        return new Reply(200, "application/json", mapper.writeValueAsBytes(n));
    }

    private static Reply text(int status, String msg) {
        return new Reply(status, "text/plain; charset=UTF-8", msg.getBytes(StandardCharsets.UTF_8));
    }
}
