/*
 * Tells the Penrose adapter framework, by fully qualified class name, which classes serve this
 * adapter's connections and sources.
 */
package se.zalrodex.terminal.lib.adapter;

import org.safehaus.penrose.adapter.Adapter;

public class eTerminalAdapter extends Adapter {

	
	@Override
	public String getConnectionClassName() {
		return eTerminalConnection.class.getName();
	}

	@Override
	public String getSourceClassName() throws Exception {
		return eTerminalSource.class.getName();
	}

}
