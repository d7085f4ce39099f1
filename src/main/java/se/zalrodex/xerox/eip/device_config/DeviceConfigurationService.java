/*
 * Builds the JAX-WS Service for device configuration and supplies typed DeviceConfigurationPort
 * proxies through getDeviceConfigurationPort. A static block parses the default WSDL URL once and
 * stores either the URL or the wrapped parse error. Constructors without a URL read that stored
 * state through __getWsdlLocation, while the others use the caller's URL. Typical use is to
 * construct the service, fetch the port, then call its two operations.
 */
package se.zalrodex.xerox.eip.device_config;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "DeviceConfigurationService", 
                  wsdlLocation = "http://localhost/wsdl/DeviceConfiguration.wsdl",
                  targetNamespace = "http://www.xerox.com/webservices/office/device_configuration/1") 
public class DeviceConfigurationService extends Service {

    private final static URL DEVICECONFIGURATIONSERVICE_WSDL_LOCATION;
    private final static WebServiceException DEVICECONFIGURATIONSERVICE_EXCEPTION;

    /**
     * Default service name; the JAX-WS runtime looks this name up in the WSDL, so it has to match
     * a service declared there.
     */
    private final static QName DEVICECONFIGURATIONSERVICE_QNAME = new QName("http://www.xerox.com/webservices/office/device_configuration/1", "DeviceConfigurationService");
    static {
        URL url = null;
        WebServiceException e = null;
        try {
            // The literal is constant, so the catch only satisfies the checked exception that the
            // URL constructor declares.
            url = new URL("http://localhost/wsdl/DeviceConfiguration.wsdl");
        } catch (MalformedURLException ex) {
            e = new WebServiceException(ex);
        }
        DEVICECONFIGURATIONSERVICE_WSDL_LOCATION = url;
        DEVICECONFIGURATIONSERVICE_EXCEPTION = e;
    }

    public DeviceConfigurationService() {
        super(__getWsdlLocation(), DEVICECONFIGURATIONSERVICE_QNAME);
    }
    
    public DeviceConfigurationService(WebServiceFeature ... features) {
        super(__getWsdlLocation(), DEVICECONFIGURATIONSERVICE_QNAME, features);
    }

    /**
     * Pass a URL here when the WSDL lives elsewhere; the stored default and any parse error are
     * then ignored.
     */
    public DeviceConfigurationService(URL wsdlLocation) {
        super(wsdlLocation, DEVICECONFIGURATIONSERVICE_QNAME);
    }

    public DeviceConfigurationService(URL wsdlLocation, WebServiceFeature ... features) {
        super(wsdlLocation, DEVICECONFIGURATIONSERVICE_QNAME, features);
    }

    public DeviceConfigurationService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    /**
     * Lets a caller name a different service from the same WSDL; getDeviceConfigurationPort still
     * asks for the port by its fixed name.
     */
    public DeviceConfigurationService(URL wsdlLocation, QName serviceName, WebServiceFeature ... features) {
        super(wsdlLocation, serviceName, features);
    }    




    /**
     *
     * @return
     *     returns DeviceConfigurationPort
     */
    @WebEndpoint(name = "DeviceConfigurationPort")
    public DeviceConfigurationPort getDeviceConfigurationPort() {
        return super.getPort(new QName("http://www.xerox.com/webservices/office/device_configuration/1", "DeviceConfigurationPort"), DeviceConfigurationPort.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns DeviceConfigurationPort
     */
    @WebEndpoint(name = "DeviceConfigurationPort")
    public DeviceConfigurationPort getDeviceConfigurationPort(WebServiceFeature... features) {
        return super.getPort(new QName("http://www.xerox.com/webservices/office/device_configuration/1", "DeviceConfigurationPort"), DeviceConfigurationPort.class, features);
    }

    /**
     * Returns the default WSDL location, or throws the error recorded while parsing it.
     */
    private static URL __getWsdlLocation() {
        // Runs during the super() call of the no-URL constructors, so a recorded parse error
        // aborts construction before the Service is created.
        if (DEVICECONFIGURATIONSERVICE_EXCEPTION != null) {
            throw DEVICECONFIGURATIONSERVICE_EXCEPTION;
        }
        return DEVICECONFIGURATIONSERVICE_WSDL_LOCATION;
    }

}
