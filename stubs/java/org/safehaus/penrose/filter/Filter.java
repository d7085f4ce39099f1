// Stand-in for the Penrose virtual-directory server API (org.safehaus.penrose), which no registry serves:
// only the members the eTerminal plug-in and the stand-in host (stubs.penrose) use.
package org.safehaus.penrose.filter;

/** A search filter; toString is its LDAP text, e.g. (uid=alice). */
public class Filter {

    private final String text;

    public Filter(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
