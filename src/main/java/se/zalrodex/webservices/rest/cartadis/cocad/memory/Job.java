/*
 * Describes one job as a Jackson bean under the root name Job: id, title and user strings, a
 * price, page, copy and size counts, charge, duplex and enforce flags, three env_impact totals, a
 * format and an operator mode flag. Most fields start with a non-null value, so a new or partly
 * filled Job serialises zeros, false or empty strings instead of nulls.
 */
package se.zalrodex.webservices.rest.cartadis.cocad.memory;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName(value = "Job")
public class Job {
	private String jobid = "";
	private int price = 0;
	private String title = "";
	/**
	 * Unlike the other page counts, pages_erasableInk has no starting value and stays null until
	 * set, so readers that unbox it must handle null.
	 */
	private Integer pages_erasableInk;
	private String userid = "";
	/**
	 * time is a primitive long that starts at 0; no unit is fixed in this class.
	 */
	private long time = 0;
	private Integer pages_nb = 0;
	private Integer pages_col = 0;
	private Integer nb_copy = 0;
	private Integer size = 0;
	/**
	 * charge_u is the only flag in Job that starts true.
	 */
	private Boolean charge_u = true;
	private Boolean duplex = false;
	private String acc_codes = "";
	/**
	 * The lowercase l suffix makes these Long literals; each env_impact total starts at zero.
	 */
	private Long env_impact_water = 0l;
	private Long env_impact_diox = 0l;
	private Long env_impact_energy = 0l;
	private Boolean is_enforce = false;
	private String format = "";
	/**
	 * operatorMode is a primitive boolean, so its getter is isOperatorMode and it can never be
	 * null, unlike the boxed flags above.
	 */
	private boolean operatorMode = false;
	
	public String getJobid() {
		return jobid;
	}
	public void setJobid(String jobid) {
		this.jobid = jobid;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public Integer getPages_nb() {
		return pages_nb;
	}
	public void setPages_nb(Integer pages_nb) {
		this.pages_nb = pages_nb;
	}
	public Integer getPages_col() {
		return pages_col;
	}
	public void setPages_col(Integer pages_col) {
		this.pages_col = pages_col;
	}
	public Integer getNb_copy() {
		return nb_copy;
	}
	public void setNb_copy(Integer nb_copy) {
		this.nb_copy = nb_copy;
	}
	public Integer getSize() {
		return size;
	}
	public void setSize(Integer size) {
		this.size = size;
	}
	public Boolean getCharge_u() {
		return charge_u;
	}
	public void setCharge_u(Boolean charge_u) {
		this.charge_u = charge_u;
	}
	public Boolean getDuplex() {
		return duplex;
	}
	public void setDuplex(Boolean duplex) {
		this.duplex = duplex;
	}
	public String getAcc_codes() {
		return acc_codes;
	}
	public void setAcc_codes(String acc_codes) {
		this.acc_codes = acc_codes;
	}
	public Long getEnv_impact_water() {
		return env_impact_water;
	}
	public void setEnv_impact_water(Long env_impact_water) {
		this.env_impact_water = env_impact_water;
	}
	public Long getEnv_impact_diox() {
		return env_impact_diox;
	}
	public void setEnv_impact_diox(Long env_impact_diox) {
		this.env_impact_diox = env_impact_diox;
	}
	public Long getEnv_impact_energy() {
		return env_impact_energy;
	}
	public void setEnv_impact_energy(Long env_impact_energy) {
		this.env_impact_energy = env_impact_energy;
	}
	public Boolean getIs_enforce() {
		return is_enforce;
	}
	public void setIs_enforce(Boolean is_enforce) {
		this.is_enforce = is_enforce;
	}
	public String getFormat() {
		return format;
	}
	public void setFormat(String format) {
		this.format = format;
	}
	public Integer getPages_erasableInk() {
		return pages_erasableInk;
	}
	public void setPages_erasableInk(Integer pages_erasableInk) {
		this.pages_erasableInk = pages_erasableInk;
	}
	public boolean isOperatorMode() {
		return operatorMode;
	}
	public void setOperatorMode(boolean operatorMode) {
		this.operatorMode = operatorMode;
	}
}
