/*
 * Opens mail-server connections for POP3, POP3 over SSL, IMAP or IMAPS, and Exchange Web Services,
 * returning a JavaMail Store or an Aspose IEWSClient. Each JavaMail method builds its own
 * Properties and Session and chooses password or OAuth login from the authent argument. It then
 * connects, and either closes the connection again when testOnly is set or logs the connection.
 * JavaMail failures are wrapped in GepsMailConnectionException with the plugin name, server and
 * port. The two EWS methods share the inputStream and license fields, and each call overwrites
 * them before creating the client.
 */
package se.zalrodex.mail.client;

import com.aspose.email.EWSClient;
import com.aspose.email.IEWSClient;
import com.aspose.email.License;
import com.microsoft.aad.msal4j.IAuthenticationResult;
import com.sun.mail.pop3.POP3SSLStore;

import java.io.InputStream;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.Store;
import javax.mail.URLName;

import se.zalrodex.documents.convert.Mail;
import se.zalrodex.helper.error.GepsMailConnectionException;
import se.zalrodex.helper.logger.Log;
import se.zalrodex.microsoft.AuthentMicrosoft;

public class Connector {

    /**
     * Socket factory class handed to JavaMail for the SSL POP3 and IMAP connections. The fallback
     * properties set to false beside it stop JavaMail from retrying over a plain socket when this
     * factory fails.
     */
    private String SSL_FACTORY = "javax.net.ssl.SSLSocketFactory";

    /**
     * Written by each EWS method with the license resource stream and passed to setLicense; a
     * failure there is only logged.
     */
    private InputStream inputStream;
    private License license;
    private final Log log = new Log(getClass().getName()); 
    /**
     * Drives JavaMail session debug output in ConnectPop3 only; the SSL POP3 and IMAP methods
     * switch session debug on regardless of this flag.
     */
    private boolean debug = false;
    
    /**
     * The same debug flag also decides whether the shared Log writes to the console.
     */
    public Connector(boolean debug){
        this.debug = debug;
        log.setLogToConcole(debug);
       
    }
 
    /**
     * Dispatches on SSL to ConnectPop3SSL or ConnectPop3; the plain branch ignores TrustCertFrom
     * and the OAuth arguments. Server must be non-null, since isEmpty is called on it directly. An
     * empty value raises GepsMailConnectionException before any connection attempt.
     */
    public Store startConnectPop3(String Server, int port, String UserName, String Password, String Timeout, String TrustCertFrom, boolean SSL, boolean testOnly, String pluginName, String authent, String tenant, String client) throws GepsMailConnectionException{
        Store s = null;
        if (!Server.isEmpty()) {
            if (SSL) {
                s = ConnectPop3SSL(Server,  port,  UserName,  Password,  Timeout,  TrustCertFrom, testOnly, pluginName, authent, tenant, client);
            } else {
                s = ConnectPop3(Server, port, UserName, Password, Timeout, testOnly, pluginName);
            }
        } else {
            throw new GepsMailConnectionException("[" + pluginName + "] Mail server address is empty, cant start connection to server");
        }
        return s;
    }
    
    /**
     * Startar POP3 anslutningen
     * @param Server - Adress till servern
     * @param port
     * @param UserName
     * @param Password
     * @param timeout - Vad timeouten ska sättas till
     * @param testOnly - Ska testet bara göras
     * @param pluginName
     * @return Store
     * @throws GepsMailConnectionException 
     */
    public Store ConnectPop3(String Server, int port, String UserName, String Password, String timeout, boolean testOnly, String pluginName) throws GepsMailConnectionException{
        Store store = null;
        if (!Server.isEmpty()) {
            try {
                // A fresh Properties object and session for each call, so the protocol and timeouts
                // set here apply to this connection only.
                Properties props = new Properties();
                props.setProperty("mail.store.protocol", "pop3");
                // Null, empty or "0" leave the JavaMail timeouts unset, so its defaults apply. Any
                // other value, e.g. "30000", becomes both the connect and the read timeout in
                // milliseconds.
                if (timeout != null && !timeout.isEmpty() && !timeout.equals("0")) {
                    props.setProperty("mail.pop3.connectiontimeout", timeout);
                    props.setProperty("mail.pop3.timeout", timeout);
                }

                //MAIL server config
                Session session = Session.getInstance(props, null);
                session.setDebug(debug);
                store = session.getStore("pop3");
                // Logs in with the plain password; any JavaMail failure lands in the catch below
                // and is rethrown with the exception text appended.
                store.connect(Server, port, UserName, Password);
                // In test mode the store is closed and still returned, so callers then receive a
                // closed Store.
                if (testOnly == true) {
                    store.close();
                    session = null;
                } else {
                    log.setLogStandardData("[" + pluginName + "] CONNECTED TO POP3 PULL SERVER: " + Server + " WITH USER: " + UserName);
                }
                return store;
            } catch (Exception ex) {
                 throw new GepsMailConnectionException("[" + pluginName + "] Error connecting to mail server [" + Server + ":" + port + "]" + ex);
            }
        } else {
            throw new GepsMailConnectionException("[" + pluginName + "] Mail server address is empty, cant start connection to server");
        }
    }

    
    

