/*
 * Carries the answer to a GetTransaction request: the status code and error message as text, plus
 * a nested ResultData object, all null until the reader sets them.
 */
package se.zalrodex.webservices.rest.cartadis.pelecard;

/**
 * Filled by ResTransactionMessageBodyReader from the keys StatusCode, ErrorMessage and ResultData.
 */
public class ResTransaction {
    /**
     * The status code is held as a String, so callers compare text, not numbers.
     */
    private String statusCode, errorMessage;
    private ResultData resultData;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public ResultData getResultData() {
        return resultData;
    }

    public void setResultData(ResultData resultData) {
        this.resultData = resultData;
    }
}
