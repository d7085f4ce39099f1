/*
 * Fetches job-accounting records from a device or a file, turns each chargeable job's copy, scan
 * and print pages into counters and a cost, and reports them to COCAD as a status update or an
 * end-of-session call. The usual path is that doFetchJBA fills the jobs field and doLogAndAccount
 * then walks those jobs. For each chargeable job it calls startCopySession, which checks the
 * terminal and the user, opens a session through openCopySession and loads prices into pList
 * through setPriceList. The auth field is shared state: startCopySession and closeCopySession each
 * replace it with a new CocadAuth, and the other COCAD calls read their user token from whatever
 * auth holds at that moment. pList is kept across calls, so prices loaded for one job stay in
 * place for later jobs unless a later price list overwrites them.
 */
package se.zalrodex.xerox.jba;

import java.util.ArrayList;
import java.util.List;

import se.zalrodex.helper.error.JbaConnectionException;
import se.zalrodex.helper.error.JbaNoRecordsException;
import se.zalrodex.helper.eterminal.jba.JbaDocument;
import se.zalrodex.helper.eterminal.jba.JbaJob;
import se.zalrodex.helper.eterminal.jba.ProcessJBA;
import se.zalrodex.helper.logger.Log;
import se.zalrodex.memory.eterminal.TerminalPriceList;
import se.zalrodex.memory.staticvalue.eterminal.DocumentType;
import se.zalrodex.terminal.lib.cocad.CocadAuth;
import se.zalrodex.web.entity.DocDevices;
import se.zalrodex.webservices.rest.cartadis.cocad.memory.CopySession;
import se.zalrodex.webservices.rest.cartadis.cocad.memory.CopySessionOption;
import se.zalrodex.webservices.rest.cartadis.cocad.memory.CopyStatusOptions;
import se.zalrodex.webservices.rest.cartadis.cocad.memory.Counter;
import se.zalrodex.webservices.rest.cartadis.cocad.memory.Price;
import se.zalrodex.webservices.rest.cartadis.cocad.memory.RetCode;

/**
 * Holds one auth, one price cache and one fetched job list per instance, so calls on the same
 * object build on each other's state.
 */
public class ProcessAndLog {

    /**
     * Price cache filled by setPriceList and read by doLogAndAccount when it computes costs;
     * setPriceList treats a field holding -1 as unset when it applies a Default/any price.
     */
    private TerminalPriceList pList = new TerminalPriceList();

    private ProcessJBA jba;
    /**
     * Stays null until doFetchJBA succeeds or setJobs is called; doLogAndAccount reads its size at
     * once, so calling it before either one throws a NullPointerException.
     */
    private ArrayList<JbaJob> jobs = null;
    /**
     * Source of the user token for every COCAD call; startCopySession and closeCopySession
     * overwrite it, so the instance given to the constructor or setAuth only lasts until one of
     * them runs.
     */
    private CocadAuth auth = null;
    private final Log log = new Log(this.getClass().getName());

    /**
     * DEBUG turns on console output for this class's log and is also passed on to the ProcessJBA
     * that fetches and purges device records.
     */
    public ProcessAndLog(CocadAuth auth, boolean DEBUG) {
        this.log.setLogToConcole(DEBUG);
        this.auth = auth;
        jba = new ProcessJBA(DEBUG);
    }

    /**
     * Returns true only when every step succeeds in order: the terminal check, then user-name
     * authentication, then opening the session, then loading its price list. Because of the nested
     * ifs, a failed terminal check skips user authentication entirely.
     */
    public boolean startCopySession(String gespageserver, String terminalID, String user_id, String terminalType, String project, String OID) {
        boolean returnOK = false;

        // A fresh CocadAuth replaces the current one, so the token of the user authenticated here
        // is the one that later status and end-session calls send.
        auth = new CocadAuth();
        if (auth.isTerminalGod(gespageserver, terminalID, terminalType)) {
            if (auth.doUserNameAuth(user_id, "0")) {
                // setPriceList returns false for any session whose return code is not 200, so a
                // session that fails to open makes this method return false.
                returnOK = this.setPriceList(
                        this.openCopySession(
                                project,
                                OID)
                );
            }
        }

        return returnOK;
    }

