/*
 * Tests ProcessAndLog's copy sessions against a print server started once for the class on port
 * 8080 from a JSON data file, and tests its price-list rules. A session test starts a session for
 * a terminal id with a device id, login and device kind. It then reads the user's credit through
 * the session token, sends updates and an end that debit that credit, and expects code 490 once
 * the session is closed. The helpers build Counter lists, Price entries and CopySession replies,
 * so setPriceList can be tested without the server. The tests share the server's data, so the
 * session tests each use their own terminal id from T1 to T4.
 */
package se.zalrodex.xerox.jba;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.node.ObjectNode;

import se.zalrodex.memory.eterminal.TerminalPriceList;
import se.zalrodex.webservices.rest.cartadis.cocad.memory.CopySession;
import se.zalrodex.webservices.rest.cartadis.cocad.memory.Counter;
import se.zalrodex.webservices.rest.cartadis.cocad.memory.Price;
import stubs.printserver.PrintServer;

/** Copy sessions against the print-server stand-in on 127.0.0.1:8080, and the price-list rules. */
class ProcessAndLogCopySessionTest {

    /**
     * Shared by all tests; its in-memory data from getData is changed directly, as the device
     * timeout test does.
     */
    static PrintServer server;

    @BeforeAll
    static void start() throws Exception {
        // ProcessAndLogJbaTest binds port 8080 too, so the two classes cannot run at the same
        // time.
        server = new PrintServer("stubs/printserver.json", 8080, 0);
        server.start();
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    /**
     * A single A4 black-and-white counter holding a4bw pages, for example 15 for the first update.
     */
    private static List<Counter> counters(long a4bw) {
        Counter c = new Counter();
        c.setFormat("A4");
        c.setInk("bw");
        c.setCtr(a4bw);
        List<Counter> l = new ArrayList<>();
        l.add(c);
        return l;
    }

    private static Price price(String format, String ink, int value) {
        Price p = new Price();
        p.setFormat(format);
        p.setInk(ink);
        p.setPrice(value);
        return p;
    }

    /**
     * A reply as the server would send it; List.of makes the price list immutable and rejects null
     * entries.
     */
    private static CopySession session(int code, Price... prices) {
        CopySession s = new CopySession();
        s.setRet_code(code);
        s.setPrices(List.of(prices));
        return s;
    }

    @Test
    void copySessionLoadsPricesAndDebitsTheCredit() {
        ProcessAndLog p = new ProcessAndLog(null, false);
        assertTrue(p.startCopySession("127.0.0.1", "TOSH-0001", "alice", "tosh", "", "T1"));
        TerminalPriceList pl = p.getpList();
        // The session's prices as loaded from the server: A4 black-and-white copy 8, A3 colour
        // print 80, black-and-white scan 20.
        assertEquals(8, pl.getCopyBWPriceA4());
        assertEquals(80, pl.getPrintColorPriceA3());
        assertEquals(20, pl.getScanBWPrice());
        String token = p.getAuth().getAu().getUser_token();
        // The token is read from the auth object that startCopySession filled; before any charge
        // the credit is 1000.
        assertEquals(1000, p.getSessionPriceList(token).getUser_credit());

        // 120 is 15 pages at 8 each, so the credit falls from 1000 to 880.
        assertEquals(200, p.doUpdateCocadTransaction(counters(15), 120, "", "T1").getRet_code());
        assertEquals(880, p.getSessionPriceList(token).getUser_credit());
        // 24 is 3 pages at 8; ending closes the session, so a later lookup by its token gives 490.
        assertEquals(200, p.doEndCocadTransaction(counters(3), 24, "PRJ-7").getRet_code());
        assertEquals(490, p.getSessionPriceList(token).getRet_code());
        // A new session on the same terminal sees both debits: 880 − 24 = 856.
        assertEquals(856, p.openCopySession("", "T1").getUser_credit());
    }

    @Test
    void closeCopySessionEndsTheTokensSession() {
        ProcessAndLog p = new ProcessAndLog(null, false);
        assertTrue(p.startCopySession("127.0.0.1", "XRX-0001", "carol", "xerox", "", "T2"));
        String token = p.getAuth().getAu().getUser_token();
        // A separate ProcessAndLog closes the session by its token alone, so closing does not
        // depend on the instance that opened it.
        assertEquals(200, new ProcessAndLog(null, false).closeCopySession(token, "127.0.0.1", "XRX-0001", "xerox").getRet_code());
        assertEquals(490, p.getSessionPriceList(token).getRet_code());
        // Closing a session that is already closed gives 490 again, not an exception.
        assertEquals(490, new ProcessAndLog(null, false).closeCopySession(token, "127.0.0.1", "XRX-0001", "xerox").getRet_code());
        // An empty token makes closeCopySession return null rather than a reply.
        assertNull(p.closeCopySession("", "127.0.0.1", "XRX-0001", "xerox"));
    }

    @Test
    void aLapsedDeviceIsRegisteredAgainAndTheCallRetried() throws Exception {
        ProcessAndLog p = new ProcessAndLog(null, false);
        assertTrue(p.startCopySession("127.0.0.1", "FP-0001", "carol", "followme", "", "T3"));
        // The entry at index 2 of the server's device list is changed in place, so the live server
        // sees the change at once.
        ObjectNode dev = (ObjectNode) server.getData().withArray("devices").get(2);
        dev.put("timeout_ms", 300);
        try {
            // Sleeping 400 ms against a 300 ms timeout lets the device's registration lapse before
            // each call; both calls must still return 200.
            Thread.sleep(400);
            assertEquals(200, p.openCopySession("", "T3").getRet_code());
            Thread.sleep(400);
            assertEquals(200, p.doUpdateCocadTransaction(counters(1), 10, "", "T3").getRet_code());
        } finally {
            // Removed in finally so the other tests on the shared server never see the timeout.
            dev.remove("timeout_ms");
        }
    }

    @Test
    void aLimitedUserWithoutCreditGetsNoSession() {
        ProcessAndLog p = new ProcessAndLog(null, false);
        assertFalse(p.startCopySession("127.0.0.1", "XRX-0001", "bob", "xerox", "", "T4"));
        // The refused start leaves the terminal without a session, and opening one gives 402.
        assertEquals(402, p.openCopySession("", "T4").getRet_code());
        // An unknown login is refused as well.
        assertFalse(p.startCopySession("127.0.0.1", "XRX-0001", "nobody", "xerox", "", "T4"));
    }

    @Test
    void specificPricesWinOverTheDefaultInAnyOrder() {
        ProcessAndLog p = new ProcessAndLog(null, false);
        // A4 black-and-white is set to 5 even though the Default entry comes after it, so Default
        // cannot overwrite a price an entry has named.
        assertTrue(p.setPriceList(session(200, price("A4", "bw", 5), price("Default", "any", 9), price("A3", "any", 30))));
        TerminalPriceList pl = p.getpList();
        assertEquals(5, pl.getCopyBWPriceA4());
        // Formats no entry names take the Default price, here 9 for A4 colour copy.
        assertEquals(9, pl.getCopyColorPriceA4());
        assertEquals(30, pl.getPrintColorPriceA3());
        assertEquals(9, pl.getScanColorPrice());
        // −1 marks an unset price; the Default entry did not reach fax.
        assertEquals(-1, pl.getFaxColorPrice());
        // a later session overwrites only what it names
        assertTrue(p.setPriceList(session(200, price("Default", "any", 1), price("SCAN", "bw", 2))));
        assertEquals(5, pl.getCopyBWPriceA4());
        assertEquals(2, pl.getScanBWPrice());
        // Default 1 in the second session left this price at 9, so a Default only fills prices
        // that are still −1.
        assertEquals(9, pl.getScanColorPrice());
    }

    @Test
    void aRefusedSessionLeavesThePricesUnset() {
        ProcessAndLog p = new ProcessAndLog(null, false);
        // A reply with code 490 is refused and sets no price, so every price keeps its −1.
        assertFalse(p.setPriceList(session(490, price("A4", "bw", 5))));
        assertEquals(-1, p.getpList().getCopyBWPriceA4());
    }
}
