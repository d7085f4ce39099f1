package se.zalrodex.webservices.rest.cartadis.pelecard;

/**
 * Body of PaymentGW/GetTransaction: the terminal credentials and the id of the transaction to
 * read. Serialized by the Jackson provider from its getters.
 */
public class ReqTransaction {
    /**
     * Keys follow the getters, so getTransactionId gives "transactionId". Unset fields go out as
     * null.
     */
    private String terminal, user, password, transactionId;

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
