/*
 * Holds the oids and terminal attributes of one printer. PgSQL.getPrinterSession fills it only
 * when the printer has a terminal, and the transaction and price methods read it. The oids start
 * at 0 and the strings at "", and these stay when no terminal was found.
 */
package se.zalrodex.legacy.memory.sql;

/**
 * The printer a copier session runs on and its terminal, as PgSQL.getPrinterSession reads them.
 */
public class doc_device {

    /**
     * Transaction queries bind this value, so they match printer_oid 0 while it is unset.
     */
    private long printer_oid = 0;
    /**
     * The key by which getPriceListMFP picks the price profile.
     */
    private long printer_price_profiles_oid = 0;
    private long terminal_oid = 0;
    /**
     * Starts as "", but getPrinterSession sets it to null when the dev_id column is NULL; the
     * other two strings behave the same.
     */
    private String terminal_devID = "";
    private String terminal_type = "";
    private String terminal_card_profile = "";

    public long getPrinter_oid() {
        return printer_oid;
    }

    public void setPrinter_oid(long printer_oid) {
        this.printer_oid = printer_oid;
    }

    public long getPrinter_price_profiles_oid() {
        return printer_price_profiles_oid;
    }

    public void setPrinter_price_profiles_oid(long printer_price_profiles_oid) {
        this.printer_price_profiles_oid = printer_price_profiles_oid;
    }

    public long getTerminal_oid() {
        return terminal_oid;
    }

    public void setTerminal_oid(long terminal_oid) {
        this.terminal_oid = terminal_oid;
    }

    public String getTerminal_devID() {
        return terminal_devID;
    }

    public void setTerminal_devID(String terminal_devID) {
        this.terminal_devID = terminal_devID;
    }

    public String getTerminal_type() {
        return terminal_type;
    }

    public void setTerminal_type(String terminal_type) {
        this.terminal_type = terminal_type;
    }

    public String getTerminal_card_profile() {
        return terminal_card_profile;
    }

    public void setTerminal_card_profile(String terminal_card_profile) {
        this.terminal_card_profile = terminal_card_profile;
    }
}
