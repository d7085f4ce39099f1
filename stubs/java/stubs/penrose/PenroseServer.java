// Stand-in for the Penrose virtual-directory server that hosts the eTerminal plug-in: a small LDAP
// server on loopback (UnboundID LDAP SDK listener) that loads an adapter and a module the way
// Penrose does and hands them the LDAP requests of copiers, and no more.
package stubs.penrose;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.safehaus.penrose.adapter.Adapter;
import org.safehaus.penrose.connection.Connection;
import org.safehaus.penrose.filter.Filter;
import org.safehaus.penrose.ldap.AddRequest;
import org.safehaus.penrose.ldap.AddResponse;
import org.safehaus.penrose.ldap.BindRequest;
import org.safehaus.penrose.ldap.BindResponse;
import org.safehaus.penrose.ldap.DN;
import org.safehaus.penrose.ldap.DeleteRequest;
import org.safehaus.penrose.ldap.DeleteResponse;
import org.safehaus.penrose.ldap.ModRdnRequest;
import org.safehaus.penrose.ldap.ModRdnResponse;
import org.safehaus.penrose.ldap.ModifyRequest;
import org.safehaus.penrose.ldap.ModifyResponse;
import org.safehaus.penrose.ldap.SearchRequest;
import org.safehaus.penrose.ldap.SearchResponse;
import org.safehaus.penrose.ldap.SearchResult;
import org.safehaus.penrose.module.Module;
import org.safehaus.penrose.module.ModuleChain;
import org.safehaus.penrose.session.Session;
import org.safehaus.penrose.source.Source;

import com.unboundid.ldap.listener.LDAPListener;
import com.unboundid.ldap.listener.LDAPListenerClientConnection;
import com.unboundid.ldap.listener.LDAPListenerConfig;
import com.unboundid.ldap.listener.LDAPListenerRequestHandler;
import com.unboundid.ldap.protocol.AbandonRequestProtocolOp;
import com.unboundid.ldap.protocol.AddRequestProtocolOp;
import com.unboundid.ldap.protocol.AddResponseProtocolOp;
import com.unboundid.ldap.protocol.BindRequestProtocolOp;
import com.unboundid.ldap.protocol.BindResponseProtocolOp;
import com.unboundid.ldap.protocol.CompareRequestProtocolOp;
import com.unboundid.ldap.protocol.CompareResponseProtocolOp;
import com.unboundid.ldap.protocol.DeleteRequestProtocolOp;
import com.unboundid.ldap.protocol.DeleteResponseProtocolOp;
import com.unboundid.ldap.protocol.ExtendedRequestProtocolOp;
import com.unboundid.ldap.protocol.ExtendedResponseProtocolOp;
import com.unboundid.ldap.protocol.LDAPMessage;
import com.unboundid.ldap.protocol.ModifyDNRequestProtocolOp;
import com.unboundid.ldap.protocol.ModifyDNResponseProtocolOp;
import com.unboundid.ldap.protocol.ModifyRequestProtocolOp;
import com.unboundid.ldap.protocol.ModifyResponseProtocolOp;
import com.unboundid.ldap.protocol.SearchRequestProtocolOp;
import com.unboundid.ldap.protocol.SearchResultDoneProtocolOp;
import com.unboundid.ldap.protocol.SearchResultEntryProtocolOp;
import com.unboundid.ldap.protocol.UnbindRequestProtocolOp;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.Control;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.ResultCode;

/**
 * Builds the plug-in once: the adapter names a connection class and a source class, and these are
 * created with the module and inited in that order. Every client connection shares the three
 * objects through its own Handler and Session. Binds and searches go through the module, whose
 * chain cuts the DN to its first RDN before calling the source, and results come back with the
 * base DN appended. Exceptions from the plug-in become LDAP result codes.
 */
public class PenroseServer {

    private final Connection connection;
    private final Source source;
    private final Module module;
    private LDAPListener listener;

