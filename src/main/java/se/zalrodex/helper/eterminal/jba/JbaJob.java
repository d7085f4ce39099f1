/*
 * Holds one parsed job of a JBA log. ProcessJBA, in the same package, fills the package-private
 * fields directly, and the getters only read them. The two document lists start empty, and
 * getDocuments and getScannedDocuments return the lists themselves, so adding to a returned list
 * changes this job.
 */
package se.zalrodex.helper.eterminal.jba;

import java.util.ArrayList;

/**
 * One job of the device's job-based accounting (JBA) log. gespageJobType is the job type as
 * accounted: C (copy), S (scan), P (print) or BAD_JBA (a type that can't be accounted or a record
 * that can't be read).
 */
public class JbaJob {

    int id;
    int systemJobId;
    /**
     * String fields start as "" rather than null, and int fields start at 0, so a job whose record
     * lacks a field reads as empty or zero.
     */
    String owner = "";
    String name = "";
    int totalPages;
    int simplexPages;
    int duplexPages;
    boolean duplexUsed;
    boolean completed;
    String completed_reason = "";
    String type = "";
    /**
     * Stays "" until ProcessJBA sets it from type; a number it can't read in the job or in one of
     * its doc or scan lines later overwrites C, S or P with BAD_JBA.
     */
    String gespageJobType = "";
    String jobTypeDetail = "";
    String jobSenderHostname = "";
    ArrayList<JbaDocument> documents = new ArrayList<>();
    ArrayList<JbaDocument> scannedDocuments = new ArrayList<>();
    int otherPages;
    int imageOtherPages;

    public int getId() {
        return id;
    }

    public int getSystemJobId() {
        return systemJobId;
    }

    public String getOwner() {
        return owner;
    }

    public String getName() {
        return name;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getSimplexPages() {
        return simplexPages;
    }

    public int getDuplexPages() {
        return duplexPages;
    }

    public boolean isDuplexUsed() {
        return duplexUsed;
    }

    public boolean isCompleted() {
        return completed;
    }

    public String getCompleted_reason() {
        return completed_reason;
    }

    public String getType() {
        return type;
    }

    public String getGespageJobType() {
        return gespageJobType;
    }

    public String getJobTypeDetail() {
        return jobTypeDetail;
    }

    public String getJobSenderHostname() {
        return jobSenderHostname;
    }

    public ArrayList<JbaDocument> getDocuments() {
        return documents;
    }

    public ArrayList<JbaDocument> getScannedDocuments() {
        return scannedDocuments;
    }

    public int getOtherPages() {
        return otherPages;
    }

    public int getImageOtherPages() {
        return imageOtherPages;
    }
}
