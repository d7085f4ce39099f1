/*
 * Settings holder for terminal-wide options and message texts: SMB printer creation, the self
 * timeout, acceptance of bad certificate names, debug mode, error mail addresses, a temp folder,
 * the default language, user-facing messages and the accounting mode. All values are plain fields
 * with defaults and unchecked setters. Strings start empty rather than null, so getters return
 * null only after a setter stores null.
 */
package se.zalrodex.terminal.lib.server;

public class eTerminalSharedMem {
    /**
     * createSMBPrinter, AcceptBadCertName and bDebug all default to false, so those behaviours
     * stay off until set.
     */
    private boolean createSMBPrinter = false;
    /**
     * Stored as text with the same "60" default as eTerminalParam's selfTimeOut; callers must
     * parse it themselves.
     */
    private String selfTimeOut = "60";
    private boolean AcceptBadCertName = false;
    private boolean bDebug = false;
    /**
     * Both mail targets and the temp folder start as empty strings, so an unset value is told
     * apart by isEmpty rather than a null check.
     */
    private String seTerminalErrorMail = "";
    private String sDeviceErrorMail = "";
    private String sTempFolder = "";
    /**
     * Language code used when nothing else is chosen; the class does not check the value.
     */
    private String defaultLanguage = "en";
    // eTerminal messages
    private String $Message_eTerminal_Xerox_Logout = "";
    private String $Message_eTerminal_Xerox_LogoutOther = "";
    private String $Message_eTerminal_BadCredit_A = "";
    private String $Message_eTerminal_BadCredit_B = "";
    private String $Message_LogedOut = "";
    // Accounting metode
    private boolean useOldAccounting = false;    

    public eTerminalSharedMem() {
    }

    public boolean isCreateSMBPrinter() {
        return createSMBPrinter;
    }

    public void setCreateSMBPrinter(boolean createSMBPrinter) {
        this.createSMBPrinter = createSMBPrinter;
    }

    public String getSelfTimeOut() {
        return selfTimeOut;
    }

    public void setSelfTimeOut(String selfTimeOut) {
        this.selfTimeOut = selfTimeOut;
    }

    public boolean isAcceptBadCertName() {
        return AcceptBadCertName;
    }

    public void setAcceptBadCertName(boolean AcceptBadCertName) {
        this.AcceptBadCertName = AcceptBadCertName;
    }

    /**
     * Accessor names follow the field's 'b' and 's' prefixes as they stand (isbDebug,
     * getsDeviceErrorMail, getsTempFolder).
     */
    public boolean isbDebug() {
        return bDebug;
    }

    public void setbDebug(boolean bDebug) {
        this.bDebug = bDebug;
    }

    public String getSeTerminalErrorMail() {
        return seTerminalErrorMail;
    }

    public void setSeTerminalErrorMail(String seTerminalErrorMail) {
        this.seTerminalErrorMail = seTerminalErrorMail;
    }

    public String getsDeviceErrorMail() {
        return sDeviceErrorMail;
    }

    public void setsDeviceErrorMail(String sDeviceErrorMail) {
        this.sDeviceErrorMail = sDeviceErrorMail;
    }

    public String getsTempFolder() {
        return sTempFolder;
    }

    public void setsTempFolder(String sTempFolder) {
        this.sTempFolder = sTempFolder;
    }

    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    public void setDefaultLanguage(String defaultLanguage) {
        this.defaultLanguage = defaultLanguage;
    }

    public String get$Message_eTerminal_Xerox_Logout() {
        return $Message_eTerminal_Xerox_Logout;
    }

    public void set$Message_eTerminal_Xerox_Logout(String $Message_eTerminal_Xerox_Logout) {
        this.$Message_eTerminal_Xerox_Logout = $Message_eTerminal_Xerox_Logout;
    }

    public String get$Message_eTerminal_Xerox_LogoutOther() {
        return $Message_eTerminal_Xerox_LogoutOther;
    }

    public void set$Message_eTerminal_Xerox_LogoutOther(String $Message_eTerminal_Xerox_LogoutOther) {
        this.$Message_eTerminal_Xerox_LogoutOther = $Message_eTerminal_Xerox_LogoutOther;
    }

    public String get$Message_eTerminal_BadCredit_A() {
        return $Message_eTerminal_BadCredit_A;
    }

    public void set$Message_eTerminal_BadCredit_A(String $Message_eTerminal_BadCredit_A) {
        this.$Message_eTerminal_BadCredit_A = $Message_eTerminal_BadCredit_A;
    }

    public String get$Message_eTerminal_BadCredit_B() {
        return $Message_eTerminal_BadCredit_B;
    }

    public void set$Message_eTerminal_BadCredit_B(String $Message_eTerminal_BadCredit_B) {
        this.$Message_eTerminal_BadCredit_B = $Message_eTerminal_BadCredit_B;
    }

    public String get$Message_LogedOut() {
        return $Message_LogedOut;
    }

    public void set$Message_LogedOut(String $Message_LogedOut) {
        this.$Message_LogedOut = $Message_LogedOut;
    }

    public boolean isUseOldAccounting() {
        return useOldAccounting;
    }

    public void setUseOldAccounting(boolean useOldAccounting) {
        this.useOldAccounting = useOldAccounting;
    }
}
