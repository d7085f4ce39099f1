/*
 * Answers LDAP bind and search requests from copier terminals by checking credentials against an
 * external authentication service and reading accounts, rights and prices from the local database,
 * not from a directory. init runs once: it reads configuration through slot 0 into the shared
 * CommonParameter statics, which bind and every search handler read afterwards. Each request is
 * mapped by tool.getSession(session.hashCode(), 100000) to a slot, and all per-request state
 * (database helper, terminal record, auth client, parsed filter values, attributes) lives in
 * parallel arrays at that slot. bind resets the slot, authenticates and may open a temporary
 * transaction on the terminal. search resets the slot, parses the filter and requested attribute
 * list, hands off to one handler that fills attributes[slot] and the account held by SQL[slot],
 * then returns one entry. Add, delete, modify and rename requests are refused with an LDAP
 * exception.
 */
package se.zalrodex.terminal.lib.adapter;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.safehaus.penrose.ldap.AddRequest;
import org.safehaus.penrose.ldap.AddResponse;
import org.safehaus.penrose.ldap.Attributes;
import org.safehaus.penrose.ldap.BindRequest;
import org.safehaus.penrose.ldap.BindResponse;
import org.safehaus.penrose.ldap.DN;
import org.safehaus.penrose.ldap.DeleteRequest;
import org.safehaus.penrose.ldap.DeleteResponse;
import org.safehaus.penrose.ldap.LDAP;
import org.safehaus.penrose.ldap.ModRdnRequest;
import org.safehaus.penrose.ldap.ModRdnResponse;
import org.safehaus.penrose.ldap.ModifyRequest;
import org.safehaus.penrose.ldap.ModifyResponse;
import org.safehaus.penrose.ldap.RDN;
import org.safehaus.penrose.ldap.SearchRequest;
import org.safehaus.penrose.ldap.SearchResponse;
import org.safehaus.penrose.ldap.SearchResult;
import org.safehaus.penrose.session.Session;
import org.safehaus.penrose.source.Source;

import se.zalrodex.driver.sql.DB;
import se.zalrodex.helper.Tools;
import se.zalrodex.helper.eterminal.TerminalHelper;
import se.zalrodex.helper.eterminal.card.CardConverter;
import se.zalrodex.helper.eterminal.ldap.CommonParameter;
import se.zalrodex.helper.logger.Log;
import se.zalrodex.legacy.geps.sql.PgSQL;
import se.zalrodex.legacy.memory.sql.doc_device;
import se.zalrodex.memory.eterminal.TerminalPriceList;
import se.zalrodex.memory.staticvalue.other.GEPSValues;
import se.zalrodex.terminal.lib.cocad.CocadAuth;
import se.zalrodex.terminal.lib.server.eTerminalCommon;
import se.zalrodex.terminal.license.validate_license;
import se.zalrodex.webservices.rest.cartadis.cocad.memory.Access;

/**
 * Every operation works out the slot again from the session hash instead of storing it, so bind
 * and the searches that follow only share state if the same session hash keeps giving the same
 * slot.
 */
public class eTerminalSource extends Source {

    private final String ModuleName = "eTerminalSource";
    /**
     * Per-slot database helpers. Slot 0 reads configuration in init. Other slots get a fresh PgSQL
     * at each bind by a real user and at each search that is not a repeat, and clear_session sets
     * them to null.
     */
    private PgSQL[] SQL;
    /**
     * Terminal and printer record that getPrinterSession fills for the slot. The license, auth,
     * price-list and card-conversion calls read the terminal id, type, card profile and printer
     * ids from it.
     */
    private doc_device[] doc_dev;
    private boolean[] bActivate_Terminal;
    /**
     * True while the slot is in card association mode. bind sets it when the association
     * credentials are used, and setLogInCard sets it for an unknown card when association is
     * enabled.
     */
    private boolean[] bActivate_Card_Ass;
    private boolean[] bPrintoutOnHold;
    private String[] sUsername;
    /**
     * Value from the right side of the search filter. Depending on the handler it is read as a
     * card number, a PIN or a user name.
     */
    private String[] sCardID_IN;
    /**
     * Card id used for association. It comes back from the auth service, or from the card
     * converter, or is the raw reader value when no converter module matches.
     */
    private String[] sCardID_DECODE;
    /**
     * Attribute name from the left side of the filter, for example "uid". It becomes the RDN
     * attribute of the returned DN and the key under which handlers store the account name.
     */
    private String[] UserIdentifier;
    private String[] sLDAPResponse;
    private String[] sLDAP_ServerNumber_SearchUser;
    /**
     * Outcome of authentication for the slot. bind throws when it is false. The search handlers
     * use it to decide whether the terminal may be opened.
     */
    private boolean[] bOK_User;
    private String[] sPassword;
    private Attributes[] attributes;
    /**
     * Price list for the terminal's printer. It must be loaded before isBWPrice_Zero or
     * isColorPrice_Zero is called for the slot.
     */
    private TerminalPriceList[] pList;
    private boolean[] initTransaction;
    /**
     * Time of the last completed search on the slot, from tool.getTime(false). A new search that
     * arrives less than 20000 ms later is treated as a repeat and does no lookup.
     */
    private String[] initTransactionTime;
    /**
     * Auth client for the slot. bind and search each create a fresh one, and clear_session and
     * closeDB dispose of it.
     */
    private CocadAuth[] auth;
    private String[] sMachineName;
    /**
     * Number of LDAP server configuration sets probed in init. Indices 1 through this value of the
     * CommonParameter arrays are used, and index 0 is left alone.
     */
    private final int NumberOfLdapservers = 10;
    /**
     * Set in init from the external "Debug_App" parameter. It controls console logging, is passed
     * to the license validator and goes to each setSessionTransaction call.
     */
    private boolean DEBUG = false;
    Map<RDN, Attributes> entries = new HashMap<>();
    private final Tools tool = new Tools();
    private final Log log = new Log(getClass().getName());
    /**
     * Defaults only: init replaces both with the local server address and port. gepsServer is the
     * host passed to every isTerminalGod check.
     */
    private String gepsServer = "127.0.0.1";
    private String gepsPort = "8080";

    private validate_license vlic;
    private final eTerminalCommon eterm_common = new eTerminalCommon();
    private final TerminalHelper eterm_helper = new TerminalHelper();

    @Override
    public void init() throws Exception {
        // The 100000-entry arrays match the bound passed to tool.getSession everywhere, so every
        // slot index must fall in 0..99999. Only slot 0 is opened here, and it serves as the
        // configuration reader for the rest of init.
        SQL = new PgSQL[100000];
        SQL[0] = new PgSQL();

        SQL[0].getStart_Local(0, 0, "eTerminalSource-init");

        // The debug flag is read through the external connection before the logger is set up, so
        // console logging already follows it for the log lines below.
        SQL[0].getStart_External(0, 0, "eTerminalSource-init");
        if (SQL[0].Get_GespageExternal_Par("Debug_App", "no").equals("yes")) {
            this.DEBUG = true;
        }

        log.setLogToConcole(DEBUG);
        log.setLogToFile("pserverWeb.log");
        log.setLogStandardData("### Intit " + ModuleName + " ###");

        // The validator is built after DEBUG is known because it takes the flag at construction.
        this.vlic = new validate_license(this.DEBUG);

        // All per-slot arrays must exist before clear_session(0) at the end of init and before any
        // bind or search reaches them.
        sUsername = new String[100000];
        sCardID_IN = new String[100000];
        sCardID_DECODE = new String[100000];
        sPassword = new String[100000];
        bActivate_Terminal = new boolean[100000];
        bPrintoutOnHold = new boolean[100000];
        bOK_User = new boolean[100000];
        doc_dev = new doc_device[100000];
        sLDAP_ServerNumber_SearchUser = new String[100000];
        sLDAPResponse = new String[100000];
        attributes = new Attributes[100000];
        bActivate_Card_Ass = new boolean[100000];
        pList = new TerminalPriceList[100000];
        UserIdentifier = new String[100000];
        initTransaction = new boolean[100000];
        initTransactionTime = new String[100000];
        auth = new CocadAuth[100000];
        sMachineName = new String[100000];

        log.setLogStandardData("#### NUMBER OF LDAP SERVERS TO TEST: " + NumberOfLdapservers);
        log.setLogStandardData("### LIB EIP VERSION: drv-3.0.3.1410301258");
        log.setLogStandardData("#### NUMBER OF LDAP SERVERS TO TEST: " + NumberOfLdapservers);
        log.setLogStandardData("### LIB EIP VERSION: drv-3.0.3.1410301258");
        log.setLogStandardData("### SHARE LIB VERSION: 8.4.1.20211209");
        log.setLogStandardData("### BUILD VERSION: 8.7.6.20211209");
        log.setLogStandardData("### BUILD DATE: " + GEPSValues.GEPS_BUILD);

        // Get LDAP server information
        List<Integer> ldapIdx = new LinkedList<Integer>();

        try {
            // Server 1 uses unsuffixed keys and server n above 1 uses the suffix n. For example,
            // i=1 reads "ldap_ipaddr" and i=3 reads "ldap_ipaddr3". A server counts as configured
            // only when its IP value is non-empty, and only those indices enter ldapIdx.
            for (int i = 1; i <= NumberOfLdapservers; i++) {
                String sServer = "";
                if (i != 1) {
                    sServer = Integer.toString(i);
                }

                if (!SQL[0].Get_Gespage_Par("ldap_ipaddr" + sServer, "").isEmpty()) {
                    ldapIdx.add(i);
                    CommonParameter.ldapIP[i] = SQL[0].Get_Gespage_Par("ldap_ipaddr" + sServer, "");
                    CommonParameter.ldapType[i] = SQL[0].Get_Gespage_Par("ldap_type" + sServer, "");
                    CommonParameter.ldapDomain[i] = SQL[0].Get_Gespage_Par("ldap_domain" + sServer, "");

                    // SSL is on only for the exact value "1". Any other value, including an empty
                    // one, turns it off.
                    if (SQL[0].Get_Gespage_Par("ldap_ssl" + sServer, "").equals("1")) {
                        CommonParameter.ldapSSL[i] = true;
                    } else {
                        CommonParameter.ldapSSL[i] = false;
                    }

                    log.setLogStandardData("#### LDAP SERVER: " + i + " ADDED");
                }
            }
        } catch (Exception e) {
            // An exception stops scanning the remaining server numbers, but servers already added
            // stay configured and init goes on.
            log.setLogData("ERROR READING LDAP SERVER", e);
        }

        // bind checks this account by password alone, and search recognises its name in a filter
        // and skips the user lookup.
        CommonParameter.setLdapSyncUser(SQL[0].Get_Gespage_Par("eterminal_ldap_user", "gespage"));
        CommonParameter.setLdapSyncUserPassword(SQL[0].Get_Gespage_Par("eterminal_ldap_password", "123456"));
        CommonParameter.setLdapField_CardID(SQL[0].Get_Gespage_Par("eterminal_ldap_cardfield", "eBMUserCard"));

        // The association flag is only ever set to true here, when either terminal product is
        // configured for self card association. Otherwise CommonParameter keeps whatever value it
        // held.
        if (eterm_common.isSelfAccCard(SQL[0], "tosh") || (eterm_common.isSelfAccCard(SQL[0], "oki"))) {
            CommonParameter.setLdapAssociateCard(true);
        }

        // bind needs both values to enter card association mode. search compares only the name
        // against the filter value.
        CommonParameter.setLdapAssociateCard_Name(SQL[0].Get_Gespage_Par("eterminal_ldap_AssociateCard_Name", "c"));
        CommonParameter.setLdapAssociateCard_Pass(SQL[0].Get_Gespage_Par("eterminal_ldap_AssociateCard_Pass", "c"));

        // Float.parseFloat throws NumberFormatException for a value that is not a number, which
        // ends init with that exception.
        CommonParameter.setMin_balanceToOpen_Machine(Float.parseFloat(SQL[0].Get_Gespage_Par("eterminal_minBalance", "0")));

        // Like the other boolean flags here, this is true only for the exact lower-case text
        // "true", because equals is case-sensitive. For example, "TRUE" gives false.
        if (SQL[0].Get_Gespage_Par("eterminal_ldap_unkown_user", "").equals("true")) {
            CommonParameter.setLdapAllowUnkownUserToPrint(true);
        } else {
            CommonParameter.setLdapAllowUnkownUserToPrint(false);
        }

        // The login mode comes from the first terminal product and falls back to the second when
        // the first is empty. Values that match neither group below set neither flag.
        String sLoginAccept = eterm_common.getAuthLogin(SQL[0], eterm_helper.getTerminalProduct("tosh"));
        if (sLoginAccept.isEmpty()) {
            sLoginAccept = eterm_common.getAuthLogin(SQL[0], eterm_helper.getTerminalProduct("oki"));
        }

        if ((sLoginAccept.equals("account-only")) || (sLoginAccept.equals("keypad_u"))) {
            CommonParameter.setAcceptOnlyAccount(true);
        } else if ((sLoginAccept.equals("alias-wecho")) || (sLoginAccept.equals("alias-noecho")) || (sLoginAccept.equals("keypad_p"))) {
            CommonParameter.setAcceptAlias(true);
        }

        if (SQL[0].Get_Gespage_Par("eterminal_swipe_fullname", "").equals("true")) {
            CommonParameter.setSwipeFornameLastName(true);
        } else {
            CommonParameter.setSwipeFornameLastName(false);
        }

        // The timeout is kept as text and handed unchanged to each Close_SessionPrinter call.
        CommonParameter.setSelfsign_timeout(SQL[0].Get_Gespage_Par("eterminal_selfsign_timeout", "120"));

        // Unlike the other flags, search is allowed when the parameter is missing, because the
        // default is "true". Only an explicit other value disables search_data.
        if (SQL[0].Get_Gespage_Par("eterminal_allow_search", "true").equals("true")) {
            CommonParameter.setBAllowSearchLDAP(true);
        } else {
            CommonParameter.setBAllowSearchLDAP(false);
        }
        
        if (SQL[0].Get_Gespage_Par("eterminal_safelogon", "").equals("true")) {
            CommonParameter.setSafeLogon(true);
        } else {
            CommonParameter.setSafeLogon(false);
        }

        if (SQL[0].Get_Gespage_Par("eterminal_legacyAssCard", "").equals("true")) {
            CommonParameter.setLegacyAssCard(true);
        } else {
            CommonParameter.setLegacyAssCard(false);
        }

        // Mail Setup
        CommonParameter.setReport_SystemErrorMail(SQL[0].Get_GespageExternal_Par("System_ReportErrorMail", ""));
        CommonParameter.setReport_eTerminalStatusMail(SQL[0].Get_GespageExternal_Par("System_eTerminalStatusMail", ""));

        // These replace the field defaults. The address is passed to every terminal check made
        // through the auth client.
        gepsServer = SQL[0].getLocalGespageIP();
        gepsPort = SQL[0].getLocalGespagePort();

        log.setLogStandardData("#### Gespage LDAP information");
        log.setLogStandardData("#### DEBUG APP: " + DEBUG);
        log.setLogStandardData("#### LDAP bind and search user: " + CommonParameter.getLdapSyncUser());
        log.setLogStandardData("#### LDAP card field: " + CommonParameter.getLdapField_CardID());
        log.setLogStandardData("#### Self sign card by user: " + CommonParameter.isLdapAssociateCard());
        log.setLogStandardData("#### LDAP Card Ass username: " + CommonParameter.getLdapAssociateCard_Name());
        log.setLogStandardData("#### LDAP Card Ass password: **********");
        log.setLogStandardData("#### LDAP Card Ass FORCE USE OF TYPE 1 (c+c): " + CommonParameter.isLegacyAssCard());
        log.setLogStandardData("#### Minimum balance: " + CommonParameter.getMin_balanceToOpen_Machine());
        log.setLogStandardData("#### Allow Unkown User To Print: " + CommonParameter.isLdapAllowUnkownUserToPrint());
        log.setLogStandardData("#### ACCEPT PINCODE: true");
        log.setLogStandardData("#### SAFE LOGON: " + CommonParameter.isSafeLogon());
        log.setLogStandardData("#### SYSTEM REPORT ERROR MAIL: " + CommonParameter.getReport_SystemErrorMail());
        log.setLogStandardData("#### SYSTEM REPORT eTerminal STATUS MAIL: " + CommonParameter.getReport_eTerminalStatusMail());
        log.setLogStandardData("#### SWIPE Forname and Lastname: " + CommonParameter.isSwipeFornameLastName());
        log.setLogStandardData("#### SELF sign time out: " + CommonParameter.getSelfsign_timeout());
        log.setLogStandardData("#### ALLOW SERACH USER IN LDAP: " + CommonParameter.isBAllowSearchLDAP());
        log.setLogStandardData("#### RUNNING GESPAGE VERSION: " + DB.SQLDRIVER.getDatabaseVersion());

        log.setLogStandardData("#### GESPAGE SERVER : " + gepsServer);
        log.setLogStandardData("#### GESPAGE PORT: " + gepsPort);

        // A type that is null or exactly "AD" gets the prefix "NONE", and any other type, such as
        // "LDAP", gets "uid".
        for (int i = 0; i < ldapIdx.size(); i++) {
            int idx = ldapIdx.get(i);

            // non-AD servers use the uid user prefix
            if ((CommonParameter.ldapType[idx] == null) || (CommonParameter.ldapType[idx].equals("AD"))) {
                CommonParameter.ldapPrefix[idx] = "NONE";
            } else {
                CommonParameter.ldapPrefix[idx] = "uid";
            }

            log.setLogStandardData("#### Init LDAP server " + idx + "####");
            log.setLogStandardData("#### LDAP " + idx + " user prefix: " + CommonParameter.getLdapPrefix()[idx]);
            log.setLogStandardData("#### LDAP " + idx + " IP: " + CommonParameter.getLdapIP()[idx]);
            log.setLogStandardData("#### LDAP " + idx + " Type: " + CommonParameter.getLdapType()[idx]);
            log.setLogStandardData("#### LDAP " + idx + " Domain: " + CommonParameter.getLdapDomain()[idx]);
            log.setLogStandardData("#### LDAP " + idx + " SSL: " + CommonParameter.getLdapSSL()[idx]);
        }

        // The configuration now sits in CommonParameter, so slot 0 is closed and reset. auth[0]
        // was never created, so its dispose fails, and clear_session swallows that exception.
        clear_session(0);
        log.setLogStandardData("#### " + ModuleName + " is loaded");
    }

