/*
 * Sends a MailMessage either over SMTP with JavaMail or through an Exchange Web Services client
 * from Aspose Email. The three-argument isSendMail chooses the EWS path only when the print
 * settings ask for send type 1 with an EWS pull protocol. Otherwise it hands the passed parameter
 * object to the private SMTP sender. The one-argument isSendMail reads every SMTP setting from the
 * static MailStaticData instead. Both SMTP senders check the recipients and sender, build JavaMail
 * properties from the secure type and auth mode, and assemble a multipart message with a text or
 * HTML body and file attachments, then connect, send and close the transport. All three senders
 * take their body strings from getBodyInText or getBodyInHtml and report the outcome as a boolean.
 */
package se.zalrodex.mail.client;

import com.aspose.email.Attachment;
import com.aspose.email.IEWSClient;
import com.aspose.email.MailAddress;
import com.aspose.email.MailAddressCollection;
import com.microsoft.aad.msal4j.IAuthenticationResult;
import com.sun.mail.util.MailSSLSocketFactory;
import com.sun.net.ssl.internal.ssl.Provider;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.Security;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import se.zalrodex.helper.crypt.GepsHelper;
import se.zalrodex.helper.error.GepsMailConnectionException;
import se.zalrodex.helper.logger.Log;
import se.zalrodex.memory.gespagemobile.ParameterStandard;
import se.zalrodex.memory.mail.MailStaticData;
import se.zalrodex.microsoft.AuthentMicrosoft;
import se.zalrodex.web.entity.GmEmailPrintSettings;

/**
 * Holds only a logger, a helper used to turn the stored EWS password into a usable one, and the
 * parameter object last passed to the three-argument isSendMail.
 */
public class SendMail {

    private final Log log = new Log(this.getClass().getName());
    /**
     * Used only by isSendMailEWS, on the password from the print settings just before it connects.
     */
    private GepsHelper gh = new GepsHelper();
    /**
     * Assigned at the start of the three-argument isSendMail, before either branch runs, because
     * isSendMailEWS reads its debug flag from this field rather than from a parameter.
     */
    private ParameterStandard sp;

    /**
     * Keeps no setup; all configuration arrives with each call.
     */
    public SendMail() {

    }

    /**
     * Uses EWS only when gep is non-null, its send mail type is exactly 1 and its protocol is
     * EWS365_PULL or EWS_PULL. Send type 1 with any other protocol logs an error and returns
     * false, and nothing is tried over SMTP. For example, type 1 with protocol "IMAP" gives false.
     * A null gep, a null type or any type other than 1 goes to SMTP with sp.
     */
    public boolean isSendMail(GmEmailPrintSettings gep, ParameterStandard sp, MailMessage mail) {
        this.sp = sp;
        // The null test must stay ahead of the comparison with 1, because that comparison unboxes
        // the value and would throw on null.
        if (gep != null && gep.getSendMailType() != null && gep.getSendMailType() == 1) {
            // EWS365_PULL uses the fixed Office 365 endpoint inside isSendMailEWS, while EWS_PULL
            // uses the server stored in the settings.
            if (gep.getProtocol().equals("EWS365_PULL") || gep.getProtocol().equals("EWS_PULL")) {
                return isSendMailEWS(gep, mail);
            } else {
                log.setLogStandardErrorData("Send mail type is not supported");
                return false;
            }
        } else {
            return isSendMail(sp, mail);
        }
    }

