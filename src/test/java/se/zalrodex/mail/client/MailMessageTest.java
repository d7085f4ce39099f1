package se.zalrodex.mail.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import se.zalrodex.memory.staticvalue.other.GEPSValues;

class MailMessageTest {

    @Test
    void copiesSkipAddressesAlreadyAmongTheToAddresses() {
        MailMessage m = new MailMessage();
        m.setToAddresses("anna@example.org");
        m.setToAddresses(" ANNA@example.org ");
        m.setToAddresses(new ArrayList<>(List.of("bo@example.org", "Anna@Example.org")));
        assertEquals(List.of("anna@example.org", "bo@example.org"), m.getToAddresses());

        m.setToCopyAddresses("Bo@example.org");
        m.setToCopyAddresses("carl@example.org");
        // setToHideAddresses and setToHideCopyAddresses fill one list: it ends as dora then eva,
        // with anna and BO dropped as to-addresses.
        m.setToHideAddresses("anna@example.org");
        m.setToHideAddresses("dora@example.org");
        m.setToHideCopyAddresses(new ArrayList<>(List.of("BO@example.org", "eva@example.org")));
        assertEquals(List.of("carl@example.org"), m.getToCopyAddresses());
        assertEquals(List.of("dora@example.org", "eva@example.org"), m.getToHideCopyAddresses());
    }

    @Test
    void htmlTemplateWrapsBodyWithTitleAndCopyright() {
        MailMessage m = new MailMessage();
        m.setTitle("Your <i>print</i> job");
        m.setBodyHtml("<p>BODY</p>");
        String html = m.getHtmlStart() + String.join("", m.getBodyHtml()) + m.getHtmlEnd();
        String copyright = GEPSValues.getCopyrightInfo();
        // The title goes in as given, so its <i> tags remain markup rather than being escaped.
        int title = html.indexOf("<big style=\"font-weight: bold;\">Your <i>print</i> job</big>");
        int body = html.indexOf("<p>BODY</p>");
        int end = html.indexOf("<small style=\"font-weight: bold;\">" + copyright + "</small>");
        assertTrue(title > 0 && body > title && end > body, html);
        assertTrue(html.trim().endsWith("</table>"));
    }
}
