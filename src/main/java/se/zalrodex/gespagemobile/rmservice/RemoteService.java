/*
 * Builds a JAX-RS client aimed at the "gespagemobile" resources under the given server location
 * plus "/gespage/rs", and exposes one method per remote resource. Most methods start from the
 * shared webTarget, add only the non-null query parameters, append the resource path and send a
 * GET, POST or PUT. JSON is converted through the registered Jackson feature into whatever
 * response type the caller passes. The constructor and doReInitService build the client the same
 * way. Once close or doReInitService has closed a client, that client and the targets built from
 * it can no longer be used, so a request after close needs doReInitService first.
 */
package se.zalrodex.gespagemobile.rmservice;

import java.io.InputStream;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.WebTarget;

import org.apache.commons.io.IOUtils;

import se.zalrodex.helper.JacksonFeature;
import se.zalrodex.helper.logger.Log;
import se.zalrodex.memory.gespagemobile.UpdateJobStatus;

/**
 * REST client for the "gespagemobile" resources of a Gespage server.
 */
public class RemoteService {

    /**
     * Base target ending in "gespagemobile"; WebTarget is immutable, so each method derives a new
     * target from it and this base stays unchanged between calls.
     */
    private WebTarget webTarget;
    private Client client;
    private static String BASE_URI = "/gespage/rs";

    private final Log log = new Log(getClass().getName());
    /**
     * Kept so doReInitService can rebuild a client and target for the same server.
     */
    private String gespageAppLocation = "";

    public RemoteService(String gespageAppLocation) 
    {
        this.gespageAppLocation = gespageAppLocation;
        
        if (gespageAppLocation.contains("https")) {
            client = ClientSSLHelper.doConfigureJClient();
        } else {
            client = ClientSSLHelper.doConfigureJClientNoSSL();
        }
        
        // Without this registration, get(responseType) and Entity.json would have no Jackson
        // mapping between JSON and the caller's Java types.
        client.register(JacksonFeature.class);
        
        webTarget = client.target(gespageAppLocation + BASE_URI).path("gespagemobile");
    }
    
    /**
     * Closes the current client, releasing its connections and invalidating the old target, then
     * repeats the constructor's setup so later calls get a fresh client for the same location.
     */
    public void doReInitService()
    {
        client.close();
        if (gespageAppLocation.contains("https")) {
            client = ClientSSLHelper.doConfigureJClient();
        } else {
            client = ClientSSLHelper.doConfigureJClientNoSSL();
        }
                
        client.register(JacksonFeature.class);
        webTarget = client.target(gespageAppLocation + BASE_URI).path("gespagemobile");
    }

    /**
     * Null arguments are left out of the query rather than sent empty; for example clientversion
     * "2.1" with servername null gives GET .../gespagemobile/workmode?clientversion=2.1, since
     * adding the path after the query keeps the query string.
     */
    public <T> T getWorkMode(Class<T> responseType, String clientversion, String servername) throws WebApplicationException {
        WebTarget resource = webTarget;
        if (clientversion != null) {
            resource = resource.queryParam("clientversion", clientversion);
        }
        if (servername != null) {
            resource = resource.queryParam("servername", servername);
        }
        resource = resource.path("workmode");
        return resource.request("application/json").get(responseType);
    }

    public <T> T getParamFetchMail(Class<T> responseType) throws WebApplicationException {
        WebTarget resource = webTarget;
        resource = resource.path("paramfetchmail");
        return resource.request("application/json").get(responseType);
    }

    /**
     * The serverid is optional; when it is null the server receives the request with no serverid
     * parameter at all.
     */
    public <T> T getParamDirectoryWatch(Class<T> responseType, String serverid) throws WebApplicationException {
        WebTarget resource = webTarget;
        if (serverid != null) {
            resource = resource.queryParam("serverid", serverid);
        }
        resource = resource.path("paramdirwatch");
        return resource.request("application/json").get(responseType);
    }
    
    public <T> T getParamAdvScanWatch(Class<T> responseType, String serverid) throws WebApplicationException {
        WebTarget resource = webTarget;
        if (serverid != null) {
            resource = resource.queryParam("serverid", serverid);
        }
        resource = resource.path("paramadvscanwatch");
        return resource.request("application/json").get(responseType);
    }

