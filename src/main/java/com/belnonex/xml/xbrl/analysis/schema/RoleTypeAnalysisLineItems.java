/*
 * Holds one row of the roleType table that SchemaAnalysisButler fills for each linkbase roleType
 * found under a schema annotation. toStringArray returns the seven values in the same order as the
 * shared column headers, so a row and getTableHeaders match position by position.
 */
package com.belnonex.xml.xbrl.analysis.schema;

import com.belnonex.xml.xbrl.analysis.ReportAnalysisLineItems;

public class RoleTypeAnalysisLineItems implements ReportAnalysisLineItems{
	public static final String name = "roleType";
	/**
	 * This order must match toStringArray. The array is static, shared by every row and returned
	 * as is by getTableHeaders, so it must not be written to.
	 */
	public static final String[] columns = new String[] {
		"FileName",
		"ParentFileName",
		"NamespaceURI",
		"ID",
		"RoleURI",
		"Definition",
		"UsedOn"
	};
	/**
	 * Empty defaults mean a row from the no-argument constructor gives seven empty strings, not
	 * nulls.
	 */
	String str_filename = "";
	String str_parent_filename = "";
	String str_nsuri = "";
	String str_id = "";
	String str_roleURI = "";
	String str_definition = "";
	String str_usedOn = "";
	
	public RoleTypeAnalysisLineItems(){}
	
	/**
	 * Positional arguments follow the header order. UsedOn arrives as every usedOn text of the
	 * roleType joined by single spaces, and Definition arrives as the text of its last definition
	 * child.
	 */
	public RoleTypeAnalysisLineItems(String str_filename,
			String str_parent_filename,
			String str_nsuri,
			String str_id,
			String str_roleURI,
			String str_definition,
			String str_usedOn){
		this.str_filename = str_filename;
		this.str_parent_filename = str_parent_filename;
		this.str_nsuri = str_nsuri;
		this.str_id = str_id;
		this.str_roleURI = str_roleURI;
		this.str_definition = str_definition;
		this.str_usedOn = str_usedOn;
		if (eco_mode){
			this.str_filename.intern();
			this.str_parent_filename.intern();
			this.str_nsuri.intern();
			this.str_id.intern();
			this.str_roleURI.intern();
			this.str_definition.intern();
			this.str_usedOn.intern();
		}
	}
	
	//
	// getters and setters
	//
	public String getFileName(){
		return str_filename;
	}
	public void setFileName(String str_filename){
		this.str_filename = str_filename;
	}
	public String getParentFileName(){
		return str_parent_filename;
	}
	public void setParentFileName(String str_parent_filename){
		this.str_parent_filename = str_parent_filename;
	}
	public String getNamespaceURI(){
		return str_nsuri;
	}
	public void setNamespaceURI(String str_nsuri){
		this.str_nsuri = str_nsuri;
	}
	public String getID(){
		return str_id;
	}
	public void setID(String str_id){
		this.str_id = str_id;
	}
	public String getRoleURI(){
		return str_roleURI;
	}
	public void setRoleURI(String str_roleURI){
		this.str_roleURI = str_roleURI;
	}
	public String getDefinition(){
		return str_definition;
	}
	public void setDefinition(String str_definition){
		this.str_definition = str_definition;
	}
	public String getUsedOn(){
		return str_usedOn;
	}
	public void setUsedOn(String str_usedOn){
		this.str_usedOn = str_usedOn;
	}
	
	//
	// methods for interface implementation
	//
	public String getTableName(){
		return name;
	}
	public String[] getTableHeaders(){
		return columns;
	}
	/**
	 * A new array is made on each call, in header order.
	 */
	public String[] toStringArray(){
		return new String[]{
				str_filename,
				str_parent_filename,
				str_nsuri,
				str_id,
				str_roleURI,
				str_definition,
				str_usedOn
		};
	}
}
