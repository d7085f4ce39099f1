package se.zalrodex.memory.staticvalue.eterminal;

/**
 * The terminal licences. The three arrays have the same length and order: the licence module,
 * the terminal type as stored for the devices that use it, and the name shown.
 */
public class Terminal_Standard {

    /**
     * The three arrays match by index. A new licence must go into all three at the same position,
     * or the names shift.
     */
    public static final String[] TERMINAL_LICENCE = {"eterminal_toshiba", "eterminal_oki", "eterminal_xerox", "eterminal_followme", "eterminal_ccip"};

    public static final String[] TERMINAL_LICENCE_USED = {"tosh", "oki", "xerox", "followme", "ccip"};

    public static final String[] TERMINAL_LICENCE_NAME = {"Toshiba eTerminal", "OKI eTerminal", "Xerox eTerminal", "Follow-me terminal", "CCIP terminal"};
}