    /**
     * The document data travels as query parameters of a GET, which the client URL-encodes, and
     * each null value is simply omitted.
     */
    public <T> T doAddNewDocuments(Class<T> responseType, String originalFileName, String docName, String fileName, String location, String userid) throws WebApplicationException {
        WebTarget resource = webTarget;
        if (originalFileName != null) {
            resource = resource.queryParam("originalFileName", originalFileName);
        }
        if (docName != null) {
            resource = resource.queryParam("docName", docName);
        }
        if (fileName != null) {
            resource = resource.queryParam("fileName", fileName);
        }
        if (location != null) {
            resource = resource.queryParam("location", location);
        }
        if (userid != null) {
            resource = resource.queryParam("userid", userid);
        }
        resource = resource.path("doadddocument");
        return resource.request("application/json").get(responseType);
    }

    /**
     * The jobid becomes a path segment through MessageFormat, so a null jobid produces the literal
     * segment "null"; the entity is sent as the JSON body of a PUT.
     */
    public <T> T putDeletePrintJob(Class<T> responseType, Object requestEntity, String jobid) throws WebApplicationException {
        return webTarget.path(java.text.MessageFormat.format("putdeleteprintjob/{0}", new Object[]{jobid})).request("application/json").put(javax.ws.rs.client.Entity.json(requestEntity), responseType);
    }

    public <T> T getStandardParam(Class<T> responseType) throws WebApplicationException {
        WebTarget resource = webTarget;
        resource = resource.path("standardparam");
        return resource.request("application/json").get(responseType);
    }

    /**
     * All seven values are optional query parameters of a GET; only the non-null ones appear in
     * the request.
     */
    public <T> T doAddNewGespageMobilePrintJob(Class<T> responseType, String deleteFileAfterConvert, String docName, String filename, String printCode, String cloudType, String userId, String gmPrintProfilesOid) throws WebApplicationException {
        WebTarget resource = webTarget;
        if (deleteFileAfterConvert != null) {
            resource = resource.queryParam("deleteFileAfterConvert", deleteFileAfterConvert);
        }
        if (docName != null) {
            resource = resource.queryParam("docName", docName);
        }
        if (filename != null) {
            resource = resource.queryParam("filename", filename);
        }
        if (printCode != null) {
            resource = resource.queryParam("printCode", printCode);
        }
        if (cloudType != null) {
            resource = resource.queryParam("cloudType", cloudType);
        }
        if (userId != null) {
            resource = resource.queryParam("userId", userId);
        }
        if (gmPrintProfilesOid != null) {
            resource = resource.queryParam("gmPrintProfilesOid", gmPrintProfilesOid);
        }
        resource = resource.path("doaddnewgespagemobileprintjob");
        return resource.request("application/json").get(responseType);
    }

    /**
     * The POST methods serialize requestEntity to a JSON body, and responseType decides how the
     * reply is read back.
     */
    public <T> T doPostAddDirWatchJob(Class<T> responseType, Object requestEntity) throws WebApplicationException {
        return webTarget.path("addnewdirwatchjobs").request("application/json").post(javax.ws.rs.client.Entity.json(requestEntity), responseType);
    }

    public <T> T doPostAddNewEmailJobs(Class<T> responseType, Object requestEntity) throws WebApplicationException {
        return webTarget.path("addnewemailjobs").request("application/json").post(javax.ws.rs.client.Entity.json(requestEntity), responseType);
    }

    public <T> T doPostAddNewSMTPJobs(Class<T> responseType, Object requestEntity) throws WebApplicationException {
        return webTarget.path("addnewsmtpjobs").request("application/json").post(javax.ws.rs.client.Entity.json(requestEntity), responseType);
    }

    public <T> T getUser(Class<T> responseType, String userid) throws WebApplicationException {
        WebTarget resource = webTarget;
        if (userid != null) {
            resource = resource.queryParam("userid", userid);
        }
        resource = resource.path("getuser");
        return resource.request("application/json").get(responseType);
    }

    public <T> T postUpdatePrintJob(Class<T> responseType, Object requestEntity) throws WebApplicationException {
        return webTarget.path("postupdategespagemobileprintjob").request("application/json").post(javax.ws.rs.client.Entity.json(requestEntity), responseType);
    }

    public <T> T postUpdateRemotePrintJob(Class<T> responseType, Object requestEntity) throws WebApplicationException {
        return webTarget.path("postupdategespagemobileremoteprintjob").request("application/json").post(javax.ws.rs.client.Entity.json(requestEntity), responseType);
    }

    /**
     * Unlike the other POST methods, this one takes a typed UpdateJobStatus as its body instead of
     * a plain Object.
     */
    public <T> T postUpdatePrintJobStatus(Class<T> responseType, UpdateJobStatus jobStatus) throws WebApplicationException {
        return webTarget.path("postupdateprintjobststus").request("application/json").post(javax.ws.rs.client.Entity.json(jobStatus), responseType);
    }

