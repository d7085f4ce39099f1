/*
 * Holds the eTerminal LDAP settings as process-wide static state; there is no instance state. Five
 * parallel arrays describe up to ten LDAP servers: index n of ldapIP, ldapType, ldapDomain,
 * ldapSSL and ldapPrefix all belong to the same server. The scalar fields hold the sync account,
 * the card and PIN attribute names, card association, balance, logon and report mail options. Each
 * starts at a built-in default and changes only when a setter is called, since nothing here reads
 * the database.
 */
package se.zalrodex.helper.eterminal.ldap;

/**
 * eTerminal LDAP settings, read once from the print database when the source starts and shared
 * by every LDAP session. The LDAP server arrays are indexed 1..10 (0 is unused).
 */
public class CommonParameter {

    /**
     * Length 11 lets servers 1..10 index directly; slot 0 and any unfilled slot stay null (false
     * in ldapSSL), so readers must check an entry before use.
     */
    public static String[] ldapIP = new String[11];
    public static String[] ldapType = new String[11];
    public static String[] ldapDomain = new String[11];
    public static boolean[] ldapSSL = new boolean[11];
    public static String[] ldapPrefix = new String[11];

    private static String ldapSyncUser = "gespage";
    private static String ldapSyncUserPassword = "123456";
    private static String ldapField_CardID = "eBMUserCard";
    /**
     * Final and without a setter, so the PIN attribute name is always eBMUserPIN, unlike the card
     * attribute, which setLdapField_CardID can change.
     */
    private static final String ldapField_PinCode = "eBMUserPIN";
    private static boolean ldapAssociateCard = false;
    private static String ldapAssociateCard_Name = "c";
    private static String ldapAssociateCard_Pass = "c";
    /**
     * Starts at 0; kept as a float, so a value such as 0.1 is stored only approximately.
     */
    private static float min_balanceToOpen_Machine = 0;
    private static boolean ldapAllowUnkownUserToPrint = false;
    private static boolean acceptOnlyAccount = false;
    private static boolean acceptAlias = false;
    private static boolean swipeFornameLastName = false;
    /**
     * Kept as text, default "120"; setSelfsign_timeout stores any string without checking that it
     * is a number.
     */
    private static String selfsign_timeout = "120";
    /**
     * Searching LDAP is on by default; every other boolean option in this class starts false.
     */
    private static boolean bAllowSearchLDAP = true;
    private static boolean safeLogon = false;
    private static boolean legacyAssCard = false;
    /**
     * Both report mail settings start as "".
     */
    private static String report_SystemErrorMail = "";
    private static String report_eTerminalStatusMail = "";

    /**
     * Returns the shared array itself, so writing an element of the result changes the setting for
     * every reader; the array fields are also public and have no setters.
     */
    public static String[] getLdapIP() {
        return ldapIP;
    }

    public static String[] getLdapType() {
        return ldapType;
    }

    public static String[] getLdapDomain() {
        return ldapDomain;
    }

    public static boolean[] getLdapSSL() {
        return ldapSSL;
    }

    public static String[] getLdapPrefix() {
        return ldapPrefix;
    }

    public static String getLdapSyncUser() {
        return ldapSyncUser;
    }

    /**
     * Each setter replaces the static value for every later reader in the process, and none checks
     * its argument for null or range.
     */
    public static void setLdapSyncUser(String ldapSyncUser) {
        CommonParameter.ldapSyncUser = ldapSyncUser;
    }

    public static String getLdapSyncUserPassword() {
        return ldapSyncUserPassword;
    }

    public static void setLdapSyncUserPassword(String ldapSyncUserPassword) {
        CommonParameter.ldapSyncUserPassword = ldapSyncUserPassword;
    }

    public static String getLdapField_CardID() {
        return ldapField_CardID;
    }

    public static void setLdapField_CardID(String ldapField_CardID) {
        CommonParameter.ldapField_CardID = ldapField_CardID;
    }

    public static String getLdapField_PinCode() {
        return ldapField_PinCode;
    }

    public static boolean isLdapAssociateCard() {
        return ldapAssociateCard;
    }

    public static void setLdapAssociateCard(boolean ldapAssociateCard) {
        CommonParameter.ldapAssociateCard = ldapAssociateCard;
    }

    public static String getLdapAssociateCard_Name() {
        return ldapAssociateCard_Name;
    }

    public static void setLdapAssociateCard_Name(String ldapAssociateCard_Name) {
        CommonParameter.ldapAssociateCard_Name = ldapAssociateCard_Name;
    }

    public static String getLdapAssociateCard_Pass() {
        return ldapAssociateCard_Pass;
    }

    public static void setLdapAssociateCard_Pass(String ldapAssociateCard_Pass) {
        CommonParameter.ldapAssociateCard_Pass = ldapAssociateCard_Pass;
    }

    public static float getMin_balanceToOpen_Machine() {
        return min_balanceToOpen_Machine;
    }

    public static void setMin_balanceToOpen_Machine(float min_balanceToOpen_Machine) {
        CommonParameter.min_balanceToOpen_Machine = min_balanceToOpen_Machine;
    }

    public static boolean isLdapAllowUnkownUserToPrint() {
        return ldapAllowUnkownUserToPrint;
    }

    public static void setLdapAllowUnkownUserToPrint(boolean ldapAllowUnkownUserToPrint) {
        CommonParameter.ldapAllowUnkownUserToPrint = ldapAllowUnkownUserToPrint;
    }

    public static void setAcceptOnlyAccount(boolean acceptOnlyAccount) {
        CommonParameter.acceptOnlyAccount = acceptOnlyAccount;
    }

    public static void setAcceptAlias(boolean acceptAlias) {
        CommonParameter.acceptAlias = acceptAlias;
    }

    public static boolean isSwipeFornameLastName() {
        return swipeFornameLastName;
    }

    public static void setSwipeFornameLastName(boolean swipeFornameLastName) {
        CommonParameter.swipeFornameLastName = swipeFornameLastName;
    }

    public static String getSelfsign_timeout() {
        return selfsign_timeout;
    }

    public static void setSelfsign_timeout(String selfsign_timeout) {
        CommonParameter.selfsign_timeout = selfsign_timeout;
    }

    public static boolean isBAllowSearchLDAP() {
        return bAllowSearchLDAP;
    }

    public static void setBAllowSearchLDAP(boolean bAllowSearchLDAP) {
        CommonParameter.bAllowSearchLDAP = bAllowSearchLDAP;
    }

    public static boolean isSafeLogon() {
        return safeLogon;
    }

    public static void setSafeLogon(boolean safeLogon) {
        CommonParameter.safeLogon = safeLogon;
    }

    public static boolean isLegacyAssCard() {
        return legacyAssCard;
    }

    public static void setLegacyAssCard(boolean legacyAssCard) {
        CommonParameter.legacyAssCard = legacyAssCard;
    }

    public static String getReport_SystemErrorMail() {
        return report_SystemErrorMail;
    }

    public static void setReport_SystemErrorMail(String report_SystemErrorMail) {
        CommonParameter.report_SystemErrorMail = report_SystemErrorMail;
    }

    public static String getReport_eTerminalStatusMail() {
        return report_eTerminalStatusMail;
    }

    public static void setReport_eTerminalStatusMail(String report_eTerminalStatusMail) {
        CommonParameter.report_eTerminalStatusMail = report_eTerminalStatusMail;
    }
}
