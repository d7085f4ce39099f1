/*
 * Tests ProcessAndLog's reading of job records from a device server and from a log file, and the
 * charging of those jobs through a print server. Before each test a seven-job log is written to a
 * temporary folder and a device server serving it is started on a free port; it is stopped after
 * each test. According to the assertions, doFetchJBA returns 1 when it read records, 0 when there
 * were none and −1 when it could not read them, and getJobs then holds the parsed jobs. The
 * accounting test starts its own print server on port 8080 and adds a device entry keyed by the
 * device server's address.
 */
package se.zalrodex.xerox.jba;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import se.zalrodex.helper.eterminal.jba.JbaJob;
import se.zalrodex.web.entity.Cartadis;
import se.zalrodex.web.entity.DocDevices;
import stubs.printserver.PrintServer;
import stubs.xerox.XeroxDevice;

/** JBA read from the device stand-in or a file, and charged through the print-server stand-in. */
class ProcessAndLogJbaTest {

    /**
     * Each job line is followed by its doc or scan line, and lines starting with # are skipped;
     * job 6 is a fax and job 7 has a non-numeric page total, and both come out as BAD_JBA.
     */
    static final String LOG = "# test log\n"
            + "job;id=1;systemJobId=901;owner=alice;name=Copy;type=Copy;totalPages=5;completed=true\n"
            + "doc;format=A4;color=2;bw=3;sheetsProduced=5;media=plain\n"
            + "job;id=2;systemJobId=902;owner=alice;name=Scan;type=Scan;totalPages=3;completed=true\n"
            + "scan;format=A4;color=1;bw=2\n"
            + "job;id=3;systemJobId=903;owner=carol;name=usb.pdf;type=Print;totalPages=4;duplexUsed=true;completed=true\n"
            + "doc;format=A3;bw=4;sheetsProduced=2\n"
            + "job;id=4;systemJobId=904;owner=carol;name=doc.pdf;type=Print;jobSenderHostname=pc7;totalPages=1;completed=true\n"
            + "doc;format=A4;bw=1\n"
            + "job;id=5;systemJobId=905;owner=Local User;name=Copy;type=Copy;totalPages=1;completed=true\n"
            + "doc;format=A4;bw=1\n"
            + "job;id=6;systemJobId=906;owner=alice;name=Fax;type=Fax;totalPages=1;completed=true\n"
            + "doc;format=A4;bw=1\n"
            + "job;id=7;systemJobId=907;owner=alice;name=Copy;type=Copy;totalPages=two;completed=true\n"
            + "doc;format=A4;bw=1\n";

    @TempDir
    Path dir;
    Path log;
    XeroxDevice device;
    String ip;

    @BeforeEach
    void start() throws Exception {
        // The log is written again before every test because the accounting test rewrites it and a
        // fetch can purge the device's copy.
        log = Files.writeString(dir.resolve("jba.log"), LOG);
        device = XeroxDevice.start(0, "stubs/xerox/device.properties", log.toString());
        ip = "127.0.0.1:" + device.getPort();
    }

    @AfterEach
    void stop() {
        device.stop();
    }

    @Test
    void fetchFromDeviceAndFile() throws Exception {
        ProcessAndLog pal = new ProcessAndLog(null, false);
        // A last argument of −1 fetches every job, which is seven here.
        assertEquals(1, pal.doFetchJBA(ip, "https", -1));
        assertEquals(7, pal.getJobs().size());
        // Only the job with system id 903 is fetched, and its id is 3.
        assertEquals(1, pal.doFetchJBA(ip, "https", 903));
        assertEquals(3, pal.getJobs().get(0).getId());

        // The one-argument form reads the log file directly instead of asking the device.
        assertEquals(1, pal.doFetchJBA(log.toString()));
        List<String> types = new ArrayList<>();
        for (JbaJob j : pal.getJobs()) {
            types.add(j.getGespageJobType());
        }
        // Copy, scan and print jobs map to C, S and P; the Local User copy is still C, while the
        // fax and the bad page count map to BAD_JBA.
        assertEquals(List.of("C", "S", "P", "P", "C", "BAD_JBA", "BAD_JBA"), types);
        JbaJob print = pal.getJobs().get(2);
        assertTrue(print.isDuplexUsed());
        assertEquals("A3", print.getDocuments().get(0).getFormat());
        assertEquals(4, print.getDocuments().get(0).getBw());
        assertEquals(1, pal.getJobs().get(1).getScannedDocuments().get(0).getColor());
        assertEquals("pc7", pal.getJobs().get(3).getJobSenderHostname());

        // A file holding only a comment gives 0 rather than −1.
        assertEquals(0, pal.doFetchJBA(Files.writeString(dir.resolve("empty.log"), "# nothing\n").toString()));
        // A missing file gives −1.
        assertEquals(-1, pal.doFetchJBA(dir.resolve("missing.log").toString()));
    }

    @Test
    void noRecordsPurgesTheDeviceLog() {
        ProcessAndLog pal = new ProcessAndLog(null, false);
        // Asking for a job id that is not in the log gives 0.
        assertEquals(0, pal.doFetchJBA(ip, "https", 999));
        // The full fetch also finds nothing, which shows that the previous call emptied the
        // device's log.
        assertEquals(0, pal.doFetchJBA(ip, "https", -1));
    }

