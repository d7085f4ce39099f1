// The print server's standard settings as RemoteService reads them (JSON) and as SendMail
// uses them to reach the SMTP server.
package se.zalrodex.memory.gespagemobile;

/**
 * A plain holder with no checks: flags default to false, strings to "" or "none", and setters
 * store any value as given, null included.
 */
public class ParameterStandard {

    private boolean debug;
    private boolean dontSendMail;
    /**
     * Defaults to false like the other two flags until a setter runs.
     */
    private boolean resiverMailServerDisable;
    private String realSMTPServerAddress = "";
    /**
     * Kept as text, unlike ParameterSMTP's int port, and empty until set.
     */
    private String mailSMTPPort = "";
    /**
     * smtpSecureType and smtpAuth both start as "none"; no other values are checked here.
     */
    private String smtpSecureType = "none";
    private String smtpAuth = "none";
    private String smtpDomain = "";
    private String smtpUser = "";
    /**
     * Held as a plain string and returned as stored by its getter.
     */
    private String smtpPassword = "";
    /**
     * tenantId and clientId start empty and are only stored here.
     */
    private String tenantId = "";
    private String clientId = "";

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDontSendMail() {
        return dontSendMail;
    }

    public void setDontSendMail(boolean dontSendMail) {
        this.dontSendMail = dontSendMail;
    }

    public boolean isResiverMailServerDisable() {
        return resiverMailServerDisable;
    }

    public void setResiverMailServerDisable(boolean resiverMailServerDisable) {
        this.resiverMailServerDisable = resiverMailServerDisable;
    }

    public String getRealSMTPServerAddress() {
        return realSMTPServerAddress;
    }

    public void setRealSMTPServerAddress(String realSMTPServerAddress) {
        this.realSMTPServerAddress = realSMTPServerAddress;
    }

    public String getMailSMTPPort() {
        return mailSMTPPort;
    }

    public void setMailSMTPPort(String mailSMTPPort) {
        this.mailSMTPPort = mailSMTPPort;
    }

    public String getSmtpSecureType() {
        return smtpSecureType;
    }

    public void setSmtpSecureType(String smtpSecureType) {
        this.smtpSecureType = smtpSecureType;
    }

    public String getSmtpAuth() {
        return smtpAuth;
    }

    public void setSmtpAuth(String smtpAuth) {
        this.smtpAuth = smtpAuth;
    }

    public String getSmtpDomain() {
        return smtpDomain;
    }

    public void setSmtpDomain(String smtpDomain) {
        this.smtpDomain = smtpDomain;
    }

    public String getSmtpUser() {
        return smtpUser;
    }

    public void setSmtpUser(String smtpUser) {
        this.smtpUser = smtpUser;
    }

    public String getSmtpPassword() {
        return smtpPassword;
    }

    public void setSmtpPassword(String smtpPassword) {
        this.smtpPassword = smtpPassword;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