    /**
     * The source is read-only: an add request is refused unconditionally with an LDAP exception.
     */
    @Override
    public void add(Session session, AddRequest request, AddResponse response) throws Exception {
        throw LDAP.createException(68);
    }

    /**
     * bind resets the slot, splits the bind DN into a user name, then follows one of three paths:
     * the sync account or a blank name checks only the configured password, the association
     * credentials open card association mode, and any other user is authenticated by the auth
     * service once the printer, license and terminal checks pass.
     */
    @Override
    public void bind(Session session, BindRequest request, BindResponse response) throws Exception {
        log.setLogStandardData("###### BIND SOURCE HACH:" + session.hashCode());
        log.setLogStandardData("###### BIND DN:" + LdapDN.DN[tool.getSession(session.hashCode(), 100000)]);
        // sMachineName for the slot is filled from LdapDN.DN here, before it is used to close or
        // load the printer session below.
        doGetMachineName(tool.getSession(session.hashCode(), 100000));

        // Slots are reused across sessions, so every per-request field is reset before use.
        // sLDAPResponse starts as "BAD".
        sLDAPResponse[tool.getSession(session.hashCode(), 100000)] = new String();
        sUsername[tool.getSession(session.hashCode(), 100000)] = new String();
        sLDAP_ServerNumber_SearchUser[tool.getSession(session.hashCode(), 100000)] = new String();
        sPassword[tool.getSession(session.hashCode(), 100000)] = new String();
        String PrinterStatus = "";
        bOK_User[tool.getSession(session.hashCode(), 100000)] = false;
        bActivate_Terminal[tool.getSession(session.hashCode(), 100000)] = false;
        bActivate_Card_Ass[tool.getSession(session.hashCode(), 100000)] = false;
        doc_dev[tool.getSession(session.hashCode(), 100000)] = new doc_device();
        auth[tool.getSession(session.hashCode(), 100000)] = new CocadAuth();
        this.sLDAPResponse[tool.getSession(session.hashCode(), 100000)] = "BAD";

        // Resetting this lets Activate_Terminal write a new temporary transaction for this login.
        initTransaction[tool.getSession(session.hashCode(), 100000)] = false;

        DN dn = request.getDn();
        // The user name is the text between the first and second "=" of the DN, trimmed and
        // lower-cased; "cn=JDoe" gives "jdoe". A DN without "=" yields one element, and the [1]
        // index then throws ArrayIndexOutOfBoundsException out of bind.
        String[] ConnectingUser = dn.toString().split("=");
        sUsername[tool.getSession(session.hashCode(), 100000)] = ConnectingUser[1].trim().toLowerCase();
        // The password bytes from the request are decoded as UTF-8 before any comparison.
        sPassword[tool.getSession(session.hashCode(), 100000)] = new String(request.getPassword(), "UTF-8");
        log.setLogDebugData("USER HAS ENTERD THE FOLLOWING PASSWORD = **********");

        log.setLogStandardData(tool.getSession(session.hashCode(), 100000) + ": ###### BIND ADAPTER START #####");
        log.setLogStandardData(tool.getSession(session.hashCode(), 100000) + ": Session hash: " + tool.getSession(session.hashCode(), 100000));
        log.setLogStandardData(tool.getSession(session.hashCode(), 100000) + ": Binding as '" + sUsername[tool.getSession(session.hashCode(), 100000)] + "' with password **********");
        log.setLogStandardData(tool.getSession(session.hashCode(), 100000) + ": Connecting copier: " + sMachineName[tool.getSession(session.hashCode(), 100000)]);

        // check if bind and search user is used
        boolean bConnectiongUserOK = true;
        // A name matching the sync account (case-insensitive) or a blank name takes the dummy
        // path: no database is opened and no transaction is started.
        if (sUsername[tool.getSession(session.hashCode(), 100000)].equalsIgnoreCase(CommonParameter.getLdapSyncUser())
                || (sUsername[tool.getSession(session.hashCode(), 100000)].trim().isEmpty())) {

            log.setLogStandardData(tool.getSession(session.hashCode(), 100000) + ": CONNECTING WITH DUMMY LDAP SYNC USER");
            bConnectiongUserOK = false;
        }

        if (bConnectiongUserOK) {
            // A fresh helper is opened with both local and user connections for this slot, so the
            // printer and account calls below run on the slot's own connections.
            SQL[tool.getSession(session.hashCode(), 100000)] = new PgSQL();
            SQL[tool.getSession(session.hashCode(), 100000)].getStart_Local(15000, tool.getSession(session.hashCode(), 100000), "eTerminalSource-bind");
            SQL[tool.getSession(session.hashCode(), 100000)].getStart_User(15000, tool.getSession(session.hashCode(), 100000), "eTerminalSource-bind");

            log.setLogStandardData(tool.getSession(session.hashCode(), 100000) + ": USER LOGIN DELETING POTENTIAL TRANSACTION");
            // Any terminal session left for this machine is closed before a new login begins.
            SQL[tool.getSession(session.hashCode(), 100000)].Close_SessionPrinter(sMachineName[tool.getSession(session.hashCode(), 100000)], 10, CommonParameter.getSelfsign_timeout());

            // Both association values must match: the name ignoring case, the password exactly.
            // The printer session is loaded, but bOK_User stays false, so bind still ends by
            // throwing the credentials exception.
            if ((sUsername[tool.getSession(session.hashCode(), 100000)].equalsIgnoreCase(CommonParameter.getLdapAssociateCard_Name()))
                    && (sPassword[tool.getSession(session.hashCode(), 100000)].equals(CommonParameter.getLdapAssociateCard_Pass()))) {

                log.setLogStandardData(tool.getSession(session.hashCode(), 100000) + ": START SESSION TO ASS CARD TO USER");
                SQL[tool.getSession(session.hashCode(), 100000)].getPrinterSession(sMachineName[tool.getSession(session.hashCode(), 100000)], doc_dev[tool.getSession(session.hashCode(), 100000)]);
                this.bOK_User[tool.getSession(session.hashCode(), 100000)] = false;
                bActivate_Card_Ass[tool.getSession(session.hashCode(), 100000)] = true;
            } else {
                PrinterStatus = SQL[tool.getSession(session.hashCode(), 100000)].getPrinterSession(sMachineName[tool.getSession(session.hashCode(), 100000)], doc_dev[tool.getSession(session.hashCode(), 100000)]);
                log.setLogStandardData(tool.getSession(session.hashCode(), 100000) + ": PRINT STATUS: " + PrinterStatus);

                // The terminal check runs before the combined condition, so it is evaluated even
                // when the printer status is not "OK_Printer". All three gates must pass before
                // the user's password is tried.
                boolean isTerminalCocad_good = auth[tool.getSession(session.hashCode(), 100000)].isTerminalGod(gepsServer, doc_dev[tool.getSession(session.hashCode(), 100000)].getTerminal_devID(), doc_dev[tool.getSession(session.hashCode(), 100000)].getTerminal_type());
                if ((PrinterStatus.equals("OK_Printer")) && (vlic.isTerminalOK(SQL[tool.getSession(session.hashCode(), 100000)], doc_dev[tool.getSession(session.hashCode(), 100000)].getTerminal_type())) && (isTerminalCocad_good)) {

                    // On success the auth service's user profile is copied into SQL[slot], so the
                    // account name used by the transaction below is the one the service returned.
                    if (auth[tool.getSession(session.hashCode(), 100000)].doUserNamePasswordAuth(sUsername[tool.getSession(session.hashCode(), 100000)], sPassword[tool.getSession(session.hashCode(), 100000)], "1")) {

                        setCocadUserData(tool.getSession(session.hashCode(), 100000));

                        log.setLogStandardData(tool.getSession(session.hashCode(), 100000) + ": USERNAME AND PASSWORD IS OK");
                        bOK_User[tool.getSession(session.hashCode(), 100000)] = true;
                    } else {
                        log.setLogStandardErrorData(tool.getSession(session.hashCode(), 100000) + ": USERNAME IS OK, PASSWORD FAILD");
                        bActivate_Terminal[tool.getSession(session.hashCode(), 100000)] = false;
                        bPrintoutOnHold[tool.getSession(session.hashCode(), 100000)] = false;
                    }

                } else {
                    log.setLogStandardErrorData(tool.getSession(session.hashCode(), 100000) + ": PRINTER OR TERMINAL IS NOT SETUP CORRECTLY");
                }
            }
        } else {
            log.setLogStandardData(tool.getSession(session.hashCode(), 100000) + ": Printer connecting with LDAP bind and search user");
            // For the dummy path the password must equal the configured sync password exactly. No
            // database connection is opened.
            if (CommonParameter.getLdapSyncUserPassword().equals(sPassword[tool.getSession(session.hashCode(), 100000)])) {
                log.setLogStandardData(tool.getSession(session.hashCode(), 100000) + ": PASSWORD OK");
                bOK_User[tool.getSession(session.hashCode(), 100000)] = true;
            } else {
                log.setLogStandardErrorData(tool.getSession(session.hashCode(), 100000) + ": BAD PASSWORD FOR DUMMY BIND ACCOUNT 'gespage'");
            }
        }

        // Activate_Terminal returns true in every path. For a real user it writes a temporary
        // transaction, because initTransaction was reset above, and bOK_User keeps the value
        // authentication gave it.
        if (bConnectiongUserOK) {
            if (!Activate_Terminal(tool.getSession(session.hashCode(), 100000), log)) {
                log.setLogStandardErrorData(tool.getSession(session.hashCode(), 100000) + ": BAD SESSSION");
                bOK_User[tool.getSession(session.hashCode(), 100000)] = false;
            }
        } else {
            log.setLogStandardData(tool.getSession(session.hashCode(), 100000) + ": Connecting user [" + sUsername[tool.getSession(session.hashCode(), 100000)] + "] is not allowed to enable machine");
        }

        log.setLogStandardData(tool.getSession(session.hashCode(), 100000) + ": Activate_eTerminal: " + this.bActivate_Terminal[tool.getSession(session.hashCode(), 100000)]);
        // clear_session runs before the outcome check. It sets SQL[slot], attributes and auth to
        // null but leaves bOK_User alone, so the result survives for the test below.
        clear_session(tool.getSession(session.hashCode(), 100000));
        if (!this.bOK_User[tool.getSession(session.hashCode(), 100000)]) {
            log.setLogStandardErrorData(tool.getSession(session.hashCode(), 100000) + ": RETURN BAD LDAP USER");
            throw LDAP.createException(49);
        }

        log.setLogStandardData(tool.getSession(session.hashCode(), 100000) + ": ###### BIND ADAPTER END #####");

    }

