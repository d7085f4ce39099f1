/*
 * Checks two Tools helpers. getSession must map any int hash into [0, limit), including
 * Integer.MIN_VALUE, whose negation overflows back to itself, and must give equal slots for equal
 * input. getTime paired with doCompareCurentTimeWith must measure elapsed milliseconds.
 */
package se.zalrodex.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ToolsTest {

    private final Tools tool = new Tools();

    @Test
    void sessionSlotStaysInRangeForNegativeHashes() {
        for (int hash : new int[]{Integer.MIN_VALUE, -1, -100000, -123456789, 0, 99999, Integer.MAX_VALUE}) {
            int slot = tool.getSession(hash, 100000);
            assertTrue(slot >= 0 && slot < 100000, hash + " -> " + slot);
        }
        assertEquals(tool.getSession(-7, 100000), tool.getSession(-7, 100000));
    }

    @Test
    void comparesTimeGivenByGetTime() throws InterruptedException {
        String then = tool.getTime(false);
        Thread.sleep(60);
        long ms = tool.doCompareCurentTimeWith(then);
        // The upper bound of 20000 leaves room for a slow machine, since 20000 is the old-session
        // threshold.
        assertTrue(ms >= 60 && ms < 20000, "ms=" + ms);
        // an unreadable time counts as an old session (eTerminalSource resets at >= 20000 ms)
        assertTrue(tool.doCompareCurentTimeWith("yesterday") >= 20000);
    }
}
