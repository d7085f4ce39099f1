/*
 * Compares eTerminal licenses reported by the platform with the terminal counts held in the
 * database. isTerminalOK checks one terminal type and isInstalledTerminalOK checks every licensed
 * type. The second also fills two per-type arrays that callers read through the getters.
 * Terminal_Standard's TERMINAL_LICENCE, TERMINAL_LICENCE_USED and TERMINAL_LICENCE_NAME are read
 * with the same index, so the arrays must stay aligned. Both arrays are null until
 * isInstalledTerminalOK has run.
 */
package se.zalrodex.terminal.license;

import se.zalrodex.helper.error.PlatformException;
import se.zalrodex.helper.license.LicenseMode;
import se.zalrodex.helper.logger.Log;
import se.zalrodex.legacy.geps.sql.PgSQL;
import se.zalrodex.memory.staticvalue.eterminal.Terminal_Standard;
import se.zalrodex.operatingsystem.standard.Platform;
import se.zalrodex.operatingsystem.standard.PlatformInterface;

public class validate_license {

    /**
     * Allowed device count for each TERMINAL_LICENCE index. 0 means no license is installed, and
     * -1 means a license is installed but not valid.
     */
    private int[] numberOfTerminal;

    /**
     * Terminals counted in the database for each TERMINAL_LICENCE_USED entry, at the same index as
     * numberOfTerminal.
     */
    private int[] numberOfTerminal_INDB;

    private final Log log = new Log(this.getClass().getName());

    public Platform plat = new Platform();

    private boolean DEBUG = false;

    /**
     * The debug flag also routes this instance's log output to the console.
     */
    public validate_license(boolean DEBUG) {
        this.DEBUG = DEBUG;
        this.log.setLogToConcole(DEBUG);
    }


    /**
     * Matches the terminal name case-insensitively against TERMINAL_LICENCE_USED. Each match
     * yields an allowed count (0 when the license mode is -1) and a database count. The result is
     * true when some match has allowed > 0 and used <= allowed, for example allowed 5 and used 5
     * is true, used 6 is false. A true result is never reset by a later match. With no match the
     * result is false and zero counts are logged.
     */
    public boolean isTerminalOK(PgSQL SQL, String terminal) {
        boolean bReturnLicenceOK = false;
        int numberOfAllowdTerminal = 0;
        int numberOfUsedTerminal = 0;
        PlatformInterface p = null;
        LicenseMode lic = null;
        // get platform
        try {
            // A platform failure is logged here and not rethrown.
            p = plat.getPlatform();
        } catch (PlatformException ex) {
            log.setLogData("BAD plattform", ex);
        }
        // test all the installed module
        for (int i = 0; i <= (Terminal_Standard.TERMINAL_LICENCE_USED.length - 1); i++) {
            if (Terminal_Standard.TERMINAL_LICENCE_USED[i].equalsIgnoreCase(terminal)) {
                lic = p.getLic(0, Terminal_Standard.TERMINAL_LICENCE[i]);
                if (lic.getLicenseMode() != -1) {
                    numberOfAllowdTerminal = lic.getNumberOfDevicesAllowed();
                } else {
                    numberOfAllowdTerminal = 0;
                }
                numberOfUsedTerminal = SQL.getCountedTerminal(Terminal_Standard.TERMINAL_LICENCE_USED[i]);
                if ((numberOfAllowdTerminal > 0) && (numberOfUsedTerminal <= numberOfAllowdTerminal)) {
                    bReturnLicenceOK = true;
                }
            }
        }

        // The counts logged are those of the last matched entry, or 0 when nothing matched.
        if (!bReturnLicenceOK) {
            this.log.setLogDebugData("BAD LICENSE FOR TERMINAL: " + terminal);
            this.log.setLogDebugData("NUMBER OF TERMINAL IN USE: " + numberOfUsedTerminal);
            this.log.setLogDebugData("NUMBER OF ALLOWED TERMINAL: " + numberOfAllowdTerminal);
        }
        return bReturnLicenceOK;
    }
    /**
     * Returns false for null, empty, or any name containing "followme", "follow_me" or "ccip" in
     * any letter case, and true for anything else. Example: "FollowMe_A" gives false, "standard"
     * gives true.
     */
    public boolean isTerminalTypeAllowedForLDAP(String TerminalType) {
        boolean bReturnTypeOK = true;
        // follow me terminal don't support LDAP sync
        if ((TerminalType == null) || (TerminalType.isEmpty()) || (TerminalType.toLowerCase().contains("followme")) || (TerminalType.toLowerCase().contains("follow_me")) || (TerminalType.toLowerCase().contains("ccip"))) {
            bReturnTypeOK = false;
        }
        return bReturnTypeOK;
    }

