/*
 * Holds a set of permission flags, one boxed Boolean per capability, which Jackson reads and
 * writes through the getter and setter pairs, under the root name Access when root wrapping is on.
 * All eleven flags start as false, so a payload that leaves out a flag keeps it false rather than
 * null.
 */
package se.zalrodex.webservices.rest.cartadis.cocad.memory;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName(value = "Access")
public class Access {
	/**
	 * Boxed Boolean rather than boolean, so a setter given null stores null and the getter then
	 * returns null instead of false; callers that unbox must allow for that.
	 */
	private Boolean print_bw = false;
	private Boolean print_colour = false;
	private Boolean copy_bw = false;
	private Boolean copy_colour = false;
	private Boolean scan_tofile = false;
	private Boolean scan_toefile = false;
	private Boolean scan_tomail = false;
	private Boolean ifax = false;
	private Boolean fax = false;
	/**
	 * Each flag stands alone: nothing in this class makes admin or dont_charge change any other
	 * flag.
	 */
	private Boolean admin = false;
	private Boolean dont_charge = false;

	public Boolean getPrint_bw() {
		return print_bw;
	}

	public void setPrint_bw(Boolean print_bw) {
		this.print_bw = print_bw;
	}

	public Boolean getPrint_colour() {
		return print_colour;
	}

	public void setPrint_colour(Boolean print_colour) {
		this.print_colour = print_colour;
	}

	public Boolean getCopy_bw() {
		return copy_bw;
	}

	public void setCopy_bw(Boolean copy_bw) {
		this.copy_bw = copy_bw;
	}

	public Boolean getCopy_colour() {
		return copy_colour;
	}

	public void setCopy_colour(Boolean copy_colour) {
		this.copy_colour = copy_colour;
	}

	public Boolean getScan_tofile() {
		return scan_tofile;
	}

	public void setScan_tofile(Boolean scan_tofile) {
		this.scan_tofile = scan_tofile;
	}

	public Boolean getScan_toefile() {
		return scan_toefile;
	}

	public void setScan_toefile(Boolean scan_toefile) {
		this.scan_toefile = scan_toefile;
	}

	public Boolean getScan_tomail() {
		return scan_tomail;
	}

	public void setScan_tomail(Boolean scan_tomail) {
		this.scan_tomail = scan_tomail;
	}

	public Boolean getIfax() {
		return ifax;
	}

	public void setIfax(Boolean ifax) {
		this.ifax = ifax;
	}

	public Boolean getFax() {
		return fax;
	}

	public void setFax(Boolean fax) {
		this.fax = fax;
	}

	public Boolean getAdmin() {
		return admin;
	}

	public void setAdmin(Boolean admin) {
		this.admin = admin;
	}

	public Boolean getDont_charge() {
		return dont_charge;
	}

	public void setDont_charge(Boolean dont_charge) {
		this.dont_charge = dont_charge;
	}
}
