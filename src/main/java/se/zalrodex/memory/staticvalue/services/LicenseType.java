package se.zalrodex.memory.staticvalue.services;

/**
 * Licensed services. IPP_LIC: the payment providers of the web shop; a provider is set up when
 * the external parameter "merchant_" + its name holds a value.
 */
public class LicenseType {

    /**
     * The parameter key is "merchant_" plus the entry exactly as written, so case matters.
     */
    public static final String[] IPP_LIC = {"pelecard", "cartadis"};
}
