package se.zalrodex.xerox.eip.session;

import javax.xml.ws.WebFault;

/**
 * Maps the InvalidElementException SOAP fault to a checked Java exception. The name and namespace
 * must match the fault element.
 */
@WebFault(name = "InvalidElementException", targetNamespace = "http://www.xerox.com/webservices/office/cuisession/1")
public class InvalidElementException_Exception
    extends Exception
{

    /**
     * Java type that goes as soapenv:Fault detail element.
     * 
     */
    private InvalidElementException faultInfo;

    /**
     * 
     * @param faultInfo
     * @param message
     */
    public InvalidElementException_Exception(String message, InvalidElementException faultInfo) {
        // faultInfo is stored as given. The constructor does no null check, so getFaultInfo may
        // return null.
        super(message);
        this.faultInfo = faultInfo;
    }

    /**
     * 
     * @param faultInfo
     * @param cause
     * @param message
     */
    public InvalidElementException_Exception(String message, InvalidElementException faultInfo, Throwable cause) {
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    /**
     * 
     * @return
     *     returns fault bean: se.zalrodex.xerox.eip.session.InvalidElementException
     */
    public InvalidElementException getFaultInfo() {
        return faultInfo;
    }

}
