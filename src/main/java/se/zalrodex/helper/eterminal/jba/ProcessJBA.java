package se.zalrodex.helper.eterminal.jba;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import se.zalrodex.helper.error.JbaConnectionException;
import se.zalrodex.helper.error.JbaNoRecordsException;
import se.zalrodex.helper.logger.Log;
import se.zalrodex.memory.staticvalue.eterminal.DocumentType;
import se.zalrodex.xerox.eip.share_mem;

/**
 * Reads and purges the job-based accounting (JBA) log of a device, or reads one saved to a file.
 * <p>
 * The log is plain UTF-8 text, one record a line, fields separated by ';' (blank lines and lines
 * starting with '#' are skipped):
 * <pre>
 * job;id=12;systemJobId=340;owner=alice;name=Copy 1;type=Copy;jobTypeDetail=;jobSenderHostname=;
 *     totalPages=4;simplexPages=2;duplexPages=2;duplexUsed=true;completed=true;completed_reason=ok;
 *     otherPages=0;imageOtherPages=0                     (one line)
 * doc;format=A4;color=1;bw=3;sheetsProduced=3;media=plain   a printed or copied document of the job above
 * scan;format=A4;color=0;bw=2;sheetsProduced=0;media=plain  a scanned document of the job above
 * </pre>
 * type Copy, Scan or Print (any case) gives the job type C, S or P; any other type, or a number
 * that can't be read in the job or its documents, gives BAD_JBA. A device serves its log at
 * {@code <protocol>://<device>/jba/log} (with {@code ?job=<id>} for one job) and empties it on a
 * POST to {@code <protocol>://<device>/jba/purge}.
 */
public class ProcessJBA {

    private final Log log = new Log(this.getClass().getName());
    /**
     * mem supplies the SSL socket factory for https calls to devices.
     */
    private final share_mem mem;

    public ProcessJBA(boolean DEBUG) {
        log.setLogToConcole(DEBUG);
        mem = new share_mem(DEBUG);
    }

    /**
     * The device's jobs, all of them for a jobId below 0, else the job with that id or system job
     * id.
     */
    public ArrayList<JbaJob> doFetchAccountData(String deviceIp, String webProtocol, int jobId) throws JbaNoRecordsException, JbaConnectionException {
        String location = webProtocol + "://" + deviceIp + "/jba/log" + (jobId < 0 ? "" : "?job=" + jobId);
        return doFetchAccountData(doCallDevice(location, "GET"), false);
    }

    /**
     * The jobs of a JBA log: read from the file named by source when isFile, else source is the
     * log text itself.
     */
    public ArrayList<JbaJob> doFetchAccountData(String source, boolean isFile) throws JbaNoRecordsException, JbaConnectionException {
        String text = source;
        if (isFile) {
            try {
                text = new String(Files.readAllBytes(Paths.get(source)), StandardCharsets.UTF_8);
            } catch (IOException | InvalidPathException ex) {
                throw new JbaConnectionException("CANT READ JBA FILE: " + source, ex);
            }
        }
        ArrayList<JbaJob> jobs = new ArrayList<>();
        JbaJob job = null;
        // Splits on \n or \r\n, so logs with Windows line ends read the same.
        for (String line : text.split("\r?\n")) {
            // A value can't hold ';', since it splits fields. Blank lines, '#' lines and unknown
            // record tags match no branch and are skipped.
            String[] fields = line.trim().split(";");
            // Record tags match exactly and are case-sensitive.
            if (fields[0].equals("job")) {
                job = getJob(getFields(fields));
                jobs.add(job);
            } else if (job != null && (fields[0].equals("doc") || fields[0].equals("scan"))) {
                Map<String, String> values = getFields(fields);
                JbaDocument doc = new JbaDocument();
                doc.format = values.getOrDefault("format", "");
                doc.media = values.getOrDefault("media", "");
                try {
                    doc.color = getInt(values, "color");
                    doc.bw = getInt(values, "bw");
                    doc.sheetsProduced = getInt(values, "sheetsProduced");
                } catch (NumberFormatException ex) {
                    job.gespageJobType = DocumentType.BAD_JBA.toString();
                }
                if (fields[0].equals("doc")) {
                    job.documents.add(doc);
                } else {
                    job.scannedDocuments.add(doc);
                }
            }
        }
        // Only job lines count, so a log holding only document lines or blanks also throws.
        if (jobs.isEmpty()) {
            throw new JbaNoRecordsException("NO JBA RECORDS");
        }
        log.setLogDebugData("JBA records read: " + jobs.size());
        return jobs;
    }

