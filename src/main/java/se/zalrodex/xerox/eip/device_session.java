package se.zalrodex.xerox.eip;

import com.sun.xml.ws.developer.JAXWSProperties;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.xml.ws.BindingProvider;

import se.zalrodex.helper.logger.Log;
import se.zalrodex.xerox.eip.session.CUISessionInformationPort;
import se.zalrodex.xerox.eip.session.CUISessionService;
import se.zalrodex.xerox.eip.session.GetSessionInformationRequest;
import se.zalrodex.xerox.eip.session.SessionInformationResponse;

public class device_session {

    private final share_mem mem;
    private final Log log = new Log(this.getClass().getName());

    public device_session(boolean DEBUG) {
        log.setLogToConcole(DEBUG);
        mem = new share_mem(DEBUG);
    }

    /**
     * IP is used exactly as given, without lowercasing.
     */
    public String getSession(String IP) {
        // Stays empty if anything below throws, so an empty string is how a failure reaches the
        // caller.
        String currentSession = "";
        HostnameVerifier hv = new HostnameVerifier() {
            @Override
            public boolean verify(String urlHostName, SSLSession session) {
                log.setLogDebugData("Warning: URL Host: " + urlHostName + " vs. "
                      + session.getPeerHost());
                return true;
            }
        };
        try {
            CUISessionService service = new CUISessionService();
            CUISessionInformationPort port = service.getCUISessionInformation();
            ((BindingProvider) port).getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY,
                  "https://" + IP + "/webservices/office/cuisession/1");
            ((BindingProvider) port).getRequestContext().put(JAXWSProperties.SSL_SOCKET_FACTORY, mem.setEnable_FakeTrustManager());
            ((BindingProvider) port).getRequestContext().put(JAXWSProperties.HOSTNAME_VERIFIER, hv);
            GetSessionInformationRequest request = new GetSessionInformationRequest();
            SessionInformationResponse result = port.getSessionInformation(request);
            log.setLogDebugData("Result = " + result.getInformation());
            // The information text is returned unparsed, unlike device_information, which extracts
            // tags from its response.
            currentSession = result.getInformation();
        } catch (Exception ex) {
            log.setLogData("Error in getSession: ", ex);
        }
        return currentSession;
    }

}
