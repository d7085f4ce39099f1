/*
 * Port interface for the device configuration service, used as a JAX-WS proxy type. With bare
 * parameters each method sends its empty request object as the SOAP body element and returns the
 * response element unwrapped. Neither operation declares a fault.
 */
package se.zalrodex.xerox.eip.device_config;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

@WebService(targetNamespace = "http://www.xerox.com/webservices/office/device_configuration/1", name = "DeviceConfigurationPort")
@XmlSeeAlso({se.zalrodex.xerox.eip.device_config.ObjectFactory.class})
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface DeviceConfigurationPort {

    // The reply holds major, minor and revision numbers as shorts.
    @WebMethod(operationName = "GetInterfaceVersion")
    @WebResult(name = "InterfaceVersion", targetNamespace = "http://www.xerox.com/webservices/office/device_configuration/1", partName = "response")
    public InterfaceVersion getInterfaceVersion(
        @WebParam(partName = "request", name = "GetInterfaceVersionRequest", targetNamespace = "http://www.xerox.com/webservices/office/device_configuration/1")
        GetInterfaceVersionRequest request
    );

    // The reply carries one required Information string, returned to the caller as is.
    @WebMethod(operationName = "GetDeviceInformation")
    @WebResult(name = "DeviceInformationResponse", targetNamespace = "http://www.xerox.com/webservices/office/device_configuration/1", partName = "response")
    public DeviceInformationResponse getDeviceInformation(
        @WebParam(partName = "request", name = "GetDeviceInformationRequest", targetNamespace = "http://www.xerox.com/webservices/office/device_configuration/1")
        GetDeviceInformationRequest request
    );
}