    /**
     * Builds the opening request with six counters and sends it with the current user token. The
     * first four (A4 and A3, colour and bw) are simplex with a count of 1; the last two (SCAN and
     * FAX with any ink) are duplex with a count of 0. It returns the session whatever its return
     * code, so callers must check getRet_code themselves.
     */
    public CopySession openCopySession(String project, String OID) {
        CopySessionOption opt = new CopySessionOption();
        // The account defaults to an empty string and is replaced only when project is non-null
        // and non-empty.
        opt.setAcc("");
        List<Counter> cntList = new ArrayList<>();
        Counter cnt = new Counter();
        cnt.setDuplex(false);
        cnt.setFormat(DocumentType.A4.toString());
        cnt.setInk(DocumentType.colour.toString());
        cnt.setCtr(1L);
        cntList.add(cnt);
        opt.setCounters(cntList);
        cnt = new Counter();
        cnt.setDuplex(false);
        cnt.setFormat(DocumentType.A3.toString());
        cnt.setInk(DocumentType.colour.toString());
        cnt.setCtr(1L);
        cntList.add(cnt);
        opt.setCounters(cntList);
        cnt = new Counter();
        cnt.setDuplex(false);
        cnt.setFormat(DocumentType.A4.toString());
        cnt.setInk(DocumentType.bw.toString());
        cnt.setCtr(1L);
        cntList.add(cnt);
        opt.setCounters(cntList);
        cnt = new Counter();
        cnt.setDuplex(false);
        cnt.setFormat(DocumentType.A3.toString());
        cnt.setInk(DocumentType.bw.toString());
        cnt.setCtr(1L);
        cntList.add(cnt);
        opt.setCounters(cntList);
        cnt = new Counter();
        cnt.setDuplex(true);
        cnt.setFormat(DocumentType.SCAN.toString());
        cnt.setInk(DocumentType.any.toString());
        cnt.setCtr(0L);
        cntList.add(cnt);
        opt.setCounters(cntList);
        cnt = new Counter();
        cnt.setDuplex(true);
        cnt.setFormat(DocumentType.FAX.toString());
        cnt.setInk(DocumentType.any.toString());
        cnt.setCtr(0L);
        cntList.add(cnt);
        opt.setCounters(cntList);
        if (project != null && !project.isEmpty()) {
            opt.setAcc(project);
        }
        // Needs auth to already carry a user token, which startCopySession provides through
        // doUserNameAuth before calling this method.
        CopySession session = this.auth.getCo().putCopySession(this.auth.getAu().getUser_token(), opt);
        // on 490, re-initialise COCAD and retry once
        if (session.getRet_code() == 490 && this.auth.isCocadInit()) {
            session = this.auth.getCo().putCopySession(this.auth.getAu().getUser_token(), opt);
        }
        // Any code other than 200 that remains after the optional retry is only logged, with OID
        // and the token; the failed session is still returned to the caller.
        if (session.getRet_code() != 200) {
            this.log.setLogStandardErrorData(OID + " " + this.auth.getAu().getUser_token() + " Cant open copy transaction openCopySession() " + session.getRet_code());
        }
        return session;
    }

    /**
     * Fetches the price list for the given token and loads it into pList. The session is returned
     * even when loading fails, so the caller should test its return code.
     */
    public CopySession getSessionPriceList(String token) {
        CopySession session = this.auth.getCo().getSessionPriceList(token);
        this.setPriceList(session);
        return session;
    }

