/*
 * Carries the server-side settings for a terminal and its copier as a plain mutable bean, with a
 * getter and setter for each field and no other logic. Jackson maps it by bean naming: getRet_code
 * gives the property "ret_code", and isAuto_print gives "auto_print", so renaming an accessor
 * renames the JSON key. @JsonRootName supplies the wrapper name "ServerParams" only when the
 * mapper wraps root values. There is no constructor, so every field starts at the Java default (0,
 * false or null) until a setter or the deserializer fills it.
 */
package se.zalrodex.webservices.rest.cartadis.cocad.memory;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("ServerParams")
public class ServerParams {
    private int ret_code;
    /**
     * The array is stored and returned as the same reference, so a caller that edits the returned
     * array changes this object's state.
     */
    private String[] login_type;
    private String copier_type;
    private String copier_ip;
    private String self_association;
    private boolean auto_print;
    private boolean auto_copier;
    private int auto_eject;
    private int price_scale;
    private boolean authent_copier;
    /**
     * PrintOptions, ANB and TerminalBeep are nested objects that map to nested JSON objects; each
     * stays null unless the input supplies it.
     */
    private PrintOptions print_options;
    private ANB anb;
    private TerminalBeep beep;

        public int getRet_code() {
        return ret_code;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public String[] getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String[] login_type) {
        this.login_type = login_type;
    }

    public String getCopier_type() {
        return copier_type;
    }

    public void setCopier_type(String copier_type) {
        this.copier_type = copier_type;
    }

    public String getCopier_ip() {
        return copier_ip;
    }

    public void setCopier_ip(String copier_ip) {
        this.copier_ip = copier_ip;
    }

    public String getSelf_association() {
        return self_association;
    }

    public void setSelf_association(String self_association) {
        this.self_association = self_association;
    }

    public boolean isAuto_print() {
        return auto_print;
    }

    public void setAuto_print(boolean auto_print) {
        this.auto_print = auto_print;
    }

    public boolean isAuto_copier() {
        return auto_copier;
    }

    public void setAuto_copier(boolean auto_copier) {
        this.auto_copier = auto_copier;
    }

    public int getAuto_eject() {
        return auto_eject;
    }

    public void setAuto_eject(int auto_eject) {
        this.auto_eject = auto_eject;
    }

    public int getPrice_scale() {
        return price_scale;
    }

    public void setPrice_scale(int price_scale) {
        this.price_scale = price_scale;
    }

    public boolean isAuthent_copier() {
        return authent_copier;
    }

    public void setAuthent_copier(boolean authent_copier) {
        this.authent_copier = authent_copier;
    }

    public PrintOptions getPrint_options() {
        return print_options;
    }

    public void setPrint_options(PrintOptions print_options) {
        this.print_options = print_options;
    }

    public ANB getAnb() {
        return anb;
    }

    public void setAnb(ANB anb) {
        this.anb = anb;
    }

    public TerminalBeep getBeep() {
        return beep;
    }

    public void setBeep(TerminalBeep beep) {
        this.beep = beep;
    }
    
  
}
