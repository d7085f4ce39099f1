package se.zalrodex.operatingsystem.standard;

import se.zalrodex.helper.error.PlatformException;

/**
 * Gives the platform the suite runs on.
 */
public class Platform {

    /**
     * The platform of this operating system; PlatformException when the JVM names none.
     */
    public PlatformInterface getPlatform() throws PlatformException {
        String osName = System.getProperty("os.name");
        // Only a missing or empty os.name fails here. Any other name, known or not, yields a
        // PlatformStandard.
        if (osName == null || osName.isEmpty()) {
            throw new PlatformException("UNKNOWN OPERATING SYSTEM");
        }
        return new PlatformStandard(osName);
    }
}
