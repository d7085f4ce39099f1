package se.zalrodex.helper.eterminal.jba;

/**
 * One document of a job in the device's job-based accounting (JBA) log: its paper format, its
 * colour and black and white impressions, the sheets it produced and the media used.
 */
public class JbaDocument {

    /**
     * The fields are package-private: ProcessJBA fills them and others only read them. format and
     * media stay empty when the log line leaves them out.
     */
    String format = "";
    int color;
    int bw;
    int sheetsProduced;
    String media = "";

    public String getFormat() {
        return format;
    }

    public int getColor() {
        return color;
    }

    public int getBw() {
        return bw;
    }

    public int getSheetsProduced() {
        return sheetsProduced;
    }

    public String getMedia() {
        return media;
    }
}
