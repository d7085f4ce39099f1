package se.zalrodex.webservices.rest.cartadis.cocad.memory;

import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * A user login on a device. login_type names a LoginType; the fields a type does not use stay
 * empty. For card_n the number goes in password.
 */
@JsonRootName("Authentication")
public class Authentication {
	/**
	 * Every field starts as "", so the fields a login type does not use are sent as empty strings,
	 * not null.
	 */
	private String login_type = "";
	private String username = "";
	/**
	 * For card_n the card number goes here, not in cardid.
	 */
	private String password = "";
	private String cardid = "";
	private String auto_rel_job = "";

	public String getLogin_type() {
		return login_type;
	}

	public void setLogin_type(String login_type) {
		this.login_type = login_type;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCardid() {
		return cardid;
	}

	public void setCardid(String cardid) {
		this.cardid = cardid;
	}

	public String getAuto_rel_job() {
		return auto_rel_job;
	}

	public void setAuto_rel_job(String auto_rel_job) {
		this.auto_rel_job = auto_rel_job;
	}
}
