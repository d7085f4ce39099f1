/*
 * Runs the device web-service client classes against one device server that is started on a free
 * port before all tests and stopped after them. Every call reaches it through ip, which holds
 * "host:port". The device's session is shared by all tests, so the login test logs out again
 * before it returns. The tests cover login, session and logout, how an interface-version failure
 * is reported, the device information fields, and share_mem's tag extraction from XML.
 */
package se.zalrodex.xerox.eip;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.xerox.XeroxDevice;

/** The EIP calls against the device stand-in (WSDL found offline through the catalog). */
class XeroxEipTest {

    /**
     * Static because one device serves the whole class; tests read its current session through
     * getSession to check the client's effect.
     */
    static XeroxDevice device;
    static String ip;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 makes the device take any free port; getPort then reports the one it actually
        // bound.
        device = XeroxDevice.start(0, "stubs/xerox/device.properties", "stubs/xerox/jba.log");
        ip = "127.0.0.1:" + device.getPort();
    }

    @AfterAll
    static void stop() {
        device.stop();
    }

    @Test
    void loginSessionAndLogout() {
        // The JVM-wide SSL defaults are captured before any device call, so the assertSame checks
        // at the end can prove that no call replaced them.
        SSLSocketFactory factory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
        XeroxDevAuth auth = new XeroxDevAuth(false);
        assertTrue(auth.initLogin("alice", ip, true));
        // The device records the logged-in session id, which here is the login name.
        assertEquals("alice", device.getSession());
        // the panel is taken: another login is refused
        assertFalse(auth.initLogin("bob", ip, true));
        // The session query returns the device's XML reply, and the current session sits in its
        // sessionID element.
        assertTrue(new device_session(false).getSession(ip).contains("<sessionID>alice</sessionID>"));
        // an unknown session is not logged out, and the caller is told
        assertFalse(auth.doLogout("bob", ip));
        // The refused logout left the first session in place.
        assertEquals("alice", device.getSession());
        assertTrue(auth.doLogout("alice", ip));
        assertNull(device.getSession());
        // Nothing listens on loopback port 1, so the login must fail and return false rather than
        // throw.
        assertFalse(auth.initLogin("alice", "127.0.0.1:1", true));
        // The result is not checked; the call only runs the device-information client before the
        // SSL defaults are compared.
        new device_information(false).getDeviceInformation(ip);
        // the device's all-trusting SSL stays on its own connections
        assertSame(factory, HttpsURLConnection.getDefaultSSLSocketFactory());
        assertSame(verifier, HttpsURLConnection.getDefaultHostnameVerifier());
    }

    @Test
    void interfaceVersionReachesDeviceOrLogsError() {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // The failure is only printed, so System.out is redirected to a buffer; autoflush makes
        // each println reach buf at once.
        System.setOut(new PrintStream(buf, true));
        try {
            new XeroxDevAuth(false).getInterfaceVersion(ip, true);
            assertFalse(buf.toString().contains("Error in getInterfaceVersion"));
            new XeroxDevAuth(false).getInterfaceVersion("127.0.0.1:1", true);
            // buf accumulates output, but the first call was just shown to print no error, so this
            // match can only come from the unreachable port.
            assertTrue(buf.toString().contains("Error in getInterfaceVersion"));
        } finally {
            // Restored in finally so later tests still print to the console even if an assertion
            // fails.
            System.setOut(out);
        }
    }

    @Test
    void deviceInformation() {
        device_information info = new device_information(false);
        info.getDeviceInformation(ip);
        // The expected values are those the device server loads from device.properties.
        assertEquals("MFP-Floor2", info.getMachineName());
        assertEquals("3310457789", info.getSearialNumber());
        assertEquals("MFP 5945", info.getMachineModel());
        assertEquals("800x480", info.getDisplaySize());
    }

    @Test
    void dataFromXml() {
        share_mem mem = new share_mem(false);
        String xml = "<a><name>x1</name><size><w>3</w></size><name>x2</name></a>";
        // Only the first start tag counts and the text runs to the next end tag, so x1 is
        // returned, never x2.
        assertEquals("x1", mem.getDataFromXML("<name>", "</name>", xml));
        // Content between the tags is returned raw, inner tags included.
        assertEquals("<w>3</w>", mem.getDataFromXML("<size>", "</size>", xml));
        // An absent tag gives an empty string, not null.
        assertEquals("", mem.getDataFromXML("<serial>", "</serial>", xml));
        // A start tag with no matching end tag also gives an empty string.
        assertEquals("", mem.getDataFromXML("<a>", "</b>", xml));
        // A null document gives an empty string instead of an exception.
        assertEquals("", mem.getDataFromXML("<a>", "</a>", null));
    }
}
