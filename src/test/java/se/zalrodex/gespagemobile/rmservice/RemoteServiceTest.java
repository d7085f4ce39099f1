/*
 * Starts one local PrintServer from stubs/printserver.json on a free HTTP port and a free HTTPS
 * port, shared by every test, and stops it after the last one. Each test then builds its own
 * RemoteService, calls the gespagemobile resources and closes it. The tests cover settings read
 * into beans, a print job moving from NEW through PENDING to DELETED, mail, directory-watch and
 * SMTP job intake, file download, user lookups, stored JSON, HTTPS, and re-initialising after
 * close.
 */
package se.zalrodex.gespagemobile.rmservice;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javax.ws.rs.NotFoundException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import se.zalrodex.memory.gespagemobile.ParameterSMTP;
import se.zalrodex.memory.gespagemobile.ParameterStandard;
import se.zalrodex.memory.gespagemobile.UpdateJobStatus;
import se.zalrodex.memory.gespagemobile.WorkMode;
import stubs.printserver.PrintServer;

/** RemoteService against the print-server stand-in's gespagemobile resources. */
class RemoteServiceTest {

    static PrintServer server;
    static int httpPort;
    static int httpsPort;
    static final ObjectMapper M = new ObjectMapper();

    @BeforeAll
    static void start() throws Exception {
        // Each port comes from freePort before the server starts, so the two listeners never clash
        // with fixed ports on the test machine.
        httpPort = freePort();
        httpsPort = freePort();
        server = new PrintServer("stubs/printserver.json", httpPort, httpsPort);
        server.start();
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    /**
     * Binding port 0 lets the OS pick an unused port; try-with-resources releases it again so the
     * server can bind it.
     */
    static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /**
     * The base URL holds only scheme, host and port; the resource paths are added by
     * RemoteService.
     */
    static RemoteService http() {
        return new RemoteService("http://127.0.0.1:" + httpPort);
    }

    /**
     * path() returns a missing node instead of null, so an entry without "id" reads as "" and is
     * skipped rather than throwing.
     */
    static boolean hasJob(JsonNode list, String id) {
        for (JsonNode j : list) {
            if (j.path("id").asText().equals(id)) {
                return true;
            }
        }
        return false;
    }

    @Test
    void settingsReadIntoBeans() {
        RemoteService rs = http();
        // The answer depends on the arguments: version "1.0" with name MOBILE-CLOUD gives CLOUD,
        // while a null version with OTHER gives LOCAL.
        WorkMode wm = rs.getWorkMode(WorkMode.class, "1.0", "MOBILE-CLOUD");
        assertEquals("CLOUD", wm.getWorkMode());
        assertEquals("LOCAL", rs.getWorkMode(WorkMode.class, null, "OTHER").getWorkMode());
        ParameterStandard sp = rs.getStandardParam(ParameterStandard.class);
        assertEquals("127.0.0.1", sp.getRealSMTPServerAddress());
        assertEquals("password", sp.getSmtpAuth());
        assertEquals("3025", sp.getMailSMTPPort());
        ParameterSMTP ps = rs.getParamSMTPService(ParameterSMTP.class);
        assertTrue(ps.isEnable());
        assertEquals(2525, ps.getPort());
        assertEquals("IMAP", rs.getParamFetchMail(JsonNode.class).path("protocol").asText());
        assertEquals("/var/spool/gespage/watch", rs.getParamDirectoryWatch(JsonNode.class, "SRV1").path("directory").asText());
        // The default true in asBoolean means a missing "enable" key would fail this assert, so it
        // proves an explicit false is sent.
        assertFalse(rs.getParamAdvScanWatch(JsonNode.class, null).path("enable").asBoolean(true));
        // Jackson reads the number 500 into a Map as an Integer, so it equals the boxed 500 on the
        // left.
        assertEquals(500, rs.getParamPrinting(Map.class).get("maxPages"));
        rs.close();
    }

    @Test
    void jobsDocumentsAndMailJobs() {
        RemoteService rs = http();
        JsonNode job = rs.doAddNewGespageMobilePrintJob(JsonNode.class, "false", "Report", "report.pdf", null, "web", "alice", null);
        String id = job.path("id").asText();
        assertEquals("NEW", job.path("status").asText());
        assertEquals("PS1", job.path("printServer").asText());
        // A NEW job is not yet pending, so PS1's pending list must not contain it before the
        // status update.
        assertFalse(hasJob(rs.getPrintoutsPending(JsonNode.class, "PS1"), id));

        JsonNode upd = rs.postUpdatePrintJob(JsonNode.class, M.createObjectNode().put("id", id).put("pages", 3));
        assertEquals(3, upd.path("pages").asInt());
        assertTrue(rs.postUpdateRemotePrintJob(JsonNode.class, M.createObjectNode().put("id", id)).path("remote").asBoolean());
        // Setting PENDING puts the job in the lists for its server PS1 and its user alice, but not
        // in PS2's.
        rs.postUpdatePrintJobStatus(JsonNode.class, new UpdateJobStatus(id, "PENDING"));
        assertTrue(hasJob(rs.getPrintoutsPending(JsonNode.class, "PS1"), id));
        assertTrue(hasJob(rs.getUserPrintoutsPending(JsonNode.class, "alice"), id));
        assertFalse(hasJob(rs.getPrintoutsPending(JsonNode.class, "PS2"), id));

        // The first delete returns the job marked DELETED and drops it from alice's list; deleting
        // the same id again gives a 404, seen as NotFoundException.
        assertEquals("DELETED", rs.putDeletePrintJob(JsonNode.class, M.createObjectNode(), id).path("status").asText());
        assertFalse(hasJob(rs.getUserPrintoutsPending(JsonNode.class, "alice"), id));
        assertThrows(NotFoundException.class, () -> rs.putDeletePrintJob(JsonNode.class, M.createObjectNode(), id));

        JsonNode doc = rs.doAddNewDocuments(JsonNode.class, "Q3 report.pdf", "Q3", "q3-1.pdf", "/spool", "alice");
        assertEquals("Q3 report.pdf", doc.path("originalFileName").asText());
        assertFalse(doc.path("id").asText().isEmpty());

        JsonNode mail = rs.doPostAddNewEmailJobs(JsonNode.class, M.createArrayNode().add(M.createObjectNode().put("sender", "BOB@example.org").put("docName", "mail.pdf")));
        String mailId = mail.get(0).path("id").asText();
        assertEquals("bob", mail.get(0).path("userId").asText());
        assertEquals("email", mail.get(0).path("source").asText());
        assertTrue(hasJob(rs.getUserMobilePrintList(JsonNode.class, "bob"), mailId));
        assertEquals("dirwatch", rs.doPostAddDirWatchJob(JsonNode.class, M.createObjectNode().put("userId", "alice").put("filename", "w.pdf")).get(0).path("source").asText());
        assertEquals("alice", rs.doPostAddNewSMTPJobs(JsonNode.class, M.createObjectNode().put("sender", "alice@example.org")).get(0).path("userId").asText());
        rs.close();
    }

    @Test
    void fileCodeUserHttpsAndReInit(@TempDir Path dir) throws Exception {
        RemoteService rs = http();
        Path src = dir.resolve("job.pdf");
        // Seven bytes, a PDF header followed by 1, 2 and 3, so the byte comparison below checks
        // the download byte for byte.
        Files.write(src, new byte[]{'%', 'P', 'D', 'F', 1, 2, 3});
        String id = rs.doAddNewGespageMobilePrintJob(JsonNode.class, null, "Job", src.toString(), null, null, "bob", null).path("id").asText();
        String saveTo = dir.resolve("out.pdf").toString();
        // On success the method returns the same path it was asked to save to.
        assertEquals(saveTo, rs.getPrintJobFile(id, saveTo));
        assertArrayEquals(Files.readAllBytes(src), Files.readAllBytes(Path.of(saveTo)));
        // unknown id: the 404 reaches the caller and nothing is written; a folder that does not exist gives ""
        String unknown = dir.resolve("unknown.pdf").toString();
        assertThrows(NotFoundException.class, () -> rs.getPrintJobFile("999999", unknown));
        assertFalse(Files.exists(Path.of(unknown)));
        assertEquals("", rs.getPrintJobFile(id, dir.resolve("no/such/dir.pdf").toString()));

        // The print code looked up by alice's address is "4711".
        assertEquals("4711", rs.getPrintCode("alice@example.org"));
        JsonNode bob = rs.getUser(JsonNode.class, "bob");
        assertEquals("bob@example.org", bob.path("email").asText());
        // The user JSON carries the email but no password field.
        assertFalse(bob.has("password"));
        assertThrows(NotFoundException.class, () -> rs.getUser(JsonNode.class, "nobody"));
        assertEquals("alice", rs.getDevUserFromTransaction(JsonNode.class, "XRX-0001").path("login").asText());
        // The device price list for TOSH-0001 has 8 as the price of its first entry.
        assertEquals(8, rs.postDevicePriceList(JsonNode.class, M.createObjectNode().put("devId", "TOSH-0001")).path("prices").get(0).path("price").asInt());
        rs.putJson(M.createObjectNode().put("site", "HQ"));
        // putJson stores the body, and getJson gives it back as compact JSON text.
        assertEquals("{\"site\":\"HQ\"}", rs.getJson());

        // The same resources over the HTTPS port show the user and the job created over HTTP.
        RemoteService tls = new RemoteService("https://127.0.0.1:" + httpsPort);
        assertEquals("bob", tls.getUser(JsonNode.class, "bob").path("login").asText());
        assertTrue(hasJob(tls.getUserMobilePrintList(JsonNode.class, "bob"), id));
        tls.close();
        // Once closed, a call throws IllegalStateException; doReInitService rebuilds the client,
        // and the JSON stored earlier is still on the server.
        assertThrows(IllegalStateException.class, () -> tls.getJson());
        tls.doReInitService();
        assertEquals("{\"site\":\"HQ\"}", tls.getJson());
        tls.close();
        rs.close();
    }
}
