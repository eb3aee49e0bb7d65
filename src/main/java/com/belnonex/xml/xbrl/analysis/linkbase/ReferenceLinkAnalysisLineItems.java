/*
 * Represents one reference-arc row of a tabular report as fifteen string cells: file and parent
 * file, the from locator, one reference part given as a qualified name and its value, roles,
 * labels and arc attributes. A row is either filled through the full constructor, which can intern
 * each value, or built empty and filled through the setters. getTableName and getTableHeaders give
 * the shared table name and header row, and toStringArray returns the cells in that same order, so
 * headers and values line up by index.
 */
package com.belnonex.xml.xbrl.analysis.linkbase;

import com.belnonex.xml.xbrl.analysis.ReportAnalysisLineItems;

public class ReferenceLinkAnalysisLineItems implements ReportAnalysisLineItems{

	public final static String name="reference";
	/**
	 * Fifteen headers that must match toStringArray in order and count; unlike the presentation
	 * row there is no ToURI, ToFragment or PreferredLabel column, and PartQName, PartValue and
	 * ReferenceRole take their places.
	 */
	public final static String[] columns={"FileName","ParentFileName","FromURI","FromFragment","PartQName","PartValue","ExtRole","FromLocRole","ReferenceRole","FromLabel","ToLabel","Arcrole","Order","Priority","Use"};
	String fileName="";
	String parentFileName="";
	String fromUri="";
	String fromFragment="";
	String partQName="";
	String partValue="";
	String extRole="";
	String fromLocRole="";
	String referenceRole="";
	String fromLabel="";
	String toLabel="";
	String arcrole="";
	String order="";
	String priority="";
	
	String use="";

	/**
	 * Leaves every cell as the empty string, so toStringArray on an unfilled row yields fifteen
	 * empty cells rather than nulls.
	 */
	public ReferenceLinkAnalysisLineItems(){}
	
	/**
	 * Arguments follow the column order, with referenceRole ninth, between fromLocRole and
	 * fromLabel.
	 */
	public ReferenceLinkAnalysisLineItems(String fileName, String parentFileName, String fromUri, String fromFragment, String partQName, String partValue, String extRole, String fromLocRole, 
										  String referenceRole, String fromLabel, String toLabel, String arcrole, String order, String priority, String use){
		this.fileName=fileName;
		this.parentFileName=parentFileName;
		this.fromUri=fromUri;
		this.fromFragment=fromFragment;
		this.partQName=partQName;
		this.partValue=partValue;
		this.extRole=extRole;
		this.fromLocRole=fromLocRole;
		this.referenceRole=referenceRole;
		this.fromLabel=fromLabel;
		this.toLabel=toLabel;
		this.arcrole=arcrole;
		this.order=order;
		this.priority=priority;
		this.use=use;
		// With the eco_mode flag from ReportAnalysisLineItems on, each value is replaced by its
		// interned copy so repeated texts across rows share one String; every argument must then
		// be non-null, since intern() is called on all fifteen.
		if(eco_mode){
			this.fileName=this.fileName.intern();
			this.parentFileName=this.parentFileName.intern();
			this.fromUri=this.fromUri.intern();
			this.fromFragment=this.fromFragment.intern();
			this.partQName=this.partQName.intern();
			this.partValue=this.partValue.intern();
			this.extRole=this.extRole.intern();
			this.fromLocRole=this.fromLocRole.intern();
			this.referenceRole=this.referenceRole.intern();
			this.fromLabel=this.fromLabel.intern();
			this.toLabel=this.toLabel.intern();
			this.arcrole=this.arcrole.intern();
			this.order=this.order.intern();
			this.priority=this.priority.intern();
			this.use=this.use.intern();
		}
	}

	public String getFileName() {
		return fileName;
	}

	/**
	 * Setters store values as given without interning, whatever eco_mode is, and do not reject
	 * null.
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

	public String getPartQName() {
		return partQName;
	}

	public void setPartQName(String partQName) {
		this.partQName= partQName;
	}

	public String getPartValue() {
		return partValue;
	}

	public void setPartValue(String partValue) {
		this.partValue= partValue;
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

	public String getReferenceRole() {
		return referenceRole;
	}

	public void setReferenceRole(String referenceRole) {
		this.referenceRole= referenceRole;
	}
	
	public String getFromLabel() {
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

	public String getTableName() {
		return name;
	}
	
	/**
	 * Returns the shared static columns array, not a per-row copy.
	 */
	public String[] getTableHeaders(){
		return columns;
	}
	
	/**
	 * Creates a fresh array on each call from the current fields, in the same order as columns.
	 */
	public String[] toStringArray(){
		return new String[]{fileName,parentFileName,fromUri,fromFragment,partQName,partValue,extRole,fromLocRole,
							referenceRole,fromLabel,toLabel,arcrole,order,priority,use};
	}
}
