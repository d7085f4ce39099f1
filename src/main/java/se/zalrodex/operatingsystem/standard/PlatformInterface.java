package se.zalrodex.operatingsystem.standard;

import se.zalrodex.helper.license.LicenseMode;

/**
 * What the platform the suite runs on answers about the installed licences.
 */
public interface PlatformInterface {

    /**
     * The licence of a module (type 0: device licences).
     */
    LicenseMode getLic(int type, String module);
}
