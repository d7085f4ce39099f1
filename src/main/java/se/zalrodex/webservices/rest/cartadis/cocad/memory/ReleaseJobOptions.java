/*
 * Release options bound under the root name ReleaseJobOptions. By default they ask for one copy,
 * o_save and o_bw false, o_duplex "no" and pages 0 through -1.
 */
package se.zalrodex.webservices.rest.cartadis.cocad.memory;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("ReleaseJobOptions")
public class ReleaseJobOptions {
	private int o_nb = 1;
	private boolean o_save = false;
	private boolean o_bw = false;
	/**
	 * o_duplex is a free string, not a flag, so this class passes on any value other than "no"
	 * unchecked.
	 */
	private String o_duplex = "no";
	private int o_pgstart = 0; // First printing page
	/**
	 * For example, o_pgstart 2 with the default o_pgend -1 asks for page 2 through the end of the
	 * document.
	 */
	private int o_pgend = -1; // (-1 is last page of document)

	public int getO_nb() {
		return o_nb;
	}

	public void setO_nb(int o_nb) {
		this.o_nb = o_nb;
	}

	public boolean isO_save() {
		return o_save;
	}

	public void setO_save(boolean o_save) {
		this.o_save = o_save;
	}

	public boolean isO_bw() {
		return o_bw;
	}

	public void setO_bw(boolean o_bw) {
		this.o_bw = o_bw;
	}

	public String getO_duplex() {
		return o_duplex;
	}

	public void setO_duplex(String o_duplex) {
		this.o_duplex = o_duplex;
	}

	public int getO_pgstart() {
		return o_pgstart;
	}

	public void setO_pgstart(int o_pgstart) {
		this.o_pgstart = o_pgstart;
	}

	public int getO_pgend() {
		return o_pgend;
	}

	public void setO_pgend(int o_pgend) {
		this.o_pgend = o_pgend;
	}

}
