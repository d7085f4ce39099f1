/*
 * Runs the eTerminal adapter and module inside a PenroseServer and queries it with the UnboundID
 * LDAP SDK. The tests check binds, searches for users, groups and address-book entries, and
 * refused writes against rows in the print database. Setup clears leftovers, then inserts one
 * terminal, a price profile, the printer h4mfp, four h4 users and rights rows for three of them;
 * teardown deletes them again. Each test calls start() to write its settings and launch a server,
 * then connects to the port start() recorded. Every server and connection goes into a list that
 * the after-each step closes.
 */
package se.zalrodex.terminal.lib.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;

import se.zalrodex.driver.sql.DB;
import se.zalrodex.helper.eterminal.ldap.CommonParameter;
import stubs.penrose.PenroseServer;
import stubs.printserver.PrintServer;

/**
 * The eTerminal plug-in in the Penrose stand-in, asked over LDAP as copiers ask it,
 * with its printer, users and rights in the print database.
 */
public class eTerminalLdapTest {

    /**
     * Search base of every query and suffix of every bind DN; the DNs the server returns are
     * expected to end with it as well.
     */
    private static final String BASE = "ou=h4mfp,dc=gespage,dc=local";
    /**
     * Every setting a test may write. clean() and start() delete all of them before writing, so a
     * setting not passed to the current start() call is absent from the parameters table when that
     * server starts.
     */
    private static final String[] PARAMS = {"eterminal_ldap_user", "eterminal_ldap_password", "ldap_ipaddr2", "ldap_type2",
        "eterminal_minBalance", "eterminal_ldap_unkown_user", "eterminal_swipe_fullname", "eterminal_allow_search"};
    /**
     * Shared by all tests: opened in rows(), closed in dropRows(), and used by sql() for every
     * statement.
     */
    private static Connection db;
    /**
     * Key of the h4mfp printer row, used to tie rights and transactions to this test's printer.
     */
    private static long printer;
    /**
     * JUnit builds a new instance for each test by default, so these lists hold only what the
     * current test opened.
     */
    private final List<PenroseServer> servers = new ArrayList<>();
    private final List<LDAPConnection> conns = new ArrayList<>();
    /**
     * Port of the server started last. conn() always connects here, so after a second start() new
     * connections reach the new server.
     */
    private int port;

