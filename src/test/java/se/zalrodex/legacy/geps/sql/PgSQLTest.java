/*
 * Runs PgSQL, and classes that query through it, against the local PostgreSQL print database. Each
 * test opens the local, external and user connections of a fresh PgSQL and closes them afterwards,
 * while a separate JDBC connection seeds rows and reads results directly. Rows a test creates are
 * named with the per-instance prefix P, so cleanup can delete by prefix match.
 */
package se.zalrodex.legacy.geps.sql;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import se.zalrodex.driver.sql.DB;
import se.zalrodex.legacy.memory.sql.doc_device;
import se.zalrodex.lic.PayementTypes;
import se.zalrodex.memory.eterminal.TerminalPriceList;
import se.zalrodex.memory.staticvalue.eterminal.Terminal_Standard;
import se.zalrodex.terminal.lib.server.eTerminalCommon;
import se.zalrodex.terminal.license.validate_license;

/** The print database on the local PostgreSQL: the jobs that read it and the rules they rest on. */
class PgSQLTest {

    /**
     * System.nanoTime makes the prefix differ between test instances, so the LIKE deletes in close
     * remove this test's rows and leave rows of other runs on the same database.
     */
    private final String P = "pgt" + System.nanoTime() + "_";
    private Connection db;
    private PgSQL sql;

    @BeforeEach
    void open() throws Exception {
        db = DB.SQLDRIVER.getConnection(0);
        sql = new PgSQL();
        sql.getStart_Local(15000, 1, "test");
        sql.getStart_External(15000, 1, "test");
        sql.getStart_User(15000, 1, "test");
    }

    @AfterEach
    void close() throws Exception {
        sql.close_db("test");
        String like = " LIKE '" + P + "%'";
        // Transactions hold a printer_oid and printers a terminal_oid, so the deletes run
        // transactions, then printers, then terminals.
        exec("DELETE FROM transactions WHERE printer_oid IN (SELECT printer_oid FROM printers WHERE name" + like + ")");
        exec("DELETE FROM printers WHERE name" + like);
        exec("DELETE FROM terminals WHERE dev_id" + like);
        exec("DELETE FROM users WHERE user_id" + like);
        exec("DELETE FROM parameters WHERE name" + like);
        // merchant_pelecard is inserted under its fixed name in the payment test, so the prefix
        // match alone would leave it behind.
        exec("DELETE FROM external_parameters WHERE name" + like + " OR name = 'merchant_pelecard'");
        exec("DELETE FROM cocad_parameters WHERE product" + like);
        exec("DELETE FROM print_codes WHERE code" + like);
        db.close();
    }

    private void exec(String s) throws Exception {
        try (Statement st = db.createStatement()) {
            st.execute(s);
        }
    }

    /**
     * Runs an INSERT ... RETURNING through executeQuery and gives the first column of its one row,
     * the new oid.
     */
    private long insert(String s) throws Exception {
        try (Statement st = db.createStatement(); ResultSet rs = st.executeQuery(s)) {
            rs.next();
            return rs.getLong(1);
        }
    }

    /** A printer named P+name with a terminal of the type; returns the printer oid. */
    private long printer(String name, String type, Long profile) throws Exception {
        // The terminal goes in first so its oid can be stored on the printer; dev_id and printer
        // name are both P+name. A null profile concatenates to the SQL literal null.
        long t = insert("INSERT INTO terminals (dev_id, terminal_type, card_profile) VALUES ('" + P + name + "', '" + type + "', 'hid') RETURNING terminal_oid");
        return insert("INSERT INTO printers (name, price_profiles_oid, terminal_oid) VALUES ('" + P + name + "', " + profile + ", " + t + ") RETURNING printer_oid");
    }

