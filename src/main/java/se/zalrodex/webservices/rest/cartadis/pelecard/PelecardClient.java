/*
 * Calls a payment gateway over HTTPS through one JAX-RS client, built in the constructor and
 * shared by every call. The url is the host root: init, transaction and validateByUniqueKey each
 * rebuild webTarget from the current url plus a "PaymentGW/..." path, so a setUrl call takes
 * effect on the next request. Each call POSTs a request bean as JSON. Responses to init and
 * transaction go to ResInit and ResTransaction through the two custom readers, and
 * validateByUniqueKey returns the raw body text. The Jackson provider is also registered to handle
 * JSON for other types, such as the request beans.
 */
package se.zalrodex.webservices.rest.cartadis.pelecard;

import com.fasterxml.jackson.jaxrs.json.JacksonJaxbJsonProvider;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;

public class PelecardClient {

    private final Client client;
    private WebTarget webTarget;
    /**
     * The logger is named after PaymentRestClient, so messages from both classes go to the same
     * logger.
     */
    private static final Logger logger = Logger.getLogger(PaymentRestClient.class.getCanonicalName());

    private String url;

    private final static int REST_CLIENT_TIMEOUT = 30000;

    public PelecardClient(String platform) {
        this.url = platform;
        ClientBuilder cBuilder = ClientBuilder.newBuilder();
        // On failure the exception is logged and construction continues with the builder's default
        // SSL settings.
        try {
            HostnameVerifier hv = PelecardClient.getHostnameVerifier();
            SSLContext ctx = PelecardClient.getSSLContext();
            cBuilder.sslContext(ctx);
            cBuilder.hostnameVerifier(hv);
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace(System.err);
            logger.log(Level.WARNING,
                    "[REST pelecard] Unable to establish HTTPS connection to " + url, e);
        }

        // register is called on the built Client, which accepts configuration after build; the
        // readers and the Jackson provider are added to its configuration.
        client = cBuilder.build()
                .register(ResInitMessageBodyReader.class)
                .register(ResTransactionMessageBodyReader.class)
                .register(new JacksonJaxbJsonProvider());
        // Jersey property keys in milliseconds: 30000 gives 30 seconds each for connect and read.
        client.property("jersey.config.client.connectTimeout", REST_CLIENT_TIMEOUT);
        client.property("jersey.config.client.readTimeout", REST_CLIENT_TIMEOUT);
    }

    public String getUrl() {
        return url;
    }
    /**
     * @param url new value for property url
     */
    public void setUrl(String url) {
        this.url = url;
    }



    public ResInit init(ReqInit init) {
        // Given a url X, the request goes to X/PaymentGW/init. The result is stored in the shared
        // webTarget field before it is used.
        webTarget = client.target(url).path("PaymentGW/init");

        // With a response type given, JAX-RS throws a WebApplicationException subtype for a
        // non-success status instead of returning a ResInit.
        return webTarget.request(MediaType.APPLICATION_JSON).accept(MediaType.APPLICATION_JSON).post(
                Entity.json(init), ResInit.class);
    }

    public ResTransaction transaction(ReqTransaction trans) {
        // Same pattern as init, but it posts to X/PaymentGW/GetTransaction and the body is parsed
        // by ResTransactionMessageBodyReader.
        webTarget = client.target(url).path("PaymentGW/GetTransaction");
        return webTarget
                .request(MediaType.APPLICATION_JSON)
                .accept(MediaType.APPLICATION_JSON)
                .post(
                Entity.json(trans), ResTransaction.class);
    }

    /**
     * Returns the response body unparsed as a String, so the caller interprets its content.
     */
    public String validateByUniqueKey(ReqValidateByUniqueKey params){
        webTarget = client.target(url).path("PaymentGW/ValidateByUniqueKey");
        
        return webTarget
                .request(MediaType.APPLICATION_JSON)
                .accept(MediaType.APPLICATION_JSON)
                .post(
                Entity.json(params), String.class);
    }
    
    public static HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    /**
     * Null key and trust managers make the TLS context use the JVM defaults; a new SecureRandom
     * seeds it.
     */
    public static SSLContext getSSLContext() throws NoSuchAlgorithmException,
            KeyManagementException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // default trust managers validate the server certificate chain
        sslContext.init(null, null, new SecureRandom());
        return sslContext;
    }

}