    /**
     * setCocadUserData copies the auth service's profile into SQL[session]: id, email, display
     * name, limit flag, credit and oid. It must run only after a successful auth call, because it
     * calls getAu() without a null check. The attribute builders later read these values back from
     * SQL[session].
     */
    private void setCocadUserData(int session) {
        SQL[session].setSAccount(auth[session].getAu().getUser_id());
        SQL[session].setAccount_email(auth[session].getAu().getEmail());
        SQL[session].setSFullName(auth[session].getAu().getDisplay_name());
        SQL[session].setShow_Name(auth[session].getAu().getDisplay_name());
        SQL[session].setLimited(auth[session].getAu().isLimited());
        SQL[session].setAccount_Credit(auth[session].getAu().getUser_credit());
        // The numeric oid is stored as text, because the helper holds it as a string.
        SQL[session].setAccount_oid(Long.toString(auth[session].getAu().getUser_oid()));

        log.setLogDebugData(session + ": DISPLAY NAME " + SQL[session].getShow_Name());
        log.setLogDebugData(session + ": USERNAME: " + SQL[session].getSAccount());
        log.setLogDebugData(session + ": EMAIL: " + SQL[session].getAccount_email());
        log.setLogDebugData(session + ": ACCOUNT LIMITED: " + SQL[session].isLimited());

        // The access list is only logged here. A null list is reported but does not stop the
        // login.
        if (auth[session].getAu().getAccess() != null) {
            List<Access> accessList = auth[session].getAu().getAccess();
            for (int i = 0; i <= accessList.size() - 1; i++) {
                Access access = accessList.get(i);
                log.setLogDebugData(session + " ACCESS BW: " + access.getCopy_bw());
            }
        } else {
            log.setLogStandardErrorData(session + " BAD ACCESS FOR USER = " + SQL[session].getShow_Name());
        }

        if (SQL[session].isLimited()) {
            log.setLogDebugData(session + ": TOTAL USER BALANCE: " + SQL[session].getAccount_Credit() + " FOR USER = " + SQL[session].getShow_Name());
        } else {
            log.setLogStandardData(session + ": ACCOUNT IS UNLIMITED FOR USER " + SQL[session].getShow_Name());
        }

    }

    /**
     * Deletes, modifies and renames are all refused with the same LDAP exception, because the
     * source keeps no entries of its own.
     */
    @Override
    public void delete(Session session, DeleteRequest request, DeleteResponse response) throws Exception {
        log.setLogStandardErrorData(tool.getSession(session.hashCode(), 100000) + ": CALLING DELETE IS NOT IMPLEMENTED");
        throw LDAP.createException(32);
    }

    @Override
    public void modify(Session session, ModifyRequest request, ModifyResponse response) throws Exception {
        log.setLogStandardErrorData(tool.getSession(session.hashCode(), 100000) + ": CALLING MODEFY IS NOT IMPLEMENTED");
        throw LDAP.createException(32);
    }

    @Override
    public void modrdn(Session session, ModRdnRequest request, ModRdnResponse response) throws Exception {
        log.setLogStandardErrorData(tool.getSession(session.hashCode(), 100000) + ": CALLING MODRDN IS NOT IMPLEMENTED");
        throw LDAP.createException(32);
    }

