package se.zalrodex.webservices.rest.cartadis.cocad.memory;

import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;

/**
 * Opens a copy session: acc is the billing code (empty for none), counters the device counters
 * at the start.
 */
@JsonRootName("CopySessionOption")
public class CopySessionOption {
	private String acc = "";
	/**
	 * There is no default list: counters is null until set, and Jackson then writes it as null.
	 */
	private List<Counter> counters;

	public String getAcc() {
		return acc;
	}

	public void setAcc(String acc) {
		this.acc = acc;
	}

	public List<Counter> getCounters() {
		return counters;
	}

	public void setCounters(List<Counter> counters) {
		this.counters = counters;
	}
}
