/*
 * Checked exception raised on the client when an operation answers with the UnauthorizedException
 * SOAP fault. It keeps that fault's detail bean, which has no fields, so the message and cause
 * hold whatever else is known.
 */
package se.zalrodex.xerox.eip.authdevice;

import javax.xml.ws.WebFault;

@WebFault(name = "UnauthorizedException", targetNamespace = "http://www.xerox.com/webservices/office/smart_auth/1")
public class UnauthorizedException_Exception extends Exception {

    private UnauthorizedException faultInfo;

    public UnauthorizedException_Exception(String message, UnauthorizedException faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public UnauthorizedException_Exception(String message, UnauthorizedException faultInfo, Throwable cause) {
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    public UnauthorizedException getFaultInfo() {
        return this.faultInfo;
    }
}
