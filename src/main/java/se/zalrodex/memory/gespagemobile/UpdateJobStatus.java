package se.zalrodex.memory.gespagemobile;

/**
 * The new status of a print job, posted to the print server (postupdateprintjobststus).
 */
public class UpdateJobStatus {

    private String jobId;
    private String status;

    public UpdateJobStatus() {
    }

    public UpdateJobStatus(String jobId, String status) {
        this.jobId = jobId;
        this.status = status;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
