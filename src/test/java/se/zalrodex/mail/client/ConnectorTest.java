/*
 * Tests Connector's logins against local servers: a mail server with plain and SSL POP3 and IMAP,
 * an HTTP server running EwsService, and CloudServer for Microsoft sign-in. The servers start once
 * per class and stop after all tests; each test gets its own Connector c. Checks cover connected
 * stores, test-only calls, refusals raised as GepsMailConnectionException, and that timeout, SSL
 * and OAuth settings of one call do not carry into the next call on the same Connector.
 */
package se.zalrodex.mail.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import javax.mail.Folder;
import javax.mail.Store;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import se.zalrodex.helper.error.GepsMailConnectionException;
import stubs.cloud.CloudServer;
import stubs.ews.EwsService;
import stubs.mail.MailServer;

/** Connector over POP3/IMAP (GreenMail) and its EWS connections (EWS stand-in). */
class ConnectorTest {

    static final String USER = "alice@contoso.example";
    static final String TENANT = "8d3b6a51-0c7e-4f55-9a0e-3c1f2b7d4e10";
    static final String CLIENT = "2f6c9e14-7a3b-4c1d-8e5f-a1b2c3d4e5f6";
    static MailServer mail;
    static HttpServer ews;
    static String ewsUrl;
    /**
     * JUnit makes a new test instance per method, so c is shared only by the calls inside one
     * test, which is where the carry-over checks look.
     */
    final Connector c = new Connector(false);

    @BeforeAll
    static void start() throws Exception {
        mail = MailServer.start(-1);
        mail.setUser(USER, "mailbox-pw");
        // Port 0 lets the system pick a free port; the real port is read back to build ewsUrl.
        ews = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ews.createContext("/", new EwsService());
        ews.start();
        ewsUrl = "http://127.0.0.1:" + ews.getAddress().getPort() + "/ews/exchange.asmx";
        // Accounts EwsService accepts: a bare user name for the domain logins and an address-form
        // user for the Office 365 fallback.
        EwsService.addUser("erin", "Erin#Pass5");
        EwsService.addUser("carol@contoso.example", "Carol#Pass3");
        // A plain POP3 call first: no later call takes its settings.
        new Connector(false).startConnectPop3("127.0.0.1", mail.getPop3().getPort(), USER, "mailbox-pw", "5000", "",
                false, true, "T", "password", "", "");
    }

    @AfterAll
    static void stop() {
        mail.stop();
        ews.stop(0);
    }

    /**
     * Chooses the plain or SSL port of the protocol; every call passes a 5000 ms timeout, the same
     * user and the tenant and client ids, while authent selects password or oauth.
     */
    private Store connect(String protocol, boolean ssl, String password, boolean testOnly, String authent)
            throws GepsMailConnectionException {
        if (protocol.equals("pop3")) {
            int port = ssl ? mail.getPop3s().getPort() : mail.getPop3().getPort();
            return c.startConnectPop3("localhost", port, USER, password, "5000", "", ssl, testOnly, "T", authent, TENANT, CLIENT);
        }
        int port = ssl ? mail.getImaps().getPort() : mail.getImap().getPort();
        return c.startConnectImap("localhost", port, USER, password, "5000", "", ssl, testOnly, "T", authent, TENANT, CLIENT);
    }

    @Test
    void pop3AndImapWithAndWithoutSsl() throws Exception {
        for (String protocol : new String[] {"pop3", "imap"}) {
            for (boolean ssl : new boolean[] {false, true}) {
                Store s = connect(protocol, ssl, "mailbox-pw", false, "password");
                assertTrue(s.isConnected(), protocol + ssl);
                Folder inbox = s.getFolder("INBOX");
                inbox.open(Folder.READ_ONLY);
                assertTrue(inbox.getMessageCount() >= 0);
                inbox.close(false);
                s.close();
                // With testOnly set the call still returns a Store, but not a connected one.
                assertFalse(connect(protocol, ssl, "mailbox-pw", true, "password").isConnected(), protocol + ssl);
            }
        }
    }

    @Test
    void wrongPasswordAndEmptyServerAreConnectionErrors() throws Exception {
        assertThrows(GepsMailConnectionException.class, () -> connect("pop3", false, "wrong", false, "password"));
        assertThrows(GepsMailConnectionException.class, () -> connect("pop3", true, "wrong", false, "password"));
        assertThrows(GepsMailConnectionException.class, () -> connect("imap", true, "wrong", false, "password"));
        // An empty host is refused for IMAP and for POP3 over SSL.
        assertThrows(GepsMailConnectionException.class,
                () -> c.startConnectImap("", 143, USER, "x", "", "", false, false, "T", "password", "", ""));
        assertThrows(GepsMailConnectionException.class,
                () -> c.startConnectPop3("", 110, USER, "x", "", "", true, false, "T", "password", "", ""));
        // a server that never answers: POP3 over SSL gives up after its own timeout, not the
        // 5000 ms of the plain POP3 call before it
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The socket never accepts, but the system completes the handshake into its backlog of
            // one, so the client connects and waits for a reply that does not come. The 4 s limit
            // lies below the 5000 ms, so a carried-over timeout fails the test.
            assertTimeoutPreemptively(Duration.ofSeconds(4), () -> assertThrows(GepsMailConnectionException.class,
                    () -> c.startConnectPop3("127.0.0.1", silent.getLocalPort(), USER, "x", "1000", "", true, false, "T", "password", "", "")));
        }
    }

    @Test
    void oauthLogsInWithTokenFromMicrosoftSignIn() throws Exception {
        CloudServer.startOnce();
        // The sign-in password, not the mailbox password: only the issued token opens the mailbox.
        Store s = connect("imap", true, "Alice#Pass1", false, "oauth");
        assertTrue(s.isConnected());
        s.close();
        assertTrue(connect("pop3", true, "Alice#Pass1", false, "oauth").isConnected());
        // A refused sign-in surfaces as the same connection exception.
        assertThrows(GepsMailConnectionException.class, () -> connect("imap", true, "wrong", false, "oauth"));
        // the OAuth and SSL settings stay with their connection
        assertTrue(connect("imap", false, "mailbox-pw", false, "password").isConnected());
    }

    @Test
    void ewsConnectionsCheckTheCredentials() throws Exception {
        assertNotNull(c.startConnectionToEWS(ewsUrl, "CORP", "erin", "Erin#Pass5", true, "T"));
        // A wrong password throws at connect time rather than returning a connection.
        assertThrows(GepsMailConnectionException.class, () -> c.startConnectionToEWS(ewsUrl, "CORP", "erin", "bad", false, "T"));
        assertNotNull(c.startConnectionToEWSPuch(ewsUrl, "CORP", "erin", "Erin#Pass5", false, "T"));
        // The push variant refuses a bad password as well, here with an empty domain.
        assertThrows(GepsMailConnectionException.class, () -> c.startConnectionToEWSPuch(ewsUrl, "", "erin", "bad", false, "T"));
        // No server: startConnectionToEWS falls back to Office 365, the push variant has no default.
        CloudServer.startOnce();
        assertNotNull(c.startConnectionToEWS("", "", "carol@contoso.example", "Carol#Pass3", true, "T"));
        assertThrows(GepsMailConnectionException.class,
                () -> c.startConnectionToEWSPuch("", "", "carol@contoso.example", "Carol#Pass3", true, "T"));
    }
}
