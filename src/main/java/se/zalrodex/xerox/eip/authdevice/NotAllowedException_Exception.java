package se.zalrodex.xerox.eip.authdevice;

import javax.xml.ws.WebFault;

/**
 * Checked exception for the NotAllowedException fault. The reason and any current session come
 * from getFaultInfo, which returns whatever bean was passed in, possibly null.
 */
@WebFault(name = "NotAllowedException", targetNamespace = "http://www.xerox.com/webservices/office/smart_auth/1")
public class NotAllowedException_Exception
      extends Exception {

   /**
    * Java type that goes as soapenv:Fault detail element.
    *
    */
   private NotAllowedException faultInfo;

   /**
    *
    * @param faultInfo
    * @param message
    */
   public NotAllowedException_Exception(String message, NotAllowedException faultInfo) {
      super(message);
      this.faultInfo = faultInfo;
   }

   /**
    *
    * @param faultInfo
    * @param cause
    * @param message
    */
   public NotAllowedException_Exception(String message, NotAllowedException faultInfo, Throwable cause) {
      super(message, cause);
      this.faultInfo = faultInfo;
   }

   /**
    *
    * @return returns fault bean: NotAllowedException
    */
   public NotAllowedException getFaultInfo() {
      return faultInfo;
   }
}
