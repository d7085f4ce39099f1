// Stand-in for the Penrose virtual-directory server API (org.safehaus.penrose), which no registry serves:
// only the members the eTerminal plug-in and the stand-in host (stubs.penrose) use.
package org.safehaus.penrose.ldap;

import java.util.List;

import org.safehaus.penrose.filter.Filter;

public class SearchRequest {

    private final DN dn;
    private final Filter filter;
    private final List<String> attributes;
    private final long sizeLimit;

    public SearchRequest(DN dn, Filter filter, List<String> attributes, long sizeLimit) {
        this.dn = dn;
        this.filter = filter;
        this.attributes = attributes;
        this.sizeLimit = sizeLimit;
    }

    public DN getDn() {
        return dn;
    }

    /** Null when the client asked for every entry, (objectClass=*). */
    public Filter getFilter() {
        return filter;
    }

    /** The requested attribute names; toString is e.g. [copy_print, scan, color]. */
    public List<String> getAttributes() {
        return attributes;
    }

    public long getSizeLimit() {
        return sizeLimit;
    }
}