    /**
     * Each call rebuilds both arrays, sized to TERMINAL_LICENCE. The result is false when any type
     * is installed but invalid (-1) or when the summed allowed counts are 0 or less. Example:
     * allowed counts 3 and 0 sum to 3, true; counts 1 and -1 sum to 0, false for both reasons.
     */
    public boolean isInstalledTerminalOK(PgSQL SQL) {
        PlatformInterface p = null;
        LicenseMode lic = null;
        // get platform
        try {
            p = plat.getPlatform();
        } catch (PlatformException ex) {
            log.setLogData("BAD plattform", ex);
        }
        numberOfTerminal = new int[Terminal_Standard.TERMINAL_LICENCE.length];
        numberOfTerminal_INDB = new int[Terminal_Standard.TERMINAL_LICENCE.length];
        boolean bReturnLicenceOK = true;
        this.log.setLogDebugData("######## Installed eTerminal License ########");
        int iTot = 0;
        int iTot_INDB = 0;
        // test all the installed module
        for (int i = 0; i <= (Terminal_Standard.TERMINAL_LICENCE.length - 1); i++) {
            this.log.setLogDebugData("######## TERMINAL TO TEST "+Terminal_Standard.TERMINAL_LICENCE[i]+" ########");
            lic = p.getLic(0, Terminal_Standard.TERMINAL_LICENCE[i]);
            this.log.setLogDebugData("######## TERMINAL "+Terminal_Standard.TERMINAL_LICENCE[i]+" Lic mode "+ lic.getLicenseMode() +" ########");


            if (lic.getLicenseMode() != -1) {
                numberOfTerminal[i] = lic.getNumberOfDevicesAllowed();

                this.log.setLogDebugData("######## TERMINAL " + Terminal_Standard.TERMINAL_LICENCE[i] + " allowed " + numberOfTerminal[i] + " ########");
            } else {
                // is lic installed ?
                if (!lic.isLicenseInstalled()) {
                    numberOfTerminal[i] = 0;
                    this.log.setLogDebugData("######## TERMINAL " + Terminal_Standard.TERMINAL_LICENCE[i] + " lic is not installed ########");
                } else {
                     this.log.setLogDebugData("######## TERMINAL " + Terminal_Standard.TERMINAL_LICENCE[i] + " lic is installed but its not vaild ########");

                    numberOfTerminal[i] = -1;
                }

            }
            // Reads TERMINAL_LICENCE_USED at the same index i, so that array must be at least as
            // long as TERMINAL_LICENCE.
            numberOfTerminal_INDB[i] = SQL.getCountedTerminal(Terminal_Standard.TERMINAL_LICENCE_USED[i]);


            // A -1 entry is added as is and lowers the total; for example 2 plus -1 gives 1.
            // Database counts are only summed for logging and do not affect the result.
            iTot = iTot + numberOfTerminal[i];
            iTot_INDB = iTot_INDB + numberOfTerminal_INDB[i];
            if (numberOfTerminal[i] == -1) {
                bReturnLicenceOK = false;
                this.log.setLogDebugData(Terminal_Standard.TERMINAL_LICENCE_NAME[i] + " --> " + numberOfTerminal[i] + "(" + numberOfTerminal_INDB[i] + ")" + " ---> BAD LICENCE");
            } else {
                this.log.setLogDebugData(Terminal_Standard.TERMINAL_LICENCE_NAME[i] + " --> " + numberOfTerminal[i] + "(" + numberOfTerminal_INDB[i] + ")");
            }
        }
        if (iTot <= 0) {
            bReturnLicenceOK = false;
            this.log.setLogDebugData("-----> THERE IS NO LICENSE INSTALLED <------");
        }
        this.log.setLogDebugData("-----> Total eTerminal to use: " + iTot + " <------");
        this.log.setLogDebugData("-----> Number of eTerminal used: " + iTot_INDB + " <------");
        if (bReturnLicenceOK) {
            this.log.setLogDebugData("-----> ALL eTerminal License is OK <------");
        } else {
            this.log.setLogDebugData("-----> One or more eTerminal License is not correct  <-----");
        }
        this.log.setLogDebugData("#############################################");
        return bReturnLicenceOK;
    }



    /**
     * Returns the field itself rather than a copy, so changes made by a caller show up here; it is
     * null before isInstalledTerminalOK runs.
     */
    public int[] getNumberOfTerminal() {
        return numberOfTerminal;
    }

    public void setNumberOfTerminal(int[] numberOfTerminal) {
        this.numberOfTerminal = numberOfTerminal;
    }
    public int[] getNumberOfTerminal_INDB() {
        return numberOfTerminal_INDB;
    }

    public void setNumberOfTerminal_INDB(int[] numberOfTerminal_INDB) {
        this.numberOfTerminal_INDB = numberOfTerminal_INDB;
    }

}
