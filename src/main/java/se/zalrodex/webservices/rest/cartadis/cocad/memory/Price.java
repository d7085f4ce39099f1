/*
 * One price entry, listed inside CopySession, bound by Jackson under the root name Price; it pairs
 * format and ink strings with an int price and an access flag.
 */
package se.zalrodex.webservices.rest.cartadis.cocad.memory;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName(value = "Price")
public class Price {
	private String format;
	private String ink;
	private int price;
	private boolean access;
	/**
	 * duplex is a boxed Long here, unlike the boolean duplex in Counter, so it can be null and
	 * holds a number rather than a flag.
	 */
	private Long duplex;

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

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public boolean isAccess() {
		return access;
	}

	public void setAccess(boolean access) {
		this.access = access;
	}

	public Long getDuplex() {
		return duplex;
	}

	public void setDuplex(Long duplex) {
		this.duplex = duplex;
	}

}
