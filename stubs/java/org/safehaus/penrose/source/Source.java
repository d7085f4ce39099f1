// Stand-in for the Penrose virtual-directory server API (org.safehaus.penrose), which no registry serves:
// only the members the eTerminal plug-in and the stand-in host (stubs.penrose) use.
package org.safehaus.penrose.source;

import org.safehaus.penrose.ldap.*;
import org.safehaus.penrose.session.Session;

/** A source of entries; it is given the entry's RDN, not the full DN. */
public abstract class Source {

    public void init() throws Exception {
    }

    public abstract void add(Session session, AddRequest request, AddResponse response) throws Exception;

    public abstract void bind(Session session, BindRequest request, BindResponse response) throws Exception;

    public abstract void delete(Session session, DeleteRequest request, DeleteResponse response) throws Exception;

    public abstract void modify(Session session, ModifyRequest request, ModifyResponse response) throws Exception;

    public abstract void modrdn(Session session, ModRdnRequest request, ModRdnResponse response) throws Exception;

    public abstract void search(Session session, SearchRequest request, SearchResponse response) throws Exception;
}
