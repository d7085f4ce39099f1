/*
 * Holds the content and addressing of an outgoing mail: subject, plain and HTML body parts,
 * recipient lists, sender, attachment paths, a temp folder and a title, plus HTML wrapper markup.
 * Single-value setters on list fields append, while the List overloads either adopt the caller's
 * list or merge into the current one. Recipient adds to any of the three lists skip addresses
 * already present, ignoring case, in the to-list. getHtmlStart and getHtmlEnd enclose the body
 * HTML, and the title is read when getHtmlStart is called.
 */
package se.zalrodex.mail.client;

import java.util.ArrayList;
import java.util.List;

import se.zalrodex.helper.Tools;
import se.zalrodex.memory.staticvalue.other.GEPSValues;

public class MailMessage {

    /**
     * Defaults to true; in this class it is only read back through isUseHtmlTemplate.
     */
    private boolean useHtmlTemplate  = true;
    /**
     * Unlike the other string fields it starts as null, so getSubject returns null until a subject
     * is set.
     */
    private String subject;
    /**
     * Body parts accumulate: setBody(String) appends one part, while setBody(List) replaces the
     * whole list.
     */
    private List<String> body = new ArrayList<>();
    private List<String> bodyHtml = new ArrayList<>();
    private String fullName = "";
    private List<String> toAddresses = new ArrayList<>();
    private List<String> toCopyAddresses = new ArrayList<>();
    private List<String> toHideCopyAddresses = new ArrayList<>();
    private String fromAddress = "";
    private List<String> attachedFiles = new ArrayList<>();
    private String tempStoreFolder = ""; 
    private String title = "";
    /**
     * Used to normalise an address before the duplicate check.
     */
    private Tools tool = new Tools();
    
    /**
     * @return the subject
     */
    public String getSubject() {
        return subject;
    }

    /**
     * @param subject the subject to set
     */
    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * @return the body
     */
    public List<String> getBody() {
        return body;
    }

    /**
     * @param body the body to set
     */
    public void setBody(String body) {
        this.body.add(body);
    }

    /**
     * @return the fullName
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * @param fullName the fullName to set
     */
    public void setFullName(String fullName) {
        this.fullName = fullName;
    }
    
    // Returns false if the address is already among the to-addresses
    private boolean valdidateToEmail(String toAddresses){
         boolean addAddress = true;
        toAddresses = tool.checkDataForNull(toAddresses, "", true).toLowerCase();
             if (!toAddresses.isEmpty()) {
                for(String to : this.toAddresses){
                    if (to.equalsIgnoreCase(toAddresses)){
                        addAddress = false; 
                        break;
                    }
                }
            }
             return addAddress;
    }

    /**
     * @return the toAddresses
     */
    public List<String> getToAddresses() {
        return toAddresses;
    }

    /**
     * @param toAddresses the toAddresses to set
     */
    public void setToAddresses(String toAddresses) {
        if (valdidateToEmail(toAddresses)){
            // The original string is stored, not the lowercased form used for the check.
            this.toAddresses.add(toAddresses);
        }
    }
    
        /**
     * @param toAddresses the toAddresses to set
     */
    public void setToAddresses(List<String> toAddresses) {
        // An empty to-list is replaced by the caller's own list, not a copy, so later changes to
        // either show in both. Otherwise entries are appended one by one. Each check sees the
        // growing to-list, so repeats inside the incoming list are dropped as well.
        if (this.toAddresses.isEmpty()){
            this.toAddresses = toAddresses;   
        } else {
         for(String to : toAddresses){
            if (valdidateToEmail(to)){
                this.toAddresses.add(to);
            }
        }
        }
    }
    
    public List<String> getToHideCopyAddresses(){
        return toHideCopyAddresses;
    }

        /**
     * @param toAddresses the address to add to the toHideCopyAddresses
     */
    public void setToHideAddresses(String toAddresses) {
        // The check runs against the to-list, not the blind-copy list. An address can therefore
        // appear here twice, but never when it is already a to-address.
        if (valdidateToEmail(toAddresses)){
            toHideCopyAddresses.add(toAddresses);
        }
    }

    /**
     * @param toHideCopyAddresses the toHideCopyAddresses to set
     */
    public void setToHideCopyAddresses(List<String> toHideCopyAddresses) {
        // The caller's list is adopted only when both the blind-copy list and the to-list are
        // empty. Otherwise entries are filtered against the to-list alone, so duplicates within
        // the incoming list remain.
        if (this.toHideCopyAddresses.isEmpty() && this.toAddresses.isEmpty()){
            this.toHideCopyAddresses = toHideCopyAddresses;   
        } else {
            for(String to : toHideCopyAddresses){
                if (valdidateToEmail(to)){
                    this.toHideCopyAddresses.add(to);
                }
            }
        }

    }

    /**
     * @return the toCopyAddresses
     */
    public List<String> getToCopyAddresses() {
        return toCopyAddresses;
    }

    /**
     * @param toAddresses the address to add to the toCopyAddresses
     */
    public void setToCopyAddresses(String toAddresses) {
        // As with blind copies, duplicates are judged against the to-list only.
        if (valdidateToEmail(toAddresses)){
            toCopyAddresses.add(toAddresses);
        }
    }

