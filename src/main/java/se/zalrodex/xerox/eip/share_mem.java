package se.zalrodex.xerox.eip;

import javax.net.ssl.SSLSocketFactory;

import se.zalrodex.helper.logger.Log;

/**
 * What the device web service calls share: the all-trusting SSL setup (devices present
 * self-signed certificates) and reading a value out of the XML text a device returns.
 */
public class share_mem {

    private final Log log = new Log(this.getClass().getName());

    private final boolean DEBUG;

    public share_mem(boolean DEBUG) {
        this.DEBUG = DEBUG;
        log.setLogToConcole(DEBUG);
    }

    /**
     * The all-trusting SSL socket factory that XeroxDevAuth makes for one device connection.
     */
    public SSLSocketFactory setEnable_FakeTrustManager() {
        return new XeroxDevAuth(DEBUG).setEnable_FakeTrustManager();
    }

    /**
     * The text between the first startTag and the endTag after it, or "" when either is missing.
     */
    public String getDataFromXML(String startTag, String endTag, String xml) {
        if (xml == null) {
            return "";
        }
        // Only the first startTag counts; any later one is ignored.
        int start = xml.indexOf(startTag);
        if (start < 0) {
            return "";
        }
        // The search for endTag starts after startTag. For example, "<a>x</a>" with "<a>" and
        // "</a>" gives "x".
        start += startTag.length();
        int end = xml.indexOf(endTag, start);
        if (end < 0) {
            return "";
        }
        // The value is returned as is, with nothing trimmed or unescaped.
        return xml.substring(start, end);
    }
}
