// Stand-in for a Xerox multifunction device: its EIP web services (smart_auth, cuisession,
// device_configuration over HTTPS, implementing the project's own port interfaces) and its
// job-based accounting (JBA) log, read and purged over HTTPS. Binds 127.0.0.1 only.
package stubs.xerox;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.jws.WebService;
import javax.net.ssl.SSLContext;
import javax.xml.ws.Endpoint;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import se.zalrodex.xerox.eip.authdevice.ForceLogoutRequest;
import se.zalrodex.xerox.eip.authdevice.InitiateLoginRequest;
import se.zalrodex.xerox.eip.authdevice.NoSuchSessionException;
import se.zalrodex.xerox.eip.authdevice.NoSuchSessionException_Exception;
import se.zalrodex.xerox.eip.authdevice.NotAllowedException;
import se.zalrodex.xerox.eip.authdevice.NotAllowedException_Exception;
import se.zalrodex.xerox.eip.authdevice.SmartAuthenticationDevicePort;
import se.zalrodex.xerox.eip.device_config.DeviceConfigurationPort;
import se.zalrodex.xerox.eip.device_config.DeviceInformationResponse;
import se.zalrodex.xerox.eip.device_config.GetDeviceInformationRequest;
import se.zalrodex.xerox.eip.session.CUISessionInformationPort;
import se.zalrodex.xerox.eip.session.GetSessionInformationRequest;
import se.zalrodex.xerox.eip.session.SessionInformationResponse;
import se.zalrodex.xerox.eip.session.SetSessionInformationRequest;

/**
 * The device's data (name, serial, model, canvasWidth, canvasHeight, interfaceVersion) comes from
 * a properties file; its JBA log starts as the jobs of a log file in the format ProcessJBA reads,
 * is served at /jba/log (?job=ID for one job) and emptied by a POST to /jba/purge. One control
 * panel session at a time: InitiateLogin opens it, ForceLogout ends it.
 * <p>
 * Run: {@code stubs.xerox.XeroxDevice [port=8443] [data=stubs/xerox/device.properties] [jba=stubs/xerox/jba.log]}
 */
public class XeroxDevice {

    private static final String KEYSTORE = "stubs/keystore.jks";
    private static final String NS_AUTH = "http://www.xerox.com/webservices/office/smart_auth/1";
    private static final String NS_SESSION = "http://www.xerox.com/webservices/office/cuisession/1";
    private static final String NS_CONFIG = "http://www.xerox.com/webservices/office/device_configuration/1";

    private final Properties data = new Properties();
    private final List<List<String>> jobs = new ArrayList<>();
    private final List<Endpoint> endpoints = new ArrayList<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private HttpsServer server;
    private String session;
    private String sessionInformation = "";

    public static void main(String[] args) throws Exception {
        XeroxDevice device = start(args.length > 0 ? Integer.parseInt(args[0]) : 8443,
                args.length > 1 ? args[1] : "stubs/xerox/device.properties",
                args.length > 2 ? args[2] : "stubs/xerox/jba.log");
        System.out.println("Device stand-in on https://127.0.0.1:" + device.getPort());
    }