    /** Loads the adapter's connection and source classes by name and the module, and inits each. */
    public PenroseServer(String adapterClass, String moduleClass) throws Exception {
        Adapter adapter = (Adapter) create(adapterClass);
        connection = (Connection) create(adapter.getConnectionClassName());
        source = (Source) create(adapter.getSourceClassName());
        module = (Module) create(moduleClass);
        connection.init();
        source.init();
        module.init();
    }

    private static Object create(String className) throws Exception {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }

    /** Listens on 127.0.0.1 (port 0 picks a free one) and returns the port. */
    public int start(int port) throws Exception {
        LDAPListenerConfig config = new LDAPListenerConfig(port, new Handler(null));
        config.setListenAddress(InetAddress.getLoopbackAddress());
        listener = new LDAPListener(config);
        listener.startListening();
        return listener.getListenPort();
    }

    public void stop() {
        listener.shutDown(true);
    }

    /** args: [port] [adapter class] [module class]; the print database comes from PgSQL's own settings. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 10389;
        String adapter = args.length > 1 ? args[1] : "se.zalrodex.terminal.lib.adapter.eTerminalAdapter";
        String module = args.length > 2 ? args[2] : "se.zalrodex.terminal.lib.adapter.eTerminalModule";
        System.out.println("Penrose stand-in listening on 127.0.0.1:" + new PenroseServer(adapter, module).start(port));
    }

    /** The entry's RDN as the source sees it; the empty DN stays empty. */
    private static DN rdn(String dn) throws LDAPException {
        String rdn = new com.unboundid.ldap.sdk.DN(dn).getRDNString();
        return new DN(rdn == null ? "" : rdn);
    }

    /** A call into the plug-in. */
    private interface Call {
        void run() throws Exception;
    }

    /** Result code of a call into the plug-in: 0, or the code of what it threw (LDAP.createException codes pass as they are). */
    private static int call(Call c) {
        try {
            c.run();
            return 0;
        } catch (org.safehaus.penrose.ldap.LDAPException e) {
            return e.getResultCode();
        } catch (LDAPException e) {
            return e.getResultCode().intValue();
        } catch (Exception e) {
            return ResultCode.OTHER_INT_VALUE;
        }
    }

    /** One per LDAP client connection, each with its own Session. */
    private class Handler extends LDAPListenerRequestHandler {

        private final LDAPListenerClientConnection client;
        private final Session session = new Session();

        private final ModuleChain chain = new ModuleChain() {
            @Override
            public void bind(Session session, BindRequest request, BindResponse response) throws Exception {
                source.bind(session, new BindRequest(rdn(request.getDn().toString()), request.getPassword()), response);
            }

            @Override
            public void search(Session session, SearchRequest request, SearchResponse response) throws Exception {
                source.search(session, new SearchRequest(rdn(request.getDn().toString()), request.getFilter(),
                        request.getAttributes(), request.getSizeLimit()), response);
            }
        };

        Handler(LDAPListenerClientConnection client) {
            this.client = client;
        }

        @Override
        public LDAPListenerRequestHandler newInstance(LDAPListenerClientConnection connection) {
            return new Handler(connection);
        }

        @Override
        public LDAPMessage processBindRequest(int messageID, BindRequestProtocolOp request, List<Control> controls) {
            int rc = 0;
            if (request.getCredentialsType() != BindRequestProtocolOp.CRED_TYPE_SIMPLE) {
                rc = ResultCode.AUTH_METHOD_NOT_SUPPORTED_INT_VALUE;
            } else if (!request.getBindDN().isEmpty()) {
                rc = call(() -> module.bind(session, new BindRequest(new DN(request.getBindDN()), request.getSimplePassword().getValue()),
                        new BindResponse(), chain));
            }
            return new LDAPMessage(messageID, new BindResponseProtocolOp(rc, null, null, null, null));
        }

