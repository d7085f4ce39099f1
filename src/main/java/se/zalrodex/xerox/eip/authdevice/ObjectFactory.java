package se.zalrodex.xerox.eip.authdevice;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the se.zalrodex.xerox.eip.authdevice package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups. Factory methods for each of these are
 * provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

   private final static QName _NotAllowedException_QNAME = new QName("http://www.xerox.com/webservices/office/smart_auth/1", "NotAllowedException");
   private final static QName _NoSuchSessionException_QNAME = new QName("http://www.xerox.com/webservices/office/smart_auth/1", "NoSuchSessionException");
   private final static QName _InterfaceVersion_QNAME = new QName("http://www.xerox.com/webservices/office/smart_auth/1", "InterfaceVersion");
   private final static QName _CannotAbortStartedJobsException_QNAME = new QName("http://www.xerox.com/webservices/office/smart_auth/1", "CannotAbortStartedJobsException");
   private final static QName _VoidResponse_QNAME = new QName("http://www.xerox.com/webservices/office/smart_auth/1", "VoidResponse");
   private final static QName _ForceLogoutRequest_QNAME = new QName("http://www.xerox.com/webservices/office/smart_auth/1", "ForceLogoutRequest");
   private final static QName _InitiateLoginRequest_QNAME = new QName("http://www.xerox.com/webservices/office/smart_auth/1", "InitiateLoginRequest");
   private final static QName _GetInterfaceVersionRequest_QNAME = new QName("http://www.xerox.com/webservices/office/smart_auth/1", "GetInterfaceVersionRequest");
   private final static QName _UnauthorizedException_QNAME = new QName("http://www.xerox.com/webservices/office/smart_auth/1", "UnauthorizedException");

   /**
    * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: se.zalrodex.xerox.eip.authdevice
    *
    */
   public ObjectFactory() {
   }

   /**
    * Create an instance of {@link ForceLogoutRequest }
    *
    */
   public ForceLogoutRequest createForceLogoutRequest() {
      // The no-argument creators only construct empty beans. Their fields start as null or 0 and
      // must be filled before sending.
      return new ForceLogoutRequest();
   }

   /**
    * Create an instance of {@link NotAllowedException }
    *
    */
   public NotAllowedException createNotAllowedException() {
      // Fault detail beans are registered here too, so JAXB can build them when a fault arrives
      // from the device.
      return new NotAllowedException();
   }

   /**
    * Create an instance of {@link NoSuchSessionException }
    *
    */
   public NoSuchSessionException createNoSuchSessionException() {
      return new NoSuchSessionException();
   }

   /**
    * Create an instance of {@link InterfaceVersion }
    *
    */
   public InterfaceVersion createInterfaceVersion() {
      return new InterfaceVersion();
   }

   /**
    * Create an instance of {@link CannotAbortStartedJobsException }
    *
    */
   public CannotAbortStartedJobsException createCannotAbortStartedJobsException() {
      return new CannotAbortStartedJobsException();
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
    * Create an instance of {@link UnauthorizedException }
    *
    */
   public UnauthorizedException createUnauthorizedException() {
      return new UnauthorizedException();
   }

   /**
    * Create an instance of {@link InitiateLoginRequest }
    *
    */
   public InitiateLoginRequest createInitiateLoginRequest() {
      return new InitiateLoginRequest();
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link NotAllowedException }{@code >}
    *
    */
   @XmlElementDecl(namespace = "http://www.xerox.com/webservices/office/smart_auth/1", name = "NotAllowedException")
   public JAXBElement<NotAllowedException> createNotAllowedException(NotAllowedException value) {
      // Each overload wraps a bean as a global element. The null scope marks it as top-level, and
      // the QName gives its element name on the wire.
      return new JAXBElement<NotAllowedException>(_NotAllowedException_QNAME, NotAllowedException.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link NoSuchSessionException }{@code >}
    *
    */
   @XmlElementDecl(namespace = "http://www.xerox.com/webservices/office/smart_auth/1", name = "NoSuchSessionException")
   public JAXBElement<NoSuchSessionException> createNoSuchSessionException(NoSuchSessionException value) {
      return new JAXBElement<NoSuchSessionException>(_NoSuchSessionException_QNAME, NoSuchSessionException.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link InterfaceVersion }{@code >}
    *
    */
   @XmlElementDecl(namespace = "http://www.xerox.com/webservices/office/smart_auth/1", name = "InterfaceVersion")
   public JAXBElement<InterfaceVersion> createInterfaceVersion(InterfaceVersion value) {
      return new JAXBElement<InterfaceVersion>(_InterfaceVersion_QNAME, InterfaceVersion.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link CannotAbortStartedJobsException }{@code >}
    *
    */
   @XmlElementDecl(namespace = "http://www.xerox.com/webservices/office/smart_auth/1", name = "CannotAbortStartedJobsException")
   public JAXBElement<CannotAbortStartedJobsException> createCannotAbortStartedJobsException(CannotAbortStartedJobsException value) {
      return new JAXBElement<CannotAbortStartedJobsException>(_CannotAbortStartedJobsException_QNAME, CannotAbortStartedJobsException.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link VoidResponse }{@code >}
    *
    */
   @XmlElementDecl(namespace = "http://www.xerox.com/webservices/office/smart_auth/1", name = "VoidResponse")
   public JAXBElement<VoidResponse> createVoidResponse(VoidResponse value) {
      return new JAXBElement<VoidResponse>(_VoidResponse_QNAME, VoidResponse.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link ForceLogoutRequest }{@code >}
    *
    */
   @XmlElementDecl(namespace = "http://www.xerox.com/webservices/office/smart_auth/1", name = "ForceLogoutRequest")
   public JAXBElement<ForceLogoutRequest> createForceLogoutRequest(ForceLogoutRequest value) {
      return new JAXBElement<ForceLogoutRequest>(_ForceLogoutRequest_QNAME, ForceLogoutRequest.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link InitiateLoginRequest }{@code >}
    *
    */
   @XmlElementDecl(namespace = "http://www.xerox.com/webservices/office/smart_auth/1", name = "InitiateLoginRequest")
   public JAXBElement<InitiateLoginRequest> createInitiateLoginRequest(InitiateLoginRequest value) {
      return new JAXBElement<InitiateLoginRequest>(_InitiateLoginRequest_QNAME, InitiateLoginRequest.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link GetInterfaceVersionRequest }{@code >}
    *
    */
   @XmlElementDecl(namespace = "http://www.xerox.com/webservices/office/smart_auth/1", name = "GetInterfaceVersionRequest")
   public JAXBElement<GetInterfaceVersionRequest> createGetInterfaceVersionRequest(GetInterfaceVersionRequest value) {
      return new JAXBElement<GetInterfaceVersionRequest>(_GetInterfaceVersionRequest_QNAME, GetInterfaceVersionRequest.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link UnauthorizedException }{@code >}
    *
    */
   @XmlElementDecl(namespace = "http://www.xerox.com/webservices/office/smart_auth/1", name = "UnauthorizedException")
   public JAXBElement<UnauthorizedException> createUnauthorizedException(UnauthorizedException value) {
      return new JAXBElement<UnauthorizedException>(_UnauthorizedException_QNAME, UnauthorizedException.class, null, value);
   }
}
