/*
 * Reply under the root name ProjectCodes that holds a return code, an acc_number total and a list
 * of acc_codes strings.
 */
package se.zalrodex.webservices.rest.cartadis.cocad.memory;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;

@JsonRootName("ProjectCodes")
public class ProjectCodes {
	private Integer ret_code;
	/**
	 * acc_number is set on its own and is not tied to the size of acc_codes.
	 */
	private Long acc_number;
	/**
	 * The explicit property name pins the JSON key for the list to acc_codes.
	 */
	@JsonProperty("acc_codes")
	private List<String> acc_codes;

	public Integer getRet_code() {
		return ret_code;
	}

	public void setRet_code(Integer ret_code) {
		this.ret_code = ret_code;
	}

	public List<String> getAcc_codes() {
		return acc_codes;
	}

	public void setAcc_codes(List<String> acc_codes) {
		this.acc_codes = acc_codes;
	}

	public Long getAcc_number() {
		return acc_number;
	}

	public void setAcc_number(Long totalAccNumber) {
		this.acc_number = totalAccNumber;
	}
	
}
