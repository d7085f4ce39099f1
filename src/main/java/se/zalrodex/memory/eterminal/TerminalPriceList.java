/*
 * Holds ten settable prices for copy, print and scan, split by colour and by paper size for copy
 * and print. It also holds two fax prices that have no setter. -1 marks a price without a value:
 * getPriceListMFP leaves it when the profile is missing and maps NULL columns to it, so both cases
 * look alike to a reader.
 */
package se.zalrodex.memory.eterminal;

/**
 * The prices of one terminal's price profile. Every price is -1 until it is set.
 */
public class TerminalPriceList {

    /**
     * Each of these stays -1 until its setter runs, and setters accept any int, including another
     * -1.
     */
    private int copyColorPriceA3 = -1;
    private int copyColorPriceA4 = -1;
    private int copyBWPriceA3 = -1;
    private int copyBWPriceA4 = -1;
    private int printColorPriceA3 = -1;
    private int printColorPriceA4 = -1;
    private int printBWPriceA3 = -1;
    private int printBWPriceA4 = -1;
    /**
     * Scan prices have no paper size, unlike copy and print.
     */
    private int scanColorPrice = -1;
    private int scanBWPrice = -1;
    /**
     * These are final with no setter, so both fax prices are always -1.
     */
    private final int faxColorPrice = -1;
    private final int faxBWPrice = -1;

    public int getCopyColorPriceA3() {
        return copyColorPriceA3;
    }

    public void setCopyColorPriceA3(int copyColorPriceA3) {
        this.copyColorPriceA3 = copyColorPriceA3;
    }

    public int getCopyColorPriceA4() {
        return copyColorPriceA4;
    }

    public void setCopyColorPriceA4(int copyColorPriceA4) {
        this.copyColorPriceA4 = copyColorPriceA4;
    }

    public int getCopyBWPriceA3() {
        return copyBWPriceA3;
    }

    public void setCopyBWPriceA3(int copyBWPriceA3) {
        this.copyBWPriceA3 = copyBWPriceA3;
    }

    public int getCopyBWPriceA4() {
        return copyBWPriceA4;
    }

    public void setCopyBWPriceA4(int copyBWPriceA4) {
        this.copyBWPriceA4 = copyBWPriceA4;
    }

    public int getPrintColorPriceA3() {
        return printColorPriceA3;
    }

    public void setPrintColorPriceA3(int printColorPriceA3) {
        this.printColorPriceA3 = printColorPriceA3;
    }

    public int getPrintColorPriceA4() {
        return printColorPriceA4;
    }

    public void setPrintColorPriceA4(int printColorPriceA4) {
        this.printColorPriceA4 = printColorPriceA4;
    }

    public int getPrintBWPriceA3() {
        return printBWPriceA3;
    }

    public void setPrintBWPriceA3(int printBWPriceA3) {
        this.printBWPriceA3 = printBWPriceA3;
    }

    public int getPrintBWPriceA4() {
        return printBWPriceA4;
    }

    public void setPrintBWPriceA4(int printBWPriceA4) {
        this.printBWPriceA4 = printBWPriceA4;
    }

    public int getScanColorPrice() {
        return scanColorPrice;
    }

    public void setScanColorPrice(int scanColorPrice) {
        this.scanColorPrice = scanColorPrice;
    }

    public int getScanBWPrice() {
        return scanBWPrice;
    }

    public void setScanBWPrice(int scanBWPrice) {
        this.scanBWPrice = scanBWPrice;
    }

    public int getFaxColorPrice() {
        return faxColorPrice;
    }

    /**
     * Returns the black-and-white fax price, which is always -1.
     */
    public int getPaxBWPrice() {
        return faxBWPrice;
    }
}
