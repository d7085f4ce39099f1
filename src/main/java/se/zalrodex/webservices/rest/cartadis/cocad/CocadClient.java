/*
 * Builds one JAX-RS client whose Jackson mapper wraps and unwraps root names and ignores unknown
 * fields, and fixes the service root from the server and port. Each call then starts from that
 * root. Registration goes straight under it, while every other call goes under devices/{dev},
 * filled from the device field at call time. So setDevice must run before any device call, and
 * changing it redirects all later calls. Responses come back as typed beans, and close ends the
 * shared client.
 */
package se.zalrodex.webservices.rest.cartadis.cocad;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.jaxrs.json.JacksonJsonProvider;

import se.zalrodex.helper.logger.Log;
import se.zalrodex.webservices.rest.cartadis.cocad.memory.AssCred;
import se.zalrodex.webservices.rest.cartadis.cocad.memory.Association;
import se.zalrodex.webservices.rest.cartadis.cocad.memory.Authentication;
import se.zalrodex.webservices.rest.cartadis.cocad.memory.CopySession;
import se.zalrodex.webservices.rest.cartadis.cocad.memory.CopySessionOption;
import se.zalrodex.webservices.rest.cartadis.cocad.memory.CopyStatusOptions;
import se.zalrodex.webservices.rest.cartadis.cocad.memory.Credentials;
import se.zalrodex.webservices.rest.cartadis.cocad.memory.RetCode;

/**
 * JSON client of the print server's COCAD service, http://server:port/gespage/rs/cocad.
 * Bodies are wrapped in the root name of their memory class (@JsonRootName), both ways.
 * The device registers with POST dev_token; every later call names the device set by setDevice:
 * devices/{dev}/authentication, devices/{dev}/association and
 * devices/{dev}/users/{token}/copysession (PUT opens, GET reads the prices), .../status, .../end.
 * The service answers its own ret_code in the body.
 */
public class CocadClient {

    /**
     * One logger per instance, named after the class; the constructor uses it only to record the
     * resolved service URI.
     */
    private final Log log = new Log(this.getClass().getName());
    private final Client client;
    private final WebTarget base;
    private final String productID;
    /**
     * Starts as the empty string, so before setDevice runs the {dev} segment resolves to empty
     * text rather than failing on null.
     */
    private String device = "";

    /**
     * An empty port means the print server's default, 8080.
     */
    public CocadClient(String server, String port, String productType) {
        if (port == null || port.isEmpty()) {
            port = "8080";
        }
        this.productID = productType;
        ObjectMapper mapper = new ObjectMapper();
        // With root wrapping, a Credentials body goes out as
        // {"Credentials":{"id":...,"secret":...}}, and replies must arrive wrapped the same way to
        // be read.
        mapper.enable(SerializationFeature.WRAP_ROOT_VALUE);
        mapper.enable(DeserializationFeature.UNWRAP_ROOT_VALUE);
        // Without this, any extra field the service adds to a reply would make reading the reply
        // throw instead of being skipped.
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        // Registering the provider with this mapper makes the three features above apply to every
        // request and response of this client.
        client = ClientBuilder.newClient().register(new JacksonJsonProvider(mapper));
        // The server text is placed into the URI unchecked; only the port gets a default.
        base = client.target("http://" + server + ":" + port + "/gespage/rs/cocad");
        log.setLogDebugData("COCAD SERVICE: " + base.getUri());
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getProductID() {
        return productID;
    }

    /**
     * Returns the value last passed to setDevice, or "" before that; it is the same field the
     * {dev} segment uses.
     */
    public String getDev_token() {
        return device;
    }

    /**
     * Built from base, not dev(), so the path (for example "dev_token") sits directly under the
     * service root. A non-2xx reply surfaces as a WebApplicationException subclass rather than as
     * a returned body.
     */
    public <T> T postCredentials(Class<T> type, Credentials cr, String path) {
        return base.path(path).request(MediaType.APPLICATION_JSON)
                .post(Entity.entity(cr, MediaType.APPLICATION_JSON), type);
    }

    /**
     * The path is relative to devices/{dev}, for example "authentication", and the reply is read
     * into whatever type the caller names.
     */
    public <T> T postAuthentication(Class<T> type, Authentication a, String path) {
        return dev().path(path).request(MediaType.APPLICATION_JSON)
                .post(Entity.entity(a, MediaType.APPLICATION_JSON), type);
    }

    public AssCred putAssociation(Association as) {
        return dev().path("association").request(MediaType.APPLICATION_JSON)
                .put(Entity.entity(as, MediaType.APPLICATION_JSON), AssCred.class);
    }

    public CopySession putCopySession(String token, CopySessionOption opt) {
        return session(token).request(MediaType.APPLICATION_JSON)
                .put(Entity.entity(opt, MediaType.APPLICATION_JSON), CopySession.class);
    }

    /**
     * Same URL as putCopySession, but a GET with no body, so it reads the session without opening
     * a new one.
     */
    public CopySession getSessionPriceList(String token) {
        return session(token).request(MediaType.APPLICATION_JSON).get(CopySession.class);
    }

    public RetCode putCopyStatus(String token, CopyStatusOptions opt) {
        return session(token).path("status").request(MediaType.APPLICATION_JSON)
                .put(Entity.entity(opt, MediaType.APPLICATION_JSON), RetCode.class);
    }

    /**
     * Takes the same body type as putCopyStatus and differs only in the final segment, "end"
     * instead of "status".
     */
    public RetCode putEndCopySession(String token, CopyStatusOptions opt) {
        return session(token).path("end").request(MediaType.APPLICATION_JSON)
                .put(Entity.entity(opt, MediaType.APPLICATION_JSON), RetCode.class);
    }

    /**
     * After this the client cannot be reused; per JAX-RS, calls on its targets throw
     * IllegalStateException.
     */
    public void close() {
        client.close();
    }

    /**
     * resolveTemplate encodes the value, so a device id containing "/" stays a single path
     * segment.
     */
    private WebTarget dev() {
        return base.path("devices/{dev}").resolveTemplate("dev", device);
    }

    /**
     * The token is resolved the same way, giving devices/{dev}/users/{token}/copysession as the
     * base for the status and end paths.
     */
    private WebTarget session(String token) {
        return dev().path("users/{token}/copysession").resolveTemplate("token", token);
    }
}
