// The mail account of the e-mail printing settings. Send type 1 sends through EWS (protocol
// EWS365_PULL or EWS_PULL at the given server); the password is stored RC4-encrypted.
package se.zalrodex.web.entity;

/**
 * A plain bean with no checks: every field starts null and each setter stores what it is given, so
 * readers must handle null for any value never set.
 */
public class GmEmailPrintSettings {

    /**
     * A boxed Integer, so a test like getSendMailType() == 1 throws NullPointerException on
     * unboxing while the value is still null; compare with equals instead.
     */
    private Integer sendMailType;
    private String protocol;
    private String server;
    private String domainName;
    private String userId;
    /**
     * getPassword returns the stored form unchanged, and nothing in this class decrypts it.
     */
    private String password;
    private String email;

    public Integer getSendMailType() {
        return sendMailType;
    }

    public void setSendMailType(Integer sendMailType) {
        this.sendMailType = sendMailType;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