    @Test
    void retriesUntilTheDeviceAnswers() throws Exception {
        int port;
        // A free port is taken and its socket closed again, so at first nothing listens there and
        // the fetch gives −1.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        ProcessAndLog pal = new ProcessAndLog(null, false);
        assertEquals(-1, pal.doFetchJBA("127.0.0.1:" + port, "https", -1));
        // An array holds the device because the lambda can only assign to an element of an
        // effectively final variable.
        XeroxDevice[] late = new XeroxDevice[1];
        Thread t = new Thread(() -> {
            try {
                // The device only comes up after 500 ms, so the fetch below can return 1 only by
                // retrying.
                Thread.sleep(500);
                late[0] = XeroxDevice.start(port, "stubs/xerox/device.properties", log.toString());
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        t.start();
        try {
            assertEquals(1, pal.doFetchJBA("127.0.0.1:" + port, "https", -1));
        } finally {
            // The thread is joined before stop, so late[0] has been set by the time it is used.
            t.join();
            late[0].stop();
        }
    }

    @Test
    void accountingThroughCocad() throws Exception {
        PrintServer server = new PrintServer("stubs/printserver.json", 8080, 0);
        ((ArrayNode) server.getData().get("devices")).addObject().put("id", ip).put("prices", "colour");
        server.start();
        try {
            DocDevices dd = new DocDevices();
            Cartadis c = new Cartadis();
            c.setDev(ip);
            c.setJavaApplet("xerox");
            c.setCopy(true);
            c.setScan(true);
            dd.setDocDevId(7);
            dd.setCartadisOid(c);

            // log kept, debitUser off: only the job named is handled, and only app/USB print is charged
            ProcessAndLog pal = new ProcessAndLog(null, false);
            assertEquals(1, pal.doFetchJBA(ip, "https", -1));
            pal.doLogAndAccount("127.0.0.1", dd, "https", false, 901, false, true);
            // With charging off, the credit stays 1000 but the counters still record job 901's 3
            // A4 black-and-white pages.
            assertEquals(1000, user(server, "alice").get("credit").asInt());
            assertEquals(3, user(server, "alice").path("counters").path("A4/bw").asLong());
            // With the last flag off, the USB print job 3 is not charged.
            pal.doLogAndAccount("127.0.0.1", dd, "https", false, 3, false, false);
            assertEquals(500, user(server, "carol").get("credit").asInt());
            pal.doLogAndAccount("127.0.0.1", dd, "https", false, 3, false, true);
            // With the flag on, job 3 costs 4 A3 black-and-white pages at 16, which is 64.
            assertEquals(500 - 4 * 16, user(server, "carol").get("credit").asInt());
            // The log was kept, so a new fetch still finds records.
            assertEquals(1, new ProcessAndLog(null, false).doFetchJBA(ip, "https", -1));

            // closed, debitUser on: every job at the session prices (A4 bw 8, A4 colour 40, A3 bw 16,
            // scan 20 from the default); a Gespage print, a device user and BAD_JBA are skipped
            server.stop();
            // The print server is rebuilt from the JSON file, which resets credits and counters to
            // their starting values.
            server = new PrintServer("stubs/printserver.json", 8080, 0);
            ((ArrayNode) server.getData().get("devices")).addObject().put("id", ip).put("prices", "colour");
            server.start();
            pal = new ProcessAndLog(null, false);
            assertEquals(1, pal.doFetchJBA(ip, "https", -1));
            pal.doLogAndAccount("127.0.0.1", dd, "https", true, -1, true, true);
            // Copy job 1 costs 3 × 8 + 2 × 40 = 104 and scan job 2 costs 3 × 20 = 60, leaving 1000
            // − 164 = 836.
            assertEquals(1000 - (3 * 8 + 2 * 40) - 3 * 20, user(server, "alice").get("credit").asInt());
            // Only job 3 is charged again, 500 − 64 = 436; job 4 has a sending host and is not
            // charged.
            assertEquals(500 - 4 * 16, user(server, "carol").get("credit").asInt());
            // Job 3 used duplex, so its 4 pages go to the A3/bw/duplex counter.
            assertEquals(4, user(server, "carol").path("counters").path("A3/bw/duplex").asLong());
            assertEquals(0, user(server, "carol").path("counters").path("A4/bw").asLong());
            // A closed run with charging on purges the device log, so nothing is left to fetch.
            assertEquals(0, new ProcessAndLog(null, false).doFetchJBA(ip, "https", -1));

            // closed, but a blocked user's session can't start: the device keeps its log
            Files.writeString(log, "job;id=8;systemJobId=908;owner=dave;name=Copy;type=Copy;totalPages=1;completed=true\n"
                    + "doc;format=A4;bw=1\n");
            device.stop();
            // The device is restarted on the same port so ip stays valid and the device serves the
            // rewritten one-job log.
            device = XeroxDevice.start(device.getPort(), "stubs/xerox/device.properties", log.toString());
            pal = new ProcessAndLog(null, false);
            assertEquals(1, pal.doFetchJBA(ip, "https", -1));
            pal.doLogAndAccount("127.0.0.1", dd, "https", true, -1, true, true);
            // The blocked user's job was not charged, so the log is still on the device.
            assertEquals(1, new ProcessAndLog(null, false).doFetchJBA(ip, "https", -1));
        } finally {
            server.stop();
        }
    }

    /**
     * Looks a user up by login in the print server's live data; returns null if no user has that
     * login.
     */
    static JsonNode user(PrintServer server, String login) {
        for (JsonNode u : server.getData().get("users")) {
            if (u.get("login").asText().equals(login)) {
                return u;
            }
        }
        return null;
    }
}
