/*
 * Minimal reply that holds only a boxed ret_code under the root name res_retcode, which JobStatus
 * shares; the code is null until set.
 */
package se.zalrodex.webservices.rest.cartadis.cocad.memory;

import com.fasterxml.jackson.annotation.JsonRootName;

import javax.xml.bind.annotation.XmlElement;

@JsonRootName("res_retcode")
public class RetCode {
	Integer ret_code;

	public Integer getRet_code() {
		return ret_code;
	}

	@XmlElement
	public void setRet_code( Integer ret_code ) {
		this.ret_code = ret_code;
	}
}
