/*
 * Plain Jackson bean under the root name CopySession that bundles a return code, a push delay, a
 * user credit, a limited flag, a list of Price entries and a TerminalBeep.
 */
package se.zalrodex.webservices.rest.cartadis.cocad.memory;

import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;

@JsonRootName("CopySession")
public class CopySession {
	/**
	 * The numeric and flag fields are primitives, so any that the input leaves out read as 0 or
	 * false, never null.
	 */
	private int ret_code;
	private int push_delay;
	private int user_credit;
	private boolean limited;
	/**
	 * prices and beep stay null until set, and the setter keeps the very list reference it is
	 * given.
	 */
	private List<Price> prices;
	private TerminalBeep beep;

	public int getRet_code() {
		return ret_code;
	}

	public void setRet_code(int ret_code) {
		this.ret_code = ret_code;
	}

	public int getPush_delay() {
		return push_delay;
	}

	public void setPush_delay(int push_delay) {
		this.push_delay = push_delay;
	}

	public int getUser_credit() {
		return user_credit;
	}

	public void setUser_credit(int user_credit) {
		this.user_credit = user_credit;
	}

	public boolean isLimited() {
		return limited;
	}

	public void setLimited(boolean limited) {
		this.limited = limited;
	}

	public List<Price> getPrices() {
		return prices;
	}

	public void setPrices(List<Price> prices) {
		this.prices = prices;
	}

	public TerminalBeep getBeep() {
		return beep;
	}

	public void setBeep(TerminalBeep beep) {
		this.beep = beep;
	}

}
