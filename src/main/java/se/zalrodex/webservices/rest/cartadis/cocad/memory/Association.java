/*
 * Holds a user token, a card id and a merge flag for Jackson to bind under the root name
 * Association.
 */
package se.zalrodex.webservices.rest.cartadis.cocad.memory;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName(value = "Association")
public class Association {
	private String user_token = "";
	private String cardid = "";
	/**
	 * merge is a primitive that starts true, so it stays true unless the payload sets it false;
	 * both strings start empty, not null.
	 */
	private boolean merge = true;

	public String getUser_token() {
		return user_token;
	}

	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}

	public String getCardid() {
		return cardid;
	}

	public void setCardid(String cardid) {
		this.cardid = cardid;
	}

	public boolean isMerge() {
		return merge;
	}

	public void setMerge(boolean merge) {
		this.merge = merge;
	}

}
