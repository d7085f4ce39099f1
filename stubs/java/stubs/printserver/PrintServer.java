// Stand-in for the suite's print server, which can't be had here: its COCAD service for copier
// terminals (/gespage/rs/cocad, as se.zalrodex.webservices.rest.cartadis.cocad.CocadClient calls
// it) and, through MobileResources, its gespagemobile resources. Users, devices, products and
// prices come from a JSON data file (stubs/printserver.json); device registrations, user tokens,
// copy sessions, credit and counters are kept in memory while it runs.
package stubs.printserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class PrintServer {

    public static final String COCAD = "/gespage/rs/cocad";

    private final ObjectMapper mapper = new ObjectMapper();
    private final ObjectNode data;
    private final int httpPort;
    private final int httpsPort;
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService pool;

    /** Registered devices: device id -> time of its last call (ms). */
    private final Map<String, Long> registered = new HashMap<>();
    /** Logged-in users: user token -> user node of the data. */
    private final Map<String, ObjectNode> tokens = new HashMap<>();
    /** Open copy sessions: user token -> session. */
    private final Map<String, ObjectNode> sessions = new HashMap<>();

    /** httpsPort 0 or less: no https. */
    public PrintServer(String dataFile, int httpPort, int httpsPort) throws IOException {
        this.data = (ObjectNode) mapper.readTree(Paths.get(dataFile).toFile());
        this.httpPort = httpPort;
        this.httpsPort = httpsPort;
    }

    public ObjectNode getData() {
        return data;
    }

    public void start() throws Exception {
        pool = Executors.newCachedThreadPool();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        setUp(http);
        if (httpsPort > 0) {
            SSLContext ssl = stubs.StandinTls.serverContext("stubs/keystore.jks");
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            setUp(https);
        }
    }

    private void setUp(HttpServer s) {
        s.createContext(COCAD, this::handle);
        s.createContext(MobileResources.CONTEXT, new MobileResources(this));
        s.setExecutor(pool);
        s.start();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (https != null) {
            https.stop(0);
        }
        if (pool != null) {
            pool.shutdownNow();
        }
    }

    /** args: data file, http port (8080), https port (none). */
    public static void main(String[] args) throws Exception {
        String file = args.length > 0 ? args[0] : "stubs/printserver.json";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        int sslPort = args.length > 2 ? Integer.parseInt(args[2]) : 0;
        new PrintServer(file, port, sslPort).start();
        System.out.println("print server stand-in on 127.0.0.1:" + port + (sslPort > 0 ? " and https " + sslPort : "") + ", data " + file);
    }

    private void handle(HttpExchange ex) throws IOException {
        String[] p = ex.getRequestURI().getPath().substring(COCAD.length()).replaceAll("^/+|/+$", "").split("/");
        String m = ex.getRequestMethod();
        int status = 200;
        JsonNode reply;
        try {
            JsonNode body = m.equals("GET") ? null : mapper.readTree(ex.getRequestBody());
            synchronized (this) {
                reply = route(m, p, body);
            }
            if (reply == null) {
                status = 404;
                reply = mapper.createObjectNode().put("error", "no resource " + m + " " + ex.getRequestURI().getPath());
            }
        } catch (IOException | RuntimeException e) {
            status = 400;
            reply = mapper.createObjectNode().put("error", String.valueOf(e.getMessage()));
        }
        byte[] out = mapper.writeValueAsBytes(reply);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The reply wrapped in its root name, or null for an unknown resource. */
    private JsonNode route(String m, String[] p, JsonNode body) {
        if (p.length == 1 && p[0].equals("dev_token") && m.equals("POST")) {
            return wrap("DeviceCredentials", credentials(in(body, "Credentials")));
        }
        if (p.length < 3 || !p[0].equals("devices")) {
            return null;
        }
        String dev = p[1];
        String what = p.length == 3 ? m + " " + p[2] : p.length >= 5 ? m + " " + p[2] + "/" + p[4] + (p.length == 6 ? "/" + p[5] : "") : "";
        String root;
        switch (what) {
            case "POST authentication": root = "UserCredentials"; break;
            case "PUT association": root = "res_asso"; break;
            case "PUT users/copysession":
            case "GET users/copysession": root = "CopySession"; break;
            case "PUT users/copysession/status":
            case "PUT users/copysession/end": root = "res_retcode"; break;
            default: return null;
        }
        int code = device(dev);
        ObjectNode r;
        if (code != 200) {
            r = mapper.createObjectNode().put("ret_code", code);
        } else if (what.equals("POST authentication")) {
            r = authentication(dev, in(body, "Authentication"));
        } else if (what.equals("PUT association")) {
            r = association(in(body, "Association"));
        } else if (what.equals("PUT users/copysession")) {
            r = openSession(dev, p[3], in(body, "CopySessionOption"));
        } else if (what.equals("GET users/copysession")) {
            r = sessions.containsKey(p[3]) ? copySession(sessions.get(p[3])) : mapper.createObjectNode().put("ret_code", 490);
        } else {
            r = copyStatus(p[3], in(body, "CopyStatusOptions"), p[5].equals("end"));
        }
        return wrap(root, r);
    }

    private JsonNode in(JsonNode body, String root) {
        if (body == null || !body.has(root)) {
            throw new IllegalArgumentException("body is not a " + root);
        }
        return body.get(root);
    }

    private JsonNode wrap(String root, JsonNode n) {
        ObjectNode o = mapper.createObjectNode();
        o.set(root, n);
        return o;
    }

    private ObjectNode find(String list, String field, String value) {
        for (JsonNode n : data.path(list)) {
            if (value != null && !value.isEmpty() && value.equals(n.path(field).asText(null))) {
                return (ObjectNode) n;
            }
        }
        return null;
    }

    /** A device registers with id = product id and secret = its device id. */
    private ObjectNode credentials(JsonNode cr) {
        ObjectNode r = mapper.createObjectNode();
        ObjectNode dev = find("devices", "id", cr.path("secret").asText());
        boolean product = false;
        for (JsonNode n : data.path("products")) {
            product |= n.asText().equals(cr.path("id").asText());
        }
        if (dev == null || !product) {
            return r.put("ret_code", 404);
        }
        registered.put(dev.get("id").asText(), System.currentTimeMillis());
        return r.put("ret_code", 200).put("dev", dev.get("id").asText());
    }

    /**
     * 404 for an unknown device; 490 when it never registered or its registration lapsed
     * (idle longer than its timeout_ms, else device_timeout_ms, else 10 min); else 200 and the
     * registration is kept alive.
     */
    private int device(String dev) {
        ObjectNode d = find("devices", "id", dev);
        if (d == null) {
            return 404;
        }
        long now = System.currentTimeMillis();
        long timeout = d.path("timeout_ms").asLong(data.path("device_timeout_ms").asLong(600000));
        Long last = registered.get(dev);
        if (last == null || now - last > timeout) {
            registered.remove(dev);
            return 490;
        }
        registered.put(dev, now);
        return 200;
    }

    private ObjectNode authentication(String dev, JsonNode a) {
        ObjectNode r = mapper.createObjectNode();
        String type = a.path("login_type").asText();
        String card = a.path("cardid").asText("");
        String name = a.path("username").asText("");
        String pass = a.path("password").asText("");
        ObjectNode u = null;
        int code = 200;
        switch (type) {
            case "card":
                u = find("users", "card", card);
                break;
            case "card_p":
            case "card_n":
                u = find("users", "card", card);
                String key = type.equals("card_p") ? "password" : "pin";
                if (u != null && pass.isEmpty()) {
                    code = type.equals("card_p") ? 406 : 407;
                } else if (u != null && !pass.equals(u.path(key).asText())) {
                    code = type.equals("card_p") ? 410 : 411;
                }
                break;
            case "keypad_u":
                u = find("users", "login", name);
                break;
            case "keypad_up":
                u = find("users", "login", name);
                if (u != null && pass.isEmpty()) {
                    code = 406;
                } else if (u != null && !pass.equals(u.path("password").asText())) {
                    u = null;
                }
                break;
            case "keypad_p":
                // the number keyed in is the user's pin; it must name one user only
                for (JsonNode n : data.path("users")) {
                    if (!pass.isEmpty() && pass.equals(n.path("pin").asText())) {
                        code = u == null ? code : 409;
                        u = (ObjectNode) n;
                    }
                }
                if (pass.isEmpty()) {
                    code = 406;
                }
                break;
            default:
                return r.put("ret_code", 500);
        }
        if (code == 200 && u == null) {
            code = 503;
        } else if (code == 200 && u.path("blocked").asBoolean()) {
            code = 401;
        }
        if (code != 200) {
            return r.put("ret_code", code);
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, u);
        int pending = u.path("pending_jobs").asInt();
        boolean release = a.path("auto_rel_job").asText().equals("1");
        if (release) {
            u.put("pending_jobs", 0);
        }
        r.put("ret_code", 200).put("user_token", token).put("user_id", u.path("login").asText())
                .put("display_name", u.path("name").asText()).put("email", u.path("email").asText())
                .put("card_id", u.path("card").asText()).put("user_oid", u.path("oid").asLong())
                .put("user_credit", u.path("credit").asInt()).put("limited", u.path("limited").asBoolean())
                .put("job_released", release ? pending : 0).put("job_pending", release ? 0 : pending)
                .put("device_token", dev);
        r.putArray("access").add(u.has("access") ? u.get("access") : mapper.createObjectNode());
        return r;
    }

    /** The card goes to the token's user; a card of another user moves only with merge. */
    private ObjectNode association(JsonNode as) {
        ObjectNode r = mapper.createObjectNode();
        ObjectNode u = tokens.get(as.path("user_token").asText());
        String card = as.path("cardid").asText("");
        if (u == null) {
            return r.put("ret_code", 490);
        }
        ObjectNode owner = find("users", "card", card);
        if (card.isEmpty() || (owner != null && owner != u && !as.path("merge").asBoolean())) {
            return r.put("ret_code", 401);
        }
        if (owner != null) {
            owner.remove("card");
        }
        u.put("card", card);
        return r.put("ret_code", 200).put("user_Credit", u.path("credit").asLong()).put("limited", u.path("limited").asBoolean());
    }

    /**
     * Opens (or reopens) the token's copy session with the device's price list. A limited user
     * without credit gets 402.
     */
    private ObjectNode openSession(String dev, String token, JsonNode opt) {
        ObjectNode u = tokens.get(token);
        if (u == null) {
            return mapper.createObjectNode().put("ret_code", 490);
        }
        if (u.path("limited").asBoolean() && u.path("credit").asInt() <= 0) {
            return mapper.createObjectNode().put("ret_code", 402);
        }
        ObjectNode s = mapper.createObjectNode();
        s.put("token", token).put("device", dev).put("acc", opt.path("acc").asText("")).put("debited", 0);
        s.set("start_counters", opt.path("counters").deepCopy());
        sessions.put(token, s);
        return copySession(s);
    }

    private ObjectNode copySession(ObjectNode s) {
        ObjectNode u = tokens.get(s.get("token").asText());
        ObjectNode r = mapper.createObjectNode().put("ret_code", 200).put("push_delay", data.path("push_delay").asInt())
                .put("user_credit", u.path("credit").asInt()).put("limited", u.path("limited").asBoolean());
        ObjectNode dev = find("devices", "id", s.get("device").asText());
        ArrayNode prices = r.putArray("prices");
        JsonNode access = u.path("access");
        for (JsonNode p : data.path("prices").path(dev.path("prices").asText("default"))) {
            ObjectNode price = prices.addObject().put("format", p.path("format").asText()).put("ink", p.path("ink").asText())
                    .put("price", p.path("price").asInt());
            String ink = p.path("ink").asText();
            price.put("access", ink.equals("colour") ? access.path("copy_colour").asBoolean() : !ink.equals("bw") || access.path("copy_bw").asBoolean());
            if (p.has("duplex")) {
                price.put("duplex", p.get("duplex").asLong());
            }
        }
        return r;
    }

    /**
     * Debits account_debit from the user's credit, adds the counters to the session's and to the
     * user's totals, keeps the billing code; the end also closes the session.
     */
    private ObjectNode copyStatus(String token, JsonNode opt, boolean end) {
        ObjectNode s = sessions.get(token);
        ObjectNode u = tokens.get(token);
        if (s == null || u == null) {
            return mapper.createObjectNode().put("ret_code", 490);
        }
        int debit = opt.path("account_debit").asInt();
        u.put("credit", u.path("credit").asInt() - debit);
        s.put("debited", s.get("debited").asInt() + debit);
        if (!opt.path("acc").asText("").isEmpty()) {
            s.put("acc", opt.get("acc").asText());
        }
        for (JsonNode c : opt.path("counters")) {
            String key = c.path("format").asText() + "/" + c.path("ink").asText() + (c.path("duplex").asBoolean() ? "/duplex" : "");
            add(s.withObjectProperty("totals"), key, c.path("ctr").asLong());
            add(u.withObjectProperty("counters"), key, c.path("ctr").asLong());
        }
        if (end) {
            sessions.remove(token);
        }
        return mapper.createObjectNode().put("ret_code", 200);
    }

    private static void add(ObjectNode totals, String key, long n) {
        totals.put(key, totals.path(key).asLong() + n);
    }
}
