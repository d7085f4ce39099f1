/*
 * Sends MailMessages with SendMail and reads them back where they arrive: SMTP deliveries in the
 * local mail server's mailboxes, EWS deliveries in EwsService's list of sent messages. The
 * three-argument isSendMail takes settings from a ParameterStandard and, when given, a
 * GmEmailPrintSettings; the one-argument form reads the process-wide MailStaticData, whose
 * switches the tests turn back off in finally. Checks cover headers per recipient, subject
 * encoding, body and attachment parts, and the cases that send nothing.
 */
package se.zalrodex.mail.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.mail.Message.RecipientType;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import se.zalrodex.helper.crypt.GepsHelper;
import se.zalrodex.memory.gespagemobile.ParameterStandard;
import se.zalrodex.memory.mail.MailStaticData;
import se.zalrodex.web.entity.GmEmailPrintSettings;
import stubs.cloud.CloudServer;
import stubs.ews.EwsService;
import stubs.mail.MailServer;

/** SendMail over SMTP (GreenMail) and by EWS (EWS stand-in); the mail is read back. */
class SendMailTest {

    static final String FROM = "alice@contoso.example";
    static MailServer mail;
    static HttpServer ews;
    static Path file;

    @BeforeAll
    static void start() throws Exception {
        mail = MailServer.start(-1);
        mail.setUser(FROM, "mailbox-pw");
        ews = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ews.createContext("/", new EwsService());
        ews.start();
        EwsService.addUser("erin", "Erin#Pass5");
        EwsService.addUser("carol@contoso.example", "Carol#Pass3");
        // One temp file is attached to every message and deleted after all tests.
        file = Files.createTempFile("invoice", ".txt");
        Files.writeString(file, "attached data");
    }

    @AfterAll
    static void stop() throws Exception {
        mail.stop();
        ews.stop(0);
        Files.delete(file);
    }

    @BeforeEach
    void purge() throws Exception {
        // Only the SMTP mailboxes are emptied; EwsService keeps its sent list, so the EWS checks
        // find messages by subject.
        mail.purgeEmailFromAllMailboxes();
    }

    private static MailMessage message(String subject) {
        MailMessage m = new MailMessage();
        m.setFromAddress(FROM);
        m.setToAddresses("bob@example.com");
        m.setToCopyAddresses("carol@example.com");
        m.setToHideAddresses("dave@example.com");
        m.setSubject(subject);
        m.setBody("Your job ");
        // A second setBody appends: the received text is the two parts joined, 'Your job is
        // printed.'
        m.setBody("is printed.");
        m.setAttachedFiles(file.toString());
        return m;
    }

    private static ParameterStandard smtp(String secure, String auth, boolean ssl, String password) {
        ParameterStandard sp = new ParameterStandard();
        sp.setRealSMTPServerAddress("localhost");
        // ssl chooses the implicit-SSL port; the secure type and auth are passed as given, so
        // STARTTLS runs on the plain port.
        sp.setMailSMTPPort(String.valueOf(ssl ? mail.getSmtps().getPort() : mail.getSmtp().getPort()));
        sp.setSmtpSecureType(secure);
        sp.setSmtpAuth(auth);
        sp.setSmtpDomain("CONTOSO");
        sp.setSmtpUser(FROM);
        sp.setSmtpPassword(password);
        sp.setTenantId("8d3b6a51-0c7e-4f55-9a0e-3c1f2b7d4e10");
        sp.setClientId("2f6c9e14-7a3b-4c1d-8e5f-a1b2c3d4e5f6");
        return sp;
    }

    /** The copy that reached one mailbox, as JavaMail reads it. */
    private static MimeMessage received(String to) throws Exception {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        // Each recipient, blind copies included, gets its own copy in its mailbox; it is written
        // out and parsed again with no Session, as JavaMail reads a raw message.
        mail.findReceivedMessages(u -> u.getEmail().equals(to), m -> true).findFirst().orElseThrow().writeTo(raw);
        return new MimeMessage(null, new ByteArrayInputStream(raw.toByteArray()));
    }

    private static String addresses(MimeMessage m, RecipientType type) throws Exception {
        return m.getRecipients(type) == null ? null : Arrays.toString(m.getRecipients(type));
    }

