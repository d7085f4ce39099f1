/*
 * Holds the result of a user lookup or login as a mutable Jackson-mapped bean: a return code,
 * identity strings, credit and job counters, job list settings, access entries, a nested
 * TerminalBeep and several price fields. The constructor gives most fields non-null defaults, so a
 * freshly built object can be serialized without nulls in those fields. It leaves joblist_login,
 * access, device_token, version_ges and home_directory as null, and job_pending_price, price_scale
 * and jobs_price at 0. JSON keys follow the accessor names, such as "user_token" from
 * getUser_token.
 */
package se.zalrodex.webservices.rest.cartadis.cocad.memory;

import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.EnumSet;
import java.util.List;

@JsonRootName("UserCredentials")
public class UserCredentials {
    
    private int ret_code;
    /**
     * One declaration covers seven String fields, user_token through acc_last, and the constructor
     * sets each of them to "".
     */
    private String user_token,
            display_name, 
            user_id,
            card_id,
            email, 
            
            
            
            locale,
            acc_last;
    /**
     * Boxed Long: the constructor sets it to 0L, so the getter returns null only after
     * setUser_oid(null) or input that maps it to null.
     */
    private Long user_oid;
    private int user_credit;
    private boolean limited;
    /**
     * Each counter is a separate int, and no code here derives one from another or from
     * job_pending_price.
     */
    private int job_released, job_pending, job_pending_price_u;
    private String joblist_local, joblist_global;
    /**
     * Null until set, because the constructor does not create an empty EnumSet; callers must check
     * for null before iterating.
     */
    private EnumSet<LoginType> joblist_login;
    /**
     * Stays null until set, and the setter keeps the caller's list itself rather than a copy.
     */
    private List<Access> access; 
    private boolean acc_active, acc_print, acc_subcode;
    private TerminalBeep beep;
    private String device_token;
    /**
     * A long price that is set independently of the int job_pending_price_u, so both can be
     * present with unrelated values.
     */
    private long job_pending_price;
    private int price_scale;
        private String version_ges;
    private String home_directory;
    private long jobs_price;
    /**
     * Starts every field in a known state so that a response built without lookup data still has a
     * defined shape.
     */
    public UserCredentials(){
        // The return code starts at 503 rather than 0, so an object that no one updates still
        // reports that code.
        ret_code = 503; 
        user_token = ""; 
        display_name = ""; 
        user_id = "";
        // Explicit 0L keeps getUser_oid from returning null on a fresh object.
        user_oid = 0L;
        card_id = "";
        email = "";
        user_credit = 0;
        limited = false; 
        job_released = 0; 
        job_pending = 0; 
        job_pending_price_u = 0; 
        joblist_local = ""; 
        joblist_global = ""; 
        locale = ""; 
        acc_active = false; 
        acc_print = false; 
        acc_subcode = false; 
        acc_last = ""; 
        // Each instance gets its own TerminalBeep with that class's defaults, so changing one
        // object's beep does not affect another.
        beep = new TerminalBeep();

    }

    public int getRet_code() {
        return ret_code;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public int getUser_credit() {
        return user_credit;
    }

    public void setUser_credit(int user_credit) {
        this.user_credit = user_credit;
    }

    public int getJob_released() {
        return job_released;
    }

    public void setJob_released(int job_released) {
        this.job_released = job_released;
    }

    public int getJob_pending() {
        return job_pending;
    }

    public void setJob_pending(int job_pending) {
        this.job_pending = job_pending;
    }

    public TerminalBeep getBeep() {
        return beep;
    }

    public void setBeep(TerminalBeep beep) {
        this.beep = beep;
    }

    public boolean isAcc_subcode() {
        return acc_subcode;
    }

    public void setAcc_subcode(boolean acc_subcode) {
        this.acc_subcode = acc_subcode;
    }

    public boolean isLimited() {
        return limited;
    }

    public void setLimited(boolean limited) {
        this.limited = limited;
    }

    public int getJob_pending_price_u() {
        return job_pending_price_u;
    }

    public void setJob_pending_price_u(int job_pending_price_u) {
        this.job_pending_price_u = job_pending_price_u;
    }

    public String getJoblist_local() {
        return joblist_local;
    }

    public void setJoblist_local(String joblist_local) {
        this.joblist_local = joblist_local;
    }

    public String getJoblist_global() {
        return joblist_global;
    }

    public void setJoblist_global(String joblist_global) {
        this.joblist_global = joblist_global;
    }

    public EnumSet<LoginType> getJoblist_login() {
        // Returns the stored set itself, so changes through it show up in this object.
        return joblist_login;
    }

    public void setJoblist_login(EnumSet<LoginType> joblist_login) {
        this.joblist_login = joblist_login;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public boolean isAcc_active() {
        return acc_active;
    }

    public void setAcc_active(boolean acc_active) {
        this.acc_active = acc_active;
    }

    public boolean isAcc_print() {
        return acc_print;
    }

    public void setAcc_print(boolean acc_print) {
        this.acc_print = acc_print;
    }

    public String getAcc_last() {
        return acc_last;
    }

    public void setAcc_last(String acc_last) {
        this.acc_last = acc_last;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public List<Access> getAccess() {
        // Returns the stored list, which is null on a fresh object.
        return access;
    }

    public void setAccess(List<Access> access) {
        this.access = access;
    }

    public Long getUser_oid() {
        return user_oid;
    }

    public void setUser_oid(Long user_oid) {
        this.user_oid = user_oid;
    }

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public long getJob_pending_price() {
        return job_pending_price;
    }

    public void setJob_pending_price(long job_pending_price) {
        this.job_pending_price = job_pending_price;
    }

    public int getPrice_scale() {
        return price_scale;
    }

    public void setPrice_scale(int price_scale) {
        this.price_scale = price_scale;
    }

    public String getVersion_ges() {
        return version_ges;
    }

    public void setVersion_ges(String version_ges) {
        this.version_ges = version_ges;
    }

    public String getHome_directory() {
        return home_directory;
    }

    public void setHome_directory(String home_directory) {
        this.home_directory = home_directory;
    }

    public long getJobs_price() {
        return jobs_price;
    }

    public void setJobs_price(long jobs_price) {
        this.jobs_price = jobs_price;
    }
    
        
}
