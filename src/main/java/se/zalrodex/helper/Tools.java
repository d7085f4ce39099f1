package se.zalrodex.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import se.zalrodex.helper.logger.Log;

/**
 * Small shared helpers: the session slot of an LDAP session hash, time stamps and their age,
 * and null-safe text.
 */
public class Tools {

    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    private static final String TIME_FORMAT_FILE = "yyyyMMddHHmmssSSS";

    private final Log log = new Log(this.getClass().getName());

    /**
     * The slot of a session in the per-session arrays: a value in [0, bound), also for negative
     * hash codes.
     */
    public int getSession(int hash, int bound) {
        // floorMod is used rather than %: a hash of -7 with a bound of 3 gives 2, where % would
        // give -1, an index outside the arrays.
        return Math.floorMod(hash, bound);
    }

    /**
     * The current time to the millisecond, as "yyyy-MM-dd HH:mm:ss.SSS", or as
     * "yyyyMMddHHmmssSSS" (fit for a file name) when forFileName is true.
     */
    public String getTime(boolean forFileName) {
        // SimpleDateFormat is not thread-safe, so each call makes its own.
        return new SimpleDateFormat(forFileName ? TIME_FORMAT_FILE : TIME_FORMAT).format(new Date());
    }

    /**
     * Milliseconds from a time that getTime gave until now. A text that is no such time gives
     * Long.MAX_VALUE, so it reads as long ago.
     */
    public long doCompareCurentTimeWith(String time) {
        try {
            // Only the display format holds a '-', so a dash selects it; any other text is tried
            // as the file-name format.
            String format = time.contains("-") ? TIME_FORMAT : TIME_FORMAT_FILE;
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // Strict parsing makes out-of-range fields such as month 13 a ParseException instead
            // of rolling them into the next year.
            sdf.setLenient(false);
            return System.currentTimeMillis() - sdf.parse(time.trim()).getTime();
        } catch (ParseException | NullPointerException ex) {
            log.setLogStandardErrorData("NOT A TIME: " + time);
            return Long.MAX_VALUE;
        }
    }

    /**
     * The value, or def when the value is null; trimmed when trim is true.
     */
    public String checkDataForNull(String value, String def, boolean trim) {
        String data = (value == null) ? def : value;
        if (trim && data != null) {
            data = data.trim();
        }
        return data;
    }
}
