/*
 * Global table of 100000 DN strings that eTerminalModule fills per session slot.
 */
package se.zalrodex.terminal.lib.adapter;

public class LdapDN {

    public static String DN[] = new String[100000];

}
