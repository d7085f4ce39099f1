// Stand-in for the Penrose virtual-directory server API (org.safehaus.penrose), which no registry serves:
// only the members the eTerminal plug-in and the stand-in host (stubs.penrose) use.
package org.safehaus.penrose.connection;

import org.safehaus.penrose.ldap.*;
import org.safehaus.penrose.session.Session;
import org.safehaus.penrose.source.Source;

/** A connection of an adapter; the host creates it by name and calls init(). */
public abstract class Connection {

    public void init() throws Exception {
    }

    public abstract void add(Session session, Source source, AddRequest request, AddResponse response) throws Exception;

    public abstract void bind(Session session, Source source, BindRequest request, BindResponse response) throws Exception;

    public abstract void delete(Session session, Source source, DeleteRequest request, DeleteResponse response) throws Exception;

    public abstract void modify(Session session, Source source, ModifyRequest request, ModifyResponse response) throws Exception;

    public abstract void modrdn(Session session, Source source, ModRdnRequest request, ModRdnResponse response) throws Exception;

    public abstract void search(Session session, Source source, SearchRequest request, SearchResponse response) throws Exception;
}
