/*
 * Jackson bean under the root name CopyStatusOptions that holds an account debit, a card debit, an
 * acc string and a list of Counter entries.
 */
package se.zalrodex.webservices.rest.cartadis.cocad.memory;

import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;

@JsonRootName("CopyStatusOptions")
public class CopyStatusOptions {
	/**
	 * The debits start at 0 and acc as an empty string, while the Counters list starts as null.
	 */
	private int account_debit = 0;
	private int card_debit = 0;
	private String acc = "";
	/**
	 * The field name is capitalised, but with default naming Jackson takes the property name from
	 * getCounters and setCounters, so it appears as counters.
	 */
	private List<Counter> Counters;

	public int getAccount_debit() {
		return account_debit;
	}

	public void setAccount_debit(int account_debit) {
		this.account_debit = account_debit;
	}

	public int getCard_debit() {
		return card_debit;
	}

	public void setCard_debit(int card_debit) {
		this.card_debit = card_debit;
	}

	public String getAcc() {
		return acc;
	}

	public void setAcc(String acc) {
		this.acc = acc;
	}

	public List<Counter> getCounters() {
		return Counters;
	}

	public void setCounters(List<Counter> counters) {
		Counters = counters;
	}

}
