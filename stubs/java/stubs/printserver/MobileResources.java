// Stand-in for the print server's "gespage/rs/gespagemobile" REST resources (mobile printing),
// the resources that se.zalrodex.gespagemobile.rmservice.RemoteService calls. Settings, users,
// print codes, device price lists and the spool directory come from the "mobile" section of the
// print server's data file; jobs, documents and the base resource live in memory while it runs.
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
import java.util.function.Predicate;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class MobileResources implements HttpHandler {

    public static final String CONTEXT = "/gespage/rs/gespagemobile";

    private final ObjectMapper mapper = new ObjectMapper();
    private final PrintServer server;
    private final Map<String, ObjectNode> jobs = new LinkedHashMap<>();
    private final Map<String, ObjectNode> documents = new LinkedHashMap<>();
    private JsonNode base;
    private int nextId = 1;

    public MobileResources(PrintServer server) {
        this.server = server;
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
            synchronized (this) {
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
                case "": return base == null ? json(mapper.createObjectNode()) : json(base);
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
                base = mapper.readTree(req.body);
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

    private ObjectNode findUser(Predicate<JsonNode> match) {
        for (JsonNode u : mobile().path("users")) {
            if (match.test(u)) {
                return (ObjectNode) u;
            }
        }
        return null;
    }

    private Reply user(String userId) throws IOException {
        ObjectNode u = userId == null ? null : findUser(n -> userId.equalsIgnoreCase(n.path("userId").asText()));
        return u == null ? text(404, "no user " + userId) : json(u);
    }

    /** The print code of the user whose mail address is the sender's; plain text. */
    private Reply printCode(String sender) {
        ObjectNode u = sender == null ? null : findUser(n -> sender.equalsIgnoreCase(n.path("email").asText()));
        return u == null ? text(404, "no user for " + sender) : text(200, u.path("printCode").asText());
    }

    private String newId() {
        return String.valueOf(nextId++);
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
        documents.put(doc.get("id").asText(), doc);
        return json(doc);
    }

    /** A new job of a known user, waiting in state NEW for the user's print server. */
    private ObjectNode newJob(String userId, String source) {
        ObjectNode u = userId == null ? null : findUser(n -> userId.equalsIgnoreCase(n.path("userId").asText()));
        if (u == null) {
            return null;
        }
        ObjectNode job = mapper.createObjectNode();
        job.put("id", newId());
        job.put("userId", u.path("userId").asText());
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
            if (userId == null && in.has("sender")) {
                ObjectNode u = findUser(n -> in.path("sender").asText().equalsIgnoreCase(n.path("email").asText()));
                userId = u == null ? null : u.path("userId").asText();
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

    /** The price list of the posted device ("devId"), from the data file. */
    private Reply priceList(JsonNode body) throws IOException {
        String dev = body.path("devId").asText();
        JsonNode pl = mobile().path("devicePriceLists").get(dev);
        if (pl == null || pl instanceof NullNode) {
            return text(404, "no price list for device " + dev);
        }
        ObjectNode out = mapper.createObjectNode();
        out.put("devId", dev);
        out.set("prices", pl);
        return json(out);
    }

    private Reply json(JsonNode n) throws IOException {
        return new Reply(200, "application/json", mapper.writeValueAsBytes(n));
    }

    private static Reply text(int status, String msg) {
        return new Reply(status, "text/plain; charset=UTF-8", msg.getBytes(StandardCharsets.UTF_8));
    }
}
