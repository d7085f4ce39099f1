package se.zalrodex.xerox.eip.session;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

/**
 * JAX-WS client for the session service. The WSDL location is used only by the constructors that
 * take no URL.
 */
@WebServiceClient(name = "CUISessionService", 
                  wsdlLocation = "http://localhost/wsdl/Session.wsdl",
                  targetNamespace = "http://www.xerox.com/webservices/office/cuisession/1") 
public class CUISessionService extends Service {

    private final static URL CUISESSIONSERVICE_WSDL_LOCATION;
    private final static WebServiceException CUISESSIONSERVICE_EXCEPTION;
    /**
     * This must match the service name in the WSDL, or the Service constructor cannot find the
     * service.
     */
    private final static QName CUISESSIONSERVICE_QNAME = new QName("http://www.xerox.com/webservices/office/cuisession/1", "CUISessionService");
    static {
        URL url = null;
        WebServiceException e = null;
        try {
            url = new URL("http://localhost/wsdl/Session.wsdl");
        } catch (MalformedURLException ex) {
            e = new WebServiceException(ex);
        }
        CUISESSIONSERVICE_WSDL_LOCATION = url;
        CUISESSIONSERVICE_EXCEPTION = e;
    }

    /**
     * These constructors skip the default WSDL URL, so a stored URL failure never affects them.
     */
    public CUISessionService(URL wsdlLocation) {
        super(wsdlLocation, CUISESSIONSERVICE_QNAME);
    }

    public CUISessionService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    /**
     * Throws the stored WebServiceException if the default URL could not be built.
     */
    public CUISessionService() {
        super(__getWsdlLocation(), CUISESSIONSERVICE_QNAME);
    }

    public CUISessionService(WebServiceFeature ... features) {
        super(__getWsdlLocation(), CUISESSIONSERVICE_QNAME, features);
    }

    public CUISessionService(URL wsdlLocation, WebServiceFeature ... features) {
        super(wsdlLocation, CUISESSIONSERVICE_QNAME, features);
    }

    public CUISessionService(URL wsdlLocation, QName serviceName, WebServiceFeature ... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     *
     * @return
     *     returns CUIInterfaceVersionPort
     */
    @WebEndpoint(name = "CUIInterfaceVersion")
    public CUIInterfaceVersionPort getCUIInterfaceVersion() {
        // The local part "CUIInterfaceVersion" must match a port name in the WSDL. Each call
        // returns a new proxy from getPort.
        return super.getPort(new QName("http://www.xerox.com/webservices/office/cuisession/1", "CUIInterfaceVersion"), CUIInterfaceVersionPort.class);
    }

    /**
     *
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns CUIInterfaceVersionPort
     */
    @WebEndpoint(name = "CUIInterfaceVersion")
    public CUIInterfaceVersionPort getCUIInterfaceVersion(WebServiceFeature... features) {
        // Features not passed in keep their default values on the returned proxy.
        return super.getPort(new QName("http://www.xerox.com/webservices/office/cuisession/1", "CUIInterfaceVersion"), CUIInterfaceVersionPort.class, features);
    }


    /**
     *
     * @return
     *     returns CUISessionInformationPort
     */
    @WebEndpoint(name = "CUISessionInformation")
    public CUISessionInformationPort getCUISessionInformation() {
        // Port name "CUISessionInformation" must match the WSDL. It is paired with the
        // CUISessionInformationPort interface.
        return super.getPort(new QName("http://www.xerox.com/webservices/office/cuisession/1", "CUISessionInformation"), CUISessionInformationPort.class);
    }

    /**
     *
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns CUISessionInformationPort
     */
    @WebEndpoint(name = "CUISessionInformation")
    public CUISessionInformationPort getCUISessionInformation(WebServiceFeature... features) {
        return super.getPort(new QName("http://www.xerox.com/webservices/office/cuisession/1", "CUISessionInformation"), CUISessionInformationPort.class, features);
    }


    /**
     *
     * @return
     *     returns CUISessionControlPort
     */
    @WebEndpoint(name = "CUISessionControl")
    public CUISessionControlPort getCUISessionControl() {
        // Port name "CUISessionControl" must match the WSDL. It is paired with the
        // CUISessionControlPort interface.
        return super.getPort(new QName("http://www.xerox.com/webservices/office/cuisession/1", "CUISessionControl"), CUISessionControlPort.class);
    }

    /**
     *
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns CUISessionControlPort
     */
    @WebEndpoint(name = "CUISessionControl")
    public CUISessionControlPort getCUISessionControl(WebServiceFeature... features) {
        return super.getPort(new QName("http://www.xerox.com/webservices/office/cuisession/1", "CUISessionControl"), CUISessionControlPort.class, features);
    }

    // Rethrows the failure from building the default WSDL URL, if any
    private static URL __getWsdlLocation() {
        // This is deferred here so the failure only hits callers that rely on the default
        // location.
        if (CUISESSIONSERVICE_EXCEPTION != null) {
            throw CUISESSIONSERVICE_EXCEPTION;
        }
        return CUISESSIONSERVICE_WSDL_LOCATION;
    }

}
