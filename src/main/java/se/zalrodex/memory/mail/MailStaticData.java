// The process-wide mail settings that SendMail.isSendMail(mail) reads; the program that loads
// the settings fills them with the setters. systemAdminMail gets a hidden copy when sendCopyToAdmin is on.
package se.zalrodex.memory.mail;

/**
 * Everything here is static and no instance is ever needed; each setter replaces the value for the
 * whole JVM until the next setter call.
 */
public class MailStaticData {

    /**
     * All four flags start false and stay so until their setters run.
     */
    private static boolean debug;
    private static boolean dontSendMail;
    private static boolean resiverMailServerDisable;
    /**
     * String settings start as "" rather than null, so getters return non-null text unless a
     * setter has stored null.
     */
    private static String realSMTPServerAddress = "";
    private static String mailSMTP_Port = "";
    /**
     * The SSL type and auth settings start as the text "none", not "".
     */
    private static String smtp_ssl_type = "none";
    private static String smtp_auth = "none";
    private static String smtpdomain = "";
    private static String smtpuser = "";
    /**
     * Kept and returned exactly as set; no encoding or decoding happens here.
     */
    private static String smtppass = "";
    private static boolean sendCopyToAdmin;
    /**
     * An empty array by default, so a loop over the admin addresses does nothing before
     * setSystemAdminMail runs.
     */
    private static String[] systemAdminMail = new String[0];

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        MailStaticData.debug = debug;
    }

    public static boolean isDontSendMail() {
        return dontSendMail;
    }

    public static void setDontSendMail(boolean dontSendMail) {
        MailStaticData.dontSendMail = dontSendMail;
    }

    public static boolean isResiverMailServerDisable() {
        return resiverMailServerDisable;
    }

    public static void setResiverMailServerDisable(boolean resiverMailServerDisable) {
        MailStaticData.resiverMailServerDisable = resiverMailServerDisable;
    }

    public static String getRealSMTPServerAddress() {
        return realSMTPServerAddress;
    }

    public static void setRealSMTPServerAddress(String realSMTPServerAddress) {
        MailStaticData.realSMTPServerAddress = realSMTPServerAddress;
    }

    public static String getMailSMTP_Port() {
        return mailSMTP_Port;
    }

    public static void setMailSMTP_Port(String mailSMTP_Port) {
        MailStaticData.mailSMTP_Port = mailSMTP_Port;
    }

    public static String getSmtp_ssl_type() {
        return smtp_ssl_type;
    }

    public static void setSmtp_ssl_type(String smtp_ssl_type) {
        MailStaticData.smtp_ssl_type = smtp_ssl_type;
    }

    public static String getSmtp_auth() {
        return smtp_auth;
    }

    public static void setSmtp_auth(String smtp_auth) {
        MailStaticData.smtp_auth = smtp_auth;
    }

    public static String getSmtpdomain() {
        return smtpdomain;
    }

    public static void setSmtpdomain(String smtpdomain) {
        MailStaticData.smtpdomain = smtpdomain;
    }

    public static String getSmtpuser() {
        return smtpuser;
    }

    public static void setSmtpuser(String smtpuser) {
        MailStaticData.smtpuser = smtpuser;
    }

    public static String getSmtppass() {
        return smtppass;
    }

    public static void setSmtppass(String smtppass) {
        MailStaticData.smtppass = smtppass;
    }

    public static boolean isSendCopyToAdmin() {
        return sendCopyToAdmin;
    }

    public static void setSendCopyToAdmin(boolean sendCopyToAdmin) {
        MailStaticData.sendCopyToAdmin = sendCopyToAdmin;
    }

    /**
     * Returns the stored array itself, so writing into it changes the shared setting for every
     * reader.
     */
    public static String[] getSystemAdminMail() {
        return systemAdminMail;
    }

    /**
     * Keeps the caller's array, not a copy; later changes to that array show through, and null is
     * stored as given.
     */
    public static void setSystemAdminMail(String[] systemAdminMail) {
        MailStaticData.systemAdminMail = systemAdminMail;
    }
}
