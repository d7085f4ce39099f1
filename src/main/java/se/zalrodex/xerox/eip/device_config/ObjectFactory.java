package se.zalrodex.xerox.eip.device_config;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * in the se.zalrodex.xerox.eip.device_config package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * These names must match the element names in the schema, or the runtime cannot map the root
     * elements to these classes.
     */
    private final static QName _GetDeviceInformationRequest_QNAME = new QName("http://www.xerox.com/webservices/office/device_configuration/1", "GetDeviceInformationRequest");
    private final static QName _GetInterfaceVersionRequest_QNAME = new QName("http://www.xerox.com/webservices/office/device_configuration/1", "GetInterfaceVersionRequest");
    private final static QName _InterfaceVersion_QNAME = new QName("http://www.xerox.com/webservices/office/device_configuration/1", "InterfaceVersion");
    private final static QName _DeviceInformationResponse_QNAME = new QName("http://www.xerox.com/webservices/office/device_configuration/1", "DeviceInformationResponse");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: se.zalrodex.xerox.eip.device_config
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link InterfaceVersion }
     * 
     */
    public InterfaceVersion createInterfaceVersion() {
        // Fields start at 0, which the device would read as version 0.0.0.
        return new InterfaceVersion();
    }

    /**
     * Create an instance of {@link DeviceInformationResponse }
     * 
     */
    public DeviceInformationResponse createDeviceInformationResponse() {
        // The information field starts null and must be set before marshalling to satisfy the
        // required element.
        return new DeviceInformationResponse();
    }

    /**
     * Create an instance of {@link GetInterfaceVersionRequest }
     * 
     */
    public GetInterfaceVersionRequest createGetInterfaceVersionRequest() {
        return new GetInterfaceVersionRequest();
    }

    /**
     * Create an instance of {@link GetDeviceInformationRequest }
     * 
     */
    public GetDeviceInformationRequest createGetDeviceInformationRequest() {
        return new GetDeviceInformationRequest();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetDeviceInformationRequest }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.xerox.com/webservices/office/device_configuration/1", name = "GetDeviceInformationRequest")
    public JAXBElement<GetDeviceInformationRequest> createGetDeviceInformationRequest(GetDeviceInformationRequest value) {
        // Wraps a bare type as a root element; the null scope makes it a global element
        // declaration.
        return new JAXBElement<GetDeviceInformationRequest>(_GetDeviceInformationRequest_QNAME, GetDeviceInformationRequest.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetInterfaceVersionRequest }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.xerox.com/webservices/office/device_configuration/1", name = "GetInterfaceVersionRequest")
    public JAXBElement<GetInterfaceVersionRequest> createGetInterfaceVersionRequest(GetInterfaceVersionRequest value) {
        return new JAXBElement<GetInterfaceVersionRequest>(_GetInterfaceVersionRequest_QNAME, GetInterfaceVersionRequest.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link InterfaceVersion }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.xerox.com/webservices/office/device_configuration/1", name = "InterfaceVersion")
    public JAXBElement<InterfaceVersion> createInterfaceVersion(InterfaceVersion value) {
        // Needed when InterfaceVersion is marshalled on its own, since the class has no root
        // element annotation.
        return new JAXBElement<InterfaceVersion>(_InterfaceVersion_QNAME, InterfaceVersion.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DeviceInformationResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.xerox.com/webservices/office/device_configuration/1", name = "DeviceInformationResponse")
    public JAXBElement<DeviceInformationResponse> createDeviceInformationResponse(DeviceInformationResponse value) {
        return new JAXBElement<DeviceInformationResponse>(_DeviceInformationResponse_QNAME, DeviceInformationResponse.class, null, value);
    }

}
