package se.zalrodex.helper.eterminal.card;

import java.math.BigInteger;

import se.zalrodex.helper.logger.Log;

/**
 * Converts the card number a terminal's reader sends by the terminal's card profile:
 * "hex2dec" (the reader sends hex, the number is decimal) and "dec2hex" (the other way round).
 * A profile with no conversion gives "NOMODULE"; a card the profile can't read gives "BAD_CARD".
 */
public class CardConverter {

    private final Log log = new Log(this.getClass().getName());

    public CardConverter(boolean DEBUG) {
        log.setLogToConcole(DEBUG);
    }

    public String doConvertCard(String profile, String card) {
        String p = (profile == null) ? "" : profile.trim().toLowerCase();
        // Profiles match ignoring case and surrounding blanks. Any other profile, null included,
        // gives NOMODULE before the card is looked at.
        if (!p.equals("hex2dec") && !p.equals("dec2hex")) {
            log.setLogDebugData("NO CARD CONVERSION FOR PROFILE: " + profile);
            return "NOMODULE";
        }
        try {
            String c = card.trim();
            if (p.equals("hex2dec")) {
                // E.g. "1A2B" gives "6699".
                return new BigInteger(c, 16).toString();
            }
            // E.g. "6699" gives "1A2B". Leading zeros of the input are not kept.
            return new BigInteger(c).toString(16).toUpperCase();
        } catch (NumberFormatException | NullPointerException ex) {
            log.setLogStandardErrorData("BAD CARD FOR PROFILE " + profile + ": " + card);
            return "BAD_CARD";
        }
    }
}
