package se.zalrodex.xerox.eip;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import se.zalrodex.helper.logger.Log;

/**
 * What the device web service calls share: the all-trusting SSL setup (devices present
 * self-signed certificates) and reading a value out of the XML text a device returns.
 */
public class share_mem {

    private final Log log = new Log(this.getClass().getName());

    public share_mem(boolean DEBUG) {
        log.setLogToConcole(DEBUG);
    }

    public void setEnable_FakeTrustManager() {
        // Install the all-trusting trust manager of SSL
        try {
            HttpsURLConnection.setDefaultSSLSocketFactory(getFakeSSLContext().getSocketFactory());
        } catch (Exception e) {
            log.setLogData("Error in setEnable_FakeTrustManager: ", e);
        }
    }

    /**
     * An SSL context that accepts any certificate.
     */
    public static SSLContext getFakeSSLContext() throws Exception {
        //accepting SSL Certificate
        TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
            @Override
            public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                return null;
            }

            @Override
            public void checkClientTrusted(X509Certificate[] certs, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] certs, String authType) {
            }
        }};
        SSLContext sc = SSLContext.getInstance("SSL");
        sc.init(null, trustAllCerts, new SecureRandom());
        return sc;
    }

    /**
     * The text between the first startTag and the endTag after it, or "" when either is missing.
     */
    public String getDataFromXML(String startTag, String endTag, String xml) {
        if (xml == null) {
            return "";
        }
        int start = xml.indexOf(startTag);
        if (start < 0) {
            return "";
        }
        start += startTag.length();
        int end = xml.indexOf(endTag, start);
        if (end < 0) {
            return "";
        }
        return xml.substring(start, end);
    }
}