    public <T> T getParamPrinting(Class<T> responseType) throws WebApplicationException {
        WebTarget resource = webTarget;
        resource = resource.path("paramprinting");
        return resource.request("application/json").get(responseType);
    }

    public <T> T getParamSMTPService(Class<T> responseType) throws WebApplicationException {
        WebTarget resource = webTarget;
        resource = resource.path("paramsmtp");
        return resource.request("application/json").get(responseType);
    }

    /**
     * Returns saveTo when the file was written and an empty string when an IOException occurs, so
     * callers test for emptiness. A WebApplicationException from the request, such as an error
     * status, is not caught here and reaches the caller; nothing is written then.
     */
    public String getPrintJobFile(String jobid, String saveTo) throws WebApplicationException {
        String downloadSuccess = "";
        try {
            WebTarget resource = webTarget;
            // The jobid is placed in the path the same way as in putDeletePrintJob.
            resource = resource.path(java.text.MessageFormat.format("getprintjobfile/{0}", new Object[]{jobid}));
            if (resource != null) {
                byte[] ba;
                // The whole response is read into memory before the file is opened, so a failed
                // read leaves no partial file, and try-with-resources closes the stream and frees
                // the connection.
                try (InputStream input = resource.request("application/octet-stream").get(InputStream.class)) {
                    ba = IOUtils.toByteArray(input);
                }
                // FileOutputStream replaces any existing file at saveTo; an IOException here, such
                // as a missing directory, lands in the catch below.
                try (java.io.FileOutputStream fos = new java.io.FileOutputStream(new java.io.File(saveTo))) {
                    fos.write(ba);
                    fos.flush();
                }
                // Reached only when both the read and the write finished without an exception.
                downloadSuccess = saveTo;
            }
        } catch (java.io.IOException ex) {
            // The error is logged and not rethrown; the empty downloadSuccess is the caller's only
            // signal of failure.
            log.setLogData("Cant download file with id = " + jobid + ", to location = " + saveTo, ex);
        }
        return downloadSuccess;
    }

    /**
     * The response body is returned as a raw String instead of being mapped to a caller-chosen
     * type.
     */
    public String getPrintCode(String email_sender) throws WebApplicationException {
        WebTarget resource = webTarget;
        if (email_sender != null) {
            resource = resource.queryParam("email_sender", email_sender);
        }
        resource = resource.path("getprintcode");
        return resource.request("application/json").get(String.class);
    }

    public <T> T getUserMobilePrintList(Class<T> responseType, String userid) throws WebApplicationException {
        WebTarget resource = webTarget;
        if (userid != null) {
            resource = resource.queryParam("userid", userid);
        }
        resource = resource.path("getusermobileprintlist");
        return resource.request("application/json").get(responseType);
    }

    /**
     * Sends the PUT to the base "gespagemobile" path itself, with no sub-path, and discards the
     * response.
     */
    public void putJson(Object requestEntity) throws WebApplicationException {
        webTarget.request("application/json").put(javax.ws.rs.client.Entity.json(requestEntity));
    }

    public <T> T postDevicePriceList(Class<T> responseType, Object requestEntity) throws WebApplicationException {
        return webTarget.path("postdevicepricelist").request("application/json").post(javax.ws.rs.client.Entity.json(requestEntity), responseType);
    }

    /**
     * The path is sent exactly as written here, so the server resource has to use the same
     * spelling.
     */
    public <T> T getPrintoutsPending(Class<T> responseType, String printServer) throws WebApplicationException {
        WebTarget resource = webTarget;
        if (printServer != null) {
            resource = resource.queryParam("printServer", printServer);
        }
        resource = resource.path("getprintouspending");
        return resource.request("application/json").get(responseType);
    }

    public <T> T getDevUserFromTransaction(Class<T> responseType, String client) throws WebApplicationException {
        WebTarget resource = webTarget;
        if (client != null) {
            resource = resource.queryParam("client", client);
        }
        resource = resource.path("getdevuserfromtrans");
        return resource.request("application/json").get(responseType);
    }

    public <T> T getUserPrintoutsPending(Class<T> responseType, String userID) throws WebApplicationException {
        WebTarget resource = webTarget;
        if (userID != null) {
            resource = resource.queryParam("userID", userID);
        }
        resource = resource.path("getuserprintoutspending");
        return resource.request("application/json").get(responseType);
    }

    /**
     * Returns the raw body of a GET on the base path, without Jackson mapping.
     */
    public String getJson() throws WebApplicationException {
        WebTarget resource = webTarget;
        return resource.request("application/json").get(String.class);
    }

    /**
     * After this call, every request method fails until doReInitService builds a new client.
     */
    public void close() {
        client.close();
    }
    
}
