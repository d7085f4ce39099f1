/*
 * Checks the payment client against CloudServer, started through startOnce before the tests.
 * Starting a payment returns a payment-page URL carrying the transaction id, plus a 32-character
 * confirmation key. The transaction query and the validation by unique key then report unpaid
 * until CloudServer.markPaid flips that transaction. Two tests capture System.err to check what
 * the clients log.
 */
package se.zalrodex.webservices.rest.cartadis.pelecard;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.cloud.CloudServer;

/** Payment start, transaction and validation, against the billing stand-in (always unpaid). */
class PelecardTest {

    @BeforeAll
    static void start() throws Exception {
        CloudServer.startOnce();
    }

    /**
     * Request with a total of 1234; validation and the paid debit total are later checked against
     * this figure.
     */
    static ReqInit init() {
        ReqInit ini = new ReqInit();
        ini.setTerminal("0962210");
        ini.setUser("pcuser");
        ini.setPassword("Pc#Pass1");
        ini.setGoodURL("https://gateway20.pelecard.biz/sandbox/landingpage");
        ini.setCurrency("1");
        ini.setTotal(1234);
        return ini;
    }

    static ReqTransaction trans(String id) {
        ReqTransaction t = new ReqTransaction();
        t.setTerminal("0962210");
        t.setUser("pcuser");
        t.setPassword("Pc#Pass1");
        t.setTransactionId(id);
        return t;
    }

    @Test
    void pelecardClientInit() {
        ResInit res = new PelecardClient(CloudServer.pelecardUrl()).init(init());
        assertEquals(0, res.getError().getErrCode());
        assertTrue(res.getURL().contains("/PaymentGW/?transactionId="), res.getURL());
        assertEquals(32, res.getConfirmationKey().length());
    }

    @Test
    void runInitThroughHostsFile() {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Redirects System.err to a buffer with autoflush; finally restores the old stream so
        // later tests log normally.
        System.setErr(new PrintStream(out, true));
        try {
            PaymentRestClient.runInit();
        } finally {
            System.setErr(err);
        }
        // runInit's placeholder terminal is refused by the gateway
        assertTrue(out.toString().contains("response status is :200"), out.toString());
        assertTrue(out.toString().contains("\"Error\":{\"ErrCode\":501}"), out.toString());
    }

    @Test
    void unpaidUntilTheTestsOwnCallMarksPaid() {
        PelecardClient client = new PelecardClient("https://gateway20.pelecard.biz");
        ResInit res = client.init(init());
        // The transaction id is whatever follows the first = in the returned URL.
        String id = res.getURL().substring(res.getURL().indexOf('=') + 1);
        ReqValidateByUniqueKey v = new ReqValidateByUniqueKey();
        v.setConfirmationKey(res.getConfirmationKey());
        v.setUniqueKey(id);
        v.setTotalX100(1234);

        ResTransaction t = client.transaction(trans(id));
        // While unpaid, the query gives status 555 with no result data and validation gives 0; a
        // wrong password gives 501.
        assertEquals("555", t.getStatusCode());
        assertNull(t.getResultData());
        assertEquals("0", client.validateByUniqueKey(v));
        ReqTransaction bad = trans(id);
        bad.setPassword("wrong");
        assertEquals("501", client.transaction(bad).getStatusCode());

        // Marks this transaction paid. Afterwards the query reports 000 with the full debit total
        // and the same confirmation key, and validation gives 1.
        assertTrue(CloudServer.markPaid(id));
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            t = client.transaction(trans(id));
        } finally {
            System.setErr(err);
        }
        // the paid transaction's data stays out of the log
        assertFalse(out.toString().contains(res.getConfirmationKey()), out.toString());
        assertEquals("000", t.getStatusCode());
        assertEquals(1234f, t.getResultData().getDebitTotal());
        assertEquals(res.getConfirmationKey(), t.getResultData().getConfirmationKey());
        assertEquals("1", client.validateByUniqueKey(v));
    }
}
