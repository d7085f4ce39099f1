package se.zalrodex.memory.gespagemobile;

/**
 * The settings of the SMTP service that takes print jobs by mail (paramsmtp).
 */
public class ParameterSMTP {

    /**
     * False and 0 until set; the port is not range-checked here.
     */
    private boolean enable;
    private int port;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
