/*
 * Mutable holder for one terminal connection's values: card and machine identity, user name,
 * connecting host, printer status, a return code and several feature flags. Setters store values
 * as given without checks. The five String fields without an initializer stay null until set,
 * while OID starts empty.
 */
package se.zalrodex.terminal.lib.server;

public class eTerminalParam {
    /**
     * CardNumber, MachineName, UserName, Connecting_Host and PrinterStatus have no default, so
     * their getters return null until the matching setter runs.
     */
    private String CardNumber;
    private String MachineName;
    private String UserName;
    private String Connecting_Host;
    private String PrinterStatus;
    private boolean DEBUG = false;
    private String OID = "";
    /**
     * safeLogin is the only boolean here that starts true; every other flag starts false.
     */
    private boolean safeLogin = true;
    private boolean allowSelfSignCard = false;
    /**
     * Starts at 0.0f; nothing in this class limits its range or sign.
     */
    private float mini = 0.0f;
    /**
     * The timeout is kept as text ("60"), so any caller needing a number must parse it and handle
     * text that is not numeric.
     */
    private String selfTimeOut = "60";
    private boolean TCM2 = false;
    private boolean CMI = false;
    private boolean XEROX_CARD_READER = false;
    /**
     * Starts at 0; the class gives its values no meaning and applies no range.
     */
    private int returnCode = 0;
    private boolean userNameOK = false;

    /**
     * Leaves every field at its declared default.
     */
    public eTerminalParam() {

    }

    public String getCardNumber() {
        return CardNumber;
    }

    public void setCardNumber(String CardNumber) {
        this.CardNumber = CardNumber;
    }

    public String getMachineName() {
        return MachineName;
    }

    public void setMachineName(String MachineName) {
        this.MachineName = MachineName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getConnecting_Host() {
        return Connecting_Host;
    }

    public void setConnecting_Host(String Connecting_Host) {
        this.Connecting_Host = Connecting_Host;
    }

    public String getPrinterStatus() {
        return PrinterStatus;
    }

    public void setPrinterStatus(String PrinterStatus) {
        this.PrinterStatus = PrinterStatus;
    }

    public boolean isDEBUG() {
        return DEBUG;
    }

    public void setDEBUG(boolean DEBUG) {
        this.DEBUG = DEBUG;
    }

    public String getOID() {
        return OID;
    }

    public void setOID(String OID) {
        this.OID = OID;
    }

    public boolean isSafeLogin() {
        return safeLogin;
    }

    public void setSafeLogin(boolean safeLogin) {
        this.safeLogin = safeLogin;
    }

    public boolean isAllowSelfSignCard() {
        return allowSelfSignCard;
    }

    public void setAllowSelfSignCard(boolean allowSelfSignCard) {
        this.allowSelfSignCard = allowSelfSignCard;
    }

    public float getMini() {
        return mini;
    }

    public void setMini(float mini) {
        this.mini = mini;
    }

    public String getSelfTimeOut() {
        return selfTimeOut;
    }

    /**
     * Any string is accepted, including one that is not numeric or null.
     */
    public void setSelfTimeOut(String selfTimeOut) {
        this.selfTimeOut = selfTimeOut;
    }

    public boolean isTCM2() {
        return TCM2;
    }

    public void setTCM2(boolean TCM2) {
        this.TCM2 = TCM2;
    }

    public boolean isUserNameOK() {
        return userNameOK;
    }

    public void setUserNameOK(boolean userNameOK) {
        this.userNameOK = userNameOK;
    }

    public boolean isCMI() {
        return CMI;
    }

    public void setCMI(boolean CMI) {
        this.CMI = CMI;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public boolean isXEROX_CARD_READER() {
        return XEROX_CARD_READER;
    }

    public void setXEROX_CARD_READER(boolean XEROX_CARD_READER) {
        this.XEROX_CARD_READER = XEROX_CARD_READER;
    }
}
