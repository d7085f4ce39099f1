/*
 * A Penrose connection whose init writes three startup banner lines to the class logger, the last
 * carrying the build date from GEPSValues. Add, delete, modify and modrdn have empty bodies, and
 * bind and search only print a line to standard output. None of the methods touch the request, the
 * response or the entries map, so results come from whatever the framework and other modules
 * provide.
 */
package se.zalrodex.terminal.lib.adapter;

import java.util.HashMap;
import java.util.Map;

import org.safehaus.penrose.connection.Connection;
import org.safehaus.penrose.ldap.AddRequest;
import org.safehaus.penrose.ldap.AddResponse;
import org.safehaus.penrose.ldap.Attributes;
import org.safehaus.penrose.ldap.BindRequest;
import org.safehaus.penrose.ldap.BindResponse;
import org.safehaus.penrose.ldap.DeleteRequest;
import org.safehaus.penrose.ldap.DeleteResponse;
import org.safehaus.penrose.ldap.ModRdnRequest;
import org.safehaus.penrose.ldap.ModRdnResponse;
import org.safehaus.penrose.ldap.ModifyRequest;
import org.safehaus.penrose.ldap.ModifyResponse;
import org.safehaus.penrose.ldap.RDN;
import org.safehaus.penrose.ldap.SearchRequest;
import org.safehaus.penrose.ldap.SearchResponse;
import org.safehaus.penrose.session.Session;
import org.safehaus.penrose.source.Source;

import se.zalrodex.helper.logger.Log;
import se.zalrodex.memory.staticvalue.other.GEPSValues;

public class eTerminalConnection extends Connection {

	 Map<RDN,Attributes> entries = new HashMap<RDN,Attributes>();
	 private final Log log = new Log(this.getClass().getName());


		public void init() throws Exception {
		           log.setLogStandardData("### Initializing GEPS-eTerminal ###");
		           log.setLogStandardData("### Version: 5.0.1 (Finale (build 1701101424) ) ###");
		           log.setLogStandardData("### BUILD DATE "+GEPSValues.GEPS_BUILD+" ###");
		}
		
		@Override
	    public void add(Session session, Source source, AddRequest request, AddResponse response) throws Exception {

	    }

		@Override
	    public void bind(Session session, Source source, BindRequest request, BindResponse response) throws Exception {
	      // Nothing is written into the bind response; the console line only shows that the call
	      // arrived.
	      System.out.println("### BIND CONECTOR");
	    }

		@Override
	    public void delete(Session session, Source source, DeleteRequest request, DeleteResponse response) throws Exception {

	    }

		@Override
	    public void modify(Session session, Source source, ModifyRequest request, ModifyResponse response) throws Exception {

	    }

		@Override
	    public void modrdn(Session session, Source source, ModRdnRequest request, ModRdnResponse response) throws Exception {

	    }

		@Override
	    public void search(Session session, Source source, SearchRequest request, SearchResponse response)  throws Exception {
		    	// No entries are added to the search response; the printed line only marks the
		    	// call.
		    	System.out.println("CONNECTIONS Searching");
	    }
}
