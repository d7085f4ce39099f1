package se.zalrodex.operatingsystem.standard;

import se.zalrodex.helper.license.LicenseMode;
import se.zalrodex.helper.logger.Log;

/**
 * The platform's licence answers. No licence of the maker can be had here: every module reads
 * as not installed (mode -1, no device allowed), and no setting, file, row or date changes that.
 */
public class PlatformStandard implements PlatformInterface {

    private final Log log = new Log(this.getClass().getName());

    private final String osName;

    public PlatformStandard(String osName) {
        this.osName = osName;
    }

    @Override
    public LicenseMode getLic(int type, String module) {
        // type and module are used only in this log line; the answer below is the same for every
        // input.
        log.setLogDebugData("[" + osName + "] LICENSE " + module + " (" + type + ") IS NOT INSTALLED");
        // Mode -1, 0 devices and false form the not-installed answer, so callers allow no device.
        return new LicenseMode(-1, 0, false);
    }
}
