/*
 * Registry that JAXB reads to learn this package's types and global elements. The no-argument
 * create methods build empty beans, and the one-argument create methods wrap a bean in a
 * JAXBElement named by a QName constant. None of the bean classes has a root-element annotation.
 * These declarations, found through XmlSeeAlso on the port interfaces, are what let a bean be
 * written or read as a top-level element such as a SOAP body.
 */
package se.zalrodex.xerox.eip.session;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * One qualified name per global element, all in the cuisession namespace. Each name matches
     * the XmlElementDecl name of the wrapper method that uses it; a mismatch would make the
     * declared element and the produced JAXBElement disagree.
     */
    private final static QName _GetInterfaceVersionRequest_QNAME = new QName("http://www.xerox.com/webservices/office/cuisession/1", "GetInterfaceVersionRequest");
    private final static QName _SessionInformationResponse_QNAME = new QName("http://www.xerox.com/webservices/office/cuisession/1", "SessionInformationResponse");
    private final static QName _GetSessionInformationRequest_QNAME = new QName("http://www.xerox.com/webservices/office/cuisession/1", "GetSessionInformationRequest");
    private final static QName _InvalidElementException_QNAME = new QName("http://www.xerox.com/webservices/office/cuisession/1", "InvalidElementException");
    private final static QName _InterfaceVersion_QNAME = new QName("http://www.xerox.com/webservices/office/cuisession/1", "InterfaceVersion");
    private final static QName _ExitApplicationRequest_QNAME = new QName("http://www.xerox.com/webservices/office/cuisession/1", "ExitApplicationRequest");
    private final static QName _VoidResponse_QNAME = new QName("http://www.xerox.com/webservices/office/cuisession/1", "VoidResponse");
    private final static QName _SetSessionInformationRequest_QNAME = new QName("http://www.xerox.com/webservices/office/cuisession/1", "SetSessionInformationRequest");

    /**
     * JAXB instantiates the registry reflectively, so it needs this public no-argument
     * constructor.
     */
    public ObjectFactory() {
    }

    /**
     * Returns a new bean whose Information is null until set.
     */
    public SetSessionInformationRequest createSetSessionInformationRequest() {
        return new SetSessionInformationRequest();
    }

    /**
     * Create an instance of {@link ExitApplicationRequest }
     * 
     */
    public ExitApplicationRequest createExitApplicationRequest() {
        // Returns a fresh instance on each call; nothing is cached or shared between calls.
        return new ExitApplicationRequest();
    }

    /**
     * Create an instance of {@link InterfaceVersion }
     * 
     */
    public InterfaceVersion createInterfaceVersion() {
        // The new bean's fields start at 0 because they are primitive shorts.
        return new InterfaceVersion();
    }

    /**
     * Create an instance of {@link VoidResponse }
     * 
     */
    public VoidResponse createVoidResponse() {
        return new VoidResponse();
    }

    /**
     * Create an instance of {@link GetInterfaceVersionRequest }
     * 
     */
    public GetInterfaceVersionRequest createGetInterfaceVersionRequest() {
        return new GetInterfaceVersionRequest();
    }

    /**
     * Create an instance of {@link SessionInformationResponse }
     * 
     */
    public SessionInformationResponse createSessionInformationResponse() {
        return new SessionInformationResponse();
    }

    /**
     * Create an instance of {@link InvalidElementException }
     * 
     */
    public InvalidElementException createInvalidElementException() {
        return new InvalidElementException();
    }

    /**
     * Create an instance of {@link GetSessionInformationRequest }
     * 
     */
    public GetSessionInformationRequest createGetSessionInformationRequest() {
        return new GetSessionInformationRequest();
    }

    /**
     * JAXB uses this declaration to map an incoming GetInterfaceVersionRequest body element back
     * to this class when unmarshalling.
     */
    @XmlElementDecl(namespace = "http://www.xerox.com/webservices/office/cuisession/1", name = "GetInterfaceVersionRequest")
    public JAXBElement<GetInterfaceVersionRequest> createGetInterfaceVersionRequest(GetInterfaceVersionRequest value) {
        // The null scope argument marks the element as global rather than local to an enclosing
        // type.
        return new JAXBElement<GetInterfaceVersionRequest>(_GetInterfaceVersionRequest_QNAME, GetInterfaceVersionRequest.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.xerox.com/webservices/office/cuisession/1", name = "SessionInformationResponse")
    public JAXBElement<SessionInformationResponse> createSessionInformationResponse(SessionInformationResponse value) {
        return new JAXBElement<SessionInformationResponse>(_SessionInformationResponse_QNAME, SessionInformationResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.xerox.com/webservices/office/cuisession/1", name = "GetSessionInformationRequest")
    public JAXBElement<GetSessionInformationRequest> createGetSessionInformationRequest(GetSessionInformationRequest value) {
        return new JAXBElement<GetSessionInformationRequest>(_GetSessionInformationRequest_QNAME, GetSessionInformationRequest.class, null, value);
    }

    /**
     * This element name matches the WebFault name, so the fault detail element of a SOAP fault
     * binds to InvalidElementException through this declaration.
     */
    @XmlElementDecl(namespace = "http://www.xerox.com/webservices/office/cuisession/1", name = "InvalidElementException")
    public JAXBElement<InvalidElementException> createInvalidElementException(InvalidElementException value) {
        return new JAXBElement<InvalidElementException>(_InvalidElementException_QNAME, InvalidElementException.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.xerox.com/webservices/office/cuisession/1", name = "InterfaceVersion")
    public JAXBElement<InterfaceVersion> createInterfaceVersion(InterfaceVersion value) {
        // For example, wrapping a bean holding 1, 2 and 0 gives an InterfaceVersion element
        // containing MajorVersion 1, MinorVersion 2 and Revision 0.
        return new JAXBElement<InterfaceVersion>(_InterfaceVersion_QNAME, InterfaceVersion.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.xerox.com/webservices/office/cuisession/1", name = "ExitApplicationRequest")
    public JAXBElement<ExitApplicationRequest> createExitApplicationRequest(ExitApplicationRequest value) {
        return new JAXBElement<ExitApplicationRequest>(_ExitApplicationRequest_QNAME, ExitApplicationRequest.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.xerox.com/webservices/office/cuisession/1", name = "VoidResponse")
    public JAXBElement<VoidResponse> createVoidResponse(VoidResponse value) {
        // Wrapping an empty VoidResponse still yields a named element, which is all an empty reply
        // needs to carry.
        return new JAXBElement<VoidResponse>(_VoidResponse_QNAME, VoidResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.xerox.com/webservices/office/cuisession/1", name = "SetSessionInformationRequest")
    public JAXBElement<SetSessionInformationRequest> createSetSessionInformationRequest(SetSessionInformationRequest value) {
        // Wraps the bean under the SetSessionInformationRequest name; the Information string
        // inside is left as set, including null.
        return new JAXBElement<SetSessionInformationRequest>(_SetSessionInformationRequest_QNAME, SetSessionInformationRequest.class, null, value);
    }

}
