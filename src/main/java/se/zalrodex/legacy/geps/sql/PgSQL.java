/*
 * Keeps up to three JDBC connections, which the getStart_ methods open one at a time and close_db
 * closes together. Over them it runs parameter lookups, printer and transaction queries,
 * price-profile reads, and user and rights loads. A session usually resolves its machine with
 * getPrinterSession into a doc_device, then uses that object's printer and terminal oids to open,
 * find or close transactions and to fetch prices. Account and rights state lives in instance
 * fields filled by Get_User, doLoadRights and getUser_And_Machine_OID, so the getters only reflect
 * the last load. Each public method that runs SQL logs an SQLException and returns a default value
 * instead of throwing.
 */
package se.zalrodex.legacy.geps.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import se.zalrodex.driver.sql.DB;
import se.zalrodex.helper.logger.Log;
import se.zalrodex.legacy.memory.sql.doc_device;
import se.zalrodex.memory.eterminal.TerminalPriceList;

/**
 * Reads and writes the print database (schema: gespage.sql). Three connections: the local one
 * (parameters, printers, terminals, transactions, prices), the external one (external parameters,
 * mobile print codes) and the user one (users and their rights). Each opens on the database that
 * DB.SQLDRIVER is set to.
 */
public class PgSQL {

    /**
     * Named after the runtime class, so a subclass logs under its own name.
     */
    private final Log log = new Log(this.getClass().getName());

    /** A device's transaction opened less than this ago (ms) is one of the current login. */
    private static final int INIT_TRANSACTION_MS = 20000;

    /**
     * Null until getStart_Local succeeds, and null again after close_db; use() turns a null here
     * into an SQLException, so queries on it fall back to their default.
     */
    private Connection con_local = null;
    /**
     * Opened by getStart_External and dropped by setStopExternal or close_db, independently of the
     * other two connections.
     */
    private Connection con_external = null;
    /**
     * Serves users, rights, getUser_And_Machine_OID's printer lookup and the free-form
     * Run_Users_SQL statement.
     */
    private Connection con_user = null;
    /**
     * Stays open after Run_Users_SQL returns so rs_users can still be read; the next Run_Users_SQL
     * or close_db closes it.
     */
    private Statement st_users = null;
    private ResultSet rs_users = null;

    /**
     * Current account id, set by Get_User, getUserAccountFromTransaction or setSAccount, and
     * written as user_id into each new transaction.
     */
    private String SAccount = null;
    private String SFullName = null;
    private String Show_Name = null;
    private String Account_email = null;
    private int Account_Credit = 0;
    private boolean Limited = false;
    private String Account_oid = null;
    private String Account_departmentName = null;
    private String Alias_login = null;
    private String UserHomeDirectory = null;
    private String LDAP_Server = null;

    /**
     * Each RBAC value stays "no" until getUser_And_Machine_OID finds both the user and the
     * machine; a failed or empty lookup leaves the previous values in place.
     */
    private String RBAC_Color = "no";
    private String RBAC_CopyPrint = "no";
    private String RBAC_Scan = "no";
    private String RBAC_Fax = "no";

    /**
     * doLoadRights resets all ten flags to false before each query, so a missing rights row leaves
     * them all false.
     */
    private boolean User_CopyBW = false;
    private boolean User_CopyColor = false;
    private boolean User_PrintBW = false;
    private boolean User_PrintColor = false;
    private boolean User_Scan_toFile = false;
    private boolean User_Scan_toMail = false;
    private boolean User_Scan_toeFile = false;
    private boolean User_Fax = false;
    private boolean User_iFax = false;
    private boolean User_MachineAdmin = false;

    // ------------------------------------------------------------ connections