    /**
     * Empties the device's JBA log.
     */
    public void doPurgeAccount(String deviceIp, String webProtocol) throws JbaConnectionException {
        // The response body is ignored; only a status other than 200 makes the purge fail.
        doCallDevice(webProtocol + "://" + deviceIp + "/jba/purge", "POST");
        log.setLogDebugData("JBA purged on " + deviceIp);
    }

    private String doCallDevice(String location, String method) throws JbaConnectionException {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(location).openConnection();
            if (con instanceof HttpsURLConnection) {
                ((HttpsURLConnection) con).setSSLSocketFactory(mem.setEnable_FakeTrustManager());
                ((HttpsURLConnection) con).setHostnameVerifier((host, session) -> true);
            }
            // 10 s to connect and 30 s per read, so a silent device fails instead of hanging.
            con.setConnectTimeout(10000);
            con.setReadTimeout(30000);
            con.setRequestMethod(method);
            // Any final status but 200, 204 included, becomes a JbaConnectionException through the
            // catch below.
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + con.getResponseCode() + " from " + location);
            }
            try (InputStream in = con.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException | IllegalArgumentException ex) {
            throw new JbaConnectionException("CANT REACH DEVICE: " + location, ex);
        }
    }

    private JbaJob getJob(Map<String, String> values) {
        JbaJob job = new JbaJob();
        job.owner = values.getOrDefault("owner", "");
        job.name = values.getOrDefault("name", "");
        job.type = values.getOrDefault("type", "");
        job.jobTypeDetail = values.getOrDefault("jobTypeDetail", "");
        job.jobSenderHostname = values.getOrDefault("jobSenderHostname", "");
        job.completed_reason = values.getOrDefault("completed_reason", "");
        // Only "true", in any case, gives true; a missing or other value gives false.
        job.duplexUsed = Boolean.parseBoolean(values.get("duplexUsed"));
        job.completed = Boolean.parseBoolean(values.get("completed"));
        // Type matching ignores case. A job with no type gets BAD_JBA.
        switch (job.type.toLowerCase()) {
            case "copy":
                job.gespageJobType = DocumentType.C.toString();
                break;
            case "scan":
                job.gespageJobType = DocumentType.S.toString();
                break;
            case "print":
                job.gespageJobType = DocumentType.P.toString();
                break;
            default:
                job.gespageJobType = DocumentType.BAD_JBA.toString();
        }
        // Numbers are read after the type, so a bad number overrides C, S or P with BAD_JBA.
        // Fields after the bad one stay 0.
        try {
            job.id = getInt(values, "id");
            job.systemJobId = getInt(values, "systemJobId");
            job.totalPages = getInt(values, "totalPages");
            job.simplexPages = getInt(values, "simplexPages");
            job.duplexPages = getInt(values, "duplexPages");
            job.otherPages = getInt(values, "otherPages");
            job.imageOtherPages = getInt(values, "imageOtherPages");
        } catch (NumberFormatException ex) {
            job.gespageJobType = DocumentType.BAD_JBA.toString();
        }
        return job;
    }

    private Map<String, String> getFields(String[] fields) {
        Map<String, String> values = new HashMap<>();
        // Index 0 is the record tag, so fields start at 1.
        for (int i = 1; i < fields.length; i++) {
            int eq = fields[i].indexOf('=');
            // eq > 0 skips fields with no '=' or an empty name. Only the first '=' splits, so a
            // value may contain '='. A repeated key keeps its last value.
            if (eq > 0) {
                values.put(fields[i].substring(0, eq).trim(), fields[i].substring(eq + 1).trim());
            }
        }
        return values;
    }

    private int getInt(Map<String, String> values, String key) {
        // A missing field counts as 0. A present but empty or non-integer value throws
        // NumberFormatException.
        return Integer.parseInt(values.getOrDefault(key, "0"));
    }
}