    /**
     * @param toCopyAddresses the toCopyAddresses to set
     */
    public void setToCopyAddresses(List<String> toCopyAddresses) {
        // Same rule as setToHideCopyAddresses: adopt the caller's list when this list and the
        // to-list are both empty, otherwise append the entries not already in the to-list.
        if (this.toCopyAddresses.isEmpty() && this.toAddresses.isEmpty()){
            this.toCopyAddresses = toCopyAddresses;   
        } else {
         for(String to : toCopyAddresses){
            if (valdidateToEmail(to)){
                this.toCopyAddresses.add(to);
            }
        }
        }
    }

    /**
     * @return the fromAddress
     */
    public String getFromAddress() {
        return fromAddress;
    }

    /**
     * @param fromAddress the fromAddress to set
     */
    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    /**
     * @return the attachedFiles
     */
    public List<String> getAttachedFiles() {
        return attachedFiles;
    }

    /**
     * @param attachedFiles the attachedFiles to set
     */
    public void setAttachedFiles(String attachedFiles) {
       // Appends one path; the List overload replaces the whole list instead.
       this.attachedFiles.add(attachedFiles);
    }

    public String getTempStoreFolder() {
        return tempStoreFolder;
    }

    /**
     * @param tempStoreFolder the tempStoreFolder to set
     */
    public void setTempStoreFolder(String tempStoreFolder) {
        this.tempStoreFolder = tempStoreFolder;
    }

    /**
     * @return the bodyHtml
     */
    public List<String> getBodyHtml() {
        return bodyHtml;
    }

    /**
     * @param bodyHtml the bodyHtml to set
     */
    public void setBodyHtml(String bodyHtml) {
        this.bodyHtml.add(bodyHtml);
    }
    
    /**
     * Opens an outer full-width table and an inner 605-pixel bordered table, writes the title as a
     * bold header row, and leaves a padded body cell open. The title is inserted as given when
     * this is called, so setTitle must come first. The markup is only complete when followed by
     * the body and getHtmlEnd.
     */
    public String getHtmlStart(){
        String htmlStart = "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\t\n";                            
        htmlStart = htmlStart + "<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" >\t\n";
        htmlStart = htmlStart + "<tr>\t\n";
        htmlStart = htmlStart + "<td>\t\n";
        htmlStart = htmlStart + "<table style=\"border: 1px solid rgb(0, 0, 0); padding: 0px; width: 605px;\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" width=\"605\">\t\n";
        htmlStart = htmlStart + "<tr>\t\n";
        htmlStart = htmlStart + "<td align=\"center\" bgcolor=\"#E4EFFE\" style=\"padding: 40px 0 30px 0;\">\t\n";
        htmlStart = htmlStart + "<big><big style=\"font-weight: bold;\">" + title + "</big></big>\t\n";
        htmlStart = htmlStart + "</td>\t\n";
        htmlStart = htmlStart + "</tr>\t\n";
        htmlStart = htmlStart + "<tr>\t\n";
        htmlStart = htmlStart + "<td bgcolor=\"#ffffff\" style=\"padding: 40px 30px 40px 30px;\">\t\n";
        return htmlStart;
    }
    
    /**
     * Closes the body cell opened by getHtmlStart and adds a footer row with
     * GEPSValues.getCopyrightInfo(). It then closes the inner table, its enclosing cell and row,
     * and the outer table.
     */
    public String getHtmlEnd(){
        String htmlEnd = "</td>\t\n";
        htmlEnd = htmlEnd + "</tr>\t\n";
        htmlEnd = htmlEnd + "<tr>\t\n";
        htmlEnd = htmlEnd + "<td bgcolor=\" #E4EFFE\" align=\"center\"  style=\"padding: 10px 0 10px 0;\">\t\n";
        htmlEnd = htmlEnd + "<small style=\"font-weight: bold;\">" + GEPSValues.getCopyrightInfo() + "</small>\t\n";
        htmlEnd = htmlEnd + "</td>\t\n";
        htmlEnd = htmlEnd + "</tr>\t\n";
        htmlEnd = htmlEnd + "</table>\t\n";
        htmlEnd = htmlEnd + "</td>\t\n";
        htmlEnd = htmlEnd + "</tr>\t\n";
        htmlEnd = htmlEnd + "</table>\t\n";
        return htmlEnd;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @param bodyHtml the bodyHtml to set
     */
    public void setBodyHtml(List<String> bodyHtml) {
        // Keeps the caller's own list instance, so later setBodyHtml(String) calls append to that
        // same list.
        this.bodyHtml = bodyHtml;
    }

    /**
     * @param body the body to set
     */
    public void setBody(List<String> body) {
        // Keeps the caller's list instance; later setBody(String) calls append to it.
        this.body = body;
    }

    /**
     * @param attachedFiles the attachedFiles to set
     */
    public void setAttachedFiles(List<String> attachedFiles) {
       this.attachedFiles = attachedFiles;
    }

    public boolean isUseHtmlTemplate() {
        return useHtmlTemplate;
    }

    public void setUseHtmlTemplate(boolean useHtmlTemplate) {
        this.useHtmlTemplate = useHtmlTemplate;
    }


    
}
