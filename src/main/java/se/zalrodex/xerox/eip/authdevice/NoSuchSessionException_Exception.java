package se.zalrodex.xerox.eip.authdevice;

import javax.xml.ws.WebFault;

/**
 * Thrown for a NoSuchSessionException fault. The detail bean has no fields, so the exception type
 * and message are all it carries.
 */
@WebFault(name = "NoSuchSessionException", targetNamespace = "http://www.xerox.com/webservices/office/smart_auth/1")
public class NoSuchSessionException_Exception
      extends Exception {

   /**
    * Java type that goes as soapenv:Fault detail element.
    *
    */
   private NoSuchSessionException faultInfo;

   /**
    *
    * @param faultInfo
    * @param message
    */
   public NoSuchSessionException_Exception(String message, NoSuchSessionException faultInfo) {
      super(message);
      this.faultInfo = faultInfo;
   }

   /**
    *
    * @param faultInfo
    * @param cause
    * @param message
    */
   public NoSuchSessionException_Exception(String message, NoSuchSessionException faultInfo, Throwable cause) {
      super(message, cause);
      this.faultInfo = faultInfo;
   }

   /**
    *
    * @return returns fault bean: NoSuchSessionException
    */
   public NoSuchSessionException getFaultInfo() {
      return faultInfo;
   }
}
