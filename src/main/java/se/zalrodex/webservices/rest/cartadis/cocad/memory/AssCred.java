/*
 * Carries a return code plus a user credit and a limited flag, bound by Jackson under the root
 * name res_asso; the setters also carry JAXB element markers.
 */
package se.zalrodex.webservices.rest.cartadis.cocad.memory;

import com.fasterxml.jackson.annotation.JsonRootName;

import javax.xml.bind.annotation.XmlElement;

@JsonRootName("res_asso")
public class AssCred {
	Integer ret_code;
	Long user_credit;
	Boolean limited;

	public AssCred() {
	}

	/**
	 * Sets only the code; user_credit and limited stay null until their setters run.
	 */
	public AssCred(Integer retcode) {
		this.ret_code = retcode;
	}

	public Integer getRet_code() {
		return ret_code;
	}

	@XmlElement
	public void setRet_code(Integer retcode) {
		this.ret_code = retcode;
	}

	public Long getUser_Credit() {
		return user_credit;
	}

	@XmlElement
	public void setUser_Credit(Long user_credit) {
		this.user_credit = user_credit;
	}

	public Boolean getLimited() {
		return limited;
	}

	@XmlElement
	public void setLimited(Boolean limited) {
		this.limited = limited;
	}

	@Override
	public String toString() {
		String s;
		// For example ret_code 200, credit 150 and limited true give "ret_code = 200, user_credit
		// = 150, limited = true", while 404 gives just "ret_code = 404".
		s = "ret_code = " + ret_code;
		// The credit fields are printed only for code 200; a ret_code never set prints as null.
		if (Integer.valueOf(200).equals(ret_code)) {
			s = s + ", user_credit = " + user_credit + ", limited = " + limited;
		}
		return s;
	}
}
