/*
 * Endpoint interface that JAX-WS turns into a proxy, with one method per SOAP operation of the
 * smart authentication service. Parameters are bare, so each request object is the whole body
 * element and the result element is returned directly rather than wrapped. Faults declared on a
 * method arrive as the matching checked _Exception classes.
 */
package se.zalrodex.xerox.eip.authdevice;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

@WebService(targetNamespace = "http://www.xerox.com/webservices/office/smart_auth/1", name = "SmartAuthenticationDevicePort")
@XmlSeeAlso({se.zalrodex.xerox.eip.authdevice.ObjectFactory.class})
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface SmartAuthenticationDevicePort {

    // Success carries no data; a refusal comes back as NotAllowedException_Exception or
    // UnauthorizedException_Exception, not through the empty VoidResponse.
    @WebMethod(operationName = "InitiateLogin")
    @WebResult(name = "VoidResponse", targetNamespace = "http://www.xerox.com/webservices/office/smart_auth/1", partName = "response")
    public VoidResponse initiateLogin(
        @WebParam(partName = "request", name = "InitiateLoginRequest", targetNamespace = "http://www.xerox.com/webservices/office/smart_auth/1")
        InitiateLoginRequest request
    ) throws NotAllowedException_Exception, UnauthorizedException_Exception;

    // Declares three checked faults, each mapped from its own SOAP fault element; a normal return
    // means the call succeeded.
    @WebMethod(operationName = "ForceLogout")
    @WebResult(name = "VoidResponse", targetNamespace = "http://www.xerox.com/webservices/office/smart_auth/1", partName = "response")
    public VoidResponse forceLogout(
        @WebParam(partName = "request", name = "ForceLogoutRequest", targetNamespace = "http://www.xerox.com/webservices/office/smart_auth/1")
        ForceLogoutRequest request
    ) throws CannotAbortStartedJobsException_Exception, NoSuchSessionException_Exception, UnauthorizedException_Exception;

    @WebMethod(operationName = "GetInterfaceVersion")
    @WebResult(name = "InterfaceVersion", targetNamespace = "http://www.xerox.com/webservices/office/smart_auth/1", partName = "response")
    public InterfaceVersion getInterfaceVersion(
        @WebParam(partName = "request", name = "GetInterfaceVersionRequest", targetNamespace = "http://www.xerox.com/webservices/office/smart_auth/1")
        GetInterfaceVersionRequest request
    );
}