    private Connection doOpen(Connection con, int timeout, int session, String caller, String name) {
        try {
            // Reuses con while it is open and asks DB.SQLDRIVER for a new one only when con is
            // null or closed. On SQLException it logs and returns null, so the caller's field
            // becomes null and its getStart_ method reports false.
            if ((con == null) || con.isClosed()) {
                con = DB.SQLDRIVER.getConnection(timeout);
                log.setLogDebugData(session + ": " + name + " DB CONNECTION OPEN (" + caller + ")");
            }
        } catch (SQLException ex) {
            log.setLogData(session + ": CAN'T OPEN " + name + " DB CONNECTION (" + caller + ")", ex);
            con = null;
        }
        return con;
    }

    /**
     * Only logs a close failure and never changes the caller's field, so each caller sets its own
     * field to null afterwards.
     */
    private void doClose(Connection con, String caller, String name) {
        if (con != null) {
            try {
                con.close();
                log.setLogDebugData(name + " DB CONNECTION CLOSED (" + caller + ")");
            } catch (SQLException ex) {
                log.setLogData("CAN'T CLOSE " + name + " DB CONNECTION (" + caller + ")", ex);
            }
        }
    }

    /**
     * Checks only for null, not for a closed connection, and throws so that callers reach their
     * logging catch block and default instead of a NullPointerException.
     */
    private static Connection use(Connection con, String name) throws SQLException {
        if (con == null) {
            throw new SQLException(name + " DB connection is not open");
        }
        return con;
    }

    /**
     * A second call while the connection is open keeps it and just returns true; timeout goes to
     * DB.SQLDRIVER.getConnection, while session and caller only label the log lines.
     */
    public boolean getStart_Local(int timeout, int session, String caller) {
        con_local = doOpen(con_local, timeout, session, caller, "LOCAL");
        return con_local != null;
    }

    public boolean getStart_External(int timeout, int session, String caller) {
        con_external = doOpen(con_external, timeout, session, caller, "EXTERNAL");
        return con_external != null;
    }

    public boolean getStart_User(int timeout, int session, String caller) {
        con_user = doOpen(con_user, timeout, session, caller, "USER");
        return con_user != null;
    }

    /**
     * Drops only the external connection; the local and user ones stay open.
     */
    public void setStopExternal(String caller) {
        doClose(con_external, caller, "EXTERNAL");
        con_external = null;
    }

    /**
     * Closes the users statement first, then all three connections, and nulls every field so that
     * a later getStart_ opens fresh connections. rs_users is only cleared, because closing a JDBC
     * statement also closes its current result set.
     */
    public void close_db(String caller) {
        try {
            if (st_users != null) {
                st_users.close();
            }
        } catch (SQLException ex) {
            log.setLogData("CAN'T CLOSE USERS STATEMENT (" + caller + ")", ex);
        }
        st_users = null;
        rs_users = null;
        doClose(con_local, caller, "LOCAL");
        doClose(con_external, caller, "EXTERNAL");
        doClose(con_user, caller, "USER");
        con_local = null;
        con_external = null;
        con_user = null;
    }

    // ------------------------------------------------------------ parameters

    private String getValue(Connection con, String sql, String def, String... args) {
        // Returns the first column of the first row, or def when there is no row, the column is
        // NULL or the query fails. args are bound as strings in order, one per ?, and args[0]
        // names the value in the error log.
        String value = def;
        try (PreparedStatement ps = con.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                ps.setString(i + 1, args[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next() && (rs.getString(1) != null)) {
                    value = rs.getString(1);
                }
            }
        } catch (SQLException ex) {
            log.setLogData("CAN'T READ PARAMETER " + args[0], ex);
        }
        return value;
    }

    public String Get_Gespage_Par(String name, String def) {
        // use() throws before getValue runs when the local connection is not open, so this catch
        // also returns def in that case.
        try {
            return getValue(use(con_local, "LOCAL"), "SELECT value FROM parameters WHERE name = ?", def, name);
        } catch (SQLException ex) {
            log.setLogData("CAN'T READ PARAMETER " + name, ex);
            return def;
        }
    }

