// Stand-in for the Penrose virtual-directory server API (org.safehaus.penrose), which no registry serves:
// only the members the eTerminal plug-in and the stand-in host (stubs.penrose) use.
package org.safehaus.penrose.session;

/** One per LDAP client connection; the plug-in keys its state on hashCode(). */
public class Session {
}