    @ParameterizedTest
    @CsvSource({"none, none, false, ''", "SSL, password, true, mailbox-pw", "TLS, password, true, mailbox-pw",
        "STARTTLS, password, false, mailbox-pw", "STARTTLS, ntlm, false, mailbox-pw", "SSL, oauth, true, Alice#Pass1"})
    void sendsBySmtp(String secure, String auth, boolean ssl, String password) throws Exception {
        // The oauth case signs in through CloudServer, so it must be running.
        if (auth.equals("oauth")) {
            CloudServer.startOnce();
        }
        assertTrue(new SendMail().isSendMail(null, smtp(secure, auth, ssl, password), message("Utskrift klar åäö")));
        // One message to a to, a cc and a bcc address gives three deliveries.
        assertEquals(3, mail.getReceivedMessages().length);
        assertTrue(received("dave@example.com").getSubject().startsWith("Utskrift"));
        MimeMessage m = received("bob@example.com");
        assertEquals("[bob@example.com]", addresses(m, RecipientType.TO));
        assertEquals("[carol@example.com]", addresses(m, RecipientType.CC));
        // The bcc recipient got its copy, yet no Bcc header reaches the others.
        assertNull(m.getHeader("Bcc"));
        assertEquals("Utskrift klar åäö", m.getSubject());
        Multipart mp = (Multipart) m.getContent();
        assertEquals("Your job is printed.", mp.getBodyPart(0).getContent());
        // Part 0 holds the text body, part 1 the file, named after the temp file.
        Part att = mp.getBodyPart(1);
        assertEquals(file.getFileName().toString(), att.getFileName());
        assertArrayEquals("attached data".getBytes(), att.getInputStream().readAllBytes());
    }

    @Test
    void wrongSmtpPasswordIsNotSent() {
        // A refused login returns false and delivers nothing.
        assertFalse(new SendMail().isSendMail(null, smtp("none", "password", false, "wrong"), message("x")));
        assertEquals(0, mail.getReceivedMessages().length);
    }

    @Test
    void staticSettingsSendHiddenCopiesToAdmins() throws Exception {
        MailStaticData.setRealSMTPServerAddress("localhost");
        MailStaticData.setMailSMTP_Port(String.valueOf(mail.getSmtps().getPort()));
        MailStaticData.setSmtp_ssl_type("SSL");
        MailStaticData.setSmtp_auth("password");
        MailStaticData.setSmtpuser(FROM);
        MailStaticData.setSmtppass("mailbox-pw");
        // The leading space on the second admin address is trimmed: admin2 still receives the
        // message.
        MailStaticData.setSystemAdminMail(new String[] {"admin1@example.org", " admin2@example.org"});
        MailStaticData.setSendCopyToAdmin(true);
        try {
            MailMessage m = message("Quota");
            m.setBody(List.of());
            m.setBodyHtml("<p>Quota reached</p>");
            // The one-argument form takes server, port, SSL and login from MailStaticData.
            assertTrue(new SendMail().isSendMail(m));
        } finally {
            // Only the copy-to-admin switch is turned back off; the other static settings stay for
            // later tests.
            MailStaticData.setSendCopyToAdmin(false);
        }
        // Only the to-address and the admins: the message's own copy lists are not used here.
        assertEquals(3, mail.getReceivedMessages().length);
        assertTrue(received("admin2@example.org").getSubject().equals("Quota"));
        MimeMessage m = received("bob@example.com");
        assertNull(m.getHeader("Cc"));
        assertNull(m.getHeader("Bcc"));
        Part html = ((Multipart) m.getContent()).getBodyPart(0);
        // With the text body emptied and an HTML body set, the first part is text/html.
        assertTrue(html.isMimeType("text/html"));
        assertTrue(html.getContent().toString().contains("<p>Quota reached</p>"));
    }

