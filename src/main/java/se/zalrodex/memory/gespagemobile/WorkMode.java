package se.zalrodex.memory.gespagemobile;

/**
 * The work mode the print server gives a mobile-print server (workmode).
 */
public class WorkMode {

    /**
     * Both fields stay null until the JSON response sets them through the setters.
     */
    private String serverName;
    private String workMode;

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getWorkMode() {
        return workMode;
    }

    public void setWorkMode(String workMode) {
        this.workMode = workMode;
    }
}
