// Stand-in for an Exchange Web Services endpoint (outlook.office365.com/ews/exchange.asmx on the
// cloud HTTPS stand-in, or any EWS_PULL server URL). It checks Basic credentials against its
// mailboxes and answers the SOAP operations ews-java-api sends to bind the Inbox and send a
// message (GetFolder, CreateItem, CreateAttachment, SendItem). Every sent message is kept in
// sentMessages() for tests to read. main starts a plain loopback HTTP server:
//   stubs.ews.EwsService PORT USER:PASSWORD...   (URL http://127.0.0.1:PORT/ews/exchange.asmx)
// Mailboxes also come from the system property stubs.ews.users ("user:password,...").
package stubs.ews;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Mailboxes, drafts and sent messages live in static collections, so every instance and connection
 * shares them. handle reads the body, requires a valid Basic login and then a POST, and dispatches
 * the first element child of the SOAP Body by its local name. Each operation's response messages
 * are wrapped in a matching response element, and any exception becomes a client fault. A SaveOnly
 * draft receives attachments by its id and moves to the sent list on SendItem.
 */
public class EwsService implements HttpHandler {

    static final String M = "http://schemas.microsoft.com/exchange/services/2006/messages";
    static final String T = "http://schemas.microsoft.com/exchange/services/2006/types";

    /** A message as the endpoint received it. */
    public static class Message {
        public String user;
        public String from;
        public final List<String> to = new ArrayList<>();
        public final List<String> cc = new ArrayList<>();
        public final List<String> bcc = new ArrayList<>();
        public String subject;
        public String bodyType;
        public String body;
        public final Map<String, byte[]> attachments = new LinkedHashMap<>();
    }

    private static final Map<String, String> USERS = new ConcurrentHashMap<>();
    private static final Map<String, Message> DRAFTS = new ConcurrentHashMap<>();
    private static final List<Message> SENT = new CopyOnWriteArrayList<>();

    public EwsService() {
        for (String u : System.getProperty("stubs.ews.users", "").split(",")) {
            addUserPair(u);
        }
    }

    public static void addUser(String user, String password) {
        USERS.put(user.toLowerCase(), password);
    }

    public static List<Message> sentMessages() {
        return SENT;
    }