    /**
     * Connects POP3 through POP3SSLStore with the SSL socket factory, carrying the credentials in
     * the URLName so that the argument-less connect can use them. With authent "oauth" in any
     * case, AuthentMicrosoft exchanges the user name and password for an access token, and XOAUTH2
     * is requested. Any other value logs in with the password. authent must not be null.
     */
    public Store ConnectPop3SSL(String Server, int port, String UserName, String Password, String Timeout, String TrustCertFrom, boolean testOnly, String pluginName, String authent, String tenant, String client) throws GepsMailConnectionException{
        Store store = null;
        if (!Server.isEmpty()) {
            try {
                // A fresh Properties object and session, so the SSL and trust settings stay local
                // to this call. The store reads the pop3 keys, the protocol of its URLName.
                Properties props = new Properties();
                props.setProperty("mail.pop3.socketFactory.class", SSL_FACTORY);
                props.setProperty("mail.pop3.socketFactory.fallback", "false");
                if (TrustCertFrom != null && !TrustCertFrom.isEmpty()) {
                    props.setProperty("mail.pop3.ssl.trust", TrustCertFrom);
                }
                if (Timeout != null && !Timeout.isEmpty() && !Timeout.equals("0")) {
                    props.setProperty("mail.pop3.connectiontimeout", Timeout);
                    props.setProperty("mail.pop3.timeout", Timeout);
                }
                // The port is given both as a property and in the URLName built below.
                props.setProperty("mail.pop3.port", Integer.toString(port));
                URLName url = null;
                if (authent.equalsIgnoreCase("oauth")){
                   props.setProperty("mail.pop3.auth.mechanisms", "XOAUTH2");
                   AuthentMicrosoft authentMicrosoft = new AuthentMicrosoft(tenant, client, "", UserName, Password);
                   IAuthenticationResult  result  = authentMicrosoft.getAccessTokenByUserNamePassword("https://outlook.office365.com/IMAP.AccessAsUser.All");        
                   // The access token takes the password slot of the URLName; with XOAUTH2
                   // selected, JavaMail sends it as a bearer token instead of a password.
                   url = new URLName("pop3", Server, port, "", UserName, result.accessToken());
                } else {
                  url = new URLName("pop3", Server, port, "", UserName, Password);
                }     
                // Protocol debugging is forced on, while mail.debug.auth false keeps the
                // authentication exchange out of the debug output.
                props.put("mail.debug", "true");
                props.put("mail.debug.auth", "false");
                Session session = Session.getInstance(props, null);
                session.setDebug(true);
                store = new POP3SSLStore(session, url);
                // With no arguments, connect takes host, port, user and password or token from the
                // URLName passed to the constructor.
                store.connect();
                // As in ConnectPop3, a test-only call returns the store already closed.
                if (testOnly == true) {
                    store.close();
                    session = null;
                } else {
                    log.setLogStandardData("[" + pluginName + "] CONNECTED TO POP3 SSL PULL SERVER: " + Server + " WITH USER: " + UserName);
                }
                return store;
            } catch (Exception ex) {
                throw new GepsMailConnectionException("[" + pluginName + "] Error connecting to mail server [" + Server + ":" + port + "]" + ex);
            }
        } else {
            throw new GepsMailConnectionException("[" + pluginName + "] Mail server address is empty, cant start connection to server");
        }
    }


