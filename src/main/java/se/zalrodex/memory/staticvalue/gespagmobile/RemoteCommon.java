/*
 * Holds process-wide static slots for the work mode, SMTP, standard and mail-list parameters, plus
 * an app location, mobile print URL and site name; they start null and any code may read or
 * replace them.
 */
package se.zalrodex.memory.staticvalue.gespagmobile;

import se.zalrodex.memory.gespagemobile.ParameterMailList;
import se.zalrodex.memory.gespagemobile.ParameterSMTP;
import se.zalrodex.memory.gespagemobile.ParameterStandard;
import se.zalrodex.memory.gespagemobile.WorkMode;

public class RemoteCommon {

    public static WorkMode staticWM;
    public static ParameterSMTP staticPS;
    public static ParameterStandard staticSP;
    public static ParameterMailList staticPML;
    public static String staticGespageAppLocation;
    public static String staticMobilePrintURL;
    public static String staticSiteName;

}
