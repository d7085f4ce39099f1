/*
 * Holds an acc string, a copy count and two force flags. It has no JsonRootName, so when root
 * wrapping is on, Jackson uses the class name ReleaseJob.
 */
package se.zalrodex.webservices.rest.cartadis.cocad.memory;

public class ReleaseJob {
	private String acc = "";
	private boolean force_bw;
	/**
	 * copy_nb starts at 0, not 1 as o_nb does in ReleaseJobOptions.
	 */
	private int copy_nb;
	private boolean force_duplex;

	public String getAcc() {
		return acc;
	}

	public void setAcc(String acc) {
		this.acc = acc;
	}

	public boolean isForce_bw() {
		return force_bw;
	}

	public void setForce_bw(boolean force_bw) {
		this.force_bw = force_bw;
	}

	public int getCopy_nb() {
		return copy_nb;
	}

	public void setCopy_nb(int copy_nb) {
		this.copy_nb = copy_nb;
	}

	public boolean isForce_duplex() {
		return force_duplex;
	}

	public void setForce_duplex(boolean force_duplex) {
		this.force_duplex = force_duplex;
	}

}
