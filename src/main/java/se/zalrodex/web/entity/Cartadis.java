package se.zalrodex.web.entity;

/**
 * The COCAD terminal of a document device: its terminal id (the device address), its terminal
 * type, and what it may do (release all jobs at login, account copies, account scans).
 */
public class Cartadis {

    private String dev;
    private String javaApplet;
    /**
     * These are Boolean objects, so each stays null until set, and unboxing an unset one throws
     * NullPointerException.
     */
    private Boolean printAll;
    private Boolean copy;
    private Boolean scan;

    public String getDev() {
        return dev;
    }

    public void setDev(String dev) {
        this.dev = dev;
    }

    public String getJavaApplet() {
        return javaApplet;
    }

    public void setJavaApplet(String javaApplet) {
        this.javaApplet = javaApplet;
    }

    public Boolean getPrintAll() {
        return printAll;
    }

    public void setPrintAll(Boolean printAll) {
        this.printAll = printAll;
    }

    public Boolean getCopy() {
        return copy;
    }

    public void setCopy(Boolean copy) {
        this.copy = copy;
    }

    public Boolean getScan() {
        return scan;
    }

    public void setScan(Boolean scan) {
        this.scan = scan;
    }
}
