/*
 * A Penrose module that intercepts bind and search requests, records each request's DN in the
 * shared LdapDN.DN table at a slot derived from the session's hash code, then hands the request
 * down the module chain. The remaining members implement its MBean: a settable string attribute
 * and two operations that return the module name.
 */
package se.zalrodex.terminal.lib.adapter;

import java.util.Arrays;

import org.safehaus.penrose.ldap.BindRequest;
import org.safehaus.penrose.ldap.BindResponse;
import org.safehaus.penrose.ldap.SearchRequest;
import org.safehaus.penrose.ldap.SearchResponse;
import org.safehaus.penrose.module.Module;
import org.safehaus.penrose.module.ModuleChain;
import org.safehaus.penrose.session.Session;

import se.zalrodex.helper.Tools;
import se.zalrodex.helper.logger.Log;

public class eTerminalModule extends Module implements eTerminalModuleMBean  {

	
	 	private final Log log = new Log(this.getClass().getName());
	    private final String ModuleName = "eTerminalModule";
	    private String attribute;
	    private final Tools tool = new Tools();

	
		public void init() throws Exception {
           System.out.println("### Intit eTerminalModule ###");	
		}
		

	    @Override
	    public void bind(
	        Session session,
	        BindRequest request,
	        BindResponse response,
	        ModuleChain chain)
	        throws Exception {
	    	log.setLogStandardData("###### BIND DN:"+request.getDn().toString());
	    	log.setLogStandardData("###### BIND SOURCE HACH:"+session.hashCode());
	    	// The index is whatever Tools.getSession returns for the hash code and 100000; it must
	    	// fall inside the table's 100000 entries or the write throws
	    	// ArrayIndexOutOfBoundsException.
	    	LdapDN.DN[tool.getSession(session.hashCode(), 100000)] = new String();
	    	LdapDN.DN[tool.getSession(session.hashCode(), 100000)] = request.getDn().toString();
	    	
	        // The DN is stored before delegating, so it is already in place while later modules
	        // handle the bind.
	        chain.bind(session, request, response);
	    }

	    @Override
	    public void search(
	        Session session,
	        SearchRequest request,
	        SearchResponse response,
	        ModuleChain chain)
	        throws Exception {
	    	log.setLogStandardData("###### SEARCH DN:"+request.getDn().toString());
	    	log.setLogStandardData("###### SEARCH SOURCE HACH:"+session.hashCode());
	    	LdapDN.DN[tool.getSession(session.hashCode(), 100000)] = new String();
	    	LdapDN.DN[tool.getSession(session.hashCode(), 100000)] = request.getDn().toString();
	        // Search follows the same order: record the DN, then continue the chain.
	        chain.search(session, request, response);
	    }
	    
	    
	    @Override
	    public String getAttribute() {
	        return attribute;
	    }

	    @Override
	    public void setAttribute(String attribute) {
	        this.attribute = attribute;
	    }

	    @Override
	    public String operation() throws Exception {
	    	System.out.println("#### eTerminalModule");
	        return ModuleName;
	    }

	    @Override
	    public String operation(String... params) throws Exception {
	    	System.out.println("#### Running eTerminalModule: "+Arrays.asList(params));
	        // Echoes the parameters after the module name, e.g. params a and b give
	        // "eTerminalModule: [a, b]".
	        return ModuleName+": "+Arrays.asList(params);
	    }
	
	
	

}
