/*
 * Normalizes the label text and an optional preferred label role at construction and keeps them
 * with the table label information and a declaration-name flag.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info;

import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformation;

public class LabelInfo {

	/**
	 * Stays empty when the constructor gets a null label, so getLabel never returns null.
	 */
	private String label = "";
	
	/** Set when a non-empty preferred label role is given. */
	private boolean isPreferredLabel = false;

	/**
	 * Left empty unless a non-empty role is given, so a null or zero-length role leaves both this
	 * and isPreferredLabel unset.
	 */
	private String preferredLabelRole = "";
	
	private boolean isDeclName = false;
	
	private TableLabelInformation info = null;
	
	public LabelInfo(String label, String preferredLabelRole, TableLabelInformation info){
		if (null != label) this.label = label;
		if (null != preferredLabelRole && 0 != preferredLabelRole.length()){
			this.preferredLabelRole = preferredLabelRole;
			this.isPreferredLabel = true;
		}
		this.info = info;
	}
	
	public LabelInfo(String label, String preferredLabelRole,boolean isDeclName, TableLabelInformation info){
		// Runs the three-argument normalization first, then sets the flag, which otherwise stays
		// false.
		this(label, preferredLabelRole,info);
		this.isDeclName = isDeclName;
	}
	
	public String getLabel(){
		return label;
	}
	
	public boolean isPreferredLabel() {
		return isPreferredLabel;
	}
	
	public String getPreferredLabelRole(){
		return this.preferredLabelRole;
	}
	
	public TableLabelInformation getInfo(){
		return info;
	}
	
	public boolean isDeclName(){
		return this.isDeclName;
	}
}
