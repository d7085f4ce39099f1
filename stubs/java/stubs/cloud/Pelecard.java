// Stand-in for the Pelecard payment gateway (gateway20.pelecard.biz/PaymentGW): init,
// GetTransaction and ValidateByUniqueKey. Billing: every transaction stays unpaid unless a
// test's own call to CloudServer.markPaid marks it paid. Terminals from stubs/cloud.properties.
// Codes: init ErrCode 0 ok, 501 bad terminal/user/password; GetTransaction StatusCode "000"
// paid, "501" bad credentials, "502" unknown transaction, "555" not paid.
package stubs.cloud;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsExchange;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps every transaction in one static map that all handler instances share. init checks the
 * body's user and password against the pelecard.<terminal> property. It then stores an unpaid
 * entry with a random id and confirmation key and answers with a URL built from the Host header.
 * GetTransaction and ValidateByUniqueKey report success only after markPaid has set the entry's
 * fifth slot to paid. Body keys match without regard to case.
 */
class Pelecard implements HttpHandler {

    /** Transactions: id -> {terminal, confirmation key, total x100, currency, paid}. */
    private static final Map<String, String[]> transactions = new ConcurrentHashMap<>();

    static boolean markPaid(String id) {
        String[] t = transactions.get(id);
        if (t != null) {
            t[4] = "paid";
        }
        return t != null;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        JsonNode req = ex.getRequestMethod().equals("POST") ? CloudServer.JSON.readTree(CloudServer.body(ex)) : null;
        if (req == null || !req.isObject()) {
            CloudServer.send(ex, 400, "{\"error\":\"a JSON body is required\"}");
        } else if (path.equals("/PaymentGW/init")) {
            if (!credentials(req)) {
                CloudServer.send(ex, 200, "{\"URL\":\"\",\"ConfirmationKey\":\"\",\"Error\":{\"ErrCode\":501,"
                        + "\"ErrMsg\":\"Terminal, user or password not valid\"}}");
                return;
            }
            String id = UUID.randomUUID().toString();
            String key = UUID.randomUUID().toString().replace("-", "");
            transactions.put(id, new String[] {field(req, "terminal"), key, String.valueOf(num(field(req, "total"))).replaceAll("\\.0$", ""),
                    field(req, "currency"), "unpaid"});
            String host = ex.getRequestHeaders().getFirst("Host");
            CloudServer.send(ex, 200, "{\"URL\":\"" + (ex instanceof HttpsExchange ? "https://" : "http://") + host
                    + "/PaymentGW/?transactionId=" + id + "\",\"ConfirmationKey\":\"" + key
                    + "\",\"Error\":{\"ErrCode\":0,\"ErrMsg\":\"operation success\"}}");
        } else if (path.equals("/PaymentGW/GetTransaction")) {
            String[] t = transactions.get(String.valueOf(field(req, "transactionId")));
            if (!credentials(req)) {
                status(ex, "501", "Terminal, user or password not valid");
            } else if (t == null || !t[0].equals(field(req, "terminal"))) {
                status(ex, "502", "Transaction not found");
            } else if (!t[4].equals("paid")) {
                status(ex, "555", "Transaction not paid");
            } else {
                CloudServer.send(ex, 200, "{\"StatusCode\":\"000\",\"ErrorMessage\":\"operation success\","
                        + "\"ResultData\":{\"TransactionId\":\"" + field(req, "transactionId") + "\",\"DebitCurrency\":\""
                        + t[3] + "\",\"ConfirmationKey\":\"" + t[1] + "\",\"DebitTotal\":\"" + t[2]
                        + "\",\"CardHolderID\":\"\"}}");
            }
        } else if (path.equals("/PaymentGW/ValidateByUniqueKey")) {
            String[] t = transactions.get(String.valueOf(field(req, "uniqueKey")));
            boolean valid = t != null && t[4].equals("paid") && t[1].equals(field(req, "confirmationKey"))
                    && num(t[2]) == num(field(req, "totalX100"));
            CloudServer.send(ex, 200, valid ? "1" : "0");
        } else {
            CloudServer.send(ex, 404, "{\"error\":\"unknown service " + path + "\"}");
        }
    }

    private static boolean credentials(JsonNode req) {
        String terminal = field(req, "terminal");
        String expected = terminal == null ? null : CloudServer.data.getProperty("pelecard." + terminal);
        return expected != null && expected.equals(field(req, "user") + " " + field(req, "password"));
    }

    private static void status(HttpExchange ex, String code, String message) throws IOException {
        CloudServer.send(ex, 200, "{\"StatusCode\":\"" + code + "\",\"ErrorMessage\":\"" + message + "\"}");
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NullPointerException | NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** Value of a key matched without case (the gateway's own keys are capitalized). */
    private static String field(JsonNode n, String name) {
        for (Iterator<String> it = n.fieldNames(); it.hasNext();) {
            String k = it.next();
            if (k.equalsIgnoreCase(name) && !n.get(k).isNull()) {
                return n.get(k).asText();
            }
        }
        return null;
    }
}
