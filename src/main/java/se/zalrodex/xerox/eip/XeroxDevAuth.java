package se.zalrodex.xerox.eip;

import com.sun.xml.ws.developer.JAXWSProperties;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.xml.ws.BindingProvider;

import se.zalrodex.helper.logger.Log;
import se.zalrodex.xerox.eip.authdevice.ForceLogoutRequest;
import se.zalrodex.xerox.eip.authdevice.GetInterfaceVersionRequest;
import se.zalrodex.xerox.eip.authdevice.InitiateLoginRequest;
import se.zalrodex.xerox.eip.authdevice.InterfaceVersion;
import se.zalrodex.xerox.eip.authdevice.SmartAuthDeviceService;
import se.zalrodex.xerox.eip.authdevice.SmartAuthenticationDevicePort;

public class XeroxDevAuth {

    private final Log log = new Log(this.getClass().getName());

    /**
     * The DEBUG flag is handed to the logger's setLogToConcole and to nothing else.
     */
    public XeroxDevAuth(boolean DEBUG) {
        log.setLogToConcole(DEBUG);
    }

    /**
     * Returns true once initiateLogin completes without an exception; any value that call returns
     * is ignored.
     */
    public boolean initLogin(String UserName, String deviceIP, boolean AcceptBadCertName) {
        boolean bOK = true;
        // A null deviceIP throws here, before the try block, so the exception reaches the caller
        // instead of becoming false.
        deviceIP = deviceIP.toLowerCase();
        HostnameVerifier hv = new HostnameVerifier() {
            @Override
            public boolean verify(String urlHostName, SSLSession session) {
                // Only logs the URL host against the peer host; the true below accepts the
                // connection either way.
                log.setLogDebugData("Warning: URL Host: " + urlHostName + " vs. "
                      + session.getPeerHost());
                return true;
            }
        };
        try {
            SmartAuthDeviceService service = new SmartAuthDeviceService();
            SmartAuthenticationDevicePort port = service.getSmartAuthDevice();
            ((BindingProvider) port).getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY,
                  String.format("https://%s/webservices/office/smart_auth/1", deviceIP));
            ((BindingProvider) port).getRequestContext().put(JAXWSProperties.SSL_SOCKET_FACTORY, setEnable_FakeTrustManager());
            // Without this flag no verifier is set here, and the port's default host-name check
            // applies.
            if (AcceptBadCertName) {
                ((BindingProvider) port).getRequestContext().put(JAXWSProperties.HOSTNAME_VERIFIER, hv);
            }
            InitiateLoginRequest request = new InitiateLoginRequest();
            // UserName is sent as the request's SessionID element, the only field this request
            // carries.
            request.setSessionID(UserName);
            port.initiateLogin(request);
        } catch (Exception ex) {
            bOK = false;
            log.setLogData("Error in initLogin: ", ex);
        }

        return bOK;
    }

    /**
     * Same setup as initLogin, but the accept-all verifier is always installed; returns false on
     * any exception and true otherwise.
     */
    public boolean doLogout(String session, String deviceIP) {
        deviceIP = deviceIP.toLowerCase();
        HostnameVerifier hv = new HostnameVerifier() {
            @Override
            public boolean verify(String urlHostName, SSLSession session) {
                return true;
            }
        };
        try {
            SmartAuthDeviceService service = new SmartAuthDeviceService();
            SmartAuthenticationDevicePort port = service.getSmartAuthDevice();
            ((BindingProvider) port).getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY,
                  String.format("https://%s/webservices/office/smart_auth/1", deviceIP));
            ((BindingProvider) port).getRequestContext().put(JAXWSProperties.SSL_SOCKET_FACTORY, setEnable_FakeTrustManager());
            ((BindingProvider) port).getRequestContext().put(JAXWSProperties.HOSTNAME_VERIFIER, hv);
            ForceLogoutRequest request = new ForceLogoutRequest();
            // False asks the device not to let a running job finish before the session ends.
            request.setAllowCurrentJobToComplete(false);
            // SessionID is the only element the schema marks required; the message, residual text
            // and logged reason stay unset.
            request.setSessionID(session);
            port.forceLogout(request);
        } catch (Exception e) {
            log.setLogData("Error in doLogout: ", e);
            return false;
        }
        return true;
    }

    /**
     * The address is not lowercased here; returns the device's version, or null after any
     * exception, so callers must check for null.
     */
    public InterfaceVersion getInterfaceVersion(String IP, boolean AcceptBadCertName) {
        HostnameVerifier hv = new HostnameVerifier() {
            @Override
            public boolean verify(String urlHostName, SSLSession session) {
                return true;
            }
        };
        try {
            SmartAuthDeviceService service = new SmartAuthDeviceService();
            SmartAuthenticationDevicePort port = service.getSmartAuthDevice();
            ((BindingProvider) port).getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY,
                  "https://" + IP + "/webservices/office/smart_auth/1");
            ((BindingProvider) port).getRequestContext().put(JAXWSProperties.SSL_SOCKET_FACTORY, setEnable_FakeTrustManager());
            if (AcceptBadCertName) {
                ((BindingProvider) port).getRequestContext().put(JAXWSProperties.HOSTNAME_VERIFIER, hv);
            }
            GetInterfaceVersionRequest request = new GetInterfaceVersionRequest();
            return port.getInterfaceVersion(request);
        } catch (Exception ex) {
            log.setLogData("Error in getInterfaceVersion: ", ex);
        }
        return null;
    }

    /**
     * The all-trusting SSL socket factory for one device connection (devices present self-signed
     * certificates); the JVM's defaults are left alone. Null when it can't be made.
     */
    public SSLSocketFactory setEnable_FakeTrustManager() {
        //accepting SSL Certificate
        TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
            @Override
            public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                return null;
            }

            @Override
            public void checkClientTrusted(X509Certificate[] certs, String authType) {
            }

            // Returning without throwing accepts any server chain.
            @Override
            public void checkServerTrusted(X509Certificate[] certs, String authType) {
            }
        }};
        // The all-trusting trust manager of SSL, for the caller's connection only
        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            // Null key managers mean no client certificate is offered; the only trust manager is
            // the accept-all one above.
            sc.init(null, trustAllCerts, new SecureRandom());
            return sc.getSocketFactory();
        } catch (Exception e) {
            // Falls through to return null, which each caller puts into the request context as it
            // is.
            log.setLogData("Error in setEnable_FakeTrustManager: ", e);
        }
        return null;
    }
}
