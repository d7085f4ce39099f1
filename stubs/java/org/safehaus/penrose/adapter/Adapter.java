// Stand-in for the Penrose virtual-directory server API (org.safehaus.penrose), which no registry serves:
// only the members the eTerminal plug-in and the stand-in host (stubs.penrose) use.
package org.safehaus.penrose.adapter;

/** Names the connection and source classes the host creates for this adapter. */
public abstract class Adapter {

    public abstract String getConnectionClassName();

    public abstract String getSourceClassName() throws Exception;
}
