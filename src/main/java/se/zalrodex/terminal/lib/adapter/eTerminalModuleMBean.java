/*
 * Management interface for the module: one readable and writable string attribute and two
 * text-returning operations.
 */
package se.zalrodex.terminal.lib.adapter;

public interface eTerminalModuleMBean {

	    public String getAttribute() throws Exception;
	    public void setAttribute(String attribute) throws Exception;

	    public String operation() throws Exception;
	    public String operation(String... params) throws Exception;

}