    /**
     * Loads the session's prices into pList in list order and returns true only for return code
     * 200. A specific format/ink entry always overwrites its fields. A Default/any entry only
     * fills fields that still hold -1. For example, with every field at -1 and prices [A4/bw 10,
     * Default/any 20], copy and print A4 bw become 10 and the other ten fields become 20. The
     * reversed order gives the same result, because the later A4/bw entry overwrites the 20. No
     * branch sets fax prices, and format/ink pairs not listed here are ignored.
     */
    public boolean setPriceList(CopySession session) {
        boolean returnOK = false;
        String logData = "";
        // On failure nothing is loaded and logData stays empty, so the debug log call at the end
        // receives an empty string.
        if (session.getRet_code() == 200) {

            List<Price> prices = session.getPrices();
            for (Price p : prices) {
                // Fields that already hold a price from an earlier session are not changed by a
                // default entry, because only -1 counts as unset.
                if (p.getFormat().equals(DocumentType.Default.toString()) && p.getInk().equals(DocumentType.any.toString())) {
                    if (this.pList.getCopyColorPriceA3() == -1) {
                        this.pList.setCopyColorPriceA3(p.getPrice());
                    }
                    if (this.pList.getCopyBWPriceA3() == -1) {
                        this.pList.setCopyBWPriceA3(p.getPrice());
                    }
                    if (this.pList.getCopyColorPriceA4() == -1) {
                        this.pList.setCopyColorPriceA4(p.getPrice());
                    }
                    if (this.pList.getCopyBWPriceA4() == -1) {
                        this.pList.setCopyBWPriceA4(p.getPrice());
                    }

                    if (this.pList.getScanColorPrice() == -1) {
                        this.pList.setScanColorPrice(p.getPrice());
                    }
                    if (this.pList.getScanBWPrice() == -1) {
                        this.pList.setScanBWPrice(p.getPrice());
                    }
                    if (this.pList.getScanColorPrice() == -1) {
                        this.pList.setScanColorPrice(p.getPrice());
                    }
                    if (this.pList.getPrintColorPriceA3() == -1) {
                        this.pList.setPrintColorPriceA3(p.getPrice());
                    }
                    if (this.pList.getPrintBWPriceA3() == -1) {
                        this.pList.setPrintBWPriceA3(p.getPrice());
                    }
                    if (this.pList.getPrintColorPriceA4() == -1) {
                        this.pList.setPrintColorPriceA4(p.getPrice());
                    }
                    if (this.pList.getPrintBWPriceA4() == -1) {
                        this.pList.setPrintBWPriceA4(p.getPrice());
                    }

                } else if (p.getFormat().equals(DocumentType.A3.toString()) && p.getInk().equals(DocumentType.colour.toString())) {
                    this.pList.setCopyColorPriceA3(p.getPrice());
                    this.pList.setPrintColorPriceA3(p.getPrice());
                } else if (p.getFormat().equals(DocumentType.A3.toString()) && p.getInk().equals(DocumentType.bw.toString())) {
                    this.pList.setCopyBWPriceA3(p.getPrice());
                    this.pList.setPrintBWPriceA3(p.getPrice());
                } else if (p.getFormat().equals(DocumentType.A4.toString()) && p.getInk().equals(DocumentType.colour.toString())) {
                    this.pList.setCopyColorPriceA4(p.getPrice());
                    this.pList.setPrintColorPriceA4(p.getPrice());
                } else if (p.getFormat().equals(DocumentType.A4.toString()) && p.getInk().equals(DocumentType.bw.toString())) {
                    this.pList.setCopyBWPriceA4(p.getPrice());
                    this.pList.setPrintBWPriceA4(p.getPrice());
                } else if (p.getFormat().equals(DocumentType.SCAN.toString()) && p.getInk().equals(DocumentType.colour.toString())) {
                    this.pList.setScanColorPrice(p.getPrice());
                } else if (p.getFormat().equals(DocumentType.SCAN.toString()) && p.getInk().equals(DocumentType.bw.toString())) {
                    this.pList.setScanBWPrice(p.getPrice());
                } else if (p.getFormat().equals(DocumentType.SCAN.toString()) && p.getInk().equals(DocumentType.any.toString())) {
                    this.pList.setScanBWPrice(p.getPrice());
                    this.pList.setScanColorPrice(p.getPrice());

                } else if (p.getFormat().equals(DocumentType.A3.toString()) && p.getInk().equals(DocumentType.any.toString())) {
                    this.pList.setCopyColorPriceA3(p.getPrice());
                    this.pList.setCopyBWPriceA3(p.getPrice());
                    this.pList.setPrintColorPriceA3(p.getPrice());
                    this.pList.setPrintBWPriceA3(p.getPrice());
                } else if (p.getFormat().equals(DocumentType.A4.toString()) && p.getInk().equals(DocumentType.any.toString())) {
                    this.pList.setCopyColorPriceA4(p.getPrice());
                    this.pList.setCopyBWPriceA4(p.getPrice());
                    this.pList.setPrintColorPriceA4(p.getPrice());
                    this.pList.setPrintBWPriceA4(p.getPrice());
                }
            }
            // The summary goes only to the debug log; it lists fax prices as pList holds them,
            // since this method never sets them.
            logData += "[COCAD PRICE LIST] SCAN color price:" + this.pList.getScanColorPrice();
            logData += "\n[COCAD PRICE LIST] FAX color price:" + this.pList.getFaxColorPrice();
            logData += "\n[COCAD PRICE LIST] COPY color price A4:" + this.pList.getCopyColorPriceA4();
            logData += "\n[COCAD PRICE LIST] COPY color price A3:" + this.pList.getCopyColorPriceA3();
            logData += "\n[COCAD PRICE LIST] PRINT color price A4:" + this.pList.getPrintColorPriceA4();
            logData += "\n[COCAD PRICE LIST] PRINT color price A3:" + this.pList.getPrintColorPriceA3();

            logData += "\n[COCAD PRICE LIST] SCAN BW price:" + this.pList.getScanBWPrice();
            logData += "\n[COCAD PRICE LIST] FAX bw price:" + this.pList.getPaxBWPrice();
            logData += "\n[COCAD PRICE LIST] COPY bw price A4:" + this.pList.getCopyBWPriceA4();
            logData += "\n[COCAD PRICE LIST] COPY BW price A3:" + this.pList.getCopyBWPriceA3();
            logData += "\n[COCAD PRICE LIST] PRINT BW price A4:" + this.pList.getPrintBWPriceA4();
            logData += "\n[COCAD PRICE LIST] Print BW price A3:" + this.pList.getPrintBWPriceA3();

            returnOK = true;
        } else {
            returnOK = false;
            this.log.setLogStandardErrorData("[COCAD PRICE LIST] NOT ABLE TO OPEN COPY SESSION");
        }

        this.log.setLogDebugData(logData);
        return returnOK;
    }

