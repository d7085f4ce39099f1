package se.zalrodex.helper.license;

import se.zalrodex.helper.logger.Log;

/**
 * Which licensed parts of the suite are active. No licence of the maker can be had here, so the
 * web shop is never active; nothing can change that.
 */
public class LicenseInstalled {

    private final Log log = new Log(this.getClass().getName());

    public LicenseInstalled(boolean DEBUG) {
        log.setLogToConcole(DEBUG);
    }

    /**
     * Always false, so any part gated on it is never enabled.
     */
    public boolean isWebShopActive() {
        log.setLogDebugData("WEB SHOP LICENSE IS NOT INSTALLED");
        return false;
    }
}
