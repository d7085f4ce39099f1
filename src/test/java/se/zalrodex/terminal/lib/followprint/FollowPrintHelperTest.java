/*
 * Checks FollowPrintHelper against a PrintServer on port 8080 and the print database, which is
 * opened through PgSQL under the name test and closed in finally. The login test runs a card login
 * and job releases on devices built in memory. The logout test opens a copy session for carol
 * through ProcessAndLog, then inserts a terminal and a tmp transaction carrying that session's
 * token. It checks that doLogOut ends the session, then deletes its own rows.
 */
package se.zalrodex.terminal.lib.followprint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import se.zalrodex.driver.sql.DB;
import se.zalrodex.legacy.geps.sql.PgSQL;
import se.zalrodex.legacy.memory.sql.doc_device;
import se.zalrodex.web.entity.Cartadis;
import se.zalrodex.web.entity.DocDevices;
import se.zalrodex.xerox.jba.ProcessAndLog;
import stubs.printserver.PrintServer;

/** FollowPrintHelper against the print-server stand-in on 127.0.0.1:8080 and the print database. */
class FollowPrintHelperTest {

    static PrintServer server;

    @BeforeAll
    static void start() throws Exception {
        server = new PrintServer("stubs/printserver.json", 8080, 0);
        server.start();
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    /**
     * Builds a device in memory only, with device id FP-0001 and the followme applet; printAll is
     * the only setting that varies.
     */
    private static DocDevices device(boolean printAll) {
        Cartadis c = new Cartadis();
        c.setDev("FP-0001");
        c.setJavaApplet("followme");
        c.setPrintAll(printAll);
        DocDevices d = new DocDevices();
        d.setDocDevId(1);
        d.setCartadisOid(c);
        return d;
    }

    @Test
    void logInStopsAtTheLicenceAndReleaseUsesTheSameSession() {
        PgSQL sql = new PgSQL();
        sql.getStart_Local(15000, 1, "test");
        try {
            FollowPrintHelper h = new FollowPrintHelper();
            DocDevices dev = device(true);
            // The releases below reuse h, the helper that made this login.
            assertEquals(2, h.doLogIn("A1B2C3", dev, sql, "127.0.0.1", false));
            // alice's two pending jobs are released; then print-all has nothing left for her
            assertTrue(h.doReleaseUserJobs("alice", dev));
            assertFalse(h.doReleaseUserJobs("alice", dev));
            // With print-all off, the release still succeeds for alice after the print-all release
            // found nothing.
            assertTrue(h.doReleaseUserJobs("alice", device(false)));
            // A user with no pending jobs gets false.
            assertFalse(h.doReleaseUserJobs("nobody", dev));
        } finally {
            sql.close_db("test");
        }
    }

    @Test
    void logOutEndsTheSessionOfTheTerminalsTransaction() throws Exception {
        ProcessAndLog p = new ProcessAndLog(null, false);
        // Opens a copy session for carol on FP-0001; its user token links the transaction below to
        // that session.
        assertTrue(p.startCopySession("127.0.0.1", "FP-0001", "carol", "followme", "", "F1"));
        String token = p.getAuth().getAu().getUser_token();
        PgSQL sql = new PgSQL();
        try (Connection db = DB.SQLDRIVER.getConnection(0)) {
            long oid;
            try (PreparedStatement ps = db.prepareStatement("INSERT INTO terminals (dev_id, terminal_type) VALUES (?, 'followme') RETURNING terminal_oid")) {
                // nanoTime makes the dev_id unique, so the insert cannot collide with a terminal
                // left by an earlier run.
                ps.setString(1, "fpt" + System.nanoTime());
                try (ResultSet rs = ps.executeQuery()) {
                    rs.next();
                    oid = rs.getLong(1);
                }
            }
            try {
                // The tmp transaction for the new terminal carries carol's token, and doLogOut
                // reaches the session through it.
                try (PreparedStatement ps = db.prepareStatement("INSERT INTO transactions (terminal_oid, trn_type, user_id, user_token) VALUES (?, 'tmp', 'carol', ?)")) {
                    ps.setLong(1, oid);
                    ps.setString(2, token);
                    ps.executeUpdate();
                }
                doc_device dd = new doc_device();
                dd.setTerminal_oid(oid);
                dd.setTerminal_devID("FP-0001");
                sql.getStart_Local(15000, 1, "test");
                // The session answers 200 before logout and 490 after it, which shows doLogOut
                // ended it.
                assertEquals(200, p.getSessionPriceList(token).getRet_code());
                new FollowPrintHelper().doLogOut(sql, dd, "127.0.0.1", false);
                assertEquals(490, p.getSessionPriceList(token).getRet_code());
            } finally {
                sql.close_db("test");
                // Runs even when an assertion fails, deleting the transaction before the terminal
                // it refers to.
                try (PreparedStatement ps = db.prepareStatement("DELETE FROM transactions WHERE terminal_oid = ?; DELETE FROM terminals WHERE terminal_oid = ?")) {
                    ps.setLong(1, oid);
                    ps.setLong(2, oid);
                    ps.execute();
                }
            }
        }
    }
}
