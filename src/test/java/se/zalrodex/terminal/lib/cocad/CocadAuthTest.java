/*
 * Checks CocadAuth against a PrintServer loaded from a JSON file on the fixed port 8080, started
 * once for the class and stopped after it. Each test first gets an object that has passed the
 * terminal check. It then makes user, card and PIN logins on that same object and reads the reply
 * of the latest call through getAu() or getAc(), including the ret_code of refusals.
 */
package se.zalrodex.terminal.lib.cocad;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import se.zalrodex.webservices.rest.cartadis.cocad.memory.AssCred;
import stubs.printserver.PrintServer;

/** CocadAuth against the print-server stand-in on 127.0.0.1:8080 (CocadAuth always uses the default port). */
class CocadAuthTest {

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
     * Fails the test at once if the known device and product are not accepted, so later assertions
     * start from a checked terminal.
     */
    private static CocadAuth terminal() {
        CocadAuth a = new CocadAuth();
        assertTrue(a.isTerminalGod("127.0.0.1", "XRX-0001", "xerox"));
        return a;
    }

    @Test
    void terminalCheckNeedsAKnownDeviceAndProduct() {
        CocadAuth a = terminal();
        assertEquals("XRX-0001", a.getDc().getDev());
        CocadAuth unknown = new CocadAuth();
        assertFalse(unknown.isTerminalGod("127.0.0.1", "XRX-9999", "xerox"));
        // An unknown device is refused with ret_code 404 in getDc(); a known device with another
        // product is refused too.
        assertEquals(404, unknown.getDc().getRet_code());
        assertFalse(new CocadAuth().isTerminalGod("127.0.0.1", "XRX-0001", "canon"));
    }

    @Test
    void eachLoginTypeFindsTheUser() {
        CocadAuth a = terminal();
        // The third argument selects the login: 0 takes a card, 1 a user id alone, 2 a user id and
        // password, and 3 a PIN as the second argument. Type 4 is refused.
        assertTrue(a.doUserAuth("A1B2C3", "", 0, "0"));
        assertEquals("alice", a.getAu().getUser_id());
        assertEquals(1000, a.getAu().getUser_credit());
        assertTrue(a.doUserAuth("bob", "", 1, "0"));
        assertEquals("bob", a.getAu().getUser_id());
        assertTrue(a.doUserAuth("carol", "carol-pw", 2, "0"));
        assertEquals("carol", a.getAu().getUser_id());
        assertTrue(a.doUserAuth("", "1111", 3, "0"));
        assertEquals("alice", a.getAu().getUser_id());
        assertTrue(a.doCardPinnAuth("A1B2C3", "1111", "0"));
        assertEquals("alice", a.getAu().getUser_id());
        assertFalse(a.doUserAuth("alice", "", 4, "0"));
    }

    @Test
    void refusedLoginsGiveTheirCodes() {
        CocadAuth a = terminal();
        // Each refusal leaves its own ret_code in getAu(): wrong password 503, wrong PIN with the
        // card 411, PIN 2222 alone 409, and unmatched card 401.
        assertFalse(a.doUserAuth("alice", "wrong", 2, "0"));
        assertEquals(503, a.getAu().getRet_code());
        assertFalse(a.doCardPinnAuth("A1B2C3", "9999", "0"));
        assertEquals(411, a.getAu().getRet_code());
        assertFalse(a.doUserAuth("", "2222", 3, "0"));
        assertEquals(409, a.getAu().getRet_code());
        assertFalse(a.doUserAuth("778899", "", 0, "0"));
        assertEquals(401, a.getAu().getRet_code());
    }

    @Test
    void cardAssociationFollowsTheAssociationReply() {
        CocadAuth a = terminal();
        assertTrue(a.doUserAuth("carol", "carol-pw", 2, "0"));
        // After carol's password login the new card is associated with a reported credit of 500,
        // and a card login with it then finds carol.
        assertTrue(a.doCardAss("CA0001"));
        assertEquals(500L, a.getAc().getUser_Credit());
        assertTrue(a.doCardAuth("CA0001", "0"));
        assertEquals("carol", a.getAu().getUser_id());
        // another user's card is not taken over without merge, though the login was 200
        assertFalse(a.doCardAss("D4E5F6"));
        assertEquals(401, a.getAc().getRet_code());
        // toString() shows only ret_code, and prints null when none was set.
        assertEquals("ret_code = 401", a.getAc().toString());
        assertEquals("ret_code = null", new AssCred().toString());
    }
}
