/*
 * Holds the ResultData part of a transaction response, filled field by field by
 * ResTransactionMessageBodyReader, as a plain mutable bean.
 */
package se.zalrodex.webservices.rest.cartadis.pelecard;

public class ResultData {

    private String transactionId, debitCurrency, cardHolderId, confirmationKey;
    /**
     * The reader parses this from a JSON string into a float, so amounts are subject to float
     * rounding, for example 0.1 is not held exactly.
     */
    private float debitTotal;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public float getDebitTotal() {
        return debitTotal;
    }

    public void setDebitTotal(float debitTotal) {
        this.debitTotal = debitTotal;
    }

    public String getDebitCurrency() {
        return debitCurrency;
    }

    public void setDebitCurrency(String debitCurrency) {
        this.debitCurrency = debitCurrency;
    }

    public String getCardHolderId() {
        return cardHolderId;
    }

    public void setCardHolderId(String cardHolderId) {
        this.cardHolderId = cardHolderId;
    }

    public String getConfirmationKey() {
        return confirmationKey;
    }

    public void setConfirmationKey(String confirmationKey) {
        this.confirmationKey = confirmationKey;
    }
}
