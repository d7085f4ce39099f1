// Stand-in for the Penrose virtual-directory server API (org.safehaus.penrose), which no registry serves:
// only the members the eTerminal plug-in and the stand-in host (stubs.penrose) use.
package org.safehaus.penrose.ldap;

import java.util.ArrayList;
import java.util.List;

/** Collects the results of a search; past the size limit it refuses with code 4. */
public class SearchResponse {

    private final List<SearchResult> results = new ArrayList<>();
    private long sizeLimit;

    public void add(SearchResult result) throws LDAPException {
        if (sizeLimit > 0 && results.size() >= sizeLimit) {
            throw LDAP.createException(4);
        }
        results.add(result);
    }

    public void setSizeLimit(long sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    /** The source is done; the host sends the collected results when the call returns. */
    public void close() {
    }

    public List<SearchResult> getResults() {
        return results;
    }
}
