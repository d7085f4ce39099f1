package se.zalrodex.xerox.eip;

import com.sun.xml.ws.developer.JAXWSProperties;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.xml.ws.BindingProvider;

import se.zalrodex.helper.logger.Log;
import se.zalrodex.xerox.eip.device_config.DeviceConfigurationPort;
import se.zalrodex.xerox.eip.device_config.DeviceConfigurationService;
import se.zalrodex.xerox.eip.device_config.DeviceInformationResponse;
import se.zalrodex.xerox.eip.device_config.GetDeviceInformationRequest;

@Deprecated
public class device_information {

    private String machineModel;
    private String machineName;
    private String searialNumber;
    private String displaySize;
    /**
     * Created per instance with the same DEBUG flag; it supplies the SSL socket factory and the
     * tag lookups.
     */
    private final share_mem mem;

    private final Log log = new Log(this.getClass().getName());

    @Deprecated
    public device_information(boolean DEBUG) {
        log.setLogToConcole(DEBUG);
        mem = new share_mem(DEBUG);
    }

    /**
     * Returns nothing: results show only through the getters, and failures only through the log.
     */
    @Deprecated
    public void getDeviceInformation(String IP) {
        HostnameVerifier hv = new HostnameVerifier() {
            @Override
            public boolean verify(String urlHostName, SSLSession session) {
                // Logs both host names at debug level and accepts the connection whatever they
                // are.
                log.setLogDebugData("Warning: URL Host: " + urlHostName + " vs. "
                      + session.getPeerHost());
                return true;
            }
        };
        try {
            DeviceConfigurationService service = new DeviceConfigurationService();
            DeviceConfigurationPort port = service.getDeviceConfigurationPort();
            ((BindingProvider) port).getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY,
                  "https://" + IP + "/webservices/office/device_configuration/1");
            ((BindingProvider) port).getRequestContext().put(JAXWSProperties.SSL_SOCKET_FACTORY, mem.setEnable_FakeTrustManager());
            ((BindingProvider) port).getRequestContext().put(JAXWSProperties.HOSTNAME_VERIFIER, hv);
            GetDeviceInformationRequest request = new GetDeviceInformationRequest();
            DeviceInformationResponse result = port.getDeviceInformation(request);
            log.setLogDebugData("Result = " + result.getInformation());
            setMachineName(mem.getDataFromXML("<name>", "</name>", result.getInformation()));
            setSearialNumber(mem.getDataFromXML("<serial>", "</serial>", result.getInformation()));
            setMachineModel(mem.getDataFromXML("<model>", "</model>", result.getInformation()));
            // The width and height lookups below search the result of this lookup, not the whole
            // response.
            String temp = mem.getDataFromXML("<canvasSize>", "</canvasSize>", result.getInformation());
            String width = mem.getDataFromXML("<width>", "</width>", temp);
            String hight = mem.getDataFromXML("<height>", "</height>", temp);
            // For example, width 800 and height 480 give "800x480"; string concatenation turns a
            // null on either side into the text null.
            setDisplaySize(width + "x" + hight);

            service = null;
            port = null;
            result = null;

        } catch (Exception ex) {
            // Any exception from the call or the lookups is only logged, and the caller is not
            // told.
            log.setLogData("Error in getDeviceInformation: ", ex);
        }
    }

    /**
     * @return the machineModel
     */
    @Deprecated
    public String getMachineModel() {
        return machineModel;
    }

    /**
     * @param machineModel the machineModel to set
     */
    @Deprecated
    public void setMachineModel(String machineModel) {
        this.machineModel = machineModel;
    }

    /**
     * @return the machineName
     */
    @Deprecated
    public String getMachineName() {
        return machineName;
    }

    /**
     * @param machineName the machineName to set
     */
    @Deprecated
    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    /**
     * @return the searialNumber
     */
    @Deprecated
    public String getSearialNumber() {
        return searialNumber;
    }

    /**
     * @param searialNumber the searialNumber to set
     */
    @Deprecated
    public void setSearialNumber(String searialNumber) {
        this.searialNumber = searialNumber;
    }

    /**
     * @return the displaySize
     */
    @Deprecated
    public String getDisplaySize() {
        return displaySize;
    }

    /**
     * @param displaySize the displaySize to set
     */
    @Deprecated
    public void setDisplaySize(String displaySize) {
        this.displaySize = displaySize;
    }

}