    /**
     * IMAP - Ansluter till en IMAP-server
     * 
     * @param Server
     * @param port
     * @param UserName
     * @param Password
     * @param Timeout
     * @param TrustCertFrom
     * @param SSL
     * @param testOnly - Ska anslutningen bara testas?
     * @param pluginName
     * @param authent
     * @param tenant
     * @param client 
     * @return Store
     * @throws GepsMailConnectionException 
     */
    public Store startConnectImap(String Server, int port, String UserName, String Password, String Timeout, String TrustCertFrom, boolean SSL, boolean testOnly, String pluginName, String authent, String tenant, String client) throws GepsMailConnectionException {
        Store store = null;
        if (!Server.isEmpty()) {
            try {
                // A fresh Properties object for each call, so the SSL, trust, timeout and OAuth
                // settings apply to this connection only.
                Properties props = new Properties();
                String imaptype = "imap";
                if (SSL) {
                    if (!authent.equalsIgnoreCase("oauth")){
                        imaptype = "imaps";
                     } 
                    props.setProperty("mail." + imaptype + ".ssl.enable", "true");
                    if (TrustCertFrom != null && !TrustCertFrom.isEmpty()) {
                        props.setProperty("mail.imaps.ssl.trust", TrustCertFrom);
                    }
                    props.setProperty("mail.imap.ssl.socketFactory.class", SSL_FACTORY);
                    props.setProperty("mail.imap.ssl.socketFactory.fallback", "false");
                }
                // Timeouts are written under the imap keys only, whichever store type was chosen
                // above.
                if (Timeout != null && !Timeout.isEmpty() && !Timeout.equals("0")) {
                    props.setProperty("mail.imap.connectiontimeout", Timeout);
                    props.setProperty("mail.imap.timeout", Timeout);
                }
                props.setProperty("mail.store.protocol", imaptype);
                // Partial fetch is switched off under both protocol names, so message content is
                // read whole rather than in chunks.
                props.setProperty("mail.imap.partialfetch", "false");
                props.setProperty("mail.imaps.partialfetch", "false");
                
                props.put("mail.debug", "true");
                props.put("mail.debug.auth", "false");

                //MAIL server config
                Session session = Session.getInstance(props);
                session.setDebug(true);
                store = session.getStore(imaptype);
 
                if (authent.equalsIgnoreCase("oauth")){
                   // With OAuth the token from AuthentMicrosoft replaces the password in connect,
                   // using the same scope string as the POP3 OAuth path.
                   props.setProperty("mail.imap.auth.mechanisms", "XOAUTH2");
                   AuthentMicrosoft authentMicrosoft = new AuthentMicrosoft(tenant, client, "", UserName, Password);
                   IAuthenticationResult  result  = authentMicrosoft.getAccessTokenByUserNamePassword("https://outlook.office365.com/IMAP.AccessAsUser.All");        
                   store.connect(Server, port, UserName, result.accessToken());
                } else {   
                  store.connect(Server, port, UserName, Password);
                }
                // In test mode the closed store is still returned to the caller.
                if (testOnly == true) {
                    store.close();
                    session = null;
                } else {
                    log.setLogStandardData("[" + pluginName + "] CONNECTED TO SERVER: " + Server + " WITH USER: " + UserName);
                }
                
                return store;
            } catch (Exception ex) {
                throw new GepsMailConnectionException("[" + pluginName + "] Error connecting to mail server [" + Server + ":" + port + "]" + ex);
            }
        } else {
            throw new GepsMailConnectionException("[" + pluginName + "] Mail server address is empty, cant start connection to server");
        } 
    }

    /**
     * Ansluter till EWS
     * 
     * @param Server - Vilken server som anslutning ska göras till
     * @param domain
     * @param UserName - Användarnamnet
     * @param Password - Lösenordet
     * @param testOnly - Ska anslutningen bara testas?
     * @param pluginName
     * @return IEWSClient
     * @throws GepsMailConnectionException 
     */
    public IEWSClient startConnectionToEWS(String Server, String domain, String UserName, String Password, boolean testOnly, String pluginName) throws GepsMailConnectionException {
        //Sätter license
        inputStream = Mail.class.getResourceAsStream("Aspose.Total.Java.lic");
        // The license resource is looked up relative to the Mail class's package. A failure to
        // apply it is only logged, and the connection is still attempted.
        license = new License();
        try {
            license.setLicense(inputStream);
        } catch (Exception ex) {
            log.setLogData("startConnectionToEWS: error reading license", ex);
        }
        IEWSClient client = null;
        // A null or empty Server falls back to a fixed hosted Exchange EWS endpoint, so this
        // method needs no address.
        if (Server == null || Server.isEmpty()) {
            Server = "https://outlook.office365.com/ews/exchange.asmx";
        }
        try {
            // Login errors are logged, not thrown, which leaves client null; the null check below
            // turns that into GepsMailConnectionException.
            client = EWSClient.getEWSClient(Server, UserName, Password, domain);

        } catch (Exception e) {
           log.setLogData("Unable to log in to Microsoft outlook 365", e);
        }
        if (client != null) {
            // In test mode the client is disposed but still returned.
            if (testOnly == true) {
                client.dispose();
            } 
        } else {
           throw new GepsMailConnectionException("Unable to connect server: " + Server);
        }
        return client;
}
    
    /**
     * Same flow as startConnectionToEWS, except that the license is read relative to this class's
     * package, Server has no default, and the new client's notification check interval is set to
     * 10000. If that setter throws after the client exists, the client is still returned, since
     * only a null client raises the exception.
     */
    public IEWSClient startConnectionToEWSPuch(String Server, String domain, String UserName, String Password, boolean testOnly, String pluginName) throws GepsMailConnectionException {
        //Sätter license
        inputStream = Connector.class.getResourceAsStream("Aspose.Total.Java.lic");
        license = new License();
        try {
            license.setLicense(inputStream);
        } catch (Exception ex) {
            log.setLogData("startConnectionToEWS: error reading license", ex);
        }
        IEWSClient client = null;
        try {
            client = EWSClient.getEWSClient(Server, UserName, Password, domain);
            client.setNotificationsCheckInterval(10000);


        } catch (Exception e) {
           log.setLogData("Unable to log in to Microsoft outlook 365", e);
        }
        if (client != null) {
            if (testOnly == true) {
                client.dispose();
            } 
        } else {
           throw new GepsMailConnectionException("Unable to connect server: " + Server);
        }
        return client;
}
}