    /**
     * SMTP sender configured from the passed parameter object. noError starts true, and only the
     * validation checks and send failures clear it. So when mail is switched off, nothing is sent,
     * an error line is logged and the method still returns true.
     */
    private boolean isSendMail(ParameterStandard sp, MailMessage mail) {
        boolean noError = true;

        if (!sp.isResiverMailServerDisable() && !sp.isDontSendMail()) {
            String msgText1 = "";
            String msgHtml = "";
            // All three checks run before the noError test, so each problem is logged, not just
            // the first. A sender of only spaces is caught by the trim test.
            if (mail.getToAddresses().isEmpty()) {
                log.setLogStandardData("MAIL TO IS EMPTY, DONT SEND MAIL <br>");
                noError = false;
            }
            String from = mail.getFromAddress();
            if (from == null) {
                noError = false;
                log.setLogStandardData("MAIL FROM IS NULL: MAIL IS NOT SENT <br>");
            } else if (from.trim().isEmpty()) {
                noError = false;
                log.setLogStandardData("MAIL FROM IS EMPTY: MAIL IS NOT SENT <br>");
            }
            if (noError) {
                String host = sp.getRealSMTPServerAddress();
                if (sp.isDebug()) {
                    for (int i = 0; i <= mail.getToAddresses().size() - 1; i++) {
                        log.setLogStandardData("START SENDING MAIL TO: (" + mail.getToAddresses().get(i) + ")<br>");
                    }
                    log.setLogStandardData("MAIL FROM: (" + from + ")<br>");

                    log.setLogStandardData("REAL SMTP SERVER TO SEND TO:" + host);
                }
                // Text lines take precedence. The HTML body is built only when the text line list
                // is empty, so at most one of msgText1 and msgHtml is non-empty and the message
                // never carries both.
                if (!mail.getBody().isEmpty()) {
                    msgText1 = getBodyInText(mail);
                } else {
                    msgHtml = getBodyInHtml(mail);
                }
                String subject = mail.getSubject();
                Properties props = new Properties();

                // SSL and TLS select the smtps transport, which speaks TLS from the first byte.
                // STARTTLS and any other value keep plain smtp. Later keys are built from this
                // name: TLS gives mail.smtps.host, STARTTLS gives mail.smtp.host.
                String transport_mode = "smtp";
                if (sp.getSmtpSecureType().equalsIgnoreCase("SSL") || sp.getSmtpSecureType().equalsIgnoreCase("TLS")) {
                    transport_mode = "smtps";
                }
                props.put("mail.transport.protocol", transport_mode);
                props.put("mail." + transport_mode + ".host", host);
                // If the port value cannot be converted, the empty catch leaves smtp_port at 0. A
                // port of 0 or below sets no port property, so JavaMail falls back to its default
                // for the chosen protocol. For example, 587 sets mail.smtp.port to 587 under
                // STARTTLS.
                Integer smtp_port = 0;
                try {
                    smtp_port = new Integer(sp.getMailSMTPPort());
                } catch (Exception e) {
                }
                if (smtp_port > 0) {
                    props.put("mail." + transport_mode + ".port", smtp_port);
                }
                if (sp.isDebug()) {
                    props.put("mail.debug", "true");
                }
                // Limits the SASL mechanisms to XOAUTH2, so the access token passed as the
                // password at connect time is sent as an OAuth bearer token.
                if (sp.getSmtpAuth().equalsIgnoreCase("oauth")) {
                    props.put("mail." + transport_mode + ".auth.mechanisms", "XOAUTH2");
                }
                if (sp.getSmtpSecureType().equalsIgnoreCase("SSL") || sp.getSmtpSecureType().equalsIgnoreCase("TLS")) {
                    // Registers the JSSE provider on each such call. The smtps socket factory
                    // settings below open an SSL socket directly, with no fallback to a plain
                    // socket, and require the server host name to match its certificate.
                    Security.addProvider(new Provider());

                    props.put("mail.smtps.socketFactory.fallback", "false");
                    props.put("mail.smtps.socketFactory.class",
                            "javax.net.ssl.SSLSocketFactory");
                    // The socket factory gets the same port as the transport, and only when one
                    // was parsed.
                    if (smtp_port > 0) {
                        props.put("mail.smtps.socketFactory.port", "" + smtp_port);
                    }
                    props.put("mail.smtps.ssl.checkserveridentity", "true");
                }
                // For TLS and STARTTLS, a MailSSLSocketFactory instance is stored under the smtp
                // ssl key and identity checking is switched on there. If creating the factory
                // throws GeneralSecurityException, the error is only logged and building the
                // message continues without it.
                if (sp.getSmtpSecureType().equalsIgnoreCase("TLS") || sp.getSmtpSecureType().equalsIgnoreCase("TLS")
                        || sp.getSmtpSecureType().equalsIgnoreCase("STARTTLS")) {

                    try {
                        MailSSLSocketFactory sf = new MailSSLSocketFactory();
                        props.put("mail.smtp.ssl.socketFactory", sf);
                    } catch (GeneralSecurityException ex) {
                        log.setLogData("Error in securety protocol", ex);
                    }
                    props.put("mail.smtp.ssl.checkserveridentity", "true");
                }
                // Enables the STARTTLS upgrade under the key of the chosen transport: mail.smtps
                // for TLS and mail.smtp for STARTTLS.
                if (sp.getSmtpSecureType().equalsIgnoreCase("TLS") || sp.getSmtpSecureType().equalsIgnoreCase("STARTTLS")) {
                    props.put("mail." + transport_mode + ".starttls.enable", "true");
                }
                // Any auth value other than none turns on authentication, including oauth and
                // ntlm, and ntlm also passes the domain. The later connect call uses the same test
                // to decide whether to send credentials, so the two must change together.
                if (!sp.getSmtpAuth().equalsIgnoreCase("none")) {
                    props.put("mail." + transport_mode + ".auth", "true");
                    if (sp.getSmtpAuth().equalsIgnoreCase("ntlm")) {
                        props.put("mail." + transport_mode + ".auth.ntlm.domain", sp.getSmtpDomain());
                    }
                }

                // Session.getInstance builds a new session from these properties on every call, so
                // one send's settings do not leak into the next session.
                Session session = Session.getInstance(props);

                try {
                    // Obtaining the transport does not connect. The connection opens only after
                    // the message is fully built, so a failure while building stops before any
                    // network traffic.
                    Transport transport = session.getTransport(transport_mode);

// Construct a MimeMessage    
                    MimeMessage msg = new MimeMessage(session);
                    // With a display name, the two-argument InternetAddress constructor encodes
                    // the name and can throw UnsupportedEncodingException, which the outer catch
                    // turns into false.
                    if (!mail.getFullName().isEmpty()) {
                        msg.setFrom(new InternetAddress(from, mail.getFullName()));
                    } else {
                        msg.setFrom(new InternetAddress(from));
                    }
                    // setAddress stores each string as given without parsing it, so a malformed
                    // address is not rejected here and can only fail later during sending.
                    InternetAddress[] address = new InternetAddress[mail.getToAddresses().size()];
                    for (int i = 0; i <= mail.getToAddresses().size() - 1; i++) {
                        address[i] = new InternetAddress();
                        address[i].setAddress(mail.getToAddresses().get(i));
                    }
                    msg.setRecipients(MimeMessage.RecipientType.TO, address);

                    // Cc and Bcc are set only when their lists are non-empty, so an empty list
                    // leaves the header out instead of writing an empty one.
                    if (!mail.getToCopyAddresses().isEmpty()) {
                        InternetAddress[] addressCopy = new InternetAddress[mail.getToCopyAddresses().size()];
                        for (int i = 0; i <= mail.getToCopyAddresses().size() - 1; i++) {
                            addressCopy[i] = new InternetAddress();
                            addressCopy[i].setAddress(mail.getToCopyAddresses().get(i));
                        }
                        msg.setRecipients(MimeMessage.RecipientType.CC, addressCopy);
                    }
                    if (!mail.getToHideCopyAddresses().isEmpty()) {
                        InternetAddress[] addressHide = new InternetAddress[mail.getToHideCopyAddresses().size()];
                        for (int i = 0; i <= mail.getToHideCopyAddresses().size() - 1; i++) {
                            addressHide[i] = new InternetAddress();
                            addressHide[i].setAddress(mail.getToHideCopyAddresses().get(i));
                        }
                        msg.setRecipients(MimeMessage.RecipientType.BCC, addressHide);
                    }
                    try {
                        // Encodes the subject as UTF-8 in base64 (B) form so non-ASCII text
                        // survives the header. If that encoding is unsupported, the raw subject is
                        // used instead.
                        msg.setSubject(MimeUtility.encodeText(subject, "UTF-8", "B"));
                    } catch (UnsupportedEncodingException ex) {
                        msg.setSubject(subject);
                    }
                    msg.setHeader("X-Mailer", "Gespage Mobile");

                    // create the Multipart and add its parts to it
                    Multipart mp = new MimeMultipart();
                    // fill message
                    if (!msgText1.isEmpty()) {
                        // Passing a charset makes this a text/plain part in UTF-8.
                        MimeBodyPart mbp1 = new MimeBodyPart();
                        mbp1.setText(msgText1, "UTF-8");
                        mp.addBodyPart(mbp1);
                    }
                    System.out.println(msgHtml);
                    if (!msgHtml.isEmpty()) {
                        MimeBodyPart html = new MimeBodyPart();
                        // The third argument sets the subtype to html, which gives a text/html
                        // part.
                        html.setText(msgHtml, "UTF-8", "html");
                        mp.addBodyPart(html);
                    }
                    // add the attached files to the Multipart
                    if (!mail.getAttachedFiles().isEmpty()) {
                        String files = "";
                        // Null paths are skipped. Each remaining path becomes its own part, named
                        // after the file name without directories and encoded for the header. A
                        // missing file is not detected here; it fails only when the content is
                        // read during sending.
                        for (int i = 0; i <= mail.getAttachedFiles().size() - 1; i++) {
                            files = mail.getAttachedFiles().get(i);
                            if (files != null) {
                                // create the second message part
                                MimeBodyPart mbp2 = new MimeBodyPart();
                                // attach the file to the message
                                FileDataSource fds = new FileDataSource(files);
                                mbp2.setDataHandler(new DataHandler(fds));
                                mbp2.setFileName(MimeUtility.encodeText(fds.getName()));
                                mp.addBodyPart(mbp2);
                            }
                        }
                    }
                    // add the parts with the message
                    msg.setContent(mp);

                    // set the Date: header
                    msg.setSentDate(new Date());

                    // Connect follows the same auth test as the properties. For oauth, an access
                    // token is fetched with the user name and password and sent in place of the
                    // password. Other modes send the stored password. none calls connect with no
                    // arguments, relying on the host and port in the properties.
                    if (!sp.getSmtpAuth().equalsIgnoreCase("none")) {
                        if (sp.getSmtpAuth().equalsIgnoreCase("oauth")) {
                            // Any exception while getting the token, or from reading a missing
                            // result, reaches the outer catch and yields false.
                            AuthentMicrosoft authent = new AuthentMicrosoft(sp.getTenantId(), sp.getClientId(), "", sp.getSmtpUser(), sp.getSmtpPassword());
                            IAuthenticationResult result = authent.getAccessTokenByUserNamePassword("https://outlook.office365.com/SMTP.Send");

                            transport.connect(host, sp.getSmtpUser(), result.accessToken());
                        } else {
                            transport.connect(host, sp.getSmtpUser(), sp.getSmtpPassword());
                        }
                    } else {
                        transport.connect();
                    }
                    // close runs in finally, so the connection is released even when sendMessage
                    // throws, and the exception still reaches the outer catch.
                    try {
                        // getAllRecipients combines To, Cc and Bcc, so every listed address
                        // receives the message.
                        transport.sendMessage(msg,
                                msg.getAllRecipients());
                    } finally {
                        transport.close();
                    }
                } catch (Exception ex) {
                    // Any exception from building, connecting or sending lands here, clears
                    // noError and is logged together with the exception.
                    noError = false;
                    log.setLogData("THERE IS ERROR CANT SEND MAIL VIA SMTP: ", ex);
                }
            } else {
                // Reached when a recipient or sender check failed; the details were already logged
                // above.
                log.setLogStandardErrorData("THERE IS ERROR CANT SEND MAIL VIA SMTP");
            }
        } else {
            log.setLogStandardErrorData("MAIL SYSTEM IS TURND OFF; DONT SEND MAIL");
        }
        return noError;
    }