    public String Get_GespageExternal_Par(String name, String def) {
        try {
            return getValue(use(con_external, "EXTERNAL"), "SELECT value FROM external_parameters WHERE name = ?", def, name);
        } catch (SQLException ex) {
            log.setLogData("CAN'T READ EXTERNAL PARAMETER " + name, ex);
            return def;
        }
    }

    /**
     * Both name and product must match, so one name can hold a separate value per product.
     */
    public String Get_Cocad_Par(String name, String cocadProduct, String def) {
        try {
            return getValue(use(con_local, "LOCAL"), "SELECT value FROM cocad_parameters WHERE name = ? AND product = ?", def, name, cocadProduct);
        } catch (SQLException ex) {
            log.setLogData("CAN'T READ COCAD PARAMETER " + name, ex);
            return def;
        }
    }

    public String getLocalGespageIP() {
        // Falls back to the loopback address when the parameter is missing or unreadable.
        return Get_Gespage_Par("local_gespage_ip", "127.0.0.1");
    }

    public String getLocalGespagePort() {
        // The port is returned as text, "8080" by default.
        return Get_Gespage_Par("local_gespage_port", "8080");
    }

    // ------------------------------------------------------------ printers and transactions

    /**
     * "OK_Printer" (and doc_dev filled) when the machine is a printer with a terminal,
     * "NO_Terminal" for a printer without one, "NO_Printer" for an unknown machine and
     * "ERROR_Printer" when the database can't be read.
     */
    public String getPrinterSession(String machineName, doc_device doc_dev) {
        // Starts at NO_Printer, which is what no matching row gives. Any matching row moves it to
        // NO_Terminal, and only a row with a joined terminal fills doc_dev and makes it
        // OK_Printer.
        String status = "NO_Printer";
        // The LEFT JOIN keeps printers without a terminal, whose t columns come back NULL; names
        // match ignoring case, and when several printers match only the first row is read.
        String sql = "SELECT p.printer_oid, p.price_profiles_oid, t.terminal_oid, t.dev_id, t.terminal_type, t.card_profile"
                + " FROM printers p LEFT JOIN terminals t ON t.terminal_oid = p.terminal_oid WHERE LOWER(p.name) = LOWER(?)";
        try (PreparedStatement ps = use(con_local, "LOCAL").prepareStatement(sql)) {
            ps.setString(1, machineName);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    status = "NO_Terminal";
                    // Tested with getObject because getLong would turn a NULL terminal_oid into 0.
                    if (rs.getObject("terminal_oid") != null) {
                        doc_dev.setPrinter_oid(rs.getLong("printer_oid"));
                        doc_dev.setPrinter_price_profiles_oid(rs.getLong("price_profiles_oid"));
                        doc_dev.setTerminal_oid(rs.getLong("terminal_oid"));
                        doc_dev.setTerminal_devID(rs.getString("dev_id"));
                        doc_dev.setTerminal_type(rs.getString("terminal_type"));
                        doc_dev.setTerminal_card_profile(rs.getString("card_profile"));
                        status = "OK_Printer";
                    }
                }
            }
        } catch (SQLException ex) {
            log.setLogData("CAN'T READ PRINTER " + machineName, ex);
            // A failure overrides any status reached before it, and doc_dev may already hold the
            // fields set before the exception.
            status = "ERROR_Printer";
        }
        log.setLogDebugData("PRINTER SESSION " + machineName + ": " + status);
        return status;
    }

    /**
     * Binds args with setObject in order and returns the affected row count; the exception goes to
     * the caller, which writes its own log message.
     */
    private int doUpdate(Connection con, String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = use(con, "LOCAL").prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            return ps.executeUpdate();
        }
    }

    /**
     * Passes true, so young card-sign transactions stay open.
     */
    public void Close_SessionPrinter(String machine, int reason, String selfsignTimeout) {
        Close_SessionPrinter(machine, reason, selfsignTimeout, true);
    }

    /**
     * Ends the printer's open transactions with the reason code. Card-sign transactions (type 51)
     * younger than the self-sign timeout (seconds) stay open, unless legacyAssCard is false in a
     * card login (the four-argument call), which ends them too.
     */
    public void Close_SessionPrinter(String machine, int reason, String selfsignTimeout, boolean legacyAssCard) {
        try {
            // The NOT clause spares a row only when all three hold: the flag is true, trn_type is
            // '51' and the row was created within the timeout. Example: with timeout "30" and the
            // flag true, a '51' row 10 s old stays open, while a 40 s old one, or any row when the
            // flag is false, is closed.
            int n = doUpdate(con_local, "UPDATE transactions SET closed = now(), close_reason = ? WHERE closed IS NULL"
                    + " AND printer_oid IN (SELECT printer_oid FROM printers WHERE LOWER(name) = LOWER(?))"
                    + " AND NOT (? AND trn_type = '51' AND created > now() - make_interval(secs => ?))",
                    reason, machine, legacyAssCard, Double.parseDouble(selfsignTimeout.trim()));
            log.setLogDebugData("CLOSED " + n + " TRANSACTION(S) ON " + machine + " REASON " + reason);
        } catch (SQLException | RuntimeException ex) {
            log.setLogData("CAN'T CLOSE TRANSACTIONS ON " + machine, ex);
        }
    }

    /**
     * Deletes the named printer's open transactions instead of closing them; closed rows are kept.
     */
    public void Delete_SessionPrinter(String machine) {
        try {
            int n = doUpdate(con_local, "DELETE FROM transactions WHERE closed IS NULL"
                    + " AND printer_oid IN (SELECT printer_oid FROM printers WHERE LOWER(name) = LOWER(?))", machine);
            log.setLogDebugData("DELETED " + n + " TRANSACTION(S) ON " + machine);
        } catch (SQLException ex) {
            log.setLogData("CAN'T DELETE TRANSACTIONS ON " + machine, ex);
        }
    }

    /**
     * SAccount at call time becomes user_id, or null when no account is loaded. RETURNING hands
     * back the new trn_oid as text, and an INSERT of one row returns one row, so next() needs no
     * check.
     */
    private String doInsertTransaction(String type, doc_device doc_dev, boolean selfSign, String cardId, String userToken, String info) throws SQLException {
        String sql = "INSERT INTO transactions (printer_oid, terminal_oid, trn_type, user_id, card_id, self_sign, user_token, trn_info)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?) RETURNING trn_oid";
        try (PreparedStatement ps = use(con_local, "LOCAL").prepareStatement(sql)) {
            // Both oids are 0 until getPrinterSession has filled doc_dev.
            ps.setLong(1, doc_dev.getPrinter_oid());
            ps.setLong(2, doc_dev.getTerminal_oid());
            ps.setString(3, type);
            ps.setString(4, SAccount);
            ps.setString(5, cardId);
            ps.setBoolean(6, selfSign);
            ps.setString(7, userToken);
            ps.setString(8, info);
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                return rs.getString(1);
            }
        }
    }

    /**
     * Records a session transaction of the account on the device: its type, whether the card may
     * be self-signed to a user, the card id, the COCAD user token and an info text.
     */
    public void setSessionTransaction(String type, doc_device doc_dev, boolean selfSign, String cardId, String caller, boolean debug, String userToken, String info) {
        try {
            // The new id is logged only when debug is set, and is otherwise dropped.
            String id = doInsertTransaction(type, doc_dev, selfSign, cardId, userToken, info);
            if (debug) {
                log.setLogStandardData("TRANSACTION " + id + " TYPE " + type + " CARD " + cardId + " (" + caller + ")");
            }
        } catch (SQLException ex) {
            log.setLogData("CAN'T SET TRANSACTION TYPE " + type + " (" + caller + ")", ex);
        }
    }

    /**
     * Opens a temporary transaction for the account on the device; returns its id, "" on error.
     */
    public String setTmpTransaction(doc_device doc_dev) {
        try {
            // Type "tmp" with no card, token or info, which is exactly the row
            // getAlreadyInitTransaction looks for.
            return doInsertTransaction("tmp", doc_dev, false, null, null, null);
        } catch (SQLException ex) {
            log.setLogData("CAN'T SET TMP TRANSACTION FOR " + SAccount, ex);
            return "";
        }
    }

    /**
     * True when the device has an open temporary transaction from the current login (opened less
     * than 20 seconds ago).
     */
    public boolean getAlreadyInitTransaction(doc_device doc_dev) {
        // Matches on printer_oid only, not on terminal or account.
        String sql = "SELECT 1 FROM transactions WHERE printer_oid = ? AND trn_type = 'tmp' AND closed IS NULL"
                + " AND created > now() - make_interval(secs => ?)";
        try (PreparedStatement ps = use(con_local, "LOCAL").prepareStatement(sql)) {
            ps.setLong(1, doc_dev.getPrinter_oid());
            // The window is given in seconds: 20000 / 1000.0 = 20.0, passed to make_interval(secs
            // => ?).
            ps.setDouble(2, INIT_TRANSACTION_MS / 1000.0);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next();
            }
        } catch (SQLException ex) {
            log.setLogData("CAN'T READ TRANSACTION", ex);
            return false;
        }
    }

    /**
     * Loads the account of the device's latest open transaction; false when there is none.
     */
    public boolean getUserAccountFromTransaction(doc_device doc_dev) {
        // Takes the newest open row that has a user, by the highest trn_oid.
        String sql = "SELECT user_id FROM transactions WHERE printer_oid = ? AND closed IS NULL AND user_id IS NOT NULL"
                + " ORDER BY trn_oid DESC LIMIT 1";
        try (PreparedStatement ps = use(con_local, "LOCAL").prepareStatement(sql)) {
            ps.setLong(1, doc_dev.getPrinter_oid());
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    // Also reloads every account field through Get_User. Its result is not
                    // checked, so true comes back even when the users table has no such id.
                    SAccount = rs.getString(1);
                    Get_User(SAccount);
                    return true;
                }
            }
        } catch (SQLException ex) {
            log.setLogData("CAN'T READ TRANSACTION ACCOUNT", ex);
        }
        return false;
    }

    /**
     * The COCAD user token of the terminal's latest open transaction, "" when there is none.
     */
    public String getUserTokenFromCocadTransaction(long terminalOid) {
        String token = "";
        // user_token <> '' also skips NULL tokens, because that comparison is not true for NULL.
        String sql = "SELECT user_token FROM transactions WHERE terminal_oid = ? AND closed IS NULL AND user_token <> ''"
                + " ORDER BY trn_oid DESC LIMIT 1";
        try (PreparedStatement ps = use(con_local, "LOCAL").prepareStatement(sql)) {
            ps.setLong(1, terminalOid);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    token = rs.getString(1);
                }
            }
        } catch (SQLException ex) {
            log.setLogData("CAN'T READ COCAD TOKEN", ex);
        }
        return token;
    }

    /**
     * Number of devices (printers) whose terminal is of this type.
     */
    public int getCountedTerminal(String terminalType) {
        // Counts printer rows joined to a terminal of that type, ignoring case, so two printers on
        // one terminal count twice.
        String sql = "SELECT COUNT(*) FROM printers p JOIN terminals t ON t.terminal_oid = p.terminal_oid WHERE LOWER(t.terminal_type) = LOWER(?)";
        try (PreparedStatement ps = use(con_local, "LOCAL").prepareStatement(sql)) {
            ps.setString(1, terminalType);
            try (ResultSet rs = ps.executeQuery()) {
                // COUNT(*) always returns exactly one row, so next() needs no check.
                rs.next();
                return rs.getInt(1);
            }
        } catch (SQLException ex) {
            log.setLogData("CAN'T COUNT TERMINALS " + terminalType, ex);
            return 0;
        }
    }

    /**
     * The prices of the printer's price profile; slots the profile leaves empty stay -1.
     */
    public TerminalPriceList getPriceListMFP(long printerOid, long priceProfileOid) {
        // A new list has every price at -1, so a missing profile returns all -1, and an error
        // returns whatever was set before it.
        TerminalPriceList pList = new TerminalPriceList();
        String sql = "SELECT * FROM price_profiles WHERE price_profiles_oid = ?";
        try (PreparedStatement ps = use(con_local, "LOCAL").prepareStatement(sql)) {
            ps.setLong(1, priceProfileOid);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    pList.setCopyBWPriceA3(getPrice(rs, "copy_bw_a3"));
                    pList.setCopyBWPriceA4(getPrice(rs, "copy_bw_a4"));
                    pList.setCopyColorPriceA3(getPrice(rs, "copy_color_a3"));
                    pList.setCopyColorPriceA4(getPrice(rs, "copy_color_a4"));
                    pList.setPrintBWPriceA3(getPrice(rs, "print_bw_a3"));
                    pList.setPrintBWPriceA4(getPrice(rs, "print_bw_a4"));
                    pList.setPrintColorPriceA3(getPrice(rs, "print_color_a3"));
                    pList.setPrintColorPriceA4(getPrice(rs, "print_color_a4"));
                    pList.setScanBWPrice(getPrice(rs, "scan_bw"));
                    pList.setScanColorPrice(getPrice(rs, "scan_color"));
                } else {
                    log.setLogDebugData("NO PRICE PROFILE " + priceProfileOid + " FOR PRINTER " + printerOid);
                }
            }
        } catch (SQLException ex) {
            log.setLogData("CAN'T READ PRICE PROFILE " + priceProfileOid + " FOR PRINTER " + printerOid, ex);
        }
        return pList;
    }

    /**
     * getInt returns 0 for NULL, which could not be told apart from a stored 0, so wasNull maps
     * NULL to -1. Example: copy_bw_a3 NULL gives -1, while 0 stays 0.
     */
    private static int getPrice(ResultSet rs, String column) throws SQLException {
        int price = rs.getInt(column);
        return rs.wasNull() ? -1 : price;
    }

    // ------------------------------------------------------------ users

    /**
     * Loads the user into the account fields; false when there is no such user.
     */
    public boolean Get_User(String userId) {
        // The user id matches ignoring case, and on a match SAccount takes the spelling stored in
        // the table.
        String sql = "SELECT user_oid, user_id, shown_name, email, credit, limited, department_name, alias_login, home_directory, ldap_server"
                + " FROM users WHERE LOWER(user_id) = LOWER(?)";
        try (PreparedStatement ps = use(con_user, "USER").prepareStatement(sql)) {
            ps.setString(1, userId);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    Account_oid = rs.getString("user_oid");
                    SAccount = rs.getString("user_id");
                    SFullName = rs.getString("shown_name");
                    // Show_Name starts as the shown name; setShow_Name can change it afterwards.
                    Show_Name = SFullName;
                    Account_email = rs.getString("email");
                    Account_Credit = rs.getInt("credit");
                    Limited = rs.getBoolean("limited");
                    Account_departmentName = rs.getString("department_name");
                    Alias_login = rs.getString("alias_login");
                    UserHomeDirectory = rs.getString("home_directory");
                    LDAP_Server = rs.getString("ldap_server");
                    return true;
                }
            }
        } catch (SQLException ex) {
            log.setLogData("CAN'T READ USER " + userId, ex);
        }
        // Reached both when no row matches and after a read error, so both return false and leave
        // the previous user's fields as they were.
        log.setLogDebugData("NO USER " + userId);
        return false;
    }

    /**
     * Runs the given query on the users; its rows are read through getRs_users().
     */
    public void Run_Users_SQL(String sql) {
        // sql runs as given, without bound parameters. Closing the previous statement first also
        // closes the previous rs_users, so its rows must be read before the next run.
        try {
            if (st_users != null) {
                st_users.close();
            }
            st_users = use(con_user, "USER").createStatement();
            rs_users = st_users.executeQuery(sql);
        } catch (SQLException ex) {
            log.setLogData("CAN'T RUN USERS SQL", ex);
            // After a failed run getRs_users returns null, which callers have to check.
            rs_users = null;
        }
    }

    /**
     * The result stays open until the next Run_Users_SQL or close_db.
     */
    public ResultSet getRs_users() {
        return rs_users;
    }

    /**
     * True when the mobile print code exists.
     */
    public boolean isPrintCodeOK(String code) {
        // Checks only that the code exists, by exact match on the external connection.
        try (PreparedStatement ps = use(con_external, "EXTERNAL").prepareStatement("SELECT 1 FROM print_codes WHERE code = ?")) {
            ps.setString(1, code);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next();
            }
        } catch (SQLException ex) {
            log.setLogData("CAN'T READ PRINT CODE", ex);
            return false;
        }
    }

    /**
     * Clears all ten flags first, so no rights row, or a failure after the reset, leaves no rights
     * at all; only the first matching row is used. It throws so that each caller logs with its own
     * message.
     */
    private void doLoadRights(String userId, long printerOid) throws SQLException {
        User_CopyBW = false;
        User_CopyColor = false;
        User_PrintBW = false;
        User_PrintColor = false;
        User_Scan_toFile = false;
        User_Scan_toMail = false;
        User_Scan_toeFile = false;
        User_Fax = false;
        User_iFax = false;
        User_MachineAdmin = false;
        // The user id matches ignoring case; the printer matches by oid.
        try (PreparedStatement ps = use(con_user, "USER").prepareStatement("SELECT * FROM rights WHERE LOWER(user_id) = LOWER(?) AND printer_oid = ?")) {
            ps.setString(1, userId);
            ps.setLong(2, printerOid);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    User_CopyBW = rs.getBoolean("copy_bw");
                    User_CopyColor = rs.getBoolean("copy_color");
                    User_PrintBW = rs.getBoolean("print_bw");
                    User_PrintColor = rs.getBoolean("print_color");
                    User_Scan_toFile = rs.getBoolean("scan_to_file");
                    User_Scan_toMail = rs.getBoolean("scan_to_mail");
                    User_Scan_toeFile = rs.getBoolean("scan_to_efile");
                    User_Fax = rs.getBoolean("fax");
                    User_iFax = rs.getBoolean("ifax");
                    User_MachineAdmin = rs.getBoolean("machine_admin");
                }
            }
        }
    }

    /**
     * Loads the rights of the current account on the printer; none when it has no rights row.
     */
    public void initAccessSettings(long printerOid) {
        try {
            // Uses SAccount, so Get_User or setSAccount must run first; a null SAccount matches no
            // row and leaves every right false.
            doLoadRights(SAccount, printerOid);
        } catch (SQLException ex) {
            log.setLogData("CAN'T READ RIGHTS OF " + SAccount, ex);
        }
    }

    /**
     * Finds the user and the machine and sets the RBAC values from the user's rights on it.
     */
    public void getUser_And_Machine_OID(String user, String machine) {
        // The cross join gives a row only when both names exist, each matched ignoring case, and
        // both tables are read through the user connection.
        String sql = "SELECT u.user_oid, p.printer_oid FROM users u, printers p WHERE LOWER(u.user_id) = LOWER(?) AND LOWER(p.name) = LOWER(?)";
        try (PreparedStatement ps = use(con_user, "USER").prepareStatement(sql)) {
            ps.setString(1, user);
            ps.setString(2, machine);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    Account_oid = rs.getString("user_oid");
                    // Rights are looked up by the user name as passed, not by the Account_oid just
                    // read.
                    doLoadRights(user, rs.getLong("printer_oid"));
                    boolean copy = User_CopyBW || User_CopyColor;
                    boolean print = User_PrintBW || User_PrintColor;
                    // Example: copy_bw true with no print rights gives "copy", any copy right plus
                    // any print right gives "copy_print", and no right gives "no".
                    RBAC_CopyPrint = (copy && print) ? "copy_print" : copy ? "copy" : print ? "print" : "no";
                    // Either colour right, copy or print, sets "color".
                    RBAC_Color = (User_CopyColor || User_PrintColor) ? "color" : "no";
                    RBAC_Scan = (User_Scan_toFile || User_Scan_toMail || User_Scan_toeFile) ? "scan" : "no";
                    RBAC_Fax = (User_Fax || User_iFax) ? "fax" : "no";
                }
            }
        } catch (SQLException ex) {
            log.setLogData("CAN'T READ RIGHTS OF " + user + " ON " + machine, ex);
        }
    }

    // ------------------------------------------------------------ account fields

    public String getSAccount() {
        return SAccount;
    }

    /**
     * Sets the account that transactions and initAccessSettings use, without loading the other
     * account fields.
     */
    public void setSAccount(String SAccount) {
        this.SAccount = SAccount;
    }

    public String getSFullName() {
        return SFullName;
    }

    public void setSFullName(String SFullName) {
        this.SFullName = SFullName;
    }

    public String getShow_Name() {
        return Show_Name;
    }

    public void setShow_Name(String Show_Name) {
        this.Show_Name = Show_Name;
    }

    public String getAccount_email() {
        return Account_email;
    }

    public void setAccount_email(String Account_email) {
        this.Account_email = Account_email;
    }

    public int getAccount_Credit() {
        return Account_Credit;
    }

    public void setAccount_Credit(int Account_Credit) {
        this.Account_Credit = Account_Credit;
    }

    public boolean isLimited() {
        return Limited;
    }

    public void setLimited(boolean Limited) {
        this.Limited = Limited;
    }

    public void setAccount_oid(String Account_oid) {
        this.Account_oid = Account_oid;
    }

    public String getAccount_departmentName() {
        return Account_departmentName;
    }

    public String getAlias_login() {
        return Alias_login;
    }

    public String getUserHomeDirectory() {
        return UserHomeDirectory;
    }

    public String getLDAP_Server() {
        return LDAP_Server;
    }

    public String getRBAC_Color() {
        return RBAC_Color;
    }

    public void setRBAC_Color(String RBAC_Color) {
        this.RBAC_Color = RBAC_Color;
    }

    public String getRBAC_CopyPrint() {
        return RBAC_CopyPrint;
    }

    public void setRBAC_CopyPrint(String RBAC_CopyPrint) {
        this.RBAC_CopyPrint = RBAC_CopyPrint;
    }

    public String getRBAC_Scan() {
        return RBAC_Scan;
    }

    public void setRBAC_Scan(String RBAC_Scan) {
        this.RBAC_Scan = RBAC_Scan;
    }

    public String getRBAC_Fax() {
        return RBAC_Fax;
    }

    public void setRBAC_Fax(String RBAC_Fax) {
        this.RBAC_Fax = RBAC_Fax;
    }

    public boolean isUser_CopyBW() {
        return User_CopyBW;
    }

    public boolean isUser_CopyColor() {
        return User_CopyColor;
    }

    public boolean isUser_PrintBW() {
        return User_PrintBW;
    }

    public boolean isUser_PrintColor() {
        return User_PrintColor;
    }

    public boolean isUser_Scan_toFile() {
        return User_Scan_toFile;
    }

    public boolean isUser_Scan_toMail() {
        return User_Scan_toMail;
    }

    public boolean isUser_Scan_toeFile() {
        return User_Scan_toeFile;
    }

    public boolean isUser_Fax() {
        return User_Fax;
    }

    public boolean isUser_iFax() {
        return User_iFax;
    }

    public boolean isUser_MachineAdmin() {
        return User_MachineAdmin;
    }
}
