package se.zalrodex.webservices.rest.cartadis.pelecard;

/**
 * The Error object of an init response; ResInitMessageBodyReader copies its ErrCode key here.
 * 0 means the payment page was prepared.
 */
public class ErrCode {
    /**
     * An int defaults to 0, which is the success value when nothing sets it.
     */
    private int errCode;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    @Override
    public String toString(){
        // Embedded as is in ResInit.toString, so it prints as a JSON object.
        return String.format("{\"ErrCode\":%1$s}", errCode);
    }
}
