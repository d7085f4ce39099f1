/*
 * Response bean under the root name JobList: a return code, a list of Job entries with a count,
 * two price totals, three env_impact totals, a has_More flag, a TerminalBeep, a user credit and a
 * limited flag. Only ret_code is primitive and starts at 0; every other field stays null until
 * set, so a reply that sets only the code carries nulls for the rest.
 */
package se.zalrodex.webservices.rest.cartadis.cocad.memory;

import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;

@JsonRootName("JobList")
public class JobList {
	private int ret_code = 0;
	private List<Job> joblist;
	/**
	 * number is set apart from joblist, and nothing here checks it against the list size.
	 */
	private Integer number;
	/**
	 * Neither price total is worked out from the jobs in joblist; each holds whatever the caller
	 * sets.
	 */
	private Long job_prices;
	private Long job_prices_u;
	private Long env_impact_water;
	private Long env_impact_diox;
	private Long env_impact_energy;
	private Boolean has_More;
	private TerminalBeep beep;
	private Long user_credit;
	private Boolean limited;

	public TerminalBeep getBeep() {
		return beep;
	}

	public void setBeep(TerminalBeep beep) {
		this.beep = beep;
	}

	public int getRet_code() {
		return ret_code;
	}

	public void setRet_code(int ret_code) {
		this.ret_code = ret_code;
	}

	public void setJoblist(List<Job> joblist) {
		this.joblist = joblist;
	}

	public Integer getNumber() {
		return number;
	}

	public void setNumber(Integer number) {
		this.number = number;
	}

	public Long getJob_prices() {
		return job_prices;
	}

	public void setJob_prices(Long job_prices) {
		this.job_prices = job_prices;
	}

	public Long getJob_prices_u() {
		return job_prices_u;
	}

	public void setJob_prices_u(Long job_prices_u) {
		this.job_prices_u = job_prices_u;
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

	public Boolean getHas_More() {
		return has_More;
	}

	public void setHas_More(Boolean has_More) {
		this.has_More = has_More;
	}

	public List<Job> getJoblist() {
		return joblist;
	}

	public Long getUser_credit() {
		return user_credit;
	}

	public void setUser_credit(Long userCredit) {
		this.user_credit = userCredit;
	}

	public Boolean getLimited() {
		return limited;
	}

	public void setLimited(Boolean limited) {
		this.limited = limited;
	}

}