    @Test
    void parametersGiveRowValueOrCallerDefault() throws Exception {
        exec("INSERT INTO parameters VALUES ('" + P + "a', 'yes')");
        exec("INSERT INTO external_parameters VALUES ('" + P + "b', 'ext')");
        exec("INSERT INTO print_codes VALUES ('" + P + "42')");
        assertEquals("yes", sql.Get_Gespage_Par(P + "a", "no"));
        // A missing name gives back the caller's default.
        assertEquals("no", sql.Get_Gespage_Par(P + "missing", "no"));
        assertEquals("ext", sql.Get_GespageExternal_Par(P + "b", ""));
        // Lookups stay in their own table: a name present only in parameters gets the default from
        // the external lookup.
        assertEquals("d", sql.Get_GespageExternal_Par(P + "a", "d"));
        assertTrue(sql.isPrintCodeOK(P + "42"));
        assertFalse(sql.isPrintCodeOK(P + "43"));
        // After the external connection is stopped, even the existing external row yields the
        // default.
        sql.setStopExternal("test");
        assertEquals("d", sql.Get_GespageExternal_Par(P + "b", "d"));
        try (Statement st = db.createStatement(); ResultSet rs = st.executeQuery("SELECT version FROM db_version")) {
            rs.next();
            assertEquals(rs.getString(1), DB.SQLDRIVER.getDatabaseVersion());
        }
    }

    @Test
    void cocadParametersPerProduct() throws Exception {
        eTerminalCommon common = new eTerminalCommon();
        assertFalse(common.isSelfAccCard(sql, P + "tosh"));
        assertEquals("", common.getAuthLogin(sql, P + "tosh"));
        // asso_type is stored empty for tosh and 'none' for oki; only the empty one counts as
        // self-account, and getAuthLogin returns keypad_login_type, or empty when the product
        // lacks it.
        exec("INSERT INTO cocad_parameters VALUES ('" + P + "tosh', 'asso_type', ''), ('" + P + "tosh', 'keypad_login_type', 'keypad_p')");
        exec("INSERT INTO cocad_parameters VALUES ('" + P + "oki', 'asso_type', 'none')");
        assertTrue(common.isSelfAccCard(sql, P + "tosh"));
        assertFalse(common.isSelfAccCard(sql, P + "oki"));
        assertEquals("keypad_p", common.getAuthLogin(sql, P + "tosh"));
        assertEquals("", common.getAuthLogin(sql, P + "oki"));
    }

    @Test
    void paymentTypeRefusedWithoutWebShopLicence() throws Exception {
        exec("INSERT INTO external_parameters VALUES ('merchant_pelecard', 'terminal-1')");
        // test_pay returns an empty string, the refusal, even with a merchant_pelecard row
        // present.
        assertEquals("", new PayementTypes().test_pay("pelecard", sql));
    }

    @Test
    void licenceRefusesWithTerminalCountsFromDatabase() throws Exception {
        validate_license vlic = new validate_license(false);
        assertFalse(vlic.isInstalledTerminalOK(sql));
        // x is xerox's index in TERMINAL_LICENCE_USED, which also indexes the count array; before
        // covers rows already in the database.
        int x = Arrays.asList(Terminal_Standard.TERMINAL_LICENCE_USED).indexOf("xerox");
        int before = vlic.getNumberOfTerminal_INDB()[x];
        printer("x1", "xerox", null);
        // XEROX in upper case is counted in the same slot, so the count rises by exactly two.
        printer("x2", "XEROX", null);
        assertFalse(vlic.isInstalledTerminalOK(sql));
        assertEquals(before + 2, vlic.getNumberOfTerminal_INDB()[x]);
        assertArrayEquals(new int[Terminal_Standard.TERMINAL_LICENCE.length], vlic.getNumberOfTerminal());
        assertFalse(vlic.isTerminalOK(sql, "xerox"));
    }

    @Test
    void printerSessionNeedsKnownPrinterWithTerminal() throws Exception {
        long p = printer("mfp", "tosh", 7L);
        insert("INSERT INTO printers (name) VALUES ('" + P + "bare') RETURNING printer_oid");
        doc_device dev = new doc_device();
        // The upper-cased name still finds the lower-case row, filling dev from the printer and
        // its terminal.
        assertEquals("OK_Printer", sql.getPrinterSession((P + "MFP").toUpperCase(), dev));
        assertEquals(p, dev.getPrinter_oid());
        assertEquals(7L, dev.getPrinter_price_profiles_oid());
        assertEquals(P + "mfp", dev.getTerminal_devID());
        assertEquals("tosh", dev.getTerminal_type());
        assertEquals("hid", dev.getTerminal_card_profile());
        assertTrue(dev.getTerminal_oid() > 0);
        doc_device other = new doc_device();
        // A printer without terminal yields NO_Terminal and an unknown name NO_Printer; neither
        // call sets the printer oid on other.
        assertEquals("NO_Terminal", sql.getPrinterSession(P + "bare", other));
        assertEquals("NO_Printer", sql.getPrinterSession(P + "nope", other));
        assertEquals(0, other.getPrinter_oid());
    }

