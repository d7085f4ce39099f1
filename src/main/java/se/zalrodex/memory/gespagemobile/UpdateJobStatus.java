package se.zalrodex.memory.gespagemobile;

/**
 * The new status of a print job, posted to the print server (postupdateprintjobststus).
 */
public class UpdateJobStatus {

    private final String jobId;
    private final String status;

    /**
     * Both values are stored as given; the tests post a job id with the status PENDING.
     */
    public UpdateJobStatus(String jobId, String status) {
        this.jobId = jobId;
        this.status = status;
    }

    public String getJobId() {
        return jobId;
    }

    public String getStatus() {
        return status;
    }
}