    @Test
    void switchedOffOrNoAddressSendsNothing() {
        ParameterStandard sp = smtp("none", "none", false, "");
        sp.setDontSendMail(true);
        // Switched off by parameter or by the static flag, isSendMail still returns true; the zero
        // count at the end shows nothing left.
        assertTrue(new SendMail().isSendMail(null, sp, message("off")));
        MailStaticData.setResiverMailServerDisable(true);
        try {
            assertTrue(new SendMail().isSendMail(message("off")));
        } finally {
            MailStaticData.setResiverMailServerDisable(false);
        }
        MailMessage noTo = message("no to");
        // clear() empties the message's own list: the test counts on getToAddresses not returning
        // a copy.
        noTo.getToAddresses().clear();
        assertFalse(new SendMail().isSendMail(null, smtp("none", "none", false, ""), noTo));
        MailMessage noFrom = message("no from");
        noFrom.setFromAddress(" ");
        // A blank sender makes both forms return false.
        assertFalse(new SendMail().isSendMail(null, smtp("none", "none", false, ""), noFrom));
        assertFalse(new SendMail().isSendMail(noFrom));
        assertEquals(0, mail.getReceivedMessages().length);
    }

    private static GmEmailPrintSettings ews(String protocol, String server, String user, String password) throws Exception {
        // The password is stored as JCE ARCFOUR output under RC4_KEY in hex, the form
        // getDecryptRC4 reads back.
        Cipher rc4 = Cipher.getInstance("ARCFOUR");
        rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(GepsHelper.RC4_KEY.getBytes(StandardCharsets.UTF_8), "ARCFOUR"));
        GmEmailPrintSettings gep = new GmEmailPrintSettings();
        gep.setSendMailType(1);
        gep.setProtocol(protocol);
        gep.setServer(server);
        gep.setDomainName("CORP");
        gep.setUserId(user);
        gep.setPassword(HexFormat.of().formatHex(rc4.doFinal(password.getBytes(StandardCharsets.UTF_8))));
        gep.setEmail("printer@example.com");
        return gep;
    }

    private static EwsService.Message sent(String subject) {
        // Finds the first recorded message with this subject, throwing when none was sent.
        return EwsService.sentMessages().stream().filter(s -> subject.equals(s.subject)).findFirst().orElseThrow();
    }

    @Test
    void sendsByEwsWithStoredPassword() throws Exception {
        String url = "http://127.0.0.1:" + ews.getAddress().getPort() + "/ews/exchange.asmx";
        ParameterStandard sp = smtp("none", "none", false, "");
        // An EWS_PULL setting sends through the given server under the stored user; SMTP
        // parameters are passed too, but the final count shows no SMTP delivery.
        assertTrue(new SendMail().isSendMail(ews("EWS_PULL", url, "erin", "Erin#Pass5"), sp, message("Scan 1")));
        EwsService.Message s = sent("Scan 1");
        assertEquals("erin", s.user);
        assertEquals("printer@example.com", s.from);
        assertEquals(List.of("bob@example.com"), s.to);
        assertEquals(List.of("carol@example.com"), s.cc);
        assertEquals(List.of("dave@example.com"), s.bcc);
        // A plain text body is sent with body type Text, an HTML body with HTML.
        assertEquals("Text", s.bodyType);
        assertEquals("Your job is printed.", s.body);
        assertArrayEquals("attached data".getBytes(), s.attachments.get(file.getFileName().toString()));

        // Office 365: the server setting is not used.
        CloudServer.startOnce();
        MailMessage html = message("Scan 2");
        html.setBody(List.of());
        html.setBodyHtml("<b>done</b>");
        assertTrue(new SendMail().isSendMail(ews("EWS365_PULL", "unused", "carol@contoso.example", "Carol#Pass3"), sp, html));
        assertEquals("HTML", sent("Scan 2").bodyType);
        assertTrue(sent("Scan 2").body.contains("<b>done</b>"));

        assertFalse(new SendMail().isSendMail(ews("EWS_PULL", url, "erin", "wrong"), sp, message("Scan 3")));
        // A wrong stored password, or a protocol that is not an EWS type, returns false, and
        // neither EWS nor SMTP records those messages.
        assertFalse(new SendMail().isSendMail(ews("IMAP", url, "erin", "Erin#Pass5"), sp, message("Scan 4")));
        assertEquals(0, EwsService.sentMessages().stream().filter(m -> m.subject.startsWith("Scan 3")
                || m.subject.startsWith("Scan 4")).count());
        assertEquals(0, mail.getReceivedMessages().length);
    }
}
