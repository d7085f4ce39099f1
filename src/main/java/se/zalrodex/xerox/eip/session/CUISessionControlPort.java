/*
 * Declares the SOAP contract for the ExitApplication control operation. A JAX-WS proxy sends an
 * empty ExitApplicationRequest as the entire body, since the BARE style maps the one parameter
 * directly to the body part. The reply is an empty VoidResponse, so a normal return carries no
 * data.
 */
package se.zalrodex.xerox.eip.session;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

@WebService(targetNamespace = "http://www.xerox.com/webservices/office/cuisession/1", name = "CUISessionControlPort")
@XmlSeeAlso({
    se.zalrodex.xerox.eip.session.ObjectFactory.class
})
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface CUISessionControlPort {

    @WebMethod(operationName = "ExitApplication")
    @WebResult(name = "VoidResponse", targetNamespace = "http://www.xerox.com/webservices/office/cuisession/1", partName = "response")
    public VoidResponse exitApplication(
        @WebParam(partName = "request", name = "ExitApplicationRequest", targetNamespace = "http://www.xerox.com/webservices/office/cuisession/1")
        ExitApplicationRequest exitApplicationRequest
    );
}