        @Override
        public LDAPMessage processSearchRequest(int messageID, SearchRequestProtocolOp request, List<Control> controls) {
            com.unboundid.ldap.sdk.Filter f = request.getFilter();
            boolean all = f.getFilterType() == com.unboundid.ldap.sdk.Filter.FILTER_TYPE_PRESENCE
                    && f.getAttributeName().equalsIgnoreCase("objectClass");
            SearchResponse response = new SearchResponse();
            int rc = call(() -> module.search(session, new SearchRequest(new DN(request.getBaseDN()), all ? null : new Filter(f.toString()),
                    new ArrayList<>(request.getAttributes()), request.getSizeLimit()), response, chain));
            String base = request.getBaseDN().isEmpty() ? "" : "," + request.getBaseDN();
            for (SearchResult r : response.getResults()) {
                List<Attribute> attrs = new ArrayList<>();
                if (r.getAttributes() != null) {
                    for (Map.Entry<String, List<String>> a : r.getAttributes().getValues().entrySet()) {
                        List<String> values = new ArrayList<>(a.getValue());
                        values.removeIf(v -> v == null); // a null value is no value
                        attrs.add(new Attribute(a.getKey(), values));
                    }
                }
                try {
                    client.sendSearchResultEntry(messageID, new SearchResultEntryProtocolOp(r.getDn() + base, attrs));
                } catch (LDAPException e) {
                    return new LDAPMessage(messageID, new SearchResultDoneProtocolOp(e.getResultCode().intValue(), null, null, null));
                }
            }
            return new LDAPMessage(messageID, new SearchResultDoneProtocolOp(rc, null, null, null));
        }

        @Override
        public LDAPMessage processAddRequest(int messageID, AddRequestProtocolOp request, List<Control> controls) {
            // Add, delete, modify and modify-DN skip the module and hand the source empty
            // requests, so nothing the client sent reaches the plug-in; Penrose passes the
            // client's request contents on.
            int rc = call(() -> source.add(session, new AddRequest(), new AddResponse()));
            return new LDAPMessage(messageID, new AddResponseProtocolOp(rc, null, null, null));
        }

        @Override
        public LDAPMessage processDeleteRequest(int messageID, DeleteRequestProtocolOp request, List<Control> controls) {
            int rc = call(() -> source.delete(session, new DeleteRequest(), new DeleteResponse()));
            return new LDAPMessage(messageID, new DeleteResponseProtocolOp(rc, null, null, null));
        }

        @Override
        public LDAPMessage processModifyRequest(int messageID, ModifyRequestProtocolOp request, List<Control> controls) {
            int rc = call(() -> source.modify(session, new ModifyRequest(), new ModifyResponse()));
            return new LDAPMessage(messageID, new ModifyResponseProtocolOp(rc, null, null, null));
        }

        @Override
        public LDAPMessage processModifyDNRequest(int messageID, ModifyDNRequestProtocolOp request, List<Control> controls) {
            int rc = call(() -> source.modrdn(session, new ModRdnRequest(), new ModRdnResponse()));
            return new LDAPMessage(messageID, new ModifyDNResponseProtocolOp(rc, null, null, null));
        }

        @Override
        public LDAPMessage processCompareRequest(int messageID, CompareRequestProtocolOp request, List<Control> controls) {
            // Compare is always refused with unwillingToPerform, whereas Penrose handles compare
            // requests.
            return new LDAPMessage(messageID, new CompareResponseProtocolOp(ResultCode.UNWILLING_TO_PERFORM_INT_VALUE, null, null, null));
        }

        @Override
        public LDAPMessage processExtendedRequest(int messageID, ExtendedRequestProtocolOp request, List<Control> controls) {
            return new LDAPMessage(messageID, new ExtendedResponseProtocolOp(ResultCode.UNWILLING_TO_PERFORM_INT_VALUE, null, null, null, null, null));
        }

        @Override
        public void processAbandonRequest(int messageID, AbandonRequestProtocolOp request, List<Control> controls) {
        }

        @Override
        public void processUnbindRequest(int messageID, UnbindRequestProtocolOp request, List<Control> controls) {
        }
    }
}
