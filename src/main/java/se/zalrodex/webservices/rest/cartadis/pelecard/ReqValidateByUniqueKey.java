/*
 * Request bean for the unique-key validation call, holding the confirmation key, unique key and
 * amount as totalX100; toString renders it as JSON-style text.
 */
package se.zalrodex.webservices.rest.cartadis.pelecard;

public class ReqValidateByUniqueKey {
    private String confirmationKey; 
    private String uniqueKey; 
    /**
     * The amount is a float, so %s in toString prints it with a decimal part.
     */
    private float totalX100;

    public String getConfirmationKey() {
        return confirmationKey;
    }

    public void setConfirmationKey(String confirmationKey) {
        this.confirmationKey = confirmationKey;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public float getTotalX100() {
        return totalX100;
    }

    public void setTotalX100(float totalX100) {
        this.totalX100 = totalX100;
    }
    
    /**
     * Builds the text by hand with capitalised keys; for example totalX100 = 1500 prints as
     * "TotalX100": 1500.0, and a null key prints as "null" in quotes.
     */
    @Override
    public String toString(){
        return String.format("{\"ConfirmationKey\" : \"%1$s\", \"UniqueKey\":\"%2$s\", \"TotalX100\": %3$s}", 
                confirmationKey, uniqueKey, totalX100);
    }
}
