// Stand-in for the cloud hosts the code names (login.microsoftonline.com, graph.microsoft.com,
// outlook.office365.com, gateway20.pelecard.biz): one HTTPS server on 127.0.0.1:443 that tells
// them apart by the Host header. Data: stubs/cloud.properties; drives kept under a directory.
package stubs.cloud;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

public class CloudServer {

    static final ObjectMapper JSON = new ObjectMapper();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Data file values (tenant, apps, users, terminals). */
    static final Properties data = new Properties();
    /** Issued access tokens: token -> claims (grant, appid, upn, aud, roles, scp, exp). */
    static final Map<String, Map<String, String>> tokens = new ConcurrentHashMap<>();
    static Path drives;

    private static HttpsServer https;
    private static HttpServer plain;

    /**
     * Starts the HTTPS server on 127.0.0.1:443 and the plain Pelecard server on a free loopback
     * port, once per JVM. Waits up to a minute for 443 if another run holds it.
     */
    public static synchronized void startOnce() throws Exception {
        if (https != null) {
            return;
        }
        start(System.getProperty("cloud.data", "stubs/cloud.properties"),
                System.getProperty("cloud.keystore", "stubs/keystore.jks"), 443, null);
    }

    static void start(String dataFile, String keystore, int port, String driveDir) throws Exception {
        try (InputStream in = new FileInputStream(dataFile)) {
            data.load(in);
        }
        drives = driveDir != null ? Paths.get(driveDir) : Files.createTempDirectory("cloud-drives");
        Files.createDirectories(drives);

        SSLContext ctx = stubs.StandinTls.serverContext(keystore);

        HttpHandler login = new Login(), graph = new Graph(), pelecard = new Pelecard();
        HttpHandler ews = new stubs.ews.EwsService();
        HttpsServer s = null;
        for (int i = 0; s == null; i++) {
            try {
                s = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (BindException e) {
                if (i >= 60) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
        s.setHttpsConfigurator(new HttpsConfigurator(ctx));
        s.createContext("/", ex -> {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).toLowerCase();
            int colon = host.indexOf(':');
            host = colon < 0 ? host : host.substring(0, colon);
            try {
                switch (host) {
                    case "login.microsoftonline.com": login.handle(ex); break;
                    case "graph.microsoft.com": graph.handle(ex); break;
                    case "outlook.office365.com": ews.handle(ex); break;
                    case "gateway20.pelecard.biz": pelecard.handle(ex); break;
                    default: send(ex, 404, "{\"error\":\"unknown host " + host + "\"}");
                }
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "{\"error\":\"" + e + "\"}");
            }
        });
        s.setExecutor(Executors.newCachedThreadPool());
        s.start();

        // Unlike the real gateway, which is reached over HTTPS, Pelecard here is also served over
        // plain HTTP on a loopback port.
        plain = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("cloud.pelecard.port", 0)), 0);
        plain.createContext("/", pelecard);
        plain.setExecutor(Executors.newCachedThreadPool());
        plain.start();
        https = s;
    }

    /** Plain loopback base URL of the Pelecard handler (host root, as PelecardClient wants). */
    public static String pelecardUrl() {
        return "http://127.0.0.1:" + plain.getAddress().getPort();
    }

    /** Directory holding the drive of a user (Graph root folder). */
    public static Path drive(String user) {
        return drives.resolve(user.toLowerCase());
    }

    /** Marks a Pelecard transaction paid; only a test's own call does this. */
    public static boolean markPaid(String transactionId) {
        return Pelecard.markPaid(transactionId);
    }

    /**
     * Claims of a token issued by the sign-in part (value of an Authorization header, with or
     * without "Bearer "), or null when unknown or expired.
     */
    public static Map<String, String> token(String authorization) {
        if (authorization == null) {
            return null;
        }
        String t = authorization.startsWith("Bearer ") ? authorization.substring(7) : authorization;
        Map<String, String> claims = tokens.get(t.trim());
        if (claims == null || Long.parseLong(claims.get("exp")) < System.currentTimeMillis() / 1000) {
            return null;
        }
        return claims;
    }

    static String newId(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    /**
     * Args: [data file] [key store] [port] [drive directory] [mail base port USER:PASSWORD...];
     * with a mail base port the mail stand-in runs in this JVM, so it knows the tokens issued here.
     */
    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : "stubs/cloud.properties",
                args.length > 1 ? args[1] : "stubs/keystore.jks",
                args.length > 2 ? Integer.parseInt(args[2]) : 443,
                args.length > 3 ? args[3] : "target/cloud-drives");
        System.out.println("cloud stand-in on https://127.0.0.1:" + https.getAddress().getPort()
                + ", Pelecard also on " + pelecardUrl() + ", drives in " + drives.toAbsolutePath());
        if (args.length > 4) {
            stubs.mail.MailServer.main(java.util.Arrays.copyOfRange(args, 4, args.length));
        }
    }
}
