/*
 * Decides whether a card holder may log in at a follow-print terminal, closes that user's copy
 * session at logout, and reports whether the user's jobs still need a credit check. A single
 * CocadAuth instance is shared by the login and release methods. Each doUserAuth call refreshes
 * what auth.getAu() returns, so job_released is read only after that call.
 */
package se.zalrodex.terminal.lib.followprint;

import se.zalrodex.legacy.geps.sql.PgSQL;
import se.zalrodex.legacy.memory.sql.doc_device;
import se.zalrodex.terminal.lib.cocad.CocadAuth;
import se.zalrodex.terminal.license.validate_license;
import se.zalrodex.web.entity.DocDevices;
import se.zalrodex.webservices.rest.cartadis.cocad.memory.CopySession;
import se.zalrodex.xerox.jba.ProcessAndLog;

public class FollowPrintHelper {
    private CocadAuth auth = new CocadAuth();

    /**
     * Returns 2 when the terminal check or the license check fails. Otherwise it starts at 1,
     * which stays when the user is rejected. It becomes 8 for an accepted user with no released
     * jobs on a print-all device, and 0 for any other accepted user. On a device that is not
     * print-all, a copy session that does not answer 200 then turns the result into 3. Example:
     * accepted user, printAll false, session answers 500, result 3.
     */
    public int doLogIn(String cardID, DocDevices docDev, PgSQL SQL, String webServer, boolean DEBUG) {
        int status = 1; // 0=OK , 1=Cocad unList , 2=terminal License, 3=bCart , 8=print all job
        validate_license vlic = new validate_license(DEBUG);
        boolean isTerminalCocad_good = auth.isTerminalGod(webServer, docDev.getCartadisOid().getDev(), docDev.getCartadisOid().getJavaApplet());
        boolean isLicGood = vlic.isTerminalOK(SQL, docDev.getCartadisOid().getJavaApplet());
        if (isTerminalCocad_good && isLicGood) {
            boolean userOK = auth.doUserAuth(cardID, "", 0, "1");
            if (userOK && auth.getAu().getJob_released() <= 0 && docDev.getCartadisOid().getPrintAll()) {
                status = 8; // no need to user cred
            } else if (userOK) {
                status = 0; // need to check credit for copy
            }
            if (userOK && !docDev.getCartadisOid().getPrintAll()) {
                ProcessAndLog p = new ProcessAndLog(auth, DEBUG);
                CopySession cs = p.openCopySession("", "");
                if (cs.getRet_code() != 200) {
                    status = 3;
                }
            }

        } else {
            status = 2;
        }
        return status;
    }

    public void doLogOut(PgSQL SQL, doc_device doc_dev, String webserver, boolean DEBUG) {
        // The token comes from the transaction stored for this terminal's oid. ProcessAndLog gets
        // no auth object, so closing relies only on the token, webserver and device id passed in.
        String userToken = SQL.getUserTokenFromCocadTransaction(doc_dev.getTerminal_oid());
        ProcessAndLog p = new ProcessAndLog(null, DEBUG);
        p.closeCopySession(userToken, webserver, doc_dev.getTerminal_devID(), "followprint");
    }

    /**
     * Returns true only for an accepted user, except when that user has no released jobs and the
     * device prints all jobs. This mirrors the 0 and 8 branches of doLogIn, but the auth call
     * passes 1 where doLogIn passes 0.
     */
    public boolean doReleaseUserJobs(String userID, DocDevices docDev) {
        boolean jobs = false;
        boolean userOK = auth.doUserAuth(userID, "", 1, "1");
        if (userOK && auth.getAu().getJob_released() <= 0 && docDev.getCartadisOid().getPrintAll()) {
            jobs = false; // no need to user cred
        } else if (userOK) {
            jobs = true; // need to check credit for copy
        }
        return jobs;
    }

}
