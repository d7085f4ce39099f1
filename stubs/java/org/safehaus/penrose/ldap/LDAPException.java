// Stand-in for the Penrose virtual-directory server API (org.safehaus.penrose), which no registry serves:
// only the members the eTerminal plug-in and the stand-in host (stubs.penrose) use.
package org.safehaus.penrose.ldap;

/** An LDAP error carrying its result code. */
public class LDAPException extends Exception {

    private final int resultCode;

    public LDAPException(int resultCode) {
        super("LDAP result code " + resultCode);
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
