package se.zalrodex.webservices.rest.cartadis.pelecard;

/**
 * Body of PaymentGW/init. Serialized by the Jackson provider from its getters, so JSON keys follow
 * the getter names.
 */
public class ReqInit {
    /**
     * JSON keys come from the getters, so getGoodURL gives "goodURL". A field left null is written
     * as null.
     */
    private String terminal, user, password, goodURL, currency;
    /**
     * Amount in the smallest currency unit (runInit sends 1).
     */
    private int total;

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

    public String getGoodURL() {
        return goodURL;
    }

    public void setGoodURL(String goodURL) {
        this.goodURL = goodURL;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * The total is whole units of the smallest currency unit. For example, 150 stands for 1.50 in
     * a currency with two decimals.
     */
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
