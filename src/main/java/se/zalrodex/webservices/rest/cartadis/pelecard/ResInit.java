/*
 * Response bean for the init call, with URL, confirmation key and an optional ErrCode, filled by
 * ResInitMessageBodyReader; toString formats it as JSON-style text.
 */
package se.zalrodex.webservices.rest.cartadis.pelecard;

public class ResInit {
    private String URL, confirmationKey;
    private ErrCode error;
    
    /**
     * %3$s is left unquoted so the error's own toString is inserted as is; a null error gives
     * "Error":null, and a null URL gives "URL":"null".
     */
    private static final String JSON_PATTERN = "{\"URL\":\"%1$s\",\"ConfirmationKey\":\"%2$s\",\"Error\":%3$s}";

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getConfirmationKey() {
        return confirmationKey;
    }

    public void setConfirmationKey(String confirmationKey) {
        this.confirmationKey = confirmationKey;
    }

    public ErrCode getError() {
        return error;
    }

    public void setError(ErrCode error) {
        this.error = error;
    }
    
    @Override
    public String toString(){
        return String.format(JSON_PATTERN, URL, confirmationKey, error);
    }
    
    
}
