/*
 * Return code reply under the root name res_retcode, the same root name RetCode uses, with an
 * err_details string that stays null unless set.
 */
package se.zalrodex.webservices.rest.cartadis.cocad.memory;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("res_retcode")
public class JobStatus {
	private int ret_code;
	String err_details;

	public int getRet_code() {
		return ret_code;
	}

	public void setRet_code(int ret_code) {
		this.ret_code = ret_code;
	}

	public String getErr_details() {
		return err_details;
	}

	public void setErr_details(String err_details) {
		this.err_details = err_details;
	}
}
