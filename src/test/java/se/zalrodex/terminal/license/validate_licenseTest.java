/*
 * Checks isTerminalTypeAllowedForLDAP: null, empty and the listed follow-me and CCIP spellings are
 * refused, while follow-me with a hyphen and plain types are allowed.
 */
package se.zalrodex.terminal.license;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class validate_licenseTest {

    @Test
    void followMeAndCcipTerminalsAreNotAllowedForLdap() {
        validate_license vlic = new validate_license(false);
        for (String t : new String[]{null, "", "followme", "Xerox_FollowMe", "FOLLOW_ME", "ccip", "tosh-CCIP"}) {
            // String.valueOf lets a null type appear as null in the failure message.
            assertFalse(vlic.isTerminalTypeAllowedForLDAP(t), String.valueOf(t));
        }
        for (String t : new String[]{"tosh", "oki", "xerox", "follow-me"}) {
            assertTrue(vlic.isTerminalTypeAllowedForLDAP(t), t);
        }
    }
}
