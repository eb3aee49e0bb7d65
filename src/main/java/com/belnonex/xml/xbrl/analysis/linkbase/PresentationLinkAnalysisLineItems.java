/*
 * Represents one presentation-arc row of a tabular report as sixteen string cells covering the
 * file, its parent file, the from and to locators, roles, labels and arc attributes. A row is
 * either filled through the full constructor, which can intern every value, or built empty and
 * filled through the setters. getTableName and getTableHeaders give the shared table name and
 * header row. toStringArray gives the cells in header order, so a writer can pair each header with
 * its value by index.
 */
package com.belnonex.xml.xbrl.analysis.linkbase;

import com.belnonex.xml.xbrl.analysis.ReportAnalysisLineItems;

public class PresentationLinkAnalysisLineItems implements ReportAnalysisLineItems{

	public final static String name="presentation";
	/**
	 * Header row for the table; its sixteen entries must keep the same order and count as the
	 * array built in toStringArray, so adding a column means changing both.
	 */
	public final static String[] columns={"FileName","ParentFileName","FromURI","FromFragment","ToURI","ToFragment","ExtRole","FromLocRole","ToLocRole","FromLabel","ToLabel","Arcrole","Order","Priority","Use","PreferredLabel"};
	String fileName="";
	String parentFileName="";
	String fromUri="";
	String fromFragment="";
	String toUri="";
	String toFragment="";
	String extRole="";
	String fromLocRole="";
	String toLocRole="";
	String fromLabel="";
	String toLabel="";
	String arcrole="";
	String order="";
	String priority="";
	String use="";
	String preferredLabel="";

	/**
	 * Leaves every cell as the empty string rather than null, so toStringArray on an unfilled row
	 * yields sixteen empty cells.
	 */
	public PresentationLinkAnalysisLineItems(){}

	/**
	 * Order and priority are kept as text, so a value such as "1.0" is written out exactly as it
	 * was passed in.
	 */
	public PresentationLinkAnalysisLineItems(String fileName, String parentFileName, String fromUri, String fromFragment, String toUri, String toFragment, String extRole, String fromLocRole, String toLocRole, 
			String fromLabel, String toLabel, String arcrole, String order, String priority, String use, String preferredLabel){
		this.fileName=fileName;
		this.parentFileName=parentFileName;
		this.fromUri=fromUri;
		this.fromFragment=fromFragment;
		this.toUri=toUri;
		this.toFragment=toFragment;
		this.extRole=extRole;
		this.fromLocRole=fromLocRole;
		this.toLocRole=toLocRole;
		this.fromLabel=fromLabel;
		this.toLabel=toLabel;
		this.arcrole=arcrole;
		this.order=order;
		this.priority=priority;
		this.use=use;
		this.preferredLabel=preferredLabel;
		// eco_mode is the flag inherited from ReportAnalysisLineItems; when it is on, each value
		// is swapped for its interned copy so that text repeated across rows, such as one file
		// name, is held by a single String. Every argument must then be non-null, because intern()
		// is called on it.
		if(eco_mode){
			this.fileName=this.fileName.intern();
			this.parentFileName=this.parentFileName.intern();
			this.fromUri=this.fromUri.intern();
			this.fromFragment=this.fromFragment.intern();
			this.toUri=this.toUri.intern();
			this.toFragment=this.toFragment.intern();
			this.extRole=this.extRole.intern();
			this.fromLocRole=this.fromLocRole.intern();
			this.toLocRole=this.toLocRole.intern();
			this.fromLabel=this.fromLabel.intern();
			this.toLabel=this.toLabel.intern();
			this.arcrole=this.arcrole.intern();
			this.order=this.order.intern();
			this.priority=this.priority.intern();
			this.use=this.use.intern();
			this.preferredLabel=this.preferredLabel.intern();
		}
	}

	public String getFileName() {
		return fileName;
	}

	/**
	 * Setters assign directly without interning, even when eco_mode is on, and a null passed here
	 * appears as a null cell in toStringArray.
	 */
	public void setFileName(String fileName) {
		this.fileName= fileName;
	}

	public String getParentFileName() {
		return parentFileName;
  	}

	public void setParentFileName(String parentFileName) {
		this.parentFileName= parentFileName;
	}

	public String getFromURI() {
		return fromUri;
	}

	public void setFromURI(String fromUri) {
		this.fromUri= fromUri;
	}

	public String getFromFragment() {
		return fromFragment;
	}

	public void setFromFragment(String fromFragment) {
		this.fromFragment= fromFragment;
	}

	public String getToURI() {
		return toUri;
	}

	public void setToURI(String toUri) {
		this.toUri= toUri;
	}

	public String getToFragment() {
		return toFragment;
	}

	public void setToFragment(String toFragment) {
		this.toFragment= toFragment;
	}

	public String getExtRole() {
		return extRole;
	}

	public void setExtRole(String extRole) {
		this.extRole= extRole;
	}

	public String getFromLocRole() {
		return fromLocRole;
	}

	public void setFromLocRole(String fromLocRole) {
		this.fromLocRole= fromLocRole;
	}

	public String getToLocRole() {
		return toLocRole;
	}

	public void setToLocRole(String toLocRole) {
		this.toLocRole= toLocRole;
	}

	public String getFromLabel(){
		return fromLabel;
	}

	public void setFromLabel(String fromLabel){
		this.fromLabel= fromLabel;
	}

	public String getToLabel() {
		return toLabel;
	}

	public void setToLabel(String toLabel) {
		this.toLabel= toLabel;
	}

	public String getArcrole() {
		return arcrole;
	}

	public void setArcrole(String arcrole) {
		this.arcrole= arcrole;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order= order;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority= priority;
	}

	public String getUse() {
		return use;
	}

	public void setUse(String use) {
		this.use= use;
	}

	public String getPreferredLabel() {
		return preferredLabel;
	}

	public void setPreferredLabel(String preferredLabel) {
		this.preferredLabel= preferredLabel;
	}

	public String getTableName() {
		return name;
	}
	
	/**
	 * Returns the static columns array itself, so every row and every caller share one instance.
	 */
	public String[] getTableHeaders(){
		return columns;
	}
	
	/**
	 * Builds a new array from the current field values on each call, in the same order as columns.
	 */
	public String[] toStringArray(){
		return new String[]{fileName,parentFileName,fromUri,fromFragment,toUri,toFragment,extRole,fromLocRole,toLocRole,
							fromLabel,toLabel,arcrole,order,priority,use,preferredLabel};
	}
}
