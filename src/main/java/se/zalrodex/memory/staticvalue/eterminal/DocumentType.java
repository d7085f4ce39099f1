package se.zalrodex.memory.staticvalue.eterminal;

/**
 * Formats and inks of the COCAD price lists and counters (their names are the texts sent and
 * received), and the job types of a device's accounting log: C copy, S scan, P print, BAD_JBA a
 * record that can't be used.
 */
public enum DocumentType {
    /**
     * The constant names are the texts sent and matched, so renaming one changes the wire value.
     */
    A3, A4, colour, bw, any, SCAN, FAX, Default, BAD_JBA, C, S, P
}