    /**
     * Returns 1 when records were loaded into jobs, 0 when the device has no records, and -1 when
     * all three attempts hit connection errors. On -1 the jobs field keeps its earlier value, so a
     * caller that goes on to doLogAndAccount would process old jobs.
     */
    public int doFetchJBA(String device_ip, String webProtocol, int jobIdToFetch) {
        int returnStatus = -1;
        // retries only on connection errors, up to three attempts
        for (int i = 0; i <= 2; i++) {
            try {
                // A successful fetch replaces the whole job list; the break ends the retries at
                // once.
                this.jobs = this.jba.doFetchAccountData(device_ip, webProtocol, jobIdToFetch);
                returnStatus = 1;
                break;
            } catch (JbaNoRecordsException ex) {
                this.log.setLogStandardData("THERE IS NO RECORDS TO PROCESS ON DEVICE: " + device_ip);
                returnStatus = 0;
                break;
            } catch (JbaConnectionException ex) {
                this.log.setLogData("CANT CONNECT TO MACHINE: " + device_ip, ex);
                try {
                    // The retry number logged is the zero-based loop index, so the attempts show
                    // as 0, 1 and 2.
                    this.log.setLogStandardErrorData("CANT CONNECT TO " + device_ip + " RETRY : " + i + "(2)");
                    // The two-second pause also follows the last failed attempt, so a device that
                    // never answers costs about six seconds of sleep before -1 is returned. An
                    // interrupt during the pause is caught and the loop goes on.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                }

            }
        }
        // The device log is purged only on the no-records outcome; a purge connection error is
        // logged and the return value stays 0.
        if (returnStatus == 0) {
            try {
                this.jba.doPurgeAccount(device_ip, webProtocol);
                this.log.setLogStandardData("JBA 'NO RECORD' CLEANED: " + device_ip);
            } catch (JbaConnectionException ex) {
                this.log.setLogData("JBA ERROR CLEANING RECORDS ON DEVICE " + device_ip, ex);
            }
        }

        return returnStatus;
    }

    /**
     * Reads job records from a file in a single attempt, with no retry and no purge. It uses the
     * same return codes as the device variant: 1 loaded, 0 no records, -1 the file could not be
     * read.
     */
    public int doFetchJBA(String file) {
        int returnStatus = -1;
        try {
            this.jobs = this.jba.doFetchAccountData(file, true);
            returnStatus = 1;
        } catch (JbaNoRecordsException ex) {
            this.log.setLogData("[JBA FILE] THERE IS NO RECORDS TO PROCESS: ", ex);
            returnStatus = 0;
        } catch (JbaConnectionException ex) {
            this.log.setLogData("[JBA FILE] CANT OPEN FILE: " + file, ex);
        }

        return returnStatus;
    }

    /**
     * Charges each selected job in jobs to its owner through COCAD and writes one combined debug
     * log at the end. closeTransaction decides whether every job is handled, whether each job is
     * sent as an end of session or as a status update, and whether the device log may be purged.
     * When not closing, jobId picks the single job to handle. debitUser decides whether the full
     * cost or only the print cost is debited.
     */
    public void doLogAndAccount(String gespageserver, DocDevices docDev, String webProtocol, boolean closeTransaction, int jobId, boolean debitUser, boolean manageAPP_USB_Print) {
        CopyStatusOptions optStatus = new CopyStatusOptions();
        List<Counter> cntStatusList = new ArrayList<>();
        Counter cntStatus = new Counter();
        int cost = 0;
        boolean errorComunicating = false;
        // Reads jobs.size() at once, so jobs must be set by a fetch or by setJobs before this
        // method is called.
        String logData = "doLogAndAccount starts here, number of jobs to handle " + this.jobs.size();

        // With no job id given and the session kept open, the first job's id is used instead; an
        // empty job list makes get(0) throw IndexOutOfBoundsException.
        if (!closeTransaction
                && jobId == -1) {
            jobId = this.jobs.get(0).getId();
            this.log.setLogDebugData("JBA, We are set to keep the log file in the machine, but we have no jobid\nWe extract the jobid from the first entry in the list\nNew jobid is " + jobId);
        }
        logData += "\n[" + docDev.getDocDevId() + "] JobId to handle and compare with: " + jobId;

        int countJobs = 0;
        for (JbaJob j : this.jobs) {
            countJobs++;
            logData += "\n###########################";
            logData += "\nJob number: " + countJobs + "(" + this.jobs.size() + ")";
            logData += "\n[" + docDev.getDocDevId() + "] User: " + j.getOwner();
            logData += "\n[" + docDev.getDocDevId() + "] Name: " + j.getName();
            logData += "\n[" + docDev.getDocDevId() + "] System job id: " + j.getSystemJobId();
            logData += "\n[" + docDev.getDocDevId() + "] Transaction id: " + j.getId();
            logData += "\n[" + docDev.getDocDevId() + "] Pages: " + j.getTotalPages();
            logData += "\n[" + docDev.getDocDevId() + "] Simplex pages: " + j.getSimplexPages();
            logData += "\n[" + docDev.getDocDevId() + "] Duplex pages: " + j.getDuplexPages();
            logData += "\n[" + docDev.getDocDevId() + "] Is Duplex: " + j.isDuplexUsed();
            logData += "\n[" + docDev.getDocDevId() + "] Is Completed: " + j.isCompleted();
            logData += "\n[" + docDev.getDocDevId() + "] JobType: " + j.getType();
            logData += "\n[" + docDev.getDocDevId() + "] Gespage type: " + j.getGespageJobType();
            logData += "\n[" + docDev.getDocDevId() + "] Job Detail: " + j.getJobTypeDetail();
            logData += "\n[" + docDev.getDocDevId() + "] SENDER HOST: " + j.getJobSenderHostname();
            logData += "\n[" + docDev.getDocDevId() + "] DEBIT ACCOUNT: " + debitUser;
            logData += "\n[" + docDev.getDocDevId() + "] Manage print from other sources: " + manageAPP_USB_Print;

            // When closing, every job is processed. Otherwise a job is processed only if jobId
            // equals its transaction id or its system job id; for example, with jobId 57 only a
            // job with id 57 or system id 57 is charged, and the others are just logged.
            if (!closeTransaction
                    && (jobId == -1 || (jobId != j.getId() && jobId != j.getSystemJobId()))) {

                logData += "\n[" + docDev.getDocDevId() + "] no processing of job";
                logData += "\n[" + docDev.getDocDevId() + "] Close transaction: " + closeTransaction;
            } else {
                logData += "\n[" + docDev.getDocDevId() + "] Start Process job";
                logData += "\n[" + docDev.getDocDevId() + "] Should we Close transaction: " + closeTransaction;
                // The cost, counters and options are reset for each job so that nothing from an
                // earlier job is sent again with this one.
                cost = 0;
                cntStatusList = new ArrayList<>();
                optStatus = new CopyStatusOptions();

                // Because && binds tighter than ||, a job is not charged when it is incomplete and
                // has fewer than one page, when its owner is exactly a remote, local or system
                // user name (first letters in either case, whole-string match), or when its type
                // is BAD_JBA. An incomplete job with 3 pages is therefore still charged.
                if (!j.isCompleted()
                        && (j.isCompleted()
                        || j.getTotalPages() < 1)
                        || j.getOwner().matches("[rR]emote [uU]ser|[lL]ocal [uU]ser|[sS]ystem [uU]ser")
                        || j.getGespageJobType().equals(DocumentType.BAD_JBA.toString())) {
                    if (j.getGespageJobType().equals(DocumentType.BAD_JBA.toString())) {
                        this.log.setLogStandardErrorData("[" + docDev.getDocDevId() + "] [BAD JBA TYPE] [" + docDev.getDocDevId() + "] [ERROR] DO NOT CHARGE: " + j.getId() + " " + j.getCompleted_reason());
                    } else {
                        this.log.setLogStandardErrorData("[" + docDev.getDocDevId() + "] [ERROR] DO NOT CHARGE: " + j.getId() + " " + j.getCompleted_reason());
                    }
                } else {
                    logData += "\n[" + docDev.getDocDevId() + "] Jobs is to be processed";
                    try {
                        // Opens a new COCAD session for this job's owner, replacing auth each
                        // time, with an empty project and OID. The device id and terminal type
                        // come from the device's Cartadis settings.
                        if (this.startCopySession(gespageserver, docDev.getCartadisOid().getDev(), j.getOwner(), docDev.getCartadisOid().getJavaApplet(), "", "")) {
                            // Copy pages count only when the job type is C and the device has copy
                            // enabled; otherwise no counters are added, and the job later falls
                            // into the nothing-to-log branch.
                            if (j.getGespageJobType().equals(DocumentType.C.toString())
                                    && docDev.getCartadisOid().getCopy()) {
                                logData += "\n[" + docDev.getDocDevId() + "] Jobs is Copy job";
                                ArrayList<JbaDocument> copyDocuments = j.getDocuments();
                                for (JbaDocument doc : copyDocuments) {

                                    // Each document gives up to two counters, one for bw and one
                                    // for colour, and adds pages times the matching copy price.
                                    // For example, an A4 document with 5 bw pages at price 10 and
                                    // 2 colour pages at price 40 adds two counters and a cost of
                                    // 130. Formats other than A3 and A4 still get a counter but
                                    // add no cost.
                                    if (doc.getBw() > 0) {
                                        cntStatus = new Counter();
                                        cntStatus.setDuplex(j.isDuplexUsed());
                                        cntStatus.setFormat(doc.getFormat());
                                        cntStatus.setInk(DocumentType.bw.toString());
                                        cntStatus.setCtr(doc.getBw());
                                        cntStatusList.add(cntStatus);

                                        if (doc.getFormat().equals(DocumentType.A3.toString())) {
                                            cost += (doc.getBw() * this.pList.getCopyBWPriceA3());
                                        } else if (doc.getFormat().equals(DocumentType.A4.toString())) {
                                            cost += (doc.getBw() * this.pList.getCopyBWPriceA4());
                                        }
                                    }
                                    if (doc.getColor() > 0) {
                                        cntStatus = new Counter();
                                        cntStatus.setDuplex(j.isDuplexUsed());
                                        cntStatus.setFormat(doc.getFormat());
                                        cntStatus.setInk(DocumentType.colour.toString());
                                        cntStatus.setCtr(doc.getColor());
                                        cntStatusList.add(cntStatus);

                                        if (doc.getFormat().equals(DocumentType.A3.toString())) {
                                            cost += (doc.getColor() * this.pList.getCopyColorPriceA3());
                                        } else if (doc.getFormat().equals(DocumentType.A4.toString())) {
                                            cost += (doc.getColor() * this.pList.getCopyColorPriceA4());
                                        }

                                    }

                                    logData += "\n[" + docDev.getDocDevId() + "] COPY Format: " + doc.getFormat();
                                    logData += "\n[" + docDev.getDocDevId() + "] COPY Color: " + doc.getColor();
                                    logData += "\n[" + docDev.getDocDevId() + "] COPY Paper produced: " + doc.getSheetsProduced();
                                    logData += "\n[" + docDev.getDocDevId() + "] COPY BW: " + doc.getBw();
                                    logData += "\n[" + docDev.getDocDevId() + "] COPY Media: " + doc.getMedia() + "\n";
                                }
                                logData += "\n[" + docDev.getDocDevId() + "] COPY OTHER PAGES: " + j.getOtherPages();

                            }
                            // Scan pages count only for job type S on a device with scan enabled.
                            // Every counter uses the SCAN format and the scan price, whatever the
                            // document's own format.
                            if (j.getGespageJobType().equals(DocumentType.S.toString())
                                    && docDev.getCartadisOid().getScan()) {
                                logData += "\n[" + docDev.getDocDevId() + "] Jobs is Scan job";
                                ArrayList<JbaDocument> scanDocuments = j.getScannedDocuments();
                                for (JbaDocument doc : scanDocuments) {
                                    if (doc.getBw() > 0) {
                                        cntStatus = new Counter();
                                        cntStatus.setDuplex(j.isDuplexUsed());
                                        cntStatus.setFormat(DocumentType.SCAN.toString());
                                        cntStatus.setInk(DocumentType.bw.toString());
                                        cntStatus.setCtr(doc.getBw());
                                        cntStatusList.add(cntStatus);

                                        // A scanned document with 4 bw pages at a scan bw price of
                                        // 5 adds 20 to cost, for any paper format.
                                        cost += (doc.getBw() * this.pList.getScanBWPrice());
                                    }
                                    if (doc.getColor() > 0) {
                                        cntStatus = new Counter();
                                        cntStatus.setDuplex(j.isDuplexUsed());
                                        cntStatus.setFormat(DocumentType.SCAN.toString());
                                        cntStatus.setInk(DocumentType.colour.toString());
                                        cntStatus.setCtr(doc.getColor());
                                        cntStatusList.add(cntStatus);

                                        cost += (doc.getColor() * this.pList.getScanColorPrice());
                                    }
                                    logData += "\n[" + docDev.getDocDevId() + "] SCAN Format: " + doc.getFormat();
                                    logData += "\n[" + docDev.getDocDevId() + "] SCAN Color: " + doc.getColor();
                                    logData += "\n[" + docDev.getDocDevId() + "] SCAN Paper produced: " + doc.getSheetsProduced();
                                    logData += "\n[" + docDev.getDocDevId() + "] SCAN BW: " + doc.getBw();
                                    logData += "\n[" + docDev.getDocDevId() + "] SCAN Media: " + doc.getMedia() + "\n";
                                }
                                logData += "\n[" + docDev.getDocDevId() + "] SCAN OTHER IMAGES: " + j.getImageOtherPages();
                            }
                            // Print cost is kept apart from cost so that it can be debited alone
                            // when debitUser is false.
                            int printCost = 0;
                            // Only print jobs with an empty sender hostname are counted here, and
                            // only when manageAPP_USB_Print is set; a print job with a sender
                            // hostname is logged as coming from Gespage and skipped.
                            if (j.getGespageJobType().equals(DocumentType.P.toString())
                                    && j.getJobSenderHostname().isEmpty()
                                    && manageAPP_USB_Print) {
                                logData += "\n[" + docDev.getDocDevId() + "] Jobs is Print job";

                                // The device report printed by a System User (compared ignoring
                                // case) is never charged.
                                if (j.getName().equalsIgnoreCase("Report")
                                        && j.getOwner().equalsIgnoreCase("System User")) {
                                    logData += "\n[" + docDev.getDocDevId() + "] XEROX REPORT PRINTED DO NOT LOG";
                                } else {
                                    logData += "\n[" + docDev.getDocDevId() + "] EXTERNAL PRINT JOBS";
                                    ArrayList<JbaDocument> printDocuments = j.getDocuments();
                                    for (JbaDocument doc : printDocuments) {
                                        logData += "\n[" + docDev.getDocDevId() + "] PRINT Format: " + doc.getFormat();
                                        logData += "\n[" + docDev.getDocDevId() + "] PRINT Color: " + doc.getColor();
                                        logData += "\n[" + docDev.getDocDevId() + "] PRINT Paper produced: " + doc.getSheetsProduced();
                                        logData += "\n[" + docDev.getDocDevId() + "] PRINT BW: " + doc.getBw();
                                        logData += "\n[" + docDev.getDocDevId() + "] PRINT Media: " + doc.getMedia() + "\n";

                                        // Print counters and prices follow the copy rules: a
                                        // separate bw and colour counter per document, with cost
                                        // only for A3 and A4.
                                        if (doc.getBw() > 0) {
                                            cntStatus = new Counter();
                                            cntStatus.setDuplex(j.isDuplexUsed());
                                            cntStatus.setFormat(doc.getFormat());
                                            cntStatus.setInk(DocumentType.bw.toString());
                                            cntStatus.setCtr(doc.getBw());
                                            cntStatusList.add(cntStatus);

                                            if (doc.getFormat().equals(DocumentType.A3.toString())) {
                                                printCost += (doc.getBw() * this.pList.getPrintBWPriceA3());
                                            } else if (doc.getFormat().equals(DocumentType.A4.toString())) {
                                                printCost += (doc.getBw() * this.pList.getPrintBWPriceA4());
                                            }
                                        }
                                        if (doc.getColor() > 0) {
                                            cntStatus = new Counter();
                                            cntStatus.setDuplex(j.isDuplexUsed());
                                            cntStatus.setFormat(doc.getFormat());
                                            cntStatus.setInk(DocumentType.colour.toString());
                                            cntStatus.setCtr(doc.getColor());
                                            cntStatusList.add(cntStatus);

                                            if (doc.getFormat().equals(DocumentType.A3.toString())) {
                                                printCost += (doc.getColor() * this.pList.getPrintColorPriceA3());
                                            } else if (doc.getFormat().equals(DocumentType.A4.toString())) {
                                                printCost += (doc.getColor() * this.pList.getPrintColorPriceA4());
                                            }
                                        }

                                    }

                                    logData += "\n[" + docDev.getDocDevId() + "] PRINT Cost is: " + printCost;
                                    // Print cost is also added to the total, so a debitUser run
                                    // charges copy, scan and print together.
                                    cost += printCost;
                                }
                            } else if (j.getGespageJobType().equals(DocumentType.P.toString())) {
                                logData += "\n[" + docDev.getDocDevId() + "] PRINT is from Gespage skip: " + j.getJobSenderHostname();
                            }
                            // A job with no counters is not sent to COCAD and is only logged as an
                            // error; this does not stop the final purge.
                            if (!cntStatusList.isEmpty()) {
                                logData += "\n[" + docDev.getDocDevId() + "] COCAD LOG TRANSACTION: " + j.getId();
                                // Chooses the debit amount. For example, with copy cost 130 and
                                // print cost 60, debitUser true debits 190, while false debits 60.
                                // When debitUser is false and the print cost is 0, the debit is 0,
                                // but the counters are still sent.
                                if (debitUser) {
                                    logData += "\n[" + docDev.getDocDevId() + "] DEBIT user for all Cost " + cost;

                                    optStatus.setAccount_debit(cost);
                                } else if (printCost > 0) {
                                    logData += "\n[" + docDev.getDocDevId() + "] DEBIT user for APP and Usb print with Cost " + printCost;
                                    optStatus.setAccount_debit(printCost);
                                } else {
                                    logData += "\n[" + docDev.getDocDevId() + "] Debit user is to false, and there is no printout cost";
                                    optStatus.setAccount_debit(0);
                                }

                                optStatus.setCounters(cntStatusList);

                                RetCode status;
                                // Closing ends the COCAD session for this job; otherwise the
                                // counters are sent as a status update and the session stays open.
                                // The return code is only logged, with no retry.
                                if (closeTransaction) {
                                    status = this.auth.getCo().putEndCopySession(this.auth.getAu().getUser_token(), optStatus);
                                } else {
                                    status = this.auth.getCo().putCopyStatus(this.auth.getAu().getUser_token(), optStatus);
                                }

                                logData += "\n[" + docDev.getDocDevId() + "] COCAD COPY RET CODE: " + status.getRet_code();

                            } else {
                                this.log.setLogStandardErrorData("[" + docDev.getDocDevId() + "] [ERROR] THERE IS NOTHING TO LOG FOR TRANSACTION: " + j.getId());
                            }

                        } else {
                            // auth ret code 503: the user does not exist in Gespage, no transaction is logged with COCAD
                            if (this.auth.getAu().getRet_code() != 503) {
                                this.log.setLogStandardErrorData("[" + docDev.getDocDevId() + "] [ERROR] CANT START NEW COPY TRANSACTION WITH COCAD: " + j.getOwner() + " (" + j.getId() + ")");
                                errorComunicating = true;
                            } else {
                                this.log.setLogStandardErrorData("[" + docDev.getDocDevId() + "] [ERROR] USER NOT FOUND IN GESPAGE TO DEBIT: " + j.getOwner() + " (" + j.getId() + ")");
                            }
                        }

                    } catch (Exception ex) {
                        errorComunicating = true;
                        this.log.setLogData("{XEROX JBA EXCEPTION} [" + docDev.getDocDevId() + "] [ERROR] CANT START NEW COPY TRANSACTION: " + j.getOwner() + " (" + j.getId() + ")", ex);
                    }

                }
            }

            logData += "\n###########################";
        }

        logData += "End of job management, number of job handled " + countJobs + ", number of jobs to handle " + this.jobs.size();
        try {
            // The device accounting log is purged only when the transaction is closed and every
            // job reached COCAD. A purge error is logged and not thrown.
            if (closeTransaction && !errorComunicating) {
                // Purges using the device id from the Cartadis settings rather than an address
                // passed to this method.
                this.jba.doPurgeAccount(docDev.getCartadisOid().getDev(), webProtocol);
                logData += "\n[" + docDev.getDocDevId() + "] JBA CLEANED: " + docDev.getCartadisOid().getDev();
            } else {
                logData += "\n[" + docDev.getDocDevId() + "] JBA KEEP LOG: " + docDev.getCartadisOid().getDev();
            }
        } catch (JbaConnectionException ex) {
            this.log.setLogData("PROCESS JBA ERROR", ex);
        }

        this.log.setLogDebugData(logData);
        logData = null;
    }

    /**
     * Ends a session for the given token with six zero counters and a debit of 0, using a fresh
     * CocadAuth that replaces the current one. It returns null when the token is null or empty or
     * the terminal check fails, so callers must test for null before reading the return code.
     */
    public RetCode closeCopySession(String userToken, String gespageserver, String terminalID, String coCadProductID) {
        RetCode status = null;

        this.auth = new CocadAuth();

        if (userToken != null && !userToken.isEmpty() && this.auth.isTerminalGod(gespageserver, terminalID, coCadProductID)) {
            CopyStatusOptions opt = new CopyStatusOptions();
            opt.setAcc("");
            List<Counter> cntList = new ArrayList<>();
            Counter cnt = new Counter();
            cnt.setDuplex(false);
            cnt.setFormat(DocumentType.A4.toString());
            cnt.setInk(DocumentType.colour.toString());
            cnt.setCtr(0L);
            cntList.add(cnt);
            opt.setCounters(cntList);
            cnt = new Counter();
            cnt.setDuplex(false);
            cnt.setFormat(DocumentType.A3.toString());
            cnt.setInk(DocumentType.colour.toString());
            cnt.setCtr(0L);
            cntList.add(cnt);
            opt.setCounters(cntList);
            cnt = new Counter();
            cnt.setDuplex(false);
            cnt.setFormat(DocumentType.A4.toString());
            cnt.setInk(DocumentType.bw.toString());
            cnt.setCtr(0L);
            cntList.add(cnt);
            opt.setCounters(cntList);
            cnt = new Counter();
            cnt.setDuplex(false);
            cnt.setFormat(DocumentType.A3.toString());
            cnt.setInk(DocumentType.bw.toString());
            cnt.setCtr(0L);
            cntList.add(cnt);
            opt.setCounters(cntList);
            cnt = new Counter();
            cnt.setDuplex(true);
            cnt.setFormat(DocumentType.SCAN.toString());
            cnt.setInk(DocumentType.any.toString());
            cnt.setCtr(0L);
            cntList.add(cnt);
            opt.setCounters(cntList);
            cnt = new Counter();
            cnt.setDuplex(true);
            cnt.setFormat(DocumentType.FAX.toString());
            cnt.setInk(DocumentType.any.toString());
            cnt.setCtr(0L);
            cntList.add(cnt);
            opt.setCounters(cntList);
            // A zero debit with zero counters closes the session without charging the user
            // anything more.
            opt.setAccount_debit(0);

            // The device is set on the request side before the end call, as
            // doUpdateCocadTransaction does before each of its calls.
            this.auth.getCo().setDevice(this.auth.getDc().getDev());
            status = this.auth.getCo().putEndCopySession(userToken, opt);
        }

        return status;
    }

    /**
     * Sends a status update with the given counters and debit under the current auth token and
     * keeps the session open. billingCode becomes the account only when it is non-null and
     * non-empty. A 490 reply leads to one retry if isCocadInit returns true; any final code other
     * than 200 is logged with OID, and the last status is returned.
     */
    public RetCode doUpdateCocadTransaction(List<Counter> cntStatusList, int debit, String billingCode, String OID) {
        CopyStatusOptions optStatus = new CopyStatusOptions();
        if (billingCode != null && !billingCode.isEmpty()) {
            optStatus.setAcc(billingCode);
        }
        optStatus.setAccount_debit(debit);
        optStatus.setCounters(cntStatusList);

        this.auth.getCo().setDevice(this.auth.getDc().getDev());
        RetCode status = this.auth.getCo().putCopyStatus(this.auth.getAu().getUser_token(), optStatus);
        // The retry happens only when re-initialisation succeeds; otherwise the 490 status is
        // logged and returned unchanged.
        if (status.getRet_code() == 490 && this.auth.isCocadInit()) {
            this.auth.getCo().setDevice(this.auth.getDc().getDev());
            status = this.auth.getCo().putCopyStatus(this.auth.getAu().getUser_token(), optStatus);
        }
        if (status.getRet_code() != 200) {
            this.log.setLogStandardErrorData(OID + " ERROR in COCAD: doUpdateCocadTransaction =" + status.getRet_code());
        }

        return status;
    }

    /**
     * Ends the session with the given counters and debit under the current auth token. billingCode
     * is used as the account when it is non-empty. On a 490 reply it waits one second, then
     * retries once if isCocadInit returns true, and the last status is returned.
     */
    public RetCode doEndCocadTransaction(List<Counter> cntStatusList, int debit, String billingCode) {
        CopyStatusOptions optStatus = new CopyStatusOptions();
        if (billingCode != null && !billingCode.isEmpty()) {
            optStatus.setAcc(billingCode);
        }
        optStatus.setAccount_debit(debit);
        optStatus.setCounters(cntStatusList);
        RetCode status = this.auth.getCo().putEndCopySession(this.auth.getAu().getUser_token(), optStatus);
        // Here the device is set only on the retry path, just before the second end call; the
        // first call goes out without setting it.
        if (status.getRet_code() == 490) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            if (this.auth.isCocadInit()) {
                this.auth.getCo().setDevice(this.auth.getDc().getDev());
                status = this.auth.getCo().putEndCopySession(this.auth.getAu().getUser_token(), optStatus);
            }
        }
        if (status.getRet_code() != 200) {
            this.log.setLogStandardErrorData("ERROR in COCAD: doUpdateCocadTransaction =" + status.getRet_code());
        }

        return status;
    }

    /**
     * Returns the list object itself, so changes made by a caller are what the next
     * doLogAndAccount processes.
     */
    public ArrayList<JbaJob> getJobs() {
        return jobs;
    }

    /**
     * Lets a caller supply jobs directly, for example from another source, before doLogAndAccount,
     * without a fetch.
     */
    public void setJobs(ArrayList<JbaJob> jobs) {
        this.jobs = jobs;
    }

    /**
     * The auth set here is used by the open, update and end calls until startCopySession or
     * closeCopySession replaces it.
     */
    public void setAuth(CocadAuth auth) {
        this.auth = auth;
    }

    /**
     * Returns the live price cache, so a caller sees, and can change, the prices doLogAndAccount
     * will use.
     */
    public TerminalPriceList getpList() {
        return pList;
    }

    public CocadAuth getAuth() {
        return auth;
    }

}