    /**
     * search first decides whether the request repeats one answered less than 20000 ms ago. If
     * not, it resets the slot, parses the filter, hands off to one handler that fills
     * attributes[slot] and the account on SQL[slot], marks the slot as done, and always returns
     * exactly one entry built from the account.
     */
    @Override
    public void search(Session session, SearchRequest request, SearchResponse response) throws Exception {
        log.setLogStandardData(tool.getSession(session.hashCode(), 100000) + ": ###### SEARCH ADAPTER ######");
        log.setLogStandardData(tool.getSession(session.hashCode(), 100000) + ": Session hash: " + tool.getSession(session.hashCode(), 100000));
        log.setLogStandardData(tool.getSession(session.hashCode(), 100000) + ": search filter = " + request.getFilter());
        log.setLogStandardData(tool.getSession(session.hashCode(), 100000) + ": search attr = " + request.getAttributes().toString());

        log.setLogStandardData("###### Search DN:" + LdapDN.DN[tool.getSession(session.hashCode(), 100000)]);
        doGetMachineName(tool.getSession(session.hashCode(), 100000));

        // For example, a search 5000 ms after the last completed one counts as a repeat and skips
        // the lookup, while one 25000 ms later clears the mark and runs in full. A null or empty
        // time always means a new request.
        if ((initTransactionTime[tool.getSession(session.hashCode(), 100000)] != null) && (!initTransactionTime[tool.getSession(session.hashCode(), 100000)].isEmpty())) {
            String CurrentTime = tool.getTime(false);
            long timec = tool.doCompareCurentTimeWith(initTransactionTime[tool.getSession(session.hashCode(), 100000)]);

            if (timec >= 20000) {
                log.setLogStandardErrorData(tool.getSession(session.hashCode(), 100000) + ": We are re-using an old Ldap session, we start by resetting it");
                initTransaction[tool.getSession(session.hashCode(), 100000)] = false;
                initTransactionTime[tool.getSession(session.hashCode(), 100000)] = "";
            } else {
                initTransaction[tool.getSession(session.hashCode(), 100000)] = true;
                log.setLogStandardErrorData(tool.getSession(session.hashCode(), 100000) + ": Same LDAP session is called again. LDAP session was registrated: " + initTransactionTime[tool.getSession(session.hashCode(), 100000)] + ". This LDAP REQUEST was asked: " + CurrentTime + ". Compared time is less the 20 seconds! Compared time is " + timec + "ms");
            }
        } else {
            log.setLogStandardData(tool.getSession(session.hashCode(), 100000) + ": This is a granted LDAP request");
            initTransaction[tool.getSession(session.hashCode(), 100000)] = false;
            initTransactionTime[tool.getSession(session.hashCode(), 100000)] = "";
        }

        try {
            // A repeat skips everything in this block, so the result below is built from whatever
            // SQL[slot] and attributes[slot] still hold from the earlier request.
            if (!initTransaction[tool.getSession(session.hashCode(), 100000)]) {
                if (request.getFilter() != null) {
                    log.setLogStandardData(tool.getSession(session.hashCode(), 100000) + ": Searching with filter '" + request.getFilter() + "'");
                } else {
                    log.setLogStandardErrorData(tool.getSession(session.hashCode(), 100000) + ": Searching with filter 'IS NULL'");
                }

                log.setLogStandardData(tool.getSession(session.hashCode(), 100000) + ": Connecting copier: " + sMachineName[tool.getSession(session.hashCode(), 100000)]);

                // Every handler adds to attributes[slot] and reads from doc_dev and auth, so all
                // three must be fresh before the handoff. A new helper with local and user
                // connections is opened for this request.
                attributes[tool.getSession(session.hashCode(), 100000)] = new Attributes();
                sUsername[tool.getSession(session.hashCode(), 100000)] = new String();
                sCardID_IN[tool.getSession(session.hashCode(), 100000)] = new String();
                sCardID_DECODE[tool.getSession(session.hashCode(), 100000)] = new String();

                bOK_User[tool.getSession(session.hashCode(), 100000)] = false;
                bActivate_Terminal[tool.getSession(session.hashCode(), 100000)] = false;
                bActivate_Card_Ass[tool.getSession(session.hashCode(), 100000)] = false;
                doc_dev[tool.getSession(session.hashCode(), 100000)] = new doc_device();
                auth[tool.getSession(session.hashCode(), 100000)] = new CocadAuth();
                UserIdentifier[tool.getSession(session.hashCode(), 100000)] = new String();

                SQL[tool.getSession(session.hashCode(), 100000)] = new PgSQL();
                SQL[tool.getSession(session.hashCode(), 100000)].getStart_Local(15000, tool.getSession(session.hashCode(), 100000), "eTerminalSource-search");
                SQL[tool.getSession(session.hashCode(), 100000)].getStart_User(15000, tool.getSession(session.hashCode(), 100000), "eTerminalSource-search");

                if (request.getFilter() != null) {
                    // For "(uid=jdoe)" the parts are "(uid" and "jdoe)": the last character is
                    // dropped from the value and the first from the name. For
                    // "(&(uid=jdoe)(copy=copy))" the value "jdoe)(copy" is then cut at ")" to
                    // "jdoe", and the name "&(uid" is cleaned to "uid".
                    String[] sTemp = request.getFilter().toString().split("=");
                    sCardID_IN[tool.getSession(session.hashCode(), 100000)] = sTemp[1].substring(0, sTemp[1].length() - 1);
                    UserIdentifier[tool.getSession(session.hashCode(), 100000)] = sTemp[0].substring(1);

                    if (sCardID_IN[tool.getSession(session.hashCode(), 100000)].contains(")")) {
                        sCardID_IN[tool.getSession(session.hashCode(), 100000)] = sCardID_IN[tool.getSession(session.hashCode(), 100000)].substring(0, sCardID_IN[tool.getSession(session.hashCode(), 100000)].indexOf(")"));
                    }

                    // Both values lose "(", "=", "*", "|" and "&", so wildcard and operator
                    // characters never reach the account lookups.
                    sCardID_IN[tool.getSession(session.hashCode(), 100000)] = doCleanFilterLdap(sCardID_IN[tool.getSession(session.hashCode(), 100000)]);
                    UserIdentifier[tool.getSession(session.hashCode(), 100000)] = doCleanFilterLdap(UserIdentifier[tool.getSession(session.hashCode(), 100000)]);

                    log.setLogStandardData(tool.getSession(session.hashCode(), 100000) + ": UserIdentifier: " + UserIdentifier[tool.getSession(session.hashCode(), 100000)]);
                    log.setLogStandardData(tool.getSession(session.hashCode(), 100000) + ": CARDID: " + sCardID_IN[tool.getSession(session.hashCode(), 100000)]);

                    boolean bSearchUser = true;
                    // A filter value equal to the sync account or to the association name gets the
                    // sync account with standard attributes instead of a user lookup.
                    if ((sCardID_IN[tool.getSession(session.hashCode(), 100000)].equals(CommonParameter.getLdapSyncUser()) || (sCardID_IN[tool.getSession(session.hashCode(), 100000)].equals(CommonParameter.getLdapAssociateCard_Name())))) {
                        bSearchUser = false;
                    }

                    log.setLogStandardData(tool.getSession(session.hashCode(), 100000) + ": SEARCH FILTER USER ID: '" + UserIdentifier[tool.getSession(session.hashCode(), 100000)] + "'");
                    log.setLogStandardData(tool.getSession(session.hashCode(), 100000) + ": SEARCH FILTER ACTIVE: " + bSearchUser);

                    // log ALL Attrib
                    String atrib = "";
                    log.setLogStandardData(tool.getSession(session.hashCode(), 100000) + ": ALL ATTRIB: " + request.getAttributes().toString());
                    log.setLogStandardData(tool.getSession(session.hashCode(), 100000) + ": FILTER: " + request.getFilter());

                    // The attribute list text is stripped of brackets and split on commas, so
                    // "[uid, mail]" gives "uid" and " mail". An empty list "[]" becomes "", and
                    // attribIsEmpty stays true.
                    atrib = request.getAttributes().toString().replace("[", "");
                    atrib = atrib.replace("]", "");
                    String[] atrib_arr = atrib.split("\\,");

                    boolean foundPinCode = false;
                    boolean foundMemberOf = false;
                    boolean attribIsEmpty = true;

                    if (!atrib.isEmpty()) {
                        attribIsEmpty = false;
                        // The PIN field and "memberof" are recognised ignoring case and
                        // surrounding spaces. Any other entry is trimmed in place, because the
                        // rights handler later compares entries with exact equals.
                        for (int i = 0; i <= atrib_arr.length - 1; i++) {
                            log.setLogStandardData(tool.getSession(session.hashCode(), 100000) + ": ATTRIB FOUND: " + atrib_arr[i]);
                            if ((atrib_arr[i] != null) && (!atrib_arr[i].isEmpty()) && (atrib_arr[i].trim().equalsIgnoreCase(CommonParameter.getLdapField_PinCode()))) {
                                foundPinCode = true;
                            } else if ((atrib_arr[i] != null) && (!atrib_arr[i].isEmpty()) && (atrib_arr[i].trim().equalsIgnoreCase("memberof"))) {
                                foundMemberOf = true;
                            } else if ((atrib_arr[i] != null) && (!atrib_arr[i].isEmpty())) {
                                atrib_arr[i] = atrib_arr[i].trim();
                            }
                        }
                    }

                    log.setLogDebugData(tool.getSession(session.hashCode(), 100000) + ": PINCODE REQUEST: " + foundPinCode);
                    log.setLogDebugData(tool.getSession(session.hashCode(), 100000) + ": MEMBEROF REQUEST: " + foundMemberOf);
                    log.setLogDebugData(tool.getSession(session.hashCode(), 100000) + ": ATTRIB IS EMPTY: " + attribIsEmpty);

                    // The first branch that matches wins, in this order: the "copy_print, scan,
                    // color" rights list, a filter on the card field, a filter on the PIN field,
                    // an empty attribute list (name search), a memberof request, home directory or
                    // account-control or PIN attributes, a compound "(&(uid" rights filter, an
                    // identifier other than uid or sAMAccountName, and finally per-attribute
                    // rights for uid or sAMAccountName.
                    if (bSearchUser) {
                        // This is an exact substring test on the list text, so the three names
                        // must appear in this order with these separators.
                        if (request.getAttributes().toString().contains("copy_print, scan, color")) {
                            setToshiba_RBAC_eBridge23(tool.getSession(session.hashCode(), 100000), log);
                        } else if ((request.getFilter().toString()).contains(CommonParameter.getLdapField_CardID())) {
                            setLogInCard(tool.getSession(session.hashCode(), 100000), request.getAttributes().toString(), log);
                        } else if ((request.getFilter().toString()).toLowerCase().contains(CommonParameter.getLdapField_PinCode().toLowerCase())) {
                            setPinLogin(tool.getSession(session.hashCode(), 100000), request.getAttributes().toString(), log);
                        } else if (attribIsEmpty) {
                            // With no attributes requested, this is a directory-style name search.
                            // The transaction's account is loaded first, so the final entry names
                            // the terminal's current user while search_data adds the matching
                            // users.
                            log.setLogStandardData(tool.getSession(session.hashCode(), 100000) + ": Searching for user: " + sCardID_IN[tool.getSession(session.hashCode(), 100000)]);
                            String PrinterStatus = SQL[tool.getSession(session.hashCode(), 100000)].getPrinterSession(sMachineName[tool.getSession(session.hashCode(), 100000)], doc_dev[tool.getSession(session.hashCode(), 100000)]);
                            if (PrinterStatus.equals("OK_Printer")) {
                                SQL[tool.getSession(session.hashCode(), 100000)].getUserAccountFromTransaction(doc_dev[tool.getSession(session.hashCode(), 100000)]);
                            }

                            search_data(session, request, response, log);
                        } else if (foundMemberOf == true) {
                            setXeroxRBAC(tool.getSession(session.hashCode(), 100000), log);
                        } else if (((request.getAttributes().toString().contains("homeDirectory")) || (request.getAttributes().toString().contains("userAccountControl"))) || (foundPinCode)) {
                            LDAP_eBridgeX_Search(tool.getSession(session.hashCode(), 100000), request.getAttributes().toString());
                        } else if ((request.getFilter().toString()).contains("(&(uid")) {
                            setToshiba_RBAC_eBridgeX(tool.getSession(session.hashCode(), 100000), (request.getFilter().toString()), log);
                        } else if ((!this.UserIdentifier[tool.getSession(session.hashCode(), 100000)].equalsIgnoreCase("uid")) && (!this.UserIdentifier[tool.getSession(session.hashCode(), 100000)].equalsIgnoreCase("sAMAccountName"))) {
                            LDAP_Search(tool.getSession(session.hashCode(), 100000), request, response, session, log);
                        } else {
                            // The account is set to the filter value before the rights are worked
                            // out, so the returned DN carries the requested name even when the
                            // lookup finds no such user.
                            SQL[tool.getSession(session.hashCode(), 100000)].setSAccount(sCardID_IN[tool.getSession(session.hashCode(), 100000)]);
                            setToshiba_RBAC_eBridgeXV2(tool.getSession(session.hashCode(), 100000), atrib_arr, log);
                        }
                    } else {
                        log.setLogStandardData(tool.getSession(session.hashCode(), 100000) + ": Searching for sync user");
                        // For the sync or association name, the fixed sync account is returned,
                        // with the identifier attribute holding that account plus the standard
                        // attributes.
                        SQL[tool.getSession(session.hashCode(), 100000)].setSAccount(CommonParameter.getLdapSyncUser());
                        attributes[tool.getSession(session.hashCode(), 100000)].addValue(this.UserIdentifier[tool.getSession(session.hashCode(), 100000)], SQL[tool.getSession(session.hashCode(), 100000)].getSAccount());
                        setStandardAttribute(tool.getSession(session.hashCode(), 100000));
                    }
                } else {
                    // A search with no filter gets the placeholder account "NO_USER". The
                    // identifier is still the empty string from the reset above at this point.
                    log.setLogStandardData(tool.getSession(session.hashCode(), 100000) + ": NULL FILTER BAD ENTRY");
                    SQL[tool.getSession(session.hashCode(), 100000)].setSAccount("NO_USER");
                    this.attributes[tool.getSession(session.hashCode(), 100000)].addValue(this.UserIdentifier[tool.getSession(session.hashCode(), 100000)], "NO_USER");
                    setStandardAttribute(tool.getSession(session.hashCode(), 100000));
                }
                // The slot is marked as done with the current time, which opens the 20000 ms
                // repeat window checked at the top of search.
                initTransaction[tool.getSession(session.hashCode(), 100000)] = true;
                initTransactionTime[tool.getSession(session.hashCode(), 100000)] = tool.getTime(false);
                log.setLogStandardData(tool.getSession(session.hashCode(), 100000) + ": We have init LDAP session " + initTransactionTime[tool.getSession(session.hashCode(), 100000)]);
            }
        } catch (Exception e) {
            // Any exception in the lookup is only logged, so a result entry is still returned
            // below.
            log.setLogData(tool.getSession(session.hashCode(), 100000) + ": ERROR IN LDAP SEARCH", e);
        }

        response.setSizeLimit(request.getSizeLimit());
        // SQL[slot] is null, for example, when a repeat skipped the lookup after a bind on the
        // same slot had cleared it. Then, as for a null account, the entry is
        // "<identifier>=no_user" with empty attributes.
        if (SQL[tool.getSession(session.hashCode(), 100000)] == null) {
            log.setLogStandardErrorData(tool.getSession(session.hashCode(), 100000) + ": SQL CONNECTION IS NULL, LDAP RETURN USER NAME: no_user");
            response.add(new SearchResult(new DN(UserIdentifier[tool.getSession(session.hashCode(), 100000)] + "=no_user"), new Attributes()));
        } else if (SQL[tool.getSession(session.hashCode(), 100000)].getSAccount() == null) {
            log.setLogStandardErrorData(tool.getSession(session.hashCode(), 100000) + ": USER NAME IS NULL LDAP RETURN USER NAME: no_user");
            response.add(new SearchResult(new DN(UserIdentifier[tool.getSession(session.hashCode(), 100000)] + "=no_user"), new Attributes()));
        } else {
            log.setLogStandardData(tool.getSession(session.hashCode(), 100000) + ": LDAP RETURN USER NAME: " + SQL[tool.getSession(session.hashCode(), 100000)].getSAccount());
            // Every handler ends here: the entry's DN pairs the identifier with the account, for
            // example "uid=jdoe", and it carries whatever attributes the handler added.
            response.add(new SearchResult(new DN(UserIdentifier[tool.getSession(session.hashCode(), 100000)] + "=" + SQL[tool.getSession(session.hashCode(), 100000)].getSAccount()), this.attributes[tool.getSession(session.hashCode(), 100000)]));
        }
        response.close();
        // closeDB closes the connection but keeps the SQL[slot] object and attributes[slot], so a
        // repeat within the window can build the same answer again.
        closeDB(tool.getSession(session.hashCode(), 100000));
    }

    /**
     * This handler loads the account of the transaction open on the terminal, when the printer is
     * known, and then answers the requested attribute list from that account.
     */
    private void LDAP_eBridgeX_Search(int iSession, String attrib) {
        log.setLogDebugData(iSession + " LDAP_eBridgeX_Search printer = " + sMachineName[iSession]);
        String PrinterStatus = SQL[iSession].getPrinterSession(sMachineName[iSession], doc_dev[iSession]);
        if (PrinterStatus.equals("OK_Printer")) {
            SQL[iSession].getUserAccountFromTransaction(doc_dev[iSession]);
        }
        setAttributFromSearch(attrib, iSession);

    }

    /**
     * Each call replaces attributes[iSession] and adds one group entry with DN "cn=<group>"
     * straight to the response. A failure to add is logged and the remaining groups still go out.
     */
    private void LDAP_Search_Xerox_Access_Groups(int iSession, String group, SearchResponse response) {
        attributes[iSession] = new Attributes();
        attributes[iSession].addValue("uid", group);
        attributes[iSession].addValue("cn", group);
        attributes[iSession].addValue("objectCategory", "group");

        try {
            response.add(new SearchResult(new DN("cn=" + group), attributes[iSession]));
        } catch (Exception ex) {
            log.setLogData(iSession + ": CANT ADD GROUP: " + group, ex);
        }
    }