    @Test
    void priceProfileLeavesUnpricedSlotsAtMinusOne() throws Exception {
        // Only four columns are set: the others come back as -1 while the explicit 0 stays 0, so
        // -1 marks an unpriced slot. The row has no prefixed column, so finally deletes it by oid.
        long prof = insert("INSERT INTO price_profiles (copy_bw_a4, copy_color_a4, print_bw_a3, scan_color) VALUES (10, 0, 20, 5) RETURNING price_profiles_oid");
        try {
            TerminalPriceList l = sql.getPriceListMFP(1, prof);
            assertEquals(10, l.getCopyBWPriceA4());
            assertEquals(0, l.getCopyColorPriceA4());
            assertEquals(20, l.getPrintBWPriceA3());
            assertEquals(5, l.getScanColorPrice());
            assertEquals(-1, l.getCopyBWPriceA3());
            assertEquals(-1, l.getScanBWPrice());
            assertEquals(-1, sql.getPriceListMFP(1, -5).getCopyBWPriceA4());
        } finally {
            exec("DELETE FROM price_profiles WHERE price_profiles_oid = " + prof);
        }
    }

    @Test
    void transactionsOpenedReadAndClosed() throws Exception {
        printer("mfp", "tosh", null);
        exec("INSERT INTO users (user_id, shown_name) VALUES ('" + P + "al', 'Alice Smith')");
        doc_device dev = new doc_device();
        sql.getPrinterSession(P + "mfp", dev);
        assertFalse(sql.getAlreadyInitTransaction(dev));

        sql.setSAccount(P + "al");
        assertFalse(sql.setTmpTransaction(dev).isEmpty());
        assertTrue(sql.getAlreadyInitTransaction(dev));
        // A second PgSQL reads through its own connections, so what it finds has reached the
        // database.
        PgSQL reader = new PgSQL();
        reader.getStart_Local(0, 2, "test");
        reader.getStart_User(0, 2, "test");
        assertTrue(reader.getUserAccountFromTransaction(dev));
        assertEquals("Alice Smith", reader.getSFullName());

        sql.setSAccount("CARDUSER");
        sql.setSessionTransaction("51", dev, true, "c1", "test", false, "tok-1", "");
        assertEquals("tok-1", reader.getUserTokenFromCocadTransaction(dev.getTerminal_oid()));
        // This close ends the session but the token stays readable; the four-argument close with
        // false then clears the token and the account link.
        sql.Close_SessionPrinter(P + "mfp", 10, "120");
        assertFalse(sql.getAlreadyInitTransaction(dev));
        assertEquals("tok-1", reader.getUserTokenFromCocadTransaction(dev.getTerminal_oid()));
        sql.Close_SessionPrinter(P + "mfp", 22, "120", false);
        assertEquals("", reader.getUserTokenFromCocadTransaction(dev.getTerminal_oid()));
        assertFalse(reader.getUserAccountFromTransaction(dev));

        sql.setSessionTransaction("1", dev, false, "", "test", false, "tok-2", "");
        // Deleting leaves no row behind: the final query finds exactly two transactions, closed
        // with reasons 10 and 22 in trn_oid order.
        sql.Delete_SessionPrinter(P + "mfp");
        assertEquals("", reader.getUserTokenFromCocadTransaction(dev.getTerminal_oid()));
        reader.close_db("test");
        try (Statement st = db.createStatement(); ResultSet rs = st.executeQuery(
                "SELECT close_reason FROM transactions t JOIN printers p USING (printer_oid) WHERE p.name = '" + P + "mfp' ORDER BY trn_oid")) {
            assertTrue(rs.next());
            assertEquals(10, rs.getInt(1));
            assertTrue(rs.next());
            assertEquals(22, rs.getInt(1));
            assertFalse(rs.next());
        }
    }
}
