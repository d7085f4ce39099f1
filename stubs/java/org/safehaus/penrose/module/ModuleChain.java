// Stand-in for the Penrose virtual-directory server API (org.safehaus.penrose), which no registry serves:
// only the members the eTerminal plug-in and the stand-in host (stubs.penrose) use.
package org.safehaus.penrose.module;

import org.safehaus.penrose.ldap.BindRequest;
import org.safehaus.penrose.ldap.BindResponse;
import org.safehaus.penrose.ldap.SearchRequest;
import org.safehaus.penrose.ldap.SearchResponse;
import org.safehaus.penrose.session.Session;

/** What follows a module: in the host, the source. */
public interface ModuleChain {

    void bind(Session session, BindRequest request, BindResponse response) throws Exception;

    void search(Session session, SearchRequest request, SearchResponse response) throws Exception;
}
