/*
 * Jackson bean under the root name PrintOptions that holds five boolean switches and an int
 * m_preview; all are primitives that start at false or 0.
 */
package se.zalrodex.webservices.rest.cartadis.cocad.memory;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName(value = "PrintOptions")
public class PrintOptions {
	/**
	 * The getters use the is prefix, so with default naming Jackson lowercases the leading letter
	 * and the properties come out as b_nb, b_save and so on, matching the fields.
	 */
	private boolean b_nb;
	private boolean b_save;
	private boolean b_bw;
	private boolean b_duplex;
	private boolean b_pgsel;
	private int m_preview;
	
	public boolean isB_nb() {
		return b_nb;
	}
	public void setB_nb(boolean b_nb) {
		this.b_nb = b_nb;
	}
	public boolean isB_save() {
		return b_save;
	}
	public void setB_save(boolean b_save) {
		this.b_save = b_save;
	}
	public boolean isB_bw() {
		return b_bw;
	}
	public void setB_bw(boolean b_bw) {
		this.b_bw = b_bw;
	}
	public boolean isB_duplex() {
		return b_duplex;
	}
	public void setB_duplex(boolean b_duplex) {
		this.b_duplex = b_duplex;
	}
	public boolean isB_pgsel() {
		return b_pgsel;
	}
	public void setB_pgsel(boolean b_pgsel) {
		this.b_pgsel = b_pgsel;
	}
	public int getM_preview() {
		return m_preview;
	}
	public void setM_preview(int m_preview) {
		this.m_preview = m_preview;
	}
}
