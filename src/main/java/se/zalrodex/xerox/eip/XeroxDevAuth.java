package se.zalrodex.xerox.eip;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.xml.ws.BindingProvider;

import se.zalrodex.helper.logger.Log;
import se.zalrodex.xerox.eip.authdevice.ForceLogoutRequest;
import se.zalrodex.xerox.eip.authdevice.GetInterfaceVersionRequest;
import se.zalrodex.xerox.eip.authdevice.InitiateLoginRequest;
import se.zalrodex.xerox.eip.authdevice.SmartAuthDeviceService;
import se.zalrodex.xerox.eip.authdevice.SmartAuthenticationDevicePort;

public class XeroxDevAuth {

    private final Log log = new Log(this.getClass().getName());

    public XeroxDevAuth(boolean DEBUG) {
        log.setLogToConcole(DEBUG);
    }

    public boolean initLogin(String UserName, String deviceIP, boolean AcceptBadCertName) {
        boolean bOK = true;
        deviceIP = deviceIP.toLowerCase();
        setEnable_FakeTrustManager();
        HostnameVerifier hv = new HostnameVerifier() {
            @Override
            public boolean verify(String urlHostName, SSLSession session) {
                log.setLogDebugData("Warning: URL Host: " + urlHostName + " vs. "
                      + session.getPeerHost());
                return true;
            }
        };
        HttpsURLConnection.setDefaultHostnameVerifier(hv);
        try {
            SmartAuthDeviceService service = new SmartAuthDeviceService();
            SmartAuthenticationDevicePort port = service.getSmartAuthDevice();
            ((BindingProvider) port).getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY,
                  String.format("https://%s/webservices/office/smart_auth/1", deviceIP));
            InitiateLoginRequest request = new InitiateLoginRequest();
            request.setSessionID(UserName);
            port.initiateLogin(request);
        } catch (Exception ex) {
            bOK = false;
            log.setLogData("Error in initLogin: ", ex);
        }

        return bOK;
    }

    public void doLogout(String session, String deviceIP) {
        deviceIP = deviceIP.toLowerCase();
        setEnable_FakeTrustManager();
        HostnameVerifier hv = new HostnameVerifier() {
            @Override
            public boolean verify(String urlHostName, SSLSession session) {
                return true;
            }
        };
        HttpsURLConnection.setDefaultHostnameVerifier(hv);
        try {
            SmartAuthDeviceService service = new SmartAuthDeviceService();
            SmartAuthenticationDevicePort port = service.getSmartAuthDevice();
            ((BindingProvider) port).getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY,
                  String.format("https://%s/webservices/office/smart_auth/1", deviceIP));
            ForceLogoutRequest request = new ForceLogoutRequest();
            request.setAllowCurrentJobToComplete(false);
            request.setSessionID(session);
            port.forceLogout(request);
        } catch (Exception e) {
        }
    }

    public void getInterfaceVersion(String IP, boolean AcceptBadCertName) {
        setEnable_FakeTrustManager();
        HostnameVerifier hv = new HostnameVerifier() {
            @Override
            public boolean verify(String urlHostName, SSLSession session) {
                return true;
            }
        };
        HttpsURLConnection.setDefaultHostnameVerifier(hv);
        try {
            SmartAuthDeviceService service = new SmartAuthDeviceService();
            SmartAuthenticationDevicePort port = service.getSmartAuthDevice();
            ((BindingProvider) port).getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY,
                  "https://" + IP + "/webservices/office/smart_auth/1");
            GetInterfaceVersionRequest request = new GetInterfaceVersionRequest();
            port.getInterfaceVersion(request);
        } catch (Exception ex) {
            log.setLogData("Error in getInterfaceVersion: ", ex);
        }
    }

    public void setEnable_FakeTrustManager() {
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
        // Install the all-trusting trust manager of SSL
        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustAllCerts, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            log.setLogData("Error in setEnable_FakeTrustManager: ", e);
        }
    }
}
