package se.zalrodex.xerox.eip.authdevice;

import javax.xml.ws.WebFault;

/**
 * Checked exception carrying a CannotAbortStartedJobsException fault detail. The WebFault name and
 * namespace must match the fault element for the runtime to map it to this class.
 */
@WebFault(name = "CannotAbortStartedJobsException", targetNamespace = "http://www.xerox.com/webservices/office/smart_auth/1")
public class CannotAbortStartedJobsException_Exception
      extends Exception {

   /**
    * Java type that goes as soapenv:Fault detail element.
    *
    */
   private CannotAbortStartedJobsException faultInfo;

   /**
    *
    * @param faultInfo
    * @param message
    */
   public CannotAbortStartedJobsException_Exception(String message, CannotAbortStartedJobsException faultInfo) {
      super(message);
      this.faultInfo = faultInfo;
   }

   /**
    *
    * @param faultInfo
    * @param cause
    * @param message
    */
   public CannotAbortStartedJobsException_Exception(String message, CannotAbortStartedJobsException faultInfo, Throwable cause) {
      super(message, cause);
      this.faultInfo = faultInfo;
   }

   /**
    *
    * @return returns fault bean: CannotAbortStartedJobsException
    */
   public CannotAbortStartedJobsException getFaultInfo() {
      return faultInfo;
   }
}