    /**
     * Same SMTP flow as the private overload, but every setting comes from the static
     * MailStaticData. The message's own Cc and Bcc lists are not used. When copy-to-admin is on,
     * the admin addresses become the Bcc recipients. Authentication has no oauth branch: any auth
     * value other than none sends the stored user name and password. As in the other overload, a
     * disabled mail system returns true without sending.
     */
    public boolean isSendMail(MailMessage mail) {
        boolean noError = true;

        if (!MailStaticData.isResiverMailServerDisable() && !MailStaticData.isDontSendMail()) {
            String msgText1 = "";
            String msgHtml = "";
            if (mail.getToAddresses().isEmpty()) {
                log.setLogStandardData("MAIL TO IS EMPTY, DONT SEND MAIL <br>");
                noError = false;
            }
            String from = mail.getFromAddress();
            if (from == null) {
                noError = false;
                log.setLogStandardData("MAIL FROM IS NULL: MAIL IS NOT SENT <br>");
            } else if (from.trim().isEmpty()) {
                noError = false;
                log.setLogStandardData("MAIL FROM IS EMPTY: MAIL IS NOT SENT <br>");
            }
            if (noError) {
                String host = MailStaticData.getRealSMTPServerAddress();
                if (MailStaticData.isDebug()) {
                    for (int i = 0; i <= mail.getToAddresses().size() - 1; i++) {
                        log.setLogStandardData("START SENDING MAIL TO: (" + mail.getToAddresses().get(i) + ")<br>");
                    }
                    log.setLogStandardData("MAIL FROM: (" + from + ")<br>");

                    log.setLogStandardData("REAL SMTP SERVER TO SEND TO:" + host);
                }
                // Same precedence as in the other overload: the text lines win, and HTML is used
                // only when the text line list is empty.
                if (!mail.getBody().isEmpty()) {
                    msgText1 = getBodyInText(mail);
                } else {
                    msgHtml = getBodyInHtml(mail);
                }
                String subject = mail.getSubject();
                Properties props = new Properties();

                String transport_mode = "smtp";
                // The static ssl type drives the transport choice the same way: SSL or TLS selects
                // smtps, and everything else selects smtp.
                if (MailStaticData.getSmtp_ssl_type().equalsIgnoreCase("SSL") || MailStaticData.getSmtp_ssl_type().equalsIgnoreCase("TLS")) {
                    transport_mode = "smtps";
                }
                props.put("mail.transport.protocol", transport_mode);
                props.put("mail." + transport_mode + ".host", host);
                Integer smtp_port = 0;
                try {
                    // A value that cannot be converted leaves the port at 0, so no port property
                    // is set.
                    smtp_port = new Integer(MailStaticData.getMailSMTP_Port());
                } catch (Exception e) {
                }
                if (smtp_port > 0) {
                    props.put("mail." + transport_mode + ".port", smtp_port);
                }
                if (MailStaticData.isDebug()) {
                    props.put("mail.debug", "true");
                }
                if (MailStaticData.getSmtp_ssl_type().equalsIgnoreCase("SSL") || MailStaticData.getSmtp_ssl_type().equalsIgnoreCase("TLS")) {
                    Security.addProvider(new Provider());

                    props.put("mail.smtps.socketFactory.fallback", "false");
                    props.put("mail.smtps.socketFactory.class",
                            "javax.net.ssl.SSLSocketFactory");
                    if (smtp_port > 0) {
                        props.put("mail.smtps.socketFactory.port", "" + smtp_port);
                    }
                    props.put("mail.smtps.ssl.checkserveridentity", "true");
                }
                // Runs for TLS and STARTTLS and installs the MailSSLSocketFactory under the smtp
                // key. A creation failure is only logged.
                if (MailStaticData.getSmtp_ssl_type().equalsIgnoreCase("TLS") || MailStaticData.getSmtp_ssl_type().equalsIgnoreCase("TLS")
                        || MailStaticData.getSmtp_ssl_type().equalsIgnoreCase("STARTTLS")) {

                    try {
                        MailSSLSocketFactory sf = new MailSSLSocketFactory();
                        props.put("mail.smtp.ssl.socketFactory", sf);
                    } catch (GeneralSecurityException ex) {
                        log.setLogData("Error in securety protocol", ex);
                    }
                    props.put("mail.smtp.ssl.checkserveridentity", "true");
                }
                if (MailStaticData.getSmtp_ssl_type().equalsIgnoreCase("TLS") || MailStaticData.getSmtp_ssl_type().equalsIgnoreCase("STARTTLS")) {
                    props.put("mail." + transport_mode + ".starttls.enable", "true");
                }
                // This test must match the one at connect time below, which decides whether
                // credentials are sent.
                if (!MailStaticData.getSmtp_auth().equalsIgnoreCase("none")) {
                    props.put("mail." + transport_mode + ".auth", "true");
                    if (MailStaticData.getSmtp_auth().equalsIgnoreCase("ntlm")) {
                        props.put("mail." + transport_mode + ".auth.ntlm.domain", MailStaticData.getSmtpdomain());
                    }
                }

                Session session = Session.getInstance(props);

                try {
                    Transport transport = session.getTransport(transport_mode);

// Construct a MimeMessage    
                    MimeMessage msg = new MimeMessage(session);
                    if (!mail.getFullName().isEmpty()) {
                        msg.setFrom(new InternetAddress(from, mail.getFullName()));
                    } else {
                        msg.setFrom(new InternetAddress(from));
                    }
                    InternetAddress[] address = new InternetAddress[mail.getToAddresses().size()];
                    for (int i = 0; i <= mail.getToAddresses().size() - 1; i++) {
                        address[i] = new InternetAddress();
                        address[i].setAddress(mail.getToAddresses().get(i));
                    }
                    msg.setRecipients(MimeMessage.RecipientType.TO, address);

                    // Each admin entry is trimmed of surrounding spaces, and the resulting array
                    // becomes the whole Bcc list. With copy-to-admin off, no Bcc header is set at
                    // all.
                    if (MailStaticData.isSendCopyToAdmin()) {
                        InternetAddress[] address_adm = new InternetAddress[MailStaticData.getSystemAdminMail().length];
                        for (int i = 0; i <= MailStaticData.getSystemAdminMail().length - 1; i++) {
                            address_adm[i] = new InternetAddress();
                            address_adm[i].setAddress(MailStaticData.getSystemAdminMail()[i].trim());
                            if (MailStaticData.isDebug()) {
                                log.setLogStandardData("SEND HIDDEN COPY TO ADMIN ADDRESS: " + MailStaticData.getSystemAdminMail()[i]);
                            }
                        }
                        msg.setRecipients(MimeMessage.RecipientType.BCC, address_adm);
                    }

                    try {
                        // UTF-8 base64 subject encoding, with the raw subject as the fallback, as
                        // in the other overload.
                        msg.setSubject(MimeUtility.encodeText(subject, "UTF-8", "B"));
                    } catch (UnsupportedEncodingException ex) {
                        msg.setSubject(subject);
                    }
                    msg.setHeader("X-Mailer", "EPUMail");

                    // create the Multipart and add its parts to it
                    Multipart mp = new MimeMultipart();
                    // fill message
                    if (!msgText1.isEmpty()) {
                        MimeBodyPart mbp1 = new MimeBodyPart();
                        mbp1.setText(msgText1, "UTF-8");
                        mp.addBodyPart(mbp1);
                    }
                    if (!msgHtml.isEmpty()) {
                        MimeBodyPart html = new MimeBodyPart();
                        html.setText(msgHtml, "UTF-8", "html");
                        mp.addBodyPart(html);
                    }
                    // add the attached files to the Multipart
                    if (!mail.getAttachedFiles().isEmpty()) {
                        String files = "";
                        // Null paths are skipped, and each file is attached under its bare file
                        // name.
                        for (int i = 0; i <= mail.getAttachedFiles().size() - 1; i++) {
                            files = mail.getAttachedFiles().get(i);
                            if (files != null) {
                                // create the second message part
                                MimeBodyPart mbp2 = new MimeBodyPart();
                                // attach the file to the message
                                FileDataSource fds = new FileDataSource(files);
                                mbp2.setDataHandler(new DataHandler(fds));
                                mbp2.setFileName(MimeUtility.encodeText(fds.getName()));
                                mp.addBodyPart(mbp2);
                            }
                        }
                    }
                    // add the parts with the message
                    msg.setContent(mp);

                    // set the Date: header
                    msg.setSentDate(new Date());

                    // oauth also takes this branch, so the stored password is sent as is.
                    if (!MailStaticData.getSmtp_auth().equalsIgnoreCase("none")) {
                        transport.connect(host, MailStaticData.getSmtpuser(), MailStaticData.getSmtppass());
                    } else {
                        transport.connect();
                    }
                    // close runs in finally, and send errors still reach the outer catch and
                    // return false.
                    try {
                        transport.sendMessage(msg,
                                msg.getAllRecipients());
                    } finally {
                        transport.close();
                    }
                } catch (Exception ex) {
                    noError = false;
                    log.setLogData("THERE IS ERROR CANT SEND MAIL VIA SMTP: ", ex);
                }
            } else {
                log.setLogStandardErrorData("THERE IS ERROR CANT SEND MAIL VIA SMTP");
            }
        } else {
            log.setLogStandardErrorData("MAIL SYSTEM IS TURND OFF; DONT SEND MAIL");
        }
        return noError;
    }

