package se.zalrodex.memory.staticvalue.other;

import java.util.Calendar;

/**
 * Build and copyright values the programs show in logs and mails.
 */
public class GEPSValues {

    public static final String GEPS_BUILD = "2026-12-12";

    public static String getCopyrightInfo() {
        // The end year is read from the clock on every call.
        return "Copyright \u00a9 2003-" + Calendar.getInstance().get(Calendar.YEAR) + " Zalrodex. All rights reserved.";
    }
}
