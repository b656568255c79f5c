/*
 * Holds seven string fields, corder, porder, pamout, pstatus, ptime, gstatus and gtime, each with
 * a getter and setter. Every value, including any time or amount, is kept as plain text, so no
 * parsing or formatting happens in this class.
 */
package com.dorvazo.kinside.platform.bean;

public class KRechargeInfo {

	private String corder;
	private String porder;
	private String pamout;
	private String pstatus;
	private String ptime;
	private String gstatus;
	private String gtime;

	/**
	 * Starts every field as an empty string, so getters on a fresh instance return "" rather than
	 * null.
	 */
	public KRechargeInfo() {
		corder = "";
		porder = "";
		pamout = "";
		pstatus = "";
		ptime = "";
		gstatus = "";
		gtime = "";
	}

	/**
	 * Takes the seven values in the same order as the fields and stores them unchecked, so null
	 * arguments remain null.
	 */
	public KRechargeInfo(String corder, String porder, String pamout,
			String pstatus, String ptime, String gstatus, String gtime) {
		super();
		this.corder = corder;
		this.porder = porder;
		this.pamout = pamout;
		this.pstatus = pstatus;
		this.ptime = ptime;
		this.gstatus = gstatus;
		this.gtime = gtime;
	}

	public String getCorder() {
		return corder;
	}

	public String getGstatus() {
		return gstatus;
	}

	public String getGtime() {
		return gtime;
	}

	public String getPamout() {
		return pamout;
	}

	public String getPorder() {
		return porder;
	}

	public String getPstatus() {
		return pstatus;
	}

	public String getPtime() {
		return ptime;
	}

	public void setCorder(String corder) {
		this.corder = corder;
	}

	public void setGstatus(String gstatus) {
		this.gstatus = gstatus;
	}

	public void setGtime(String gtime) {
		this.gtime = gtime;
	}

	public void setPamout(String pamout) {
		this.pamout = pamout;
	}

	public void setPorder(String porder) {
		this.porder = porder;
	}

	public void setPstatus(String pstatus) {
		this.pstatus = pstatus;
	}

	public void setPtime(String ptime) {
		this.ptime = ptime;
	}

	@Override
	public String toString() {
		// Builds the text from all seven fields in declaration order.
		return "KRoleInfo [corder=" + corder + ",  porder=" + porder
				+ ", pamout=" + pamout + ", pstatus=" + pstatus + ", ptime="
				+ ptime + ", gstatus=" + gstatus + ", gtime=" + gtime + "]";
	}

}
