package se.zalrodex.webservices.rest.cartadis.cocad.memory;

import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * The device's registration: id is the COCAD product id, secret the device token.
 */
@JsonRootName("Credentials")
public class Credentials {
	/**
	 * Both start as "", so an unset field is sent as an empty string.
	 */
	private String id = "";
	private String secret = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}
}
