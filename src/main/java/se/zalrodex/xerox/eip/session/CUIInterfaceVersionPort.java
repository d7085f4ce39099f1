/*
 * Declares the SOAP contract for asking the cuisession service which interface version it
 * implements. A JAX-WS proxy sends an empty GetInterfaceVersionRequest as the whole message body,
 * because the BARE style maps the single parameter straight to the body part. The reply comes back
 * as an InterfaceVersion holding major, minor and revision numbers.
 */
package se.zalrodex.xerox.eip.session;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

@WebService(targetNamespace = "http://www.xerox.com/webservices/office/cuisession/1", name = "CUIInterfaceVersionPort")
@XmlSeeAlso({
    se.zalrodex.xerox.eip.session.ObjectFactory.class
})
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface CUIInterfaceVersionPort {

    @WebMethod(operationName = "GetInterfaceVersion")
    @WebResult(name = "InterfaceVersion", targetNamespace = "http://www.xerox.com/webservices/office/cuisession/1", partName = "response")
    public InterfaceVersion getInterfaceVersion(
        @WebParam(partName = "request", name = "GetInterfaceVersionRequest", targetNamespace = "http://www.xerox.com/webservices/office/cuisession/1")
        GetInterfaceVersionRequest getInterfaceVersionRequest
    );
}