    /**
     * Three filter shapes are handled in order: a group listing returns fixed group entries, a
     * name or mail filter runs the name search, and a "uid, mail" attribute request returns the
     * transaction account's uid and mail. Anything else becomes the "NO_USER" placeholder.
     */
    private void LDAP_Search(int iSession, SearchRequest request, SearchResponse response, Session session, Log log) {
        String filter = request.getFilter().toString();
        log.setLogDebugData(iSession + ": ENTER SEARCH DATA");
        if (filter.contains("(&(cn=*)(objectCategory=group))")) {
            log.setLogDebugData(iSession + ": ENTER SEARCH XEROX GROUP");
            // A fixed account name is set so the entry that search adds after the group entries
            // has a non-null name.
            SQL[iSession].setSAccount("gespage");
            LDAP_Search_Xerox_Access_Groups(iSession, "BW_Copy", response);
            LDAP_Search_Xerox_Access_Groups(iSession, "BW_Print", response);
            LDAP_Search_Xerox_Access_Groups(iSession, "Color_Copy", response);
            LDAP_Search_Xerox_Access_Groups(iSession, "Color_Print", response);
            LDAP_Search_Xerox_Access_Groups(iSession, "Scanning", response);
        } else if ((filter.contains("givenName")) || (filter.contains("mail")) || (filter.contains("sn")) || (filter.contains("cn"))) {
            String PrinterStatus = SQL[iSession].getPrinterSession(sMachineName[iSession], doc_dev[iSession]);
            if (PrinterStatus.equals("OK_Printer")) {
                SQL[iSession].getUserAccountFromTransaction(doc_dev[iSession]);
            }
            search_data(session, request, response, log);
        } else if (request.getAttributes().toString().contains("uid, mail")) {
            log.setLogDebugData(tool.getSession(session.hashCode(), 100000) + ": EBX FILTER");
            String PrinterStatus = SQL[iSession].getPrinterSession(sMachineName[iSession], doc_dev[iSession]);
            if (PrinterStatus.equals("OK_Printer")) {
                SQL[iSession].getUserAccountFromTransaction(doc_dev[iSession]);
                // Get_User reloads the transaction's account so that its email is current before
                // uid and mail are added.
                SQL[iSession].Get_User(SQL[iSession].getSAccount());
                attributes[iSession].addValue("uid", SQL[iSession].getSAccount());
                attributes[iSession].addValue("mail", SQL[iSession].getAccount_email());
                log.setLogDebugData(tool.getSession(session.hashCode(), 100000) + ": UID+mail" + SQL[iSession].getSAccount() + " " + SQL[iSession].getAccount_email());
            }
        } else {
            log.setLogStandardErrorData(tool.getSession(session.hashCode(), 100000) + ": Unknown search filter");
            SQL[iSession].setSAccount("NO_USER");
            attributes[iSession].addValue("uid", "NO_USER");
            setStandardAttribute(iSession);
        }
    }

    /**
     * Only these five characters are removed: ")" and spaces remain. For example, "=Smi*" becomes
     * "Smi".
     */
    private String doCleanFilterLdap(String filter) {
        filter = filter.replaceAll("\\(", "");
        filter = filter.replaceAll("\\=", "");
        filter = filter.replaceAll("\\*", "");
        filter = filter.replaceAll("\\|", "");
        filter = filter.replaceAll("\\&", "");

        return filter;
    }

