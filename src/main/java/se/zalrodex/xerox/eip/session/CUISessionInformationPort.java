/*
 * Declares the SOAP contract for writing and reading a session's information string.
 * setSessionInformation sends the string inside a SetSessionInformationRequest and gets an empty
 * VoidResponse. If the service answers with an InvalidElementException fault, the call throws
 * InvalidElementException_Exception, whose fault info lists element names as strings.
 * getSessionInformation sends an empty request and returns the string wrapped in a
 * SessionInformationResponse.
 */
package se.zalrodex.xerox.eip.session;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

@WebService(targetNamespace = "http://www.xerox.com/webservices/office/cuisession/1", name = "CUISessionInformationPort")
@XmlSeeAlso({
    // Listing ObjectFactory lets JAXB learn its global element declarations. The bare request and
    // response beans have no root-element annotation, so they need those declarations to be bound
    // as message bodies.
    se.zalrodex.xerox.eip.session.ObjectFactory.class
})
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface CUISessionInformationPort {

    /**
     * 
     * @param setSessionInformationRequest
     * @return
     *     returns se.zalrodex.xerox.eip.session.VoidResponse
     * @throws InvalidElementException_Exception
     */
    @WebMethod(operationName = "SetSessionInformation")
    @WebResult(name = "VoidResponse", targetNamespace = "http://www.xerox.com/webservices/office/cuisession/1", partName = "response")
    public VoidResponse setSessionInformation(
        @WebParam(partName = "request", name = "SetSessionInformationRequest", targetNamespace = "http://www.xerox.com/webservices/office/cuisession/1")
        SetSessionInformationRequest setSessionInformationRequest)
        throws InvalidElementException_Exception
    ;

    /**
     * 
     * @param getSessionInformationRequest
     * @return
     *     returns se.zalrodex.xerox.eip.session.SessionInformationResponse
     */
    @WebMethod(operationName = "GetSessionInformation")
    @WebResult(name = "SessionInformationResponse", targetNamespace = "http://www.xerox.com/webservices/office/cuisession/1", partName = "response")
    public SessionInformationResponse getSessionInformation(
        @WebParam(partName = "request", name = "GetSessionInformationRequest", targetNamespace = "http://www.xerox.com/webservices/office/cuisession/1")
        GetSessionInformationRequest getSessionInformationRequest
    );
}