    private static void addUserPair(String pair) {
        int i = pair.indexOf(':');
        if (i > 0) {
            addUser(pair.substring(0, i), pair.substring(i + 1));
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        for (int i = 1; i < args.length; i++) {
            addUserPair(args[i]);
        }
        server.createContext("/", new EwsService());
        server.start();
        System.out.println("EWS stand-in on http://127.0.0.1:" + args[0] + "/ews/exchange.asmx");
    }

    /** The mailbox user of a valid Basic header ("user", "DOMAIN\\user" or "user@domain"), else null. */
    private static String user(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null || !h.regionMatches(true, 0, "Basic ", 0, 6)) {
            return null;
        }
        String s = new String(Base64.getDecoder().decode(h.substring(6).trim()), StandardCharsets.UTF_8);
        int c = s.indexOf(':');
        if (c < 0) {
            return null;
        }
        String user = s.substring(0, c).toLowerCase();
        user = user.substring(user.indexOf('\\') + 1);
        String pass = USERS.get(user);
        if (pass == null && user.contains("@")) {
            user = user.substring(0, user.indexOf('@'));
            pass = USERS.get(user);
        }
        return pass != null && pass.equals(s.substring(c + 1)) ? user : null;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            byte[] req = ex.getRequestBody().readAllBytes();
            String user = user(ex);
            if (user == null) {
                ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"ews\"");
                ex.sendResponseHeaders(401, -1);
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                ex.sendResponseHeaders(405, -1);
                return;
            }
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Element body = first(f.newDocumentBuilder().parse(new ByteArrayInputStream(req)).getDocumentElement(), "Body");
            Element op = null;
            for (Node n = body.getFirstChild(); n != null && op == null; n = n.getNextSibling()) {
                op = n instanceof Element ? (Element) n : null;
            }
            String name = op.getLocalName();
            String content;
            switch (name) {
                case "GetFolder":
                    content = getFolder(op, user);
                    break;
                case "CreateItem":
                    content = createItem(op, user);
                    break;
                case "CreateAttachment":
                    content = createAttachment(op);
                    break;
                case "SendItem":
                    content = sendItem(op);
                    break;
                default:
                    content = null;
            }
            if (content == null) {
                reply(ex, 500, "<s:Fault><faultcode>s:Client</faultcode><faultstring>Operation not supported: " + name
                        + "</faultstring></s:Fault>");
            } else {
                reply(ex, 200, "<m:" + name + "Response xmlns:m=\"" + M + "\" xmlns:t=\"" + T + "\"><m:ResponseMessages>"
                        + content + "</m:ResponseMessages></m:" + name + "Response>");
            }
        } catch (Exception e) {
            reply(ex, 500, "<s:Fault><faultcode>s:Client</faultcode><faultstring>" + esc(String.valueOf(e))
                    + "</faultstring></s:Fault>");
        } finally {
            ex.close();
        }
    }

    private static void reply(HttpExchange ex, int code, String body) throws IOException {
        // The header always claims Exchange2010_SP2, whatever RequestServerVersion the request
        // names; a real Exchange server reports its own version.
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<s:Header><h:ServerVersionInfo MajorVersion=\"15\" MinorVersion=\"0\" MajorBuildNumber=\"0\" MinorBuildNumber=\"0\""
                + " Version=\"Exchange2010_SP2\" xmlns:h=\"" + T + "\"/></s:Header><s:Body>" + body + "</s:Body></s:Envelope>";
        byte[] b = xml.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private static String ok(String op, String inner) {
        return "<m:" + op + "ResponseMessage ResponseClass=\"Success\"><m:ResponseCode>NoError</m:ResponseCode>" + inner
                + "</m:" + op + "ResponseMessage>";
    }

    private static String getFolder(Element op, String user) {
        StringBuilder sb = new StringBuilder();
        // Only DistinguishedFolderId elements get a response message; a plain FolderId gets none,
        // whereas Exchange answers each requested folder. The inbox count comes from the sent
        // list, with unread equal to total, and other folders report zero.
        for (Element id : all(op, "DistinguishedFolderId")) {
            String folder = id.getAttribute("Id");
            long count = 0;
            if (folder.equals("inbox")) {
                count = SENT.stream().filter(m -> addressed(m, user)).count();
            }
            sb.append(ok("GetFolder", "<m:Folders><t:Folder><t:FolderId Id=\"" + user + "/" + folder + "\" ChangeKey=\"1\"/>"
                    + "<t:DisplayName>" + folder + "</t:DisplayName><t:TotalCount>" + count + "</t:TotalCount>"
                    + "<t:ChildFolderCount>0</t:ChildFolderCount><t:UnreadCount>" + count + "</t:UnreadCount></t:Folder></m:Folders>"));
        }
        return sb.toString();
    }

    private static boolean addressed(Message m, String user) {
        List<String> all = new ArrayList<>(m.to);
        all.addAll(m.cc);
        all.addAll(m.bcc);
        return all.stream().anyMatch(a -> a.equalsIgnoreCase(user) || a.toLowerCase().startsWith(user + "@"));
    }

    private static String createItem(Element op, String user) {
        String disposition = op.getAttribute("MessageDisposition");
        StringBuilder sb = new StringBuilder();
        for (Element e : all(op, "Message")) {
            Message m = new Message();
            m.user = user;
            m.subject = text(first(e, "Subject"));
            Element b = first(e, "Body");
            m.bodyType = b == null ? null : b.getAttribute("BodyType");
            m.body = text(b);
            Element from = first(e, "From");
            m.from = from == null ? user : text(first(from, "EmailAddress"));
            addresses(e, "ToRecipients", m.to);
            addresses(e, "CcRecipients", m.cc);
            addresses(e, "BccRecipients", m.bcc);
            // Any disposition other than SaveOnly, SendAndSaveCopy included, only appends to the
            // sent list; unlike Exchange, no copy goes to Sent Items.
            if (disposition.equals("SaveOnly")) {
                String id = UUID.randomUUID().toString();
                DRAFTS.put(id, m);
                sb.append(ok("CreateItem", "<m:Items><t:Message><t:ItemId Id=\"" + id + "\" ChangeKey=\"1\"/></t:Message></m:Items>"));
            } else {
                SENT.add(m);
                sb.append(ok("CreateItem", "<m:Items/>"));
            }
        }
        return sb.toString();
    }

    private static String createAttachment(Element op) {
        String parent = first(op, "ParentItemId").getAttribute("Id");
        Message m = DRAFTS.get(parent);
        if (m == null) {
            return "<m:CreateAttachmentResponseMessage ResponseClass=\"Error\"><m:MessageText>The specified object was not found in the store.</m:MessageText>"
                    + "<m:ResponseCode>ErrorItemNotFound</m:ResponseCode><m:DescriptiveLinkKey>0</m:DescriptiveLinkKey></m:CreateAttachmentResponseMessage>";
        }
        StringBuilder sb = new StringBuilder();
        for (Element a : all(op, "FileAttachment")) {
            m.attachments.put(text(first(a, "Name")), Base64.getMimeDecoder().decode(text(first(a, "Content"))));
            sb.append(ok("CreateAttachment", "<m:Attachments><t:FileAttachment><t:AttachmentId Id=\"" + UUID.randomUUID()
                    + "\" RootItemId=\"" + parent + "\" RootItemChangeKey=\"" + (m.attachments.size() + 1) + "\"/></t:FileAttachment></m:Attachments>"));
        }
        return sb.toString();
    }

    private static String sendItem(Element op) {
        StringBuilder sb = new StringBuilder();
        // Items are found by Id alone: ChangeKey and SaveItemToFolder are not read, so no copy is
        // saved, as Exchange does when SaveItemToFolder is true.
        for (Element id : all(op, "ItemId")) {
            Message m = DRAFTS.remove(id.getAttribute("Id"));
            if (m == null) {
                sb.append("<m:SendItemResponseMessage ResponseClass=\"Error\"><m:MessageText>The specified object was not found in the store.</m:MessageText>"
                        + "<m:ResponseCode>ErrorItemNotFound</m:ResponseCode><m:DescriptiveLinkKey>0</m:DescriptiveLinkKey></m:SendItemResponseMessage>");
            } else {
                SENT.add(m);
                sb.append(ok("SendItem", ""));
            }
        }
        return sb.toString();
    }

    private static void addresses(Element msg, String list, List<String> into) {
        Element l = first(msg, list);
        if (l != null) {
            for (Element a : all(l, "EmailAddress")) {
                into.add(text(a));
            }
        }
    }

    private static List<Element> all(Element e, String local) {
        List<Element> out = new ArrayList<>();
        NodeList nl = e.getElementsByTagNameNS("*", local);
        for (int i = 0; i < nl.getLength(); i++) {
            out.add((Element) nl.item(i));
        }
        return out;
    }

    private static Element first(Element e, String local) {
        List<Element> l = all(e, local);
        return l.isEmpty() ? null : l.get(0);
    }

    private static String text(Element e) {
        return e == null ? null : e.getTextContent();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;");
    }
}