    /**
     * Backslashes and single quotes are doubled so the value can sit inside a quoted SQL literal;
     * "O'Neil" becomes "O''Neil" and "a\b" becomes "a\\b".
     */
    private String escapeSqlLikeLiteral(String value) {
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * search_data reads name and mail terms from the filter, queries the users table with LIKE
     * patterns and adds one entry per matching row. It returns true when at least one entry was
     * added, and false when none was or when searching is disabled.
     */
    private boolean search_data(Session session, SearchRequest request, SearchResponse response, Log log) {
        boolean bFound = false;
        String sLastName = "";
        String cn = "";
        String mail = "";
        String givenName = "";
        String sn = "";
        String[] filterParts = request.getFilter().toString().split("\\)");

        // The filter is split on ")", and each part is tested in the order sn, cn, uid, givenName,
        // mail, using the first match. For "(|(sn=Smi*)(mail=@x.com*))" the parts "(|(sn=Smi*" and
        // "(mail=@x.com*" give sn "Smi" and mail "@x.com". A uid term fills cn.
        for (String data : filterParts) {
            if (data.contains("sn")) {
                String format = data.substring(data.indexOf("sn") + 2);
                sn = doCleanFilterLdap(format);
            } else if (data.contains("cn")) {
                String format = data.substring(data.indexOf("cn") + 2);
                cn = doCleanFilterLdap(format);
            } else if (data.contains("uid")) {
                String format = data.substring(data.indexOf("uid") + 3);
                cn = doCleanFilterLdap(format);
            } else if (data.contains("givenName")) {
                String format = data.substring(data.indexOf("givenName") + 9);
                givenName = doCleanFilterLdap(format);
            } else if (data.contains("mail")) {
                String format = data.substring(data.indexOf("mail") + 4);
                mail = doCleanFilterLdap(format);

                // A term that starts with "@" gets a leading "%", so "@x.com" becomes the pattern
                // "%@x.com%" and matches any address at that domain.
                if (mail.startsWith("@")) {
                    mail = "%" + mail;
                }
            }
        }

        if (CommonParameter.isBAllowSearchLDAP()) {
            // Both sn and cn present picks sn, cn alone picks cn, and otherwise sn is used, even
            // when empty.
            if ((sn.isEmpty() == false) && (cn.isEmpty() == false)) {
                sLastName = sn;
            } else if (cn.isEmpty() == false) {
                sLastName = cn;
            } else {
                sLastName = sn;
            }

            // escape backslashes and quotes for the SQL literals below
            givenName = escapeSqlLikeLiteral(givenName);
            sLastName = escapeSqlLikeLiteral(sLastName);
            mail = escapeSqlLikeLiteral(mail);

            String sSQL = "";
            // For example, givenName "ann", last name "berg" and no mail give shown_name like
            // 'ann%' and like '%berg%' and email like '%'. Swipe mode swaps which term must start
            // the name. Empty terms turn into patterns that match any non-null value.
            if (CommonParameter.isSwipeFornameLastName() == false) {
                sSQL = "Select * from users where LOWER(shown_name) like '" + givenName.toLowerCase() + "%' and LOWER(shown_name) like '%" + sLastName.toLowerCase() + "%' and LOWER(email) like '" + mail.toLowerCase() + "%' ";
            } else {
                sSQL = "Select * from users where LOWER(shown_name) like '" + sLastName.toLowerCase() + "%' and LOWER(shown_name) like '%" + givenName.toLowerCase() + "%' and LOWER(email) like '" + mail.toLowerCase() + "%' ";
            }

            this.SQL[tool.getSession(session.hashCode(), 100000)].Run_Users_SQL(sSQL);

            try {
                response.setSizeLimit(request.getSizeLimit());
                // Each row starts a fresh attributes object, and its entry's DN is "cn=<user_id>".
                while (this.SQL[tool.getSession(session.hashCode(), 100000)].getRs_users().next()) {
                    this.attributes[tool.getSession(session.hashCode(), 100000)] = new Attributes();

                    attributes[tool.getSession(session.hashCode(), 100000)].addValue("uid", this.SQL[tool.getSession(session.hashCode(), 100000)].getRs_users().getString("user_id"));
                    String sFullName = this.SQL[tool.getSession(session.hashCode(), 100000)].getRs_users().getString("shown_name");
                    // The shown name is split on single spaces. Without swipe mode, "Anna Maria
                    // Berg" gives givenName "Anna" and sn "Maria Berg " with a trailing space. In
                    // swipe mode it gives sn "Anna" and givenName "Berg".
                    String[] sFullNameSplitt = sFullName.split("\\ ");

                    String surname = "";
                    if (CommonParameter.isSwipeFornameLastName() == false) {
                        attributes[tool.getSession(session.hashCode(), 100000)].addValue("cn", sFullName);
                        for (int i = 1; i <= sFullNameSplitt.length - 1; i++) {
                            surname = surname + sFullNameSplitt[i] + " ";
                        }
                        attributes[tool.getSession(session.hashCode(), 100000)].addValue("sn", surname);
                        attributes[tool.getSession(session.hashCode(), 100000)].addValue("givenName", sFullNameSplitt[0]);
                    } else {
                        attributes[tool.getSession(session.hashCode(), 100000)].addValue("cn", sFullName);
                        for (int i = 0; i <= sFullNameSplitt.length - 2; i++) {
                            surname = surname + sFullNameSplitt[i] + " ";
                        }
                        attributes[tool.getSession(session.hashCode(), 100000)].addValue("sn", sFullNameSplitt[0]);
                        attributes[tool.getSession(session.hashCode(), 100000)].addValue("givenName", sFullNameSplitt[sFullNameSplitt.length - 1]);

                    }

                    // Company, department and fax are fixed "-" values for every row, because the
                    // query reads only id, name, email and home directory.
                    attributes[tool.getSession(session.hashCode(), 100000)].addValue("company", "-");
                    attributes[tool.getSession(session.hashCode(), 100000)].addValue("department", "-");
                    attributes[tool.getSession(session.hashCode(), 100000)].addValue("facsimileTelephoneNumber", "-");
                    attributes[tool.getSession(session.hashCode(), 100000)].addValue("mail", this.SQL[tool.getSession(session.hashCode(), 100000)].getRs_users().getString("email"));
                    String home = tool.checkDataForNull(this.SQL[tool.getSession(session.hashCode(), 100000)].getRs_users().getString("home_directory"), "", true);
                    attributes[tool.getSession(session.hashCode(), 100000)].addValue("homeDirectory", home);

                    // Add SearchResult
                    try {
                        response.add(new SearchResult(new DN("cn=" + this.SQL[tool.getSession(session.hashCode(), 100000)].getRs_users().getString("user_id")), attributes[tool.getSession(session.hashCode(), 100000)]));
                        bFound = true;
                    } catch (Exception ex) {
                        // A row that fails to be added is logged, and the loop goes on with the
                        // next row.
                        log.setLogData(tool.getSession(session.hashCode(), 100000) + ": \"ERROR IN SEARCH DATA 1", ex);
                    }
                }
            } catch (Exception ex) {
                log.setLogData(tool.getSession(session.hashCode(), 100000) + ": ERROR IN SEARCH DATA 2", ex);
            }
            // After the user query the slot's external connection is started again, and a second
            // start with slot 0 follows on every path before returning.
            SQL[tool.getSession(session.hashCode(), 100000)].getStart_External(15000, tool.getSession(session.hashCode(), 100000), "LDAP-Search");
        } else {
            log.setLogStandardErrorData(tool.getSession(session.hashCode(), 100000) + ": \"NOT ALLOWED TO SEARCH\"");
        }

        SQL[tool.getSession(session.hashCode(), 100000)].getStart_External(0, 0, "Search-LDAP");
        return bFound;
    }

    /**
     * setAttributFromSearch parses the requested list the same way search does and adds a value
     * for each name it recognises, ignoring case. Names it does not recognise add nothing. Account
     * data comes from SQL[iSession], so the caller must load it first.
     */
    private void setAttributFromSearch(String attrib, int iSession) {
        attrib = attrib.replace("[", "");
        attrib = attrib.replace("]", "");
        String[] atrib_arr = attrib.split("\\,");

        String ForName = "";
        String LastName = "";
        if (SQL[iSession].getSFullName() != null) {
            String[] sSplit = SQL[iSession].getSFullName().split("\\ ");

            // "Anna Berg" gives Anna and Berg, "Anna" gives Anna and an empty last name, and "Anna
            // Maria Berg" gives Anna and Maria, because words after the second are not used.
            if (sSplit.length <= 1) {
                ForName = sSplit[0].trim();
            } else {
                ForName = sSplit[0].trim();
                LastName = sSplit[1].trim();
            }
        } else if (SQL[iSession].getSAccount() != null) {
            ForName = SQL[iSession].getSAccount();
            LastName = "-";
            SQL[iSession].setSFullName(SQL[iSession].getSAccount());
        } else {
            ForName = "MFP User";
            LastName = "User";
            SQL[iSession].setSFullName("GESPAGE USER NOT SET");
        }

        for (int i = 0; i <= atrib_arr.length - 1; i++) {
            if (!atrib_arr[i].isEmpty()) {
                atrib_arr[i] = atrib_arr[i].trim();
            }

            if (atrib_arr[i].equalsIgnoreCase("uid")) {
                attributes[iSession].addValue(atrib_arr[i], SQL[iSession].getSAccount());
            }

            if (atrib_arr[i].equalsIgnoreCase("givenname")) {
                attributes[iSession].addValue(atrib_arr[i], ForName);
            }

            if (atrib_arr[i].equalsIgnoreCase("sn")) {
                attributes[iSession].addValue(atrib_arr[i], LastName);
            }

            if (atrib_arr[i].equalsIgnoreCase("displayname")) {
                attributes[iSession].addValue(atrib_arr[i], SQL[iSession].getSFullName());
            }

            if (atrib_arr[i].equalsIgnoreCase("cn")) {
                attributes[iSession].addValue(atrib_arr[i], SQL[iSession].getSFullName());
            }

            if (atrib_arr[i].equalsIgnoreCase("mail")) {
                attributes[iSession].addValue(atrib_arr[i], tool.checkDataForNull(SQL[iSession].getAccount_email(), "", true));
            }

            if (atrib_arr[i].equalsIgnoreCase("company")) {
                attributes[iSession].addValue(atrib_arr[i], SQL[iSession].getSFullName());
            }

            if (atrib_arr[i].equalsIgnoreCase("department")) {
                attributes[iSession].addValue(atrib_arr[i], tool.checkDataForNull(SQL[iSession].getAccount_departmentName(), "", true));
            }

            if (atrib_arr[i].equalsIgnoreCase("facsimiletelephonenumber")) {
                attributes[iSession].addValue(atrib_arr[i], "");
            }

            if (atrib_arr[i].equalsIgnoreCase("homedirectory")) {
                attributes[iSession].addValue(atrib_arr[i], "");
            }

            if (atrib_arr[i].equalsIgnoreCase("samaccountname")) {
                attributes[iSession].addValue(atrib_arr[i], SQL[iSession].getSAccount());
            }

            if (atrib_arr[i].equalsIgnoreCase("countrycode")) {
                attributes[iSession].addValue(atrib_arr[i], "752");
            }

            if (atrib_arr[i].equalsIgnoreCase("userprincipalname")) {
                // The domain comes from the LDAP server number stored for the account; "2" selects
                // CommonParameter.getLdapDomain()[2]. A value that is not a number throws
                // NumberFormatException.
                attributes[iSession].addValue(atrib_arr[i], SQL[iSession].getSAccount() + "@" + CommonParameter.getLdapDomain()[Integer.parseInt(SQL[iSession].getLDAP_Server())]);
            }

            if (atrib_arr[i].equalsIgnoreCase("lastlogon")) {
                attributes[iSession].addValue(atrib_arr[i], "0");
            }

            if (atrib_arr[i].equalsIgnoreCase("whencreated")) {
                attributes[iSession].addValue(atrib_arr[i], "20110319122857.0Z");
            }

            if (atrib_arr[i].equalsIgnoreCase("objectcategory")) {
                attributes[iSession].addValue(atrib_arr[i], "CN=Person,CN=Schema,CN=Configuration,DC=gespage,DC=local");
            }
            if (atrib_arr[i].equalsIgnoreCase("userAccountControl")) {
                attributes[iSession].addValue("userAccountControl", "512");
            }

            // A PIN request adds both the identifier attribute holding the account and the alias
            // login as the PIN value.
            if (atrib_arr[i].equalsIgnoreCase("eBMUserPIN")) {
                attributes[iSession].addValue(UserIdentifier[iSession], SQL[iSession].getSAccount());
                attributes[iSession].addValue("eBMUserPIN", SQL[iSession].getAlias_login());

            }
        }

    }

    /**
     * setStandardAttribute adds a fixed set of person attributes from SQL[iSession].
     * attributes[iSession] must already exist. Names split as in setAttributFromSearch, but
     * without trimming. When there is no full name, givenName is not added, and cn, sn and
     * displayName get fixed text.
     */
    private void setStandardAttribute(int iSession) {
        if (SQL[iSession].getSFullName() != null) {

            String[] sSplit = SQL[iSession].getSFullName().split("\\ ");

            if (sSplit.length <= 1) {
                attributes[iSession].addValue("givenName", sSplit[0]);
                attributes[iSession].addValue("sn", "");
            } else {
                attributes[iSession].addValue("givenName", sSplit[0]);
                attributes[iSession].addValue("sn", sSplit[1]);
            }
            attributes[iSession].addValue("displayName", SQL[iSession].getSFullName());
            attributes[iSession].addValue("cn", SQL[iSession].getSFullName());
        } else {
            attributes[iSession].addValue("cn", "MFP User");
            attributes[iSession].addValue("sn", "User");
            attributes[iSession].addValue("displayName", "GESPAGE USER NOT SET");
        }
        // A missing email or department falls back to the fixed text "NOT SET" or "-", so these
        // attributes are always present.
        if (SQL[iSession].getAccount_email() != null) {
            attributes[iSession].addValue("mail", SQL[iSession].getAccount_email());
        } else {
            attributes[iSession].addValue("mail", "NOT SET");
        }
        attributes[iSession].addValue("company", "-");

        if (SQL[iSession].getAccount_departmentName() != null) {
            attributes[iSession].addValue("department", SQL[iSession].getAccount_departmentName());
        } else {
            attributes[iSession].addValue("department", "-");
        }
        attributes[iSession].addValue("facsimileTelephoneNumber", "-");
        attributes[iSession].addValue("homeDirectory", tool.checkDataForNull(SQL[iSession].getUserHomeDirectory(), "", true));

    }

    /**
     * setLogInCard authenticates a card number. When the printer, license and terminal checks
     * pass, there are three outcomes: a known card opens the terminal, a card rejected with return
     * code 490 is refused, and any other failure may start card association. The requested
     * attributes are added after any of them.
     */
    private void setLogInCard(int session, String attrib, Log log) {
        log.setLogDebugData(session + ": CARD setLogInCard");
        String PrinterStatus = SQL[session].getPrinterSession(sMachineName[session], doc_dev[session]);
        log.setLogDebugData(session + ": CARD Closing TRANSACTION");
        // The previous terminal session is closed only when no transaction has been set up for the
        // terminal yet, so a transaction already in progress is kept.
        if (!SQL[session].getAlreadyInitTransaction(doc_dev[session])) {
            SQL[session].Close_SessionPrinter(sMachineName[session], 22, CommonParameter.getSelfsign_timeout(), CommonParameter.isLegacyAssCard());
        }

        if ((PrinterStatus.equals("OK_Printer")) && (vlic.isTerminalOK(SQL[session], doc_dev[session].getTerminal_type())) && auth[session].isTerminalGod(gepsServer, doc_dev[session].getTerminal_devID(), doc_dev[session].getTerminal_type())) {
            this.bOK_User[session] = false;
            bPrintoutOnHold[session] = false;

            log.setLogStandardData(session + ": CARD NUMBER FROM READER: " + sCardID_IN[session]);

            // The card id that the auth service returns is kept in sCardID_DECODE, while the card
            // attribute echoes the raw reader value back to the terminal.
            if (auth[session].doCardAuth(sCardID_IN[session], "1")) {

                this.sCardID_DECODE[session] = auth[session].getAu().getCard_id();
                log.setLogDebugData(session + ": CARD ID BACK FROM COCAD: " + this.sCardID_DECODE[session]);
                setCocadUserData(session);
                bActivate_Card_Ass[session] = false;
                this.bOK_User[session] = true;

                // On success the card field echoes the reader value. Otherwise the account becomes
                // "NO_USER" and the card field is empty.
                if ((this.bOK_User[session]) && (Activate_Terminal(session, log))) {
                    this.attributes[session].addValue(CommonParameter.getLdapField_CardID(), this.sCardID_IN[session]);
                } else {
                    log.setLogStandardErrorData(session + ": DO NOT OPEN MACHINE, CANT START TRANSACTION");
                    this.SQL[session].setSAccount("NO_USER");
                    this.attributes[session].addValue(CommonParameter.getLdapField_CardID(), "");
                }
            } else if ((auth[session].getAu() != null) && (auth[session].getAu().getRet_code() == 490)) { // Bad Card

                log.setLogStandardErrorData(session + ": BAD USER, can't login");
                this.SQL[session].setSAccount("NO_USER");
                this.attributes[session].addValue(UserIdentifier[session], "NO_USER");
                this.attributes[session].addValue(CommonParameter.getLdapField_CardID(), "");

                // In legacy association mode a refused card still starts a transaction with the
                // card number and a false flag, and the slot is marked as done so repeats are
                // skipped.
                if (CommonParameter.isLegacyAssCard()) {
                    log.setLogStandardErrorData(session + ": Start card sign [1] " + sCardID_IN[session]);
                    this.SQL[session].setSessionTransaction("51", this.doc_dev[session], false, sCardID_IN[session], "eTerminalSource 31", this.DEBUG, "", "");

                    initTransaction[session] = true;
                    initTransactionTime[session] = tool.getTime(false);
                }
            } else {
                // Try to decode the card id with the terminal's card profile
                CardConverter cc = new CardConverter(true);
                // The reader value is converted with the terminal's card profile. The result
                // "NOMODULE" means no converter applies, and the raw value is used instead.
                sCardID_DECODE[session] = cc.doConvertCard(doc_dev[session].getTerminal_card_profile(), sCardID_IN[session]);

                if (this.sCardID_DECODE[session].equals("NOMODULE")) {
                    sCardID_DECODE[session] = sCardID_IN[session];
                }

                log.setLogDebugData(session + ": CARD ID TO USE FOR USER ASS: " + this.sCardID_DECODE[session] + "(" + sCardID_IN[session] + ")");

                // Association is offered only when the decoded id does not contain "BAD",
                // association is enabled and legacy mode is off. The terminal then opens as the
                // placeholder account "CARDUSER".
                if ((!this.sCardID_DECODE[session].contains("BAD")) && (CommonParameter.isLdapAssociateCard()) && (!CommonParameter.isLegacyAssCard())) {

                    log.setLogStandardErrorData(session + ": BAD CARD, OPEN TO ASS CARD TO USER");
                    this.SQL[session].setSAccount("CARDUSER");
                    this.bActivate_Card_Ass[session] = true;
                    this.attributes[session].addValue(UserIdentifier[session], "CARDUSER");
                    this.attributes[session].addValue(CommonParameter.getLdapField_CardID(), sCardID_IN[session]);

                    log.setLogDebugData(session + ": CARD Closing TRANSACTION");
                    // The old printer session is deleted before the association transaction
                    // starts, so the new transaction is the only one for this machine.
                    this.SQL[session].Delete_SessionPrinter(sMachineName[session]);

                    log.setLogStandardErrorData(session + ": Start card sign [2] " + sCardID_IN[session]);
                    this.SQL[session].setSessionTransaction("51", this.doc_dev[session], true, sCardID_IN[session], "eTerminalSource 30", this.DEBUG, "", "");

                    initTransaction[session] = true;
                    initTransactionTime[session] = tool.getTime(false);

                } else {
                    log.setLogStandardErrorData(session + ": BAD USER, can't login");
                    this.SQL[session].setSAccount("NO_USER");
                    this.attributes[session].addValue(UserIdentifier[session], "NO_USER");
                    this.attributes[session].addValue(CommonParameter.getLdapField_CardID(), "");

                    // Legacy mode follows the same rule as the refused-card branch above: a
                    // transaction flagged false is still started, and the slot is marked as done.
                    if (CommonParameter.isLegacyAssCard()) {
                        log.setLogStandardErrorData(session + ": Start card sign [3] " + sCardID_IN[session]);
                        this.SQL[session].setSessionTransaction("51", this.doc_dev[session], false, sCardID_IN[session], "eTerminalSource 31", this.DEBUG, "", "");

                        initTransaction[session] = true;
                        initTransactionTime[session] = tool.getTime(false);
                    }

                }
            }
            // This is reached only inside the gate. When the printer, license or terminal check
            // fails, no attributes are added, and search returns whatever account the helper
            // holds.
            setAttributFromSearch(attrib, session);
        }

    }

    /**
     * setPinLogin treats the filter value as a PIN. It adds a check that the terminal type may use
     * LDAP. It tries the auth service first, then falls back to a print code, which gives a
     * print-code account. The slot is marked as done on every outcome inside the gate.
     */
    private void setPinLogin(int session, String attrib, Log log) {
        // Handle PIN
        log.setLogStandardData(session + ": TEST WITH PINCODE: " + sCardID_IN[session]);
        String PrinterStatus = SQL[session].getPrinterSession(sMachineName[session], doc_dev[session]);
        if (!SQL[session].getAlreadyInitTransaction(doc_dev[session])) {
            log.setLogDebugData(session + ": PIN CLOSING TRANSACTION");
            SQL[session].Close_SessionPrinter(sMachineName[session], 21, CommonParameter.getSelfsign_timeout());
        }

        boolean isTerminalCocad_good = auth[session].isTerminalGod(gepsServer, doc_dev[session].getTerminal_devID(), doc_dev[session].getTerminal_type());
        if ((PrinterStatus.equals("OK_Printer")) && (vlic.isTerminalOK(SQL[session], doc_dev[session].getTerminal_type())) && (vlic.isTerminalTypeAllowedForLDAP(doc_dev[session].getTerminal_type())) && (isTerminalCocad_good == true)) {
            this.bOK_User[session] = false;
            this.bPrintoutOnHold[session] = false;

            // The external connection is opened only around the two credential checks and stopped
            // straight after them.
            SQL[session].getStart_External(15000, session, "setPinLogin");

            if (auth[session].doUserNamePassword(sCardID_IN[session], "1")) {
                setCocadUserData(session);
                bOK_User[session] = true;
            } else if (SQL[session].isPrintCodeOK(sCardID_IN[session])) {
                log.setLogStandardData(session + ": PRINT CODE OK FOR MOBIPRINT");

                bOK_User[session] = true;
                // A valid print code yields an account built from a fixed prefix plus the code and
                // a fixed full name. That name is later used to skip terminal activation.
                SQL[session].setSAccount("MOBIPRINT" + sCardID_IN[session]);
                SQL[session].setSFullName("MOBIPRINT USER");
            }
            SQL[session].setStopExternal("setPinLogin");

            if (this.bOK_User[session]) {
                // Close
                if (!initTransaction[session]) {
                    // The printer session is deleted only when no transaction has been set up on
                    // this slot.
                    log.setLogDebugData(session + ": PIN DELETING TRANSACTION");
                    this.SQL[session].Delete_SessionPrinter(sMachineName[session]);
                }

                // Set user
                if (SQL[session].getSFullName().equals("MOBIPRINT USER") == false) {
                    // Only real accounts activate the terminal. A print-code account gets its PIN
                    // echoed back without a transaction.
                    if (Activate_Terminal(session, log)) {
                        this.attributes[session].addValue(CommonParameter.getLdapField_PinCode(), sCardID_IN[session]);
                    } else {
                        log.setLogStandardErrorData(session + ": eTerminal service is not responding, can't login");
                        this.SQL[session].setSAccount("NO_USER");
                        this.attributes[session].addValue(CommonParameter.getLdapField_PinCode(), "");
                    }
                } else {
                    this.attributes[session].addValue(CommonParameter.getLdapField_PinCode(), sCardID_IN[session]);
                }
            } else {
                log.setLogStandardErrorData(session + ": BAD USER, can't login");
                this.SQL[session].setSAccount("NO_USER");
                this.attributes[session].addValue(UserIdentifier[session], "NO_USER");
                this.attributes[session].addValue(CommonParameter.getLdapField_PinCode(), "");
            }

            // Marking the slot here keeps a terminal that repeats the same query within 20000 ms
            // from running a second login.
            initTransaction[session] = true;
            initTransactionTime[session] = tool.getTime(false);
            log.setLogStandardData(session + ": We are init LDAP session " + initTransactionTime[session]);

            setAttributFromSearch(attrib, session);

        }

    }

    /**
     * setXeroxRBAC returns the known user's rights as memberof group values. Copy groups are
     * granted to unlimited accounts, to limited ones above the minimum balance, or to limited ones
     * with no credit when a matching copy price is zero. Print groups need unlimited or balance
     * above the minimum, and scanning needs any scan right.
     */
    private void setXeroxRBAC(int session, Log log) {
        log.setLogDebugData(session + ": ENTER SEARCH XEROX MEMBEROF");
        String PrinterStatus = SQL[session].getPrinterSession(sMachineName[session], doc_dev[session]);
        if ((PrinterStatus.equals("OK_Printer")) && (SQL[session].Get_User(sCardID_IN[session]))) {
            attributes[session].addValue(UserIdentifier[session], sCardID_IN[session]);
            attributes[session].addValue("cn", SQL[session].getSFullName());

            pList[session] = new TerminalPriceList();
            pList[session] = SQL[session].getPriceListMFP(doc_dev[session].getPrinter_oid(), doc_dev[session].getPrinter_price_profiles_oid());

            SQL[session].initAccessSettings(doc_dev[session].getPrinter_oid());

            if (SQL[session].isUser_CopyBW()) {
                // Example for a limited account with the minimum at 0: credit 5 grants BW_Copy;
                // credit 0 grants it only when the BW A3 or A4 copy price is 0.
                if (((SQL[session].isLimited()) && (SQL[session].getAccount_Credit() <= 0) && (isBWPrice_Zero(session)) || (SQL[session].isLimited() == false))) {
                    attributes[session].addValue("memberof", "cn=BW_Copy, ou=..., dc=gespage,dc=local");

                } else if ((SQL[session].isLimited()) && (SQL[session].getAccount_Credit() > CommonParameter.getMin_balanceToOpen_Machine())) {
                    attributes[session].addValue("memberof", "cn=BW_Copy, ou=..., dc=gespage,dc=local");
                }
            }

            if (SQL[session].isUser_CopyColor()) {
                if (((SQL[session].isLimited()) && (SQL[session].getAccount_Credit() <= 0) && (isColorPrice_Zero(session)) || (SQL[session].isLimited() == false))) {
                    attributes[session].addValue("memberof", "cn=Color_Copy, ou=..., dc=gespage,dc=local");

                } else if ((SQL[session].isLimited()) && (SQL[session].getAccount_Credit() > CommonParameter.getMin_balanceToOpen_Machine())) {
                    attributes[session].addValue("memberof", "cn=Color_Copy, ou=..., dc=gespage,dc=local");
                }
            }
            // Print groups ignore prices: a limited account needs credit strictly above the
            // minimum balance. With minimum 0 and credit 0, color print is denied.
            if ((SQL[session].isUser_PrintColor()) && (((SQL[session].isLimited()) && (SQL[session].getAccount_Credit() > CommonParameter.getMin_balanceToOpen_Machine())) || (SQL[session].isLimited() == false))) {
                attributes[session].addValue("memberof", "cn=Color_Print, ou=..., dc=gespage,dc=local");
            }
            if ((SQL[session].isUser_PrintBW()) && (((SQL[session].isLimited()) && (SQL[session].getAccount_Credit() > CommonParameter.getMin_balanceToOpen_Machine())) || (SQL[session].isLimited() == false))) {
                attributes[session].addValue("memberof", "cn=BW_Print, ou=..., dc=gespage,dc=local");
            }
            if ((SQL[session].isUser_Scan_toFile()) || (SQL[session].isUser_Scan_toMail()) || (SQL[session].isUser_Scan_toeFile())) {
                attributes[session].addValue("memberof", "cn=Scanning, ou=..., dc=gespage,dc=local");
            }
            attributes[session].addValue("objectClass", "cn=" + SQL[session].getSFullName() + ", ou=..., dc=gespage,dc=local");

        }
    }

    /**
     * setToshiba_RBAC_eBridgeXV2 answers each requested rights attribute with its right's name or
     * "yes" when granted, and an empty value otherwise. It counts grants in cn. A requested
     * "department" is added last: "none" when nothing was granted, empty otherwise.
     */
    private void setToshiba_RBAC_eBridgeXV2(int session, String[] atrib_arr, Log log) {
        String PrinterStatus = SQL[session].getPrinterSession(sMachineName[session], doc_dev[session]);
        String FieldValue = "";
        int cn = 0;
        boolean dep = false;
        // The identifier attribute goes in before the printer check, so the entry names the user
        // even when the printer is not recognised.
        attributes[session].addValue(UserIdentifier[session], sCardID_IN[session]);
        if (PrinterStatus.equals("OK_Printer")) {
            log.setLogDebugData(session + ": EBXV2 LDAP SEARCH USER IS: " + sCardID_IN[session]);

            // The placeholder "CARDUSER" and print-code accounts are not looked up; every right
            // gets an empty value and department "none".
            if ((!sCardID_IN[session].equals("CARDUSER")) && (!sCardID_IN[session].contains("MOBIPRINT"))) {
                boolean bUserOK = SQL[session].Get_User(sCardID_IN[session]);

                pList[session] = new TerminalPriceList();
                pList[session] = SQL[session].getPriceListMFP(doc_dev[session].getPrinter_oid(), doc_dev[session].getPrinter_price_profiles_oid());

                if (bUserOK) {
                    SQL[session].initAccessSettings(doc_dev[session].getPrinter_oid());
                }

                for (int i = 0; i <= atrib_arr.length - 1; i++) {
                    FieldValue = "";
                    // These are exact, case-sensitive comparisons against the trimmed list
                    // entries. For example, "Copy" matches none of them and is returned with an
                    // empty value.
                    if (atrib_arr[i].equals("admin")) {
                        if ((bUserOK) && (SQL[session].isUser_MachineAdmin())) {
                            FieldValue = "all";
                            cn++;
                        }
                    } else if (atrib_arr[i].equals("copy")) {
                        if ((bUserOK) && ((SQL[session].isUser_CopyBW()) || (SQL[session].isUser_CopyColor()))) {

                            // A limited account with zero or negative credit gets copy only when a
                            // BW or color copy price for A3 or A4 is zero; otherwise copy stays
                            // empty.
                            if ((SQL[session].isLimited()) && (SQL[session].getAccount_Credit() <= 0)) {
                                if ((isColorPrice_Zero(session)) || isBWPrice_Zero(session)) {
                                    FieldValue = "copy";
                                    cn++;
                                }
                            } else {
                                FieldValue = "copy";
                                cn++;
                            }
                        }
                    } else if (atrib_arr[i].equals("print")) {
                        // Print and color may be granted to an unknown user when the
                        // unknown-user-print option is on. Then no account data was loaded, so the
                        // color credit test reads whatever the helper holds.
                        if (((bUserOK) && ((SQL[session].isUser_PrintBW()) || (SQL[session].isUser_PrintColor()))) || ((bUserOK == false) && (CommonParameter.isLdapAllowUnkownUserToPrint()))) {
                            FieldValue = "print";
                            cn++;
                        }
                    } else if (atrib_arr[i].equals("color")) {
                        if (((bUserOK) && ((SQL[session].isUser_CopyColor()) || (SQL[session].isUser_PrintColor()))) || ((bUserOK == false) && (CommonParameter.isLdapAllowUnkownUserToPrint()))) {

                            if ((SQL[session].isLimited()) && (SQL[session].getAccount_Credit() <= 0)) {
                                if (isColorPrice_Zero(session)) {
                                    FieldValue = "color";
                                    cn++;
                                }
                            } else {
                                FieldValue = "color";
                                cn++;
                            }
                        }
                    } else if (atrib_arr[i].equals("filescan")) {
                        if ((bUserOK) && (SQL[session].isUser_Scan_toFile())) {

                            // Scan rights need credit not below the minimum; with minimum 2 and
                            // credit 1.5 a limited account is denied, with credit 2 it is allowed.
                            if ((SQL[session].isLimited()) && (SQL[session].getAccount_Credit() < CommonParameter.getMin_balanceToOpen_Machine())) {
                                FieldValue = "";
                            } else {
                                FieldValue = "yes";
                                cn++;
                            }
                        }
                    } else if (atrib_arr[i].equals("mailscan")) {
                        if ((bUserOK) && (SQL[session].isUser_Scan_toMail())) {

                            if ((SQL[session].isLimited()) && (SQL[session].getAccount_Credit() < CommonParameter.getMin_balanceToOpen_Machine())) {
                                FieldValue = "";
                            } else {
                                FieldValue = "yes";
                                cn++;
                            }
                        }
                    } else if (atrib_arr[i].equals("escan")) {
                        if ((bUserOK) && (SQL[session].isUser_Scan_toeFile())) {

                            if ((SQL[session].isLimited()) && (SQL[session].getAccount_Credit() < CommonParameter.getMin_balanceToOpen_Machine())) {
                                FieldValue = "";
                            } else {
                                FieldValue = "escan";
                                cn++;
                            }
                        }
                    } else if (atrib_arr[i].equals("efax")) {
                        if ((bUserOK) && (SQL[session].isUser_Fax())) {
                            FieldValue = "yes";
                            cn++;
                        }
                    } else if ((atrib_arr[i].equals("mail")) && (SQL[session].getAccount_email() != null) && (!SQL[session].getAccount_email().isEmpty())) {
                        FieldValue = SQL[session].getAccount_email();
                    }

                    if (atrib_arr[i].equals("department")) {
                        dep = true;
                    } else {
                        attributes[session].addValue(atrib_arr[i], FieldValue);

                        log.setLogDebugData(session + ": SET " + atrib_arr[i] + " TO='" + FieldValue + "'");
                    }

                }

                // With the list "admin, copy, department", an unlimited user with copy rights only
                // gets admin "", copy "copy", cn = 1, so department is "".
                if ((dep) && (cn == 0)) {
                    attributes[session].addValue("department", "none");
                } else if ((dep)) {
                    attributes[session].addValue("department", "");
                }
            } else {
                SQL[session].setSAccount(sCardID_IN[session]);
                // For all fields to work, fx copy_print, pincode
                attributes[session].addValue("admin", "");
                attributes[session].addValue("color", "");
                attributes[session].addValue("copy", "");
                attributes[session].addValue("efax", "");
                attributes[session].addValue("print", "");
                attributes[session].addValue("escan", "");
                attributes[session].addValue("mailscan", "");
                attributes[session].addValue("filescan", "");

                attributes[session].addValue("department", "none");
            }
            log.setLogStandardData(session + ": RBAC ACCESS eBRIDGE-XV2 START");
            log.setLogStandardData(session + ": USER-ID " + SQL[session].getSAccount());
        }

    }

    /**
     * setToshiba_RBAC_eBridgeX answers a filter that asks about one right, such as
     * "(&(uid=jdoe)(copy=copy))". The first "name=name" pair found names the field, and its value
     * is the right's name when granted or empty otherwise. The entry always gets the identifier
     * and that single field.
     */
    private void setToshiba_RBAC_eBridgeX(int session, String filter, Log log) {
        String PrinterStatus = SQL[session].getPrinterSession(sMachineName[session], doc_dev[session]);
        String Field = "";
        String FieldValue = "";

        if (PrinterStatus.equals("OK_Printer")) {
            // Extract user name
            String sUIDName = filter;
            String[] sTSplitt = sUIDName.split("\\)");
            // For "(&(uid=jdoe)(copy=copy))" the first part "(&(uid=jdoe" gives "jdoe". It is only
            // logged; the lookup uses sCardID_IN.
            sUIDName = sTSplitt[0].substring(sTSplitt[0].indexOf("=") + 1, sTSplitt[0].length());
            log.setLogStandardData(session + ": EBX LDAP SEARCH USER IS: " + sUIDName);
            boolean bUserOK = SQL[session].Get_User(sCardID_IN[session]);
            // An unknown user allowed to print keeps the requested name as the account, so the
            // returned DN carries it.
            if ((bUserOK == false) && (CommonParameter.isLdapAllowUnkownUserToPrint())) {
                SQL[session].setSAccount(sCardID_IN[session]);
            }

            pList[session] = new TerminalPriceList();
            pList[session] = SQL[session].getPriceListMFP(doc_dev[session].getPrinter_oid(), doc_dev[session].getPrinter_price_profiles_oid());
            if (bUserOK) {
                SQL[session].initAccessSettings(doc_dev[session].getPrinter_oid());
            }

            if (filter.contains("admin=all")) {
                Field = "admin";
                if ((bUserOK) && (SQL[session].isUser_MachineAdmin())) {
                    FieldValue = "all";
                } else {
                    FieldValue = "";
                }
            } else if (filter.contains("copy=copy")) {
                Field = "copy";

                if ((bUserOK) && ((SQL[session].isUser_CopyBW()) || (SQL[session].isUser_CopyColor()))) {

                    if ((SQL[session].isLimited()) && (SQL[session].getAccount_Credit() <= 0)) {
                        if ((isColorPrice_Zero(session)) || (isBWPrice_Zero(session))) {
                            FieldValue = "copy";
                        } else {
                            FieldValue = "";
                        }

                    } else {
                        FieldValue = "copy";
                    }

                }
            } else if (filter.contains("print=print")) {
                Field = "print";
                if (((bUserOK) && ((SQL[session].isUser_PrintBW()) || (SQL[session].isUser_PrintColor()))) || ((bUserOK == false) && (CommonParameter.isLdapAllowUnkownUserToPrint()))) {

                    FieldValue = "print";

                }
            } else if (filter.contains("color=color")) {
                Field = "color";
                if (((bUserOK) && ((SQL[session].isUser_CopyColor()) || (SQL[session].isUser_PrintColor()))) || ((bUserOK == false) && (CommonParameter.isLdapAllowUnkownUserToPrint()))) {
                    // A limited account with zero or negative credit gets color only when a color
                    // copy price is zero; otherwise the value stays empty, whatever the BW price
                    // is.
                    if ((SQL[session].isLimited()) && (SQL[session].getAccount_Credit() <= 0)) {
                        if (isColorPrice_Zero(session)) {
                            FieldValue = "color";
                        } else {
                            if (isBWPrice_Zero(session)) {
                                FieldValue = "";
                            }
                        }
                    } else {
                        FieldValue = "color";
                    }
                }
            } else if (filter.contains("scanFile=scanFile")) {
                Field = "scanFile";
                if ((bUserOK) && (SQL[session].isUser_Scan_toFile())) {

                    if ((SQL[session].isLimited()) && (SQL[session].getAccount_Credit() < CommonParameter.getMin_balanceToOpen_Machine())) {
                        FieldValue = "";
                    } else {
                        FieldValue = "scanFile";
                    }
                }
            } else if (filter.contains("scanEmail=scanEmail")) {
                Field = "scanEmail";
                if ((bUserOK) && (SQL[session].isUser_Scan_toMail())) {

                    if ((SQL[session].isLimited()) && (SQL[session].getAccount_Credit() < CommonParameter.getMin_balanceToOpen_Machine())) {
                        FieldValue = "";
                    } else {
                        FieldValue = "scanEmail";
                    }
                }
            } else if (filter.contains("scanEfile=scanEfile")) {
                Field = "scanEfile";
                if ((bUserOK) && (SQL[session].isUser_Scan_toeFile())) {

                    if ((SQL[session].isLimited()) && (SQL[session].getAccount_Credit() < CommonParameter.getMin_balanceToOpen_Machine())) {
                        FieldValue = "";
                    } else {
                        FieldValue = "scanEfile";
                    }
                }
            } else if (filter.contains("fax=fax")) {
                Field = "fax";

                if ((bUserOK) && (SQL[session].isUser_Fax())) {
                    FieldValue = "fax";
                }
            } else if (filter.contains("ifax=ifax")) {
                Field = "ifax";

                if ((bUserOK) && (SQL[session].isUser_iFax())) {
                    FieldValue = "ifax";
                }
            }

        }

        // These lines also run when the printer check fails, so Field and FieldValue are then both
        // empty.
        log.setLogStandardData(session + ": RBAC ACCESS eBRIDGE-X START");
        log.setLogStandardData(session + ": USER-ID " + SQL[session].getSAccount());
        log.setLogStandardData(session + ": ACCESS FILED= " + Field + " FILED VALUE=" + FieldValue);
        attributes[session].addValue(UserIdentifier[session], SQL[session].getSAccount());
        attributes[session].addValue(Field, FieldValue);
        log.setLogStandardData(session + ": RBAC ACCESS eBRIDGE-X END");
    }

    /**
     * setToshiba_RBAC_eBridge23 answers the copy_print, color, scan and fax attributes from the
     * RBAC values held on SQL[session]. All four start as "no". For a known user
     * getUser_And_Machine_OID is called before they are read, and standard person attributes are
     * added alongside.
     */
    private void setToshiba_RBAC_eBridge23(int session, Log log) {
        log.setLogStandardData(session + ": TOSHIBA eBridge 2 or 3 RBAC Detected");
        log.setLogStandardData(session + ": USERNAME RBAC: " + sCardID_IN[session]);

        // Lower case the user name
        sCardID_IN[session] = sCardID_IN[session].toLowerCase();

        // These defaults mean an unknown user, or a known one the later calls leave unchanged,
        // gets "no" for every right.
        SQL[session].setRBAC_Color("no");
        SQL[session].setRBAC_CopyPrint("no");
        SQL[session].setRBAC_Scan("no");
        SQL[session].setRBAC_Fax("no");

        String PrinterStatus = SQL[session].getPrinterSession(sMachineName[session], doc_dev[session]);
        if (PrinterStatus.equals("OK_Printer")) {
            boolean bUserOK = SQL[session].Get_User(sCardID_IN[session]);

            pList[session] = new TerminalPriceList();
            pList[session] = SQL[session].getPriceListMFP(doc_dev[session].getPrinter_oid(), doc_dev[session].getPrinter_price_profiles_oid());

            if (bUserOK) {
                SQL[session].getUser_And_Machine_OID(sCardID_IN[session], sMachineName[session]);

                // A limited account with no credit loses color when color copies cost something
                // and a BW copy price is zero.
                if ((SQL[session].isLimited()) && (SQL[session].getAccount_Credit() <= 0)) {
                    if ((!isColorPrice_Zero(session)) && (isBWPrice_Zero(session))) {
                        SQL[session].setRBAC_Color("no");
                    }
                }
            } else {
                log.setLogStandardErrorData(session + ": UNKOWN LDAP USER IS CONNECTING: " + sCardID_IN[session]);
                // Unknown users allowed to print get color and print, while scan and fax stay
                // "no".
                if (CommonParameter.isLdapAllowUnkownUserToPrint()) {
                    log.setLogStandardErrorData(session + ": WE ACCEPT UNKOWN LDAP USER TO PRINT: " + sCardID_IN[session]);
                    SQL[session].setSAccount(sCardID_IN[session]);
                    SQL[session].setRBAC_Color("color");
                    SQL[session].setRBAC_CopyPrint("print");
                }
            }

            attributes[session].addValue(UserIdentifier[session], sCardID_IN[session]);
            setStandardAttribute(session);

            // Setup RABC
            attributes[session].addValue("copy_print", SQL[session].getRBAC_CopyPrint());
            attributes[session].addValue("color", SQL[session].getRBAC_Color());
            attributes[session].addValue("scan", SQL[session].getRBAC_Scan());
            attributes[session].addValue("fax", SQL[session].getRBAC_Fax());

            log.setLogDebugData(session + ": Print " + SQL[session].getRBAC_CopyPrint());
            log.setLogDebugData(session + ": Color " + SQL[session].getRBAC_Color());

            log.setLogDebugData(session + ": Terminal " + this.bActivate_Terminal[session]);
            log.setLogDebugData(session + ": Printout " + this.bPrintoutOnHold[session]);

        } else {
            log.setLogStandardErrorData(session + ": BAD PRINTER: " + sCardID_IN[session]);
        }

    }

    /**
     * isBWPrice_Zero is true when either BW copy price is zero. For example, A3 0.2 and A4 0 give
     * true. pList[session] must already hold the printer's price list.
     */
    private boolean isBWPrice_Zero(int session) {
        if ((pList[session].getCopyBWPriceA3() == 0) || (pList[session].getCopyBWPriceA4() == 0)) {
            return true;
        }
        return false;
    }

    /**
     * isColorPrice_Zero applies the same either-size rule to color copy prices, with the same need
     * for a loaded price list.
     */
    private boolean isColorPrice_Zero(int session) {
        if ((pList[session].getCopyColorPriceA3() == 0) || (pList[session].getCopyColorPriceA4() == 0)) {
            return true;
        }
        return false;
    }

    /**
     * Activate_Terminal returns true in every path. It writes a temporary transaction for the
     * current account only when the slot has not been marked as done.
     */
    private boolean Activate_Terminal(int session, Log log) {
        if (!initTransaction[session]) {
            String id = this.SQL[session].setTmpTransaction(this.doc_dev[session]);
            log.setLogStandardData(session + ": ACTIVATE TRANSACTION for user " + this.SQL[session].getSAccount() + ", tmp trn id: " + id);
        }
        return true;
    }

    /**
     * clear_session empties the slot after bind and at the end of init. auth or SQL may already be
     * null or closed, so each release is wrapped and its failure ignored. It does not reset
     * bOK_User or the repeat-window fields.
     */
    private void clear_session(int session) {
        sUsername[session] = "";
        bActivate_Terminal[session] = false;
        bPrintoutOnHold[session] = false;
        this.attributes[session] = null;

        try {
            auth[session].dispose();
            auth[session] = null;
        } catch (Exception e) {
        }
        try {
            SQL[session].close_db("eTerminalSource-clear-session");
        } catch (Exception e) {
        }
        SQL[session] = null;
    }

    /**
     * closeDB closes the slot's connection but keeps the SQL[session] object. The auth client is
     * disposed only when close_db did not throw, because that release is nested inside the first
     * try.
     */
    private void closeDB(int session) {
        try {
            SQL[session].close_db("eTerminalSource-closeDB-session");

            try {
                auth[session].dispose();
                auth[session] = null;
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
    }

    /**
     * doGetMachineName takes the machine name from the slot's DN in LdapDN.DN. "ou=copier1,dc=x"
     * gives "copier1" from the first component, and "cn=scan,ou=copier1,dc=x" gives it from the
     * second. Any parse failure leaves the name as the empty string set first.
     */
    private void doGetMachineName(int session) {
        try {
            sMachineName[session] = new String();
            String[] sName = LdapDN.DN[session].split(",");
            String[] sMashine = null;

            if (LdapDN.DN[session].startsWith("ou")) {
                sMashine = sName[0].trim().split("=");
            } else {
                sMashine = sName[1].trim().split("=");
            }

            this.sMachineName[session] = sMashine[1].trim();

        } catch (Exception e) {
        }

    }

}
