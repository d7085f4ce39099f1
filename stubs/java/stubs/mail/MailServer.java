// Stand-in for the customers' mail servers (SMTP, SMTPS, POP3, POP3S, IMAP, IMAPS, also Office 365
// with OAuth): GreenMail on loopback, TLS with the key of stubs/keystore.jks (names localhost and
// 127.0.0.1). A user logs in with the password or with an access token that the Microsoft sign-in
// stand-in (stubs.cloud, in this JVM: CloudServer's main starts it for that) issued to that user
// for outlook.office365.com (XOAUTH2, or the token given as the password).
//   stubs.mail.MailServer BASEPORT USER:PASSWORD...   (ports BASEPORT + 25, 465, 110, 995, 143, 993)
package stubs.mail;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.user.UserImpl;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import java.util.Map;
import stubs.cloud.CloudServer;

public class MailServer extends GreenMail {

    public MailServer(ServerSetup[] setups) {
        super(setups);
    }

    /** GreenMail on free loopback ports for all six protocols. */
    public static MailServer start(int basePort) {
        System.setProperty("greenmail.tls.keystore.file", System.getProperty("mail.keystore", "stubs/keystore.jks"));
        System.setProperty("greenmail.tls.keystore.password", "changeit");
        System.setProperty("greenmail.tls.key.password", "changeit");
        String[] protocols = {"smtp", "smtps", "pop3", "pop3s", "imap", "imaps"};
        int[] ports = {25, 465, 110, 995, 143, 993};
        ServerSetup[] setups = new ServerSetup[ports.length];
        for (int i = 0; i < ports.length; i++) {
            // Each port is basePort plus the standard one, or a free port when basePort is
            // negative, whereas real mail servers listen on 25, 465, 110, 995, 143 and 993
            // themselves.
            setups[i] = new ServerSetup(basePort < 0 ? 0 : basePort + ports[i], "127.0.0.1", protocols[i]);
        }
        MailServer server = new MailServer(setups);
        server.start();
        return server;
    }

    public static void main(String[] args) {
        MailServer server = start(Integer.parseInt(args[0]));
        for (int i = 1; i < args.length; i++) {
            int c = args[i].indexOf(':');
            server.setUser(args[i].substring(0, c), args[i].substring(c + 1));
        }
        System.out.println("mail stand-in: smtp " + server.getSmtp().getPort() + ", smtps " + server.getSmtps().getPort()
                + ", pop3 " + server.getPop3().getPort() + ", pop3s " + server.getPop3s().getPort()
                + ", imap " + server.getImap().getPort() + ", imaps " + server.getImaps().getPort());
    }

    /** The user logs in with the password or with a sign-in token issued to the login. */
    @Override
    public GreenMailUser setUser(String email, String login, String password) {
        GreenMailUser user = super.setUser(email, login, password);
        ((UserImpl) user).setTokenValidator(t -> t.equals(password) || issuedTo(t, login));
        return user;
    }

    private static boolean issuedTo(String token, String login) {
        Map<String, String> claims = CloudServer.token(token);
        return claims != null && login.equalsIgnoreCase(claims.get("upn"))
                && "https://outlook.office365.com".equals(claims.get("aud"));
    }
}