    /**
     * Starts the device on 127.0.0.1 (port 0 picks a free one).
     */
    public static XeroxDevice start(int port, String dataFile, String jbaFile) throws Exception {
        XeroxDevice device = new XeroxDevice();
        try (InputStream in = new FileInputStream(dataFile)) {
            device.data.load(in);
        }
        device.loadJobs(jbaFile);
        SSLContext ssl = stubs.StandinTls.serverContext(KEYSTORE);
        device.server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        device.server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        device.server.setExecutor(device.executor);
        device.publish(new Auth(device), "/webservices/office/smart_auth/1");
        device.publish(new Session(device), "/webservices/office/cuisession/1");
        device.publish(new Config(device), "/webservices/office/device_configuration/1");
        device.server.createContext("/jba/log", device::doServeLog);
        device.server.createContext("/jba/purge", device::doPurge);
        device.server.start();
        return device;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        for (Endpoint ep : endpoints) {
            ep.stop();
        }
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * The id of the open control panel session, or null.
     */
    public synchronized String getSession() {
        return session;
    }

    /**
     * Replaces the held JBA log by the jobs of a log file: each "job;" line with the lines after
     * it, up to the next job.
     */
    private synchronized void loadJobs(String jbaFile) throws IOException {
        jobs.clear();
        for (String line : Files.readAllLines(Paths.get(jbaFile), StandardCharsets.UTF_8)) {
            if (line.startsWith("job;")) {
                jobs.add(new ArrayList<>());
            }
            if (!jobs.isEmpty() && !line.isBlank()) {
                jobs.get(jobs.size() - 1).add(line);
            }
        }
    }

    private void publish(Object port, String path) {
        Endpoint ep = Endpoint.create(port);
        ep.publish(server.createContext(path));
        endpoints.add(ep);
    }

    private void doServeLog(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getQuery();
        String wanted = query != null && query.startsWith("job=") ? query.substring(4) : null;
        StringBuilder out = new StringBuilder();
        synchronized (this) {
            for (List<String> job : jobs) {
                String head = ";" + job.get(0) + ";";
                if (wanted == null || head.contains(";id=" + wanted + ";") || head.contains(";systemJobId=" + wanted + ";")) {
                    job.forEach(l -> out.append(l).append('\n'));
                }
            }
        }
        doAnswer(ex, 200, out.toString());
    }

    private void doPurge(HttpExchange ex) throws IOException {
        if (!ex.getRequestMethod().equals("POST")) {
            doAnswer(ex, 405, "POST only\n");
            return;
        }
        int count;
        synchronized (this) {
            count = jobs.size();
            jobs.clear();
        }
        doAnswer(ex, 200, "purged " + count + "\n");
    }

    private void doAnswer(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private short getVersion(int index) {
        return Short.parseShort(data.getProperty("interfaceVersion", "1.0.0").split("\\.")[index]);
    }

    @WebService(endpointInterface = "se.zalrodex.xerox.eip.authdevice.SmartAuthenticationDevicePort",
            targetNamespace = NS_AUTH, serviceName = "SmartAuthDeviceService", portName = "SmartAuthDevice")
    public static class Auth implements SmartAuthenticationDevicePort {

        private final XeroxDevice dev;

        public Auth(XeroxDevice dev) {
            this.dev = dev;
        }

        @Override
        public se.zalrodex.xerox.eip.authdevice.VoidResponse initiateLogin(InitiateLoginRequest request) throws NotAllowedException_Exception {
            synchronized (dev) {
                if (dev.session != null && !dev.session.equals(request.getSessionID())) {
                    NotAllowedException info = new NotAllowedException();
                    info.setCurrentSession(dev.session);
                    info.setReason("Another session is open");
                    throw new NotAllowedException_Exception("Another session is open", info);
                }
                dev.session = request.getSessionID();
                dev.sessionInformation = "";
            }
            return new se.zalrodex.xerox.eip.authdevice.VoidResponse();
        }

        @Override
        public se.zalrodex.xerox.eip.authdevice.VoidResponse forceLogout(ForceLogoutRequest request) throws NoSuchSessionException_Exception {
            synchronized (dev) {
                if (dev.session == null || !dev.session.equals(request.getSessionID())) {
                    throw new NoSuchSessionException_Exception("No session " + request.getSessionID(), new NoSuchSessionException());
                }
                dev.session = null;
                dev.sessionInformation = "";
            }
            return new se.zalrodex.xerox.eip.authdevice.VoidResponse();
        }

        @Override
        public se.zalrodex.xerox.eip.authdevice.InterfaceVersion getInterfaceVersion(se.zalrodex.xerox.eip.authdevice.GetInterfaceVersionRequest request) {
            se.zalrodex.xerox.eip.authdevice.InterfaceVersion v = new se.zalrodex.xerox.eip.authdevice.InterfaceVersion();
            v.setMajorVersion(dev.getVersion(0));
            v.setMinorVersion(dev.getVersion(1));
            v.setRevision(dev.getVersion(2));
            return v;
        }
    }

    @WebService(endpointInterface = "se.zalrodex.xerox.eip.session.CUISessionInformationPort",
            targetNamespace = NS_SESSION, serviceName = "CUISessionService", portName = "CUISessionInformation")
    public static class Session implements CUISessionInformationPort {

        private final XeroxDevice dev;

        public Session(XeroxDevice dev) {
            this.dev = dev;
        }

        @Override
        public se.zalrodex.xerox.eip.session.VoidResponse setSessionInformation(SetSessionInformationRequest request) {
            synchronized (dev) {
                dev.sessionInformation = request.getInformation();
            }
            return new se.zalrodex.xerox.eip.session.VoidResponse();
        }

        @Override
        public SessionInformationResponse getSessionInformation(GetSessionInformationRequest request) {
            SessionInformationResponse res = new SessionInformationResponse();
            synchronized (dev) {
                res.setInformation("<SessionInformation><state>" + (dev.session == null ? "idle" : "active")
                        + "</state><sessionID>" + (dev.session == null ? "" : dev.session)
                        + "</sessionID><information>" + dev.sessionInformation + "</information></SessionInformation>");
            }
            return res;
        }
    }

    @WebService(endpointInterface = "se.zalrodex.xerox.eip.device_config.DeviceConfigurationPort",
            targetNamespace = NS_CONFIG, serviceName = "DeviceConfigurationService", portName = "DeviceConfigurationPort")
    public static class Config implements DeviceConfigurationPort {

        private final XeroxDevice dev;

        public Config(XeroxDevice dev) {
            this.dev = dev;
        }

        @Override
        public se.zalrodex.xerox.eip.device_config.InterfaceVersion getInterfaceVersion(se.zalrodex.xerox.eip.device_config.GetInterfaceVersionRequest request) {
            se.zalrodex.xerox.eip.device_config.InterfaceVersion v = new se.zalrodex.xerox.eip.device_config.InterfaceVersion();
            v.setMajorVersion(dev.getVersion(0));
            v.setMinorVersion(dev.getVersion(1));
            v.setRevision(dev.getVersion(2));
            return v;
        }

        @Override
        public DeviceInformationResponse getDeviceInformation(GetDeviceInformationRequest request) {
            Properties d = dev.data;
            DeviceInformationResponse res = new DeviceInformationResponse();
            res.setInformation("<DeviceInformation><name>" + d.getProperty("name", "") + "</name><serial>"
                    + d.getProperty("serial", "") + "</serial><model>" + d.getProperty("model", "")
                    + "</model><canvasSize><width>" + d.getProperty("canvasWidth", "") + "</width><height>"
                    + d.getProperty("canvasHeight", "") + "</height></canvasSize></DeviceInformation>");
            return res;
        }
    }
}
