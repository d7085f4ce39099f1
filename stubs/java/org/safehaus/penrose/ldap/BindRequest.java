// Stand-in for the Penrose virtual-directory server API (org.safehaus.penrose), which no registry serves:
// only the members the eTerminal plug-in and the stand-in host (stubs.penrose) use.
package org.safehaus.penrose.ldap;

public class BindRequest {

    private final DN dn;
    private final byte[] password;

    public BindRequest(DN dn, byte[] password) {
        this.dn = dn;
        this.password = password;
    }

    public DN getDn() {
        return dn;
    }

    public byte[] getPassword() {
        return password;
    }
}
