/*
 * Wraps a JAX-RS client for a payment gateway whose base URL, passed to the constructor, already
 * ends at the gateway path. The constructor builds the client once: a TLS context with the default
 * key and trust managers, the JVM's default hostname verifier, two custom JSON readers for ResInit
 * and ResTransaction, and 30-second timeouts. It then fixes webTarget to the base URL. init posts
 * a ReqInit to "<base>/init" and prints the status and the parsed ResInit to standard error rather
 * than returning them. runInit is a static routine that builds such a client and request and calls
 * init.
 */
package se.zalrodex.webservices.rest.cartadis.pelecard;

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
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public class PaymentRestClient {
    
    private static final Logger logger = Logger.getLogger(PaymentRestClient.class.getCanonicalName());
    
    private String url;
    
    /**
     * Milliseconds, so 30000 gives a 30-second limit for both connecting and reading.
     */
    private final static int REST_CLIENT_TIMEOUT = 30000;
    
    private WebTarget webTarget;
    private Client client;

    public PaymentRestClient(String platform) {
        this.url = platform; 
        
        
        ClientBuilder cBuilder = ClientBuilder.newBuilder();
        // A failure to create the TLS context is logged and not thrown, so construction still
        // completes and the builder keeps its own default SSL settings.
        try {
            HostnameVerifier hv = PaymentRestClient.getHostnameVerifier();
            SSLContext ctx = PaymentRestClient.getSSLContext();
            cBuilder.sslContext(ctx);
            cBuilder.hostnameVerifier(hv);
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace(System.err);
            logger.log(Level.WARNING,
                    "[REST pelecard] Unable to establish HTTPS connection to " + url, e);
        }
        
        
         
        // The readers are registered on the builder before build(), so the built client already
        // uses them to turn responses into ResInit and ResTransaction.
        client = cBuilder.register(ResInitMessageBodyReader.class)
                .register(ResTransactionMessageBodyReader.class)
                .build();
        // These keys are Jersey property names and take effect only under Jersey.
        client.property("jersey.config.client.connectTimeout", REST_CLIENT_TIMEOUT);
        client.property("jersey.config.client.readTimeout", REST_CLIENT_TIMEOUT);

        // The target is fixed here, and there is no setter for url, so every call from this
        // instance goes under this base.
        webTarget = client.target(this.url);
    }
  
  public static void runInit(){
        // The base here already includes the gateway path, because init appends only "init".
        String platform = "https://gateway20.pelecard.biz/PaymentGW";      
        PaymentRestClient rc = new PaymentRestClient(platform);
        ReqInit ini = new ReqInit();
        ini.setTerminal("YOUR_TERMINAL_ID");
        ini.setUser("YOUR_USER");
        ini.setPassword     ("YOUR_PASSWORD");
        ini.setGoodURL( "https://gateway20.pelecard.biz/sandbox/landingpage");
        ini.setCurrency("1");
        // Sets the amount with setTotal(1) and the currency with setCurrency("1") before sending.
        ini.setTotal(1);
        
        rc.init(ini);
        
    }

    
    public void init(ReqInit req){
        // With a base of X, the request goes to X/init.
        final Invocation.Builder request = webTarget.path("init").request("application/json");
        
        // Only readers are registered on this client, so writing ReqInit as JSON depends on a
        // writer that the runtime supplies.
        Response response =request.accept(MediaType.APPLICATION_JSON).post(Entity.entity(req, MediaType.APPLICATION_JSON));
        System.err.println("response status is :" + response.getStatus());
        System.err.println("response entity is :" + response.getEntity());
        System.err.println("response text is :" + response.toString());
        // readEntity consumes the response stream through ResInitMessageBodyReader, so it comes
        // after the lines that only inspect the Response object.
        System.err.println("response entity : " + response.readEntity(ResInit.class));
    }

    public String getUrl() {
        return url;
    }
     /**
      * Returns the JVM-wide default verifier, so host names are checked the same way as for other
      * HTTPS connections in the process.
      */
     public static HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    public static SSLContext getSSLContext() throws NoSuchAlgorithmException,
            KeyManagementException {
        // Passing null key and trust managers to init makes the context use the JVM defaults.
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // default trust managers validate the server certificate chain
        sslContext.init(null, null, new SecureRandom());
        return sslContext;
    }
    
}
