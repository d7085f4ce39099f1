// Stand-in for the Penrose virtual-directory server API (org.safehaus.penrose), which no registry serves:
// only the members the eTerminal plug-in and the stand-in host (stubs.penrose) use.
package org.safehaus.penrose.module;

import org.safehaus.penrose.ldap.BindRequest;
import org.safehaus.penrose.ldap.BindResponse;
import org.safehaus.penrose.ldap.SearchRequest;
import org.safehaus.penrose.ldap.SearchResponse;
import org.safehaus.penrose.session.Session;

/** Sees binds and searches with the full DN before its chain hands them on. */
public abstract class Module {

    public void init() throws Exception {
    }

    public void bind(Session session, BindRequest request, BindResponse response, ModuleChain chain) throws Exception {
        chain.bind(session, request, response);
    }

    public void search(Session session, SearchRequest request, SearchResponse response, ModuleChain chain) throws Exception {
        chain.search(session, request, response);
    }
}
