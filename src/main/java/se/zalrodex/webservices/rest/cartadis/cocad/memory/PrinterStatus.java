/*
 * Status reply under the root name PrinterStatus: an int return code, a status string, a document
 * name and page count, and the n_current and n_total counters.
 */
package se.zalrodex.webservices.rest.cartadis.cocad.memory;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName(value = "PrinterStatus")
public class PrinterStatus {
	private int ret_code;
	private String status;
	private String doc_name;
	/**
	 * The Integer fields are boxed and stay null until set, unlike ret_code, which reads 0.
	 */
	private Integer doc_pages;
	private Integer n_current;
	private Integer n_total;

	public int getRet_code() {
		return ret_code;
	}

	public void setRet_code(int ret_code) {
		this.ret_code = ret_code;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDoc_name() {
		return doc_name;
	}

	public void setDoc_name(String doc_name) {
		this.doc_name = doc_name;
	}

	public Integer getDoc_pages() {
		return doc_pages;
	}

	public void setDoc_pages(Integer doc_pages) {
		this.doc_pages = doc_pages;
	}

	public Integer getN_current() {
		return n_current;
	}

	/**
	 * The parameter is spelled differently from the field, but the setter name setN_current is
	 * what fixes the property name n_current.
	 */
	public void setN_current(Integer n_curent) {
		this.n_current = n_curent;
	}

	public Integer getN_total() {
		return n_total;
	}

	public void setN_total(Integer n_total) {
		this.n_total = n_total;
	}

}
