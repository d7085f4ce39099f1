package se.zalrodex.gespagemobile.rmservice;

import javax.net.ssl.SSLContext;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;

import se.zalrodex.helper.logger.Log;
import se.zalrodex.xerox.eip.share_mem;

/**
 * Jersey clients for the print server: one for https locations that accepts the server's own
 * (often self-signed) certificate and host name, one plain client for http locations.
 */
public class ClientSSLHelper {

    private static final Log log = new Log(ClientSSLHelper.class.getName());

    public static Client doConfigureJClient() {
        try {
            SSLContext ctx = share_mem.getFakeSSLContext();
            return ClientBuilder.newBuilder().sslContext(ctx).hostnameVerifier((host, session) -> true).build();
        } catch (Exception ex) {
            log.setLogData("Cant configure the SSL client, using the default one", ex);
            return ClientBuilder.newClient();
        }
    }

    public static Client doConfigureJClientNoSSL() {
        return ClientBuilder.newClient();
    }
}
