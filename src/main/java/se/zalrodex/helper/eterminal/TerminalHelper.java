package se.zalrodex.helper.eterminal;

/**
 * Maps terminal types (as stored for devices, e.g. "tosh", "oki", "xerox", "followme", "ccip")
 * to the COCAD product they belong to.
 */
public class TerminalHelper {

    /**
     * The COCAD product key under which the product's parameters are stored (Get_Cocad_Par):
     * "tosh", "oki", "xerox", "followprint" (follow-me terminals) or "ccip". A type of no known
     * product is given back in lower case.
     */
    public String getTerminalProduct(String terminal) {
        String t = (terminal == null) ? "" : terminal.trim().toLowerCase();
        // Order matters: a type containing several names maps to the first match, so "tosh_oki"
        // gives "tosh".
        if (t.contains("tosh")) {
            return "tosh";
        } else if (t.contains("oki")) {
            return "oki";
        } else if (t.contains("xerox")) {
            return "xerox";
        } else if (t.contains("followme") || t.contains("follow_me") || t.contains("followprint")) {
            return "followprint";
        } else if (t.contains("ccip")) {
            return "ccip";
        }
        // A null type gives an empty key. An unknown type comes back trimmed and in lower case.
        return t;
    }

    /**
     * The COCAD product type a device of this terminal type registers as (CocadClient); the
     * product type is the product key, and a product key maps to itself.
     */
    public String getTerminalType(String terminalType) {
        return getTerminalProduct(terminalType);
    }
}
