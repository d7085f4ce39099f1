/*
 * Client-side JAX-WS entry point for the smart authentication device service: it builds a Service
 * under this service's qualified name and hands out typed SmartAuthenticationDevicePort proxies.
 * The default WSDL URL is parsed once in the static block. Any parse error is stored and rethrown
 * only when a constructor without an explicit URL runs. Callers construct the service, then call
 * getSmartAuthDevice to get the proxy that sends the SOAP calls.
 */
package se.zalrodex.xerox.eip.authdevice;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "SmartAuthDeviceService", 
                  wsdlLocation = "http://localhost/wsdl/conv_auth_device.wsdl",
                  targetNamespace = "http://www.xerox.com/webservices/office/smart_auth/1") 
public class SmartAuthDeviceService extends Service {

    private final static URL SMARTAUTHDEVICESERVICE_WSDL_LOCATION;
    private final static WebServiceException SMARTAUTHDEVICESERVICE_EXCEPTION;

    /**
     * Service name used by every constructor that does not take one; the runtime looks it up in
     * the WSDL, so it has to match a service declared there.
     */
    private final static QName SMARTAUTHDEVICESERVICE_QNAME = new QName("http://www.xerox.com/webservices/office/smart_auth/1", "SmartAuthDeviceService");
    static {
        URL url = null;
        WebServiceException e = null;
        // A static initializer cannot throw the checked MalformedURLException, so it is wrapped in
        // the unchecked WebServiceException and stored; class loading succeeds either way.
        try {
            url = new URL("http://localhost/wsdl/conv_auth_device.wsdl");
        } catch (MalformedURLException ex) {
            e = new WebServiceException(ex);
        }
        SMARTAUTHDEVICESERVICE_WSDL_LOCATION = url;
        SMARTAUTHDEVICESERVICE_EXCEPTION = e;
    }

    public SmartAuthDeviceService() {
        super(__getWsdlLocation(), SMARTAUTHDEVICESERVICE_QNAME);
    }
    
    public SmartAuthDeviceService(WebServiceFeature ... features) {
        super(__getWsdlLocation(), SMARTAUTHDEVICESERVICE_QNAME, features);
    }

    /**
     * Constructors taking a URL never touch the stored default or its error.
     */
    public SmartAuthDeviceService(URL wsdlLocation) {
        super(wsdlLocation, SMARTAUTHDEVICESERVICE_QNAME);
    }

    public SmartAuthDeviceService(URL wsdlLocation, WebServiceFeature ... features) {
        super(wsdlLocation, SMARTAUTHDEVICESERVICE_QNAME, features);
    }

    public SmartAuthDeviceService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public SmartAuthDeviceService(URL wsdlLocation, QName serviceName, WebServiceFeature ... features) {
        super(wsdlLocation, serviceName, features);
    }    




    /**
     *
     * @return
     *     returns SmartAuthenticationDevicePort
     */
    @WebEndpoint(name = "SmartAuthDevice")
    public SmartAuthenticationDevicePort getSmartAuthDevice() {
        // Asks the runtime for a proxy of the SmartAuthDevice port in this service's namespace,
        // typed by the port interface.
        return super.getPort(new QName("http://www.xerox.com/webservices/office/smart_auth/1", "SmartAuthDevice"), SmartAuthenticationDevicePort.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns SmartAuthenticationDevicePort
     */
    @WebEndpoint(name = "SmartAuthDevice")
    public SmartAuthenticationDevicePort getSmartAuthDevice(WebServiceFeature... features) {
        return super.getPort(new QName("http://www.xerox.com/webservices/office/smart_auth/1", "SmartAuthDevice"), SmartAuthenticationDevicePort.class, features);
    }

    /**
     * Returns the default WSDL location, or throws the error recorded while parsing it.
     */
    private static URL __getWsdlLocation() {
        // Runs inside the super() argument of the no-URL constructors, so they fail with the
        // recorded parse error instead of passing a null URL.
        if (SMARTAUTHDEVICESERVICE_EXCEPTION != null) {
            throw SMARTAUTHDEVICESERVICE_EXCEPTION;
        }
        return SMARTAUTHDEVICESERVICE_WSDL_LOCATION;
    }

}
