/*
 * One counter entry, listed inside CopyStatusOptions: format and ink strings, a long count ctr and
 * a duplex flag, bound under the root name Counter.
 */
package se.zalrodex.webservices.rest.cartadis.cocad.memory;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Counter")
public class Counter {
	private String format;
	private String ink;
	/**
	 * ctr is a long, so counts above the int range fit; it reads 0 when left out.
	 */
	private long ctr;
	private boolean duplex;

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getInk() {
		return ink;
	}

	public void setInk(String ink) {
		this.ink = ink;
	}

	public long getCtr() {
		return ctr;
	}

	public void setCtr(long ctr) {
		this.ctr = ctr;
	}

	public boolean isDuplex() {
		return duplex;
	}

	public void setDuplex(boolean duplex) {
		this.duplex = duplex;
	}
}