    /**
     * Binds args to the ? markers in order, starting at index 1. A statement without a result set
     * returns its update count; one with a result set returns the first column of the first row as
     * a long, or -1 if there is no row. So an INSERT ... RETURNING yields the new key, and SELECT
     * COUNT(*) yields the count.
     */
    private static long sql(String sql, Object... args) throws Exception {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            if (!ps.execute()) {
                return ps.getUpdateCount();
            }
            try (ResultSet rs = ps.getResultSet()) {
                return rs.next() ? rs.getLong(1) : -1;
            }
        }
    }

    /**
     * Deletes child rows before the rows they point to. The price profile and terminal deletes
     * find their rows through the h4mfp printer, so they must run before that printer row goes, or
     * those rows would be left behind.
     */
    private static void clean() throws Exception {
        sql("DELETE FROM transactions WHERE printer_oid IN (SELECT printer_oid FROM printers WHERE name = 'h4mfp')");
        sql("DELETE FROM rights WHERE user_id LIKE 'h4%'");
        sql("DELETE FROM users WHERE user_id LIKE 'h4%'");
        sql("DELETE FROM price_profiles WHERE price_profiles_oid IN (SELECT price_profiles_oid FROM printers WHERE name = 'h4mfp')");
        sql("DELETE FROM terminals WHERE terminal_oid IN (SELECT terminal_oid FROM printers WHERE name = 'h4mfp')");
        sql("DELETE FROM printers WHERE name = 'h4mfp'");
        // Passes PARAMS as one SQL array, so = ANY (?) removes every listed setting in a single
        // statement.
        sql("DELETE FROM parameters WHERE name = ANY (?)", db.createArrayOf("varchar", PARAMS));
    }

    @BeforeAll
    static void rows() throws Exception {
        db = DB.SQLDRIVER.getConnection(0);
        // Runs before inserting, so rows left by an interrupted earlier run cannot clash with or
        // double the new ones.
        clean();
        long terminal = sql("INSERT INTO terminals (dev_id, terminal_type, card_profile) VALUES ('TOSH-0001', 'tosh', '') RETURNING terminal_oid");
        // bw copies free on A4, colour copies charged
        long prices = sql("INSERT INTO price_profiles (copy_bw_a3, copy_bw_a4, copy_color_a3, copy_color_a4) VALUES (10, 0, 50, 40) RETURNING price_profiles_oid");
        printer = sql("INSERT INTO printers (name, price_profiles_oid, terminal_oid) VALUES ('h4mfp', ?, ?) RETURNING printer_oid", prices, terminal);
        String user = "INSERT INTO users (user_id, shown_name, email, credit, limited, alias_login) VALUES (?, ?, ?, ?, ?, ?)";
        // Unlimited account with credit 500. Its alias_login 4321 is the PIN searched for in the
        // card and PIN test and is returned as eBMUserPIN.
        sql(user, "h4ann", "Ann Quokkafield", "ann@h4.test", 500, false, "4321");
        // Limited account with credit 50, compared with eterminal_minBalance in
        // creditAgainstMinimumBalance.
        sql(user, "h4bob", "Bob Quokkafield", "bob@h4.test", 50, true, null);
        // Limited account with no credit; per zeroPricesOpenCopiesWithoutCredit, only a right
        // whose A4 price is 0 stays open to it.
        sql(user, "h4zed", "Zed Quokkafield", "zed@h4.test", 0, true, null);
        // Its shown name puts the family name first and it gets no rights row; only the
        // address-book tests use it.
        sql(user, "h4cid", "Quokkafield Cid", "cid@h4.test", 0, false, null);
        String right = "INSERT INTO rights (user_id, printer_oid, copy_bw, copy_color, print_bw, print_color, scan_to_file) VALUES (?, ?, ?, ?, ?, ?, ?)";
        // Rights columns in order: copy_bw, copy_color, print_bw, print_color, scan_to_file. h4ann
        // holds all but colour print.
        sql(right, "h4ann", printer, true, true, true, false, true);
        // h4bob holds black-and-white copy, black-and-white print and colour print: the three
        // groups counted at minBalance 10.
        sql(right, "h4bob", printer, true, false, true, true, false);
        // h4zed holds black-and-white copy, colour copy and black-and-white print, all checked
        // against a zero credit.
        sql(right, "h4zed", printer, true, true, true, false, false);
    }

    @AfterAll
    static void dropRows() throws Exception {
        clean();
        db.close();
    }

    @AfterEach
    void stop() {
        // Runs after every test, failed ones too; connections are closed before the servers they
        // point at.
        conns.forEach(LDAPConnection::close);
        servers.forEach(PenroseServer::stop);
    }

    /** Starts the stand-in with these settings (name, value, ...) in the print database. */
    private void start(String... params) throws Exception {
        // Clears the previous test's settings, so each server sees only the pairs passed here.
        sql("DELETE FROM parameters WHERE name = ANY (?)", db.createArrayOf("varchar", PARAMS));
        // Arguments come in name, value pairs; an odd count would index past the end at params[i +
        // 1].
        for (int i = 0; i < params.length; i += 2) {
            sql("INSERT INTO parameters (name, value) VALUES (?, ?)", params[i], params[i + 1]);
        }
        PenroseServer s = new PenroseServer(eTerminalAdapter.class.getName(), eTerminalModule.class.getName());
        servers.add(s);
        // start(0) hands back the port the server listens on, which conn() then uses.
        port = s.start(0);
    }

    /** A new LDAP connection, so a new session. */
    private LDAPConnection conn() throws Exception {
        // Each call opens a separate connection and so a separate session; the caching test
        // depends on this.
        LDAPConnection c = new LDAPConnection("127.0.0.1", port);
        conns.add(c);
        return c;
    }

    /**
     * Returns 0 on success or the LDAP result code of the failure, so tests can assert a plain
     * int; 49 is the LDAP invalid-credentials code.
     */
    private static int bind(LDAPConnection c, String user, String password) {
        try {
            c.bind("uid=" + user + "," + BASE, password);
            return 0;
        } catch (LDAPException e) {
            return e.getResultCode().intValue();
        }
    }

    private static List<SearchResultEntry> search(LDAPConnection c, String filter, String... attributes) throws Exception {
        return c.search(BASE, SearchScope.SUB, filter, attributes).getSearchEntries();
    }

    private SearchResultEntry one(String filter, String... attributes) throws Exception {
        // Uses a fresh connection, so no answer cached for an earlier session can come back, and
        // insists on exactly one entry.
        List<SearchResultEntry> r = search(conn(), filter, attributes);
        assertEquals(1, r.size());
        return r.get(0);
    }

    private static List<String> values(SearchResultEntry e, String name) {
        String[] v = e.getAttributeValues(name);
        // The SDK gives null for an absent attribute; mapping it to an empty list lets tests
        // compare with List.of().
        return v == null ? List.of() : Arrays.asList(v);
    }

    private static final String[] XV2 = {"admin", "copy", "print", "color", "filescan", "mailscan", "escan", "efax", "mail", "department"};

    @Test
    void startReadsSettingsAndSyncUserBinds() throws Exception {
        start("eterminal_ldap_user", "h4sync", "eterminal_ldap_password", "s3cret", "ldap_ipaddr2", "10.9.9.9", "ldap_type2", "OpenLDAP");
        // CommonParameter is read in this JVM, so the server's loaded settings are visible here.
        // The ldap_ipaddr2 value sits at index 2, and the OpenLDAP type gives the uid prefix at
        // that index.
        assertEquals("10.9.9.9", CommonParameter.getLdapIP()[2]);
        assertEquals("uid", CommonParameter.getLdapPrefix()[2]);
        assertEquals(0, bind(conn(), "h4sync", "s3cret"));
        // While a sync user is set, both a wrong password and the default account are refused.
        assertEquals(49, bind(conn(), "h4sync", "wrong"));
        assertEquals(49, bind(conn(), "gespage", "123456"));
        // A second server with no settings; the default account then binds.
        start();
        assertEquals(0, bind(conn(), "gespage", "123456"));
    }

    @Test
    void copierUserBindEndsAtTerminalLicence() throws Exception { // printer, COCAD and password are good
        // PrintServer answers on port 8080 from the JSON file. It is stopped in finally so the
        // port is free for other classes.
        PrintServer ps = new PrintServer("stubs/printserver.json", 8080, 0);
        ps.start();
        try {
            start();
            // The bind still returns 49 although the credentials are good; per the test name, the
            // login ends at the terminal licence check.
            assertEquals(49, bind(conn(), "alice", "alice-pw"));
        } finally {
            ps.stop();
        }
    }

    @Test
    void cardAssociationBindOpensTransactionAndIsRefused() throws Exception {
        start();
        // Removes this printer's transactions so the count below sees only the row this bind
        // opens.
        sql("DELETE FROM transactions WHERE printer_oid = ?", printer);
        assertEquals(49, bind(conn(), "c", "c"));
        assertEquals(1, sql("SELECT COUNT(*) FROM transactions WHERE printer_oid = ? AND trn_type = 'tmp' AND closed IS NULL", printer));
    }

    @Test
    void cardAndPinLoginsEndAtTerminalLicence() throws Exception {
        start();
        SearchResultEntry card = one("(eBMUserCard=A1B2C3)", "uid", "cn", "mail");
        // An unmatched card gives a no_user entry with no attributes rather than an empty result.
        assertEquals("eBMUserCard=no_user," + BASE, card.getDN());
        assertTrue(card.getAttributes().isEmpty());
        // The PIN 4321 belongs to h4ann, yet the search still returns no_user.
        assertEquals("eBMUserPIN=no_user," + BASE, one("(eBMUserPIN=4321)", "uid").getDN());
    }

    @Test
    void toshibaEBridge23Rbac() throws Exception {
        start();
        // The uid is given in mixed case, but the DN comes back with the stored lower-case
        // user_id. cn is returned although it was not requested.
        SearchResultEntry e = one("(uid=H4Ann)", "copy_print", "scan", "color", "fax");
        assertEquals("uid=h4ann," + BASE, e.getDN());
        assertEquals("copy_print", e.getAttributeValue("copy_print"));
        assertEquals("color", e.getAttributeValue("color"));
        assertEquals("scan", e.getAttributeValue("scan"));
        // fax has no rights column and reads no, while granted rights echo their own name.
        assertEquals("no", e.getAttributeValue("fax"));
        assertEquals("Ann Quokkafield", e.getAttributeValue("cn"));
    }

    @Test
    void toshibaEBridgeXRbac() throws Exception {
        start();
        SearchResultEntry e = one("(&(uid=h4ann)(copy=copy))", "copy");
        assertEquals("uid=h4ann," + BASE, e.getDN());
        assertEquals("copy", e.getAttributeValue("copy"));
        // A right that is not held still returns the entry, with the attribute set to an empty
        // string: admin for h4ann, and scanFile for h4bob, whose scan_to_file is false.
        assertEquals("", one("(&(uid=h4ann)(admin=all))", "admin").getAttributeValue("admin"));
        assertEquals("", one("(&(uid=h4bob)(scanFile=scanFile))", "scanFile").getAttributeValue("scanFile"));
    }

    @Test
    void toshibaEBridgeXV2Rbac() throws Exception {
        start();
        SearchResultEntry e = one("(sAMAccountName=h4ann)", XV2);
        // The DN is built on the filter's attribute, sAMAccountName here, not on uid.
        assertEquals("sAMAccountName=h4ann," + BASE, e.getDN());
        assertEquals(List.of("h4ann"), values(e, "sAMAccountName"));
        assertEquals(List.of(""), values(e, "admin"));
        assertEquals(List.of("copy"), values(e, "copy"));
        assertEquals(List.of("print"), values(e, "print"));
        assertEquals(List.of("color"), values(e, "color"));
        // scan_to_file shows as yes in filescan, unlike the other rights, which echo their name.
        assertEquals(List.of("yes"), values(e, "filescan"));
        assertEquals(List.of(""), values(e, "mailscan"));
        assertEquals(List.of("ann@h4.test"), values(e, "mail"));
        assertEquals(List.of(""), values(e, "department"));
    }

    @Test
    void xeroxMemberOfRbacAndAccessGroups() throws Exception {
        start();
        SearchResultEntry e = one("(uid=h4ann)", "cn", "memberof");
        assertEquals("Ann Quokkafield", e.getAttributeValue("cn"));
        // One group DN per granted right, in this order; h4ann lacks colour print, so Color_Print
        // is absent.
        assertEquals(List.of("cn=BW_Copy, ou=..., dc=gespage,dc=local", "cn=Color_Copy, ou=..., dc=gespage,dc=local",
                "cn=BW_Print, ou=..., dc=gespage,dc=local", "cn=Scanning, ou=..., dc=gespage,dc=local"), values(e, "memberof"));

        List<String> dns = new ArrayList<>();
        // Only the five named groups are required among the results, not an exact set.
        for (SearchResultEntry g : search(conn(), "(&(cn=*)(objectCategory=group))", "cn")) {
            dns.add(g.getDN());
        }
        for (String group : new String[] {"BW_Copy", "BW_Print", "Color_Copy", "Color_Print", "Scanning"}) {
            assertTrue(dns.contains("cn=" + group + "," + BASE), group);
        }
    }

    private List<SearchResultEntry> addressBook(String filter) throws Exception {
        List<SearchResultEntry> r = new ArrayList<>();
        for (SearchResultEntry e : search(conn(), filter)) {
            // Keeps only entries whose DN starts with cn=h4, so other users in the database do not
            // change the counts.
            if (e.getDN().startsWith("cn=h4")) {
                r.add(e);
            }
        }
        return r;
    }

    @Test
    void addressBookSearch() throws Exception {
        start();
        // givenName is matched regardless of case, and sn through a prefix wildcard.
        List<SearchResultEntry> r = addressBook("(&(givenName=ann)(sn=quokka*))");
        assertEquals(1, r.size());
        SearchResultEntry e = r.get(0);
        assertEquals("cn=h4ann," + BASE, e.getDN());
        assertEquals("Ann", e.getAttributeValue("givenName"));
        assertEquals("Quokkafield ", e.getAttributeValue("sn"));
        assertEquals("ann@h4.test", e.getAttributeValue("mail"));
        // All four h4 users match, h4cid included although it has no rights row.
        assertEquals(4, addressBook("(sn=Quokkafield)").size());
    }

    @Test
    void addressBookRules() throws Exception { // forename/lastname swipe order, search not allowed
        // With the swipe setting, h4cid's shown name is read family name first.
        start("eterminal_swipe_fullname", "true");
        List<SearchResultEntry> r = addressBook("(&(givenName=cid)(sn=quokkafield))");
        assertEquals(1, r.size());
        assertEquals("Quokkafield", r.get(0).getAttributeValue("sn"));
        assertEquals("Cid", r.get(0).getAttributeValue("givenName"));
        // Only eterminal_allow_search is set now, so the swipe setting is gone and the search
        // returns no h4 entry.
        start("eterminal_allow_search", "false");
        assertTrue(addressBook("(sn=Quokkafield)").isEmpty());
    }

    @Test
    void eBridgeXUserOfTheLogin() throws Exception { // the user of the printer's open transaction
        start();
        // Open transaction for h4ann on this printer; the searches below are answered with its
        // user, whatever uid or employeeNumber they ask for.
        sql("INSERT INTO transactions (printer_oid, trn_type, user_id) VALUES (?, '1', 'h4ann')", printer);
        SearchResultEntry e = one("(uid=x)", "uid", "mail", "homeDirectory", "userAccountControl", "eBMUserPIN");
        assertEquals("uid=h4ann," + BASE, e.getDN());
        assertEquals("ann@h4.test", e.getAttributeValue("mail"));
        assertEquals("512", e.getAttributeValue("userAccountControl"));
        assertEquals("4321", e.getAttributeValue("eBMUserPIN"));
        e = one("(employeeNumber=7)", "uid", "mail");
        assertEquals("employeeNumber=h4ann," + BASE, e.getDN());
        assertEquals("ann@h4.test", e.getAttributeValue("mail"));
        // Removes the transaction so later tests see no open login on the printer.
        sql("DELETE FROM transactions WHERE printer_oid = ?", printer);
    }

    @Test
    void syncUserAndUnknownFilters() throws Exception {
        start();
        SearchResultEntry e = one("(uid=gespage)", "uid", "cn");
        assertEquals("uid=gespage," + BASE, e.getDN());
        assertEquals("MFP User", e.getAttributeValue("cn"));
        // A filter naming no user gives a NO_USER entry. For a presence filter the DN's attribute
        // part is empty; for an equality filter it is the filter's attribute.
        e = one("(objectClass=*)", "uid");
        assertEquals("=NO_USER," + BASE, e.getDN());
        e = one("(objectClass=person)", "uid");
        assertEquals("objectClass=NO_USER," + BASE, e.getDN());
        assertEquals("NO_USER", e.getAttributeValue("uid"));
    }

    @Test
    void writesAreRefused() throws Exception {
        start();
        LDAPConnection c = conn();
        String dn = "uid=h4ann," + BASE;
        // No write goes through: add ends with LDAP code 68, and delete, modify and rename end
        // with 32.
        assertEquals(68, assertThrows(LDAPException.class, () -> c.add(dn, new com.unboundid.ldap.sdk.Attribute("uid", "h4ann"))).getResultCode().intValue());
        assertEquals(32, assertThrows(LDAPException.class, () -> c.delete(dn)).getResultCode().intValue());
        assertEquals(32, assertThrows(LDAPException.class, () -> c.modify(dn, new Modification(ModificationType.REPLACE, "mail", "x"))).getResultCode().intValue());
        assertEquals(32, assertThrows(LDAPException.class, () -> c.modifyDN(dn, "uid=h4x", true)).getResultCode().intValue());
    }

    @Test
    void creditAgainstMinimumBalance() throws Exception { // limited account, credit 50
        start("eterminal_minBalance", "100");
        // A credit of 50 under a minimum of 100 leaves h4bob in no group; at a minimum of 10 he
        // gets one group per right.
        assertEquals(List.of(), values(one("(uid=h4bob)", "memberof"), "memberof"));
        start("eterminal_minBalance", "10");
        assertEquals(3, values(one("(uid=h4bob)", "memberof"), "memberof").size()); // BW_Copy, Color_Print, BW_Print
    }

    @Test
    void zeroPricesOpenCopiesWithoutCredit() throws Exception { // limited account, credit 0, bw copies free
        start();
        // Zero credit keeps only black-and-white copy, whose A4 price is 0. Colour copy, priced at
        // 40, is withheld although the right exists.
        assertEquals(List.of("cn=BW_Copy, ou=..., dc=gespage,dc=local"), values(one("(uid=h4zed)", "memberof"), "memberof"));
        SearchResultEntry e = one("(uid=h4zed)", XV2);
        assertEquals("copy", e.getAttributeValue("copy"));
        assertEquals("", e.getAttributeValue("color"));
    }

    @Test
    void unknownUserAllowedToPrint() throws Exception {
        start();
        SearchResultEntry e = one("(uid=h4nobody)", XV2);
        // By default an unknown user gets no print right and a no_user DN.
        assertEquals("", e.getAttributeValue("print"));
        assertEquals("uid=no_user," + BASE, one("(uid=h4nobody)", "copy_print", "scan", "color").getDN());
        // With eterminal_ldap_unkown_user on, an unknown user may print in colour but not copy,
        // and the DN keeps the uid that was asked for.
        start("eterminal_ldap_unkown_user", "true");
        e = one("(uid=h4nobody)", XV2);
        assertEquals("print", e.getAttributeValue("print"));
        assertEquals("color", e.getAttributeValue("color"));
        assertEquals("", e.getAttributeValue("copy"));
        e = one("(uid=h4nobody)", "copy_print", "scan", "color");
        assertEquals("uid=h4nobody," + BASE, e.getDN());
        assertEquals(List.of("print", "no", "color"), List.of(e.getAttributeValue("copy_print"), e.getAttributeValue("scan"), e.getAttributeValue("color")));
        e = one("(&(uid=h4nobody)(print=print))", "print");
        assertEquals("uid=h4nobody," + BASE, e.getDN());
        assertEquals("print", e.getAttributeValue("print"));
    }

    @Test
    void sameSessionAskedAgainWithin20SecondsGetsTheFirstAnswer() throws Exception {
        start();
        LDAPConnection c = conn();
        // The same connection is used both times, and the second answer ignores the rights change
        // made between them; one() on a new connection sees the change.
        assertEquals("yes", search(c, "(uid=h4ann)", XV2).get(0).getAttributeValue("filescan"));
        sql("UPDATE rights SET scan_to_file = false WHERE user_id = 'h4ann'");
        try {
            assertEquals("yes", search(c, "(uid=h4ann)", XV2).get(0).getAttributeValue("filescan"));
            assertEquals("", one("(uid=h4ann)", XV2).getAttributeValue("filescan"));
        } finally {
            // Restores the right so tests run later still see h4ann with scan_to_file.
            sql("UPDATE rights SET scan_to_file = true WHERE user_id = 'h4ann'");
        }
    }
}
