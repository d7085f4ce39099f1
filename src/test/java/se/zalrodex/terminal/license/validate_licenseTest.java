package se.zalrodex.terminal.license;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import se.zalrodex.legacy.geps.sql.PgSQL;
import se.zalrodex.memory.staticvalue.eterminal.Terminal_Standard;

class validate_licenseTest {

    @Test
    void followMeAndCcipTerminalsAreNotAllowedForLdap() {
        validate_license vlic = new validate_license(false);
        for (String t : new String[]{null, "", "followme", "Xerox_FollowMe", "FOLLOW_ME", "ccip", "tosh-CCIP"}) {
            assertFalse(vlic.isTerminalTypeAllowedForLDAP(t), String.valueOf(t));
        }
        for (String t : new String[]{"tosh", "oki", "xerox", "follow-me"}) {
            assertTrue(vlic.isTerminalTypeAllowedForLDAP(t), t);
        }
    }

    /** No terminal licence can be installed: a counted terminal is refused, and so is the whole set. */
    @Test
    void terminalLicenceRefusesWhenNotInstalled() throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/gespage", "postgres", "");
                Statement st = c.createStatement()) {
            ResultSet rs = st.executeQuery("INSERT INTO terminals (dev_id, terminal_type, card_profile) VALUES ('vlicTest', 'tosh', '') RETURNING terminal_oid");
            rs.next();
            long terminal = rs.getLong(1);
            st.executeUpdate("INSERT INTO printers (name, terminal_oid) VALUES ('vlicTest-mfp', " + terminal + ")");
            PgSQL sql = new PgSQL();
            try {
                sql.getStart_Local(15000, 0, "validate_licenseTest");
                validate_license vlic = new validate_license(false);
                assertFalse(vlic.isTerminalOK(sql, "tosh"));
                assertFalse(vlic.isTerminalOK(sql, "TOSH"));
                assertFalse(vlic.isInstalledTerminalOK(sql));
                assertArrayEquals(new int[Terminal_Standard.TERMINAL_LICENCE.length], vlic.getNumberOfTerminal());
                int tosh = Arrays.asList(Terminal_Standard.TERMINAL_LICENCE_USED).indexOf("tosh");
                assertTrue(vlic.getNumberOfTerminal_INDB()[tosh] >= 1);
            } finally {
                sql.close_db("validate_licenseTest");
                st.executeUpdate("DELETE FROM printers WHERE name = 'vlicTest-mfp'");
                st.executeUpdate("DELETE FROM terminals WHERE terminal_oid = " + terminal);
            }
        }
    }
}