    /**
     * Builds an Aspose Email message and sends it through an EWS client opened by Connector.
     * Unlike the SMTP paths, it does not check whether the recipient list or the message's sender
     * is empty. Only GepsMailConnectionException is caught and turned into false; any other
     * runtime exception from the client or the message goes to the caller.
     */
    private boolean isSendMailEWS(GmEmailPrintSettings gep, MailMessage mail) {
        boolean sendOK = false;
        // The debug flag comes from the sp field, which is why the public entry point assigns that
        // field before dispatching here.
        Connector connect = new Connector(sp.isDebug());
        IEWSClient client = null;
        // The default endpoint serves EWS365_PULL. EWS_PULL replaces it with the server stored in
        // the settings.
        String serverAddress = "https://outlook.office365.com/ews/exchange.asmx";
        if (gep.getProtocol().equals("EWS_PULL")) {
            serverAddress = gep.getServer();
        }
        try {
            // The password from the settings is passed through gh.getDecryptRC4 before it reaches
            // the connection; the other values go in as stored.
            client = connect.startConnectionToEWS(serverAddress, gep.getDomainName(), gep.getUserId(), gh.getDecryptRC4(gep.getPassword()), false, "SendMail");
            com.aspose.email.MailMessage msg = new com.aspose.email.MailMessage();
            // The sender is always the email address from the settings; the message's from address
            // and full name are ignored on this path.
            msg.setFrom(new MailAddress(gep.getEmail()));
            MailAddressCollection collTo = new MailAddressCollection();
            for (String m : mail.getToAddresses()) {
                collTo.add(m);
            }
            msg.setTo(collTo);
            // Cc and Bcc are set only when their lists are non-empty, matching the SMTP path.
            if (!mail.getToCopyAddresses().isEmpty()) {
                MailAddressCollection collCopyTo = new MailAddressCollection();
                for (String m : mail.getToCopyAddresses()) {
                    collCopyTo.add(m);
                }
                msg.setCC(collCopyTo);
            }
            if (!mail.getToHideCopyAddresses().isEmpty()) {
                MailAddressCollection collHideCopyTo = new MailAddressCollection();
                for (String m : mail.getToHideCopyAddresses()) {
                    collHideCopyTo.add(m);
                }
                msg.setBcc(collHideCopyTo);
            }
            // The subject is passed as given, without the explicit UTF-8 base64 step used by the
            // SMTP paths.
            msg.setSubject(mail.getSubject());
            // Same text-over-HTML precedence as the SMTP paths.
            if (!mail.getBody().isEmpty()) {
                msg.setBody(getBodyInText(mail));
            } else {
                msg.setHtmlBody(getBodyInHtml(mail));
            }
            if (!mail.getAttachedFiles().isEmpty()) {
                // Each path becomes an Attachment that the library reads from that file.
                for (String att : mail.getAttachedFiles()) {
                    msg.addAttachment(new Attachment(att));
                }
            }
            // sendOK becomes true only after send returns, so a caught connection failure leaves
            // it false.
            client.send(msg);
            sendOK = true;
        } catch (GepsMailConnectionException ex) {
            log.setLogData("THERE IS ERROR CANT SEND MAIL via EWS: ", ex);
            sendOK = false;
        }

        return sendOK;
    }

    /**
     * Joins the HTML lines in order with no separator, and wraps them in the template start and
     * end only when the template flag is set. For example, start "<html>", lines "<p>a</p>" and
     * "<p>b</p>", and end "</html>" give "<html><p>a</p><p>b</p></html>". With the flag off, the
     * result is just "<p>a</p><p>b</p>". An empty line list gives "" without the template, or only
     * the start and end with it.
     */
    private String getBodyInHtml(MailMessage mail) {
        String msgHtml = "";
        if (mail.isUseHtmlTemplate()) {
            msgHtml = msgHtml + mail.getHtmlStart();
        }
        for (String m : mail.getBodyHtml()) {
            msgHtml = msgHtml + m;
        }
        if (mail.isUseHtmlTemplate()) {
            msgHtml = msgHtml + mail.getHtmlEnd();
        }
        return msgHtml;
    }

    /**
     * Joins the text lines with no separator, so each line must carry its own line break. For
     * example, "Hi" and "there" give "Hithere". An empty list gives "", and the SMTP paths then
     * add no text part.
     */
    private String getBodyInText(MailMessage mail) {
        String msgText = "";
        for (String m : mail.getBody()) {
            msgText = msgText + m;
        }
        return msgText;
    }

}
