package se.zalrodex.helper.license;

/**
 * The state of one module's licence: its mode (-1 when it is not valid), the number of devices
 * it allows, and whether a licence is installed at all.
 */
public class LicenseMode {

    /**
     * Set once in the constructor with no setters, so an instance never changes. Nothing ties the
     * three values together; a mode of -1 may still come with a device count.
     */
    private final int licenseMode;

    private final int numberOfDevicesAllowed;

    private final boolean licenseInstalled;

    public LicenseMode(int licenseMode, int numberOfDevicesAllowed, boolean licenseInstalled) {
        this.licenseMode = licenseMode;
        this.numberOfDevicesAllowed = numberOfDevicesAllowed;
        this.licenseInstalled = licenseInstalled;
    }

    public int getLicenseMode() {
        return licenseMode;
    }

    public int getNumberOfDevicesAllowed() {
        return numberOfDevicesAllowed;
    }

    public boolean isLicenseInstalled() {
        return licenseInstalled;
    }
}
