/*
 * Builds JAX-RS clients and keeps no state but its logger, so each call returns a new client.
 * doConfigureJClient gives a client whose TLS layer accepts any server certificate chain and any
 * host name. If that TLS context can't be built, it falls back to a default client.
 * doConfigureJClientNoSSL always gives a default client.
 */
package se.zalrodex.gespagemobile.rmservice;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;

import se.zalrodex.helper.logger.Log;

/**
 * Jersey clients for the print server: one for https locations that accepts the server's own
 * (often self-signed) certificate and host name, one plain client for http locations.
 */
public class ClientSSLHelper {

    private static final Log log = new Log(ClientSSLHelper.class.getName());

    public static Client doConfigureJClient() {
        // Both check methods return without throwing, so every chain passes; the empty issuer
        // array offers no issuer names.
        TrustManager[] trustAll = new TrustManager[]{new X509TrustManager() {
            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }

            @Override
            public void checkClientTrusted(X509Certificate[] certs, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] certs, String authType) {
            }
        }};
        try {
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, trustAll, new SecureRandom());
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
