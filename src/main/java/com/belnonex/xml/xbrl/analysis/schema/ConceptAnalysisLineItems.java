/*
 * Holds one row of the concept table, one for each top-level xs:element that SchemaAnalysisButler
 * finds in a schema. The eleven strings are set through the full constructor. toStringArray
 * returns them in the same order as the shared column headers, so the row values and
 * getTableHeaders line up index by index.
 */
package com.belnonex.xml.xbrl.analysis.schema;

import com.belnonex.xml.xbrl.analysis.ReportAnalysisLineItems;

public class ConceptAnalysisLineItems implements ReportAnalysisLineItems{
	public static final String name = "concept";
	/**
	 * Headers and toStringArray must keep the same order: FileName is index 0 and Nillable is
	 * index 10 in both. Reordering one without the other puts values under the wrong header. This
	 * static array is shared by all rows and returned directly by getTableHeaders, so it must not
	 * be written to.
	 */
	public static final String[] columns = new String[] {
		"FileName",
		"ParentFileName",
		"NamespaceURI",
		"Name",
		"ID",
		"Type",
		"SubstitutionGroup",
		"PeriodType",
		"Balance",
		"Abstract",
		"Nillable"
	};
	/**
	 * All fields start empty, so the no-argument constructor gives a row of eleven empty strings,
	 * never nulls.
	 */
	String str_filename = "";
	String str_parent_filename = "";
	String str_nsuri = "";
	String str_name = "";
	String str_id = "";
	String str_type = "";
	String str_substitutionGroup = "";
	String str_periodtype = "";
	String str_balance = "";
	String str_abstract = "";
	String str_nillable = "";
	
	public ConceptAnalysisLineItems(){}
	
	/**
	 * Eleven positional strings of the same type follow the header order, so a swapped argument
	 * compiles silently. SchemaAnalysisButler fills Name through Nillable from extractConceptInfo
	 * indices 0 to 7. Abstract and Nillable keep the attribute text as written, for example
	 * "true", and are empty rather than "false" when the attribute is absent.
	 */
	public ConceptAnalysisLineItems(String str_filename,
			String str_parent_filename,
			String str_nsuri,
			String str_name,
			String str_id,
			String str_type,
			String str_substitutionGroup,
			String str_periodtype,
			String str_balance,
			String str_abstract,
			String str_nillable){
		this.str_filename = str_filename;
		this.str_parent_filename = str_parent_filename;
		this.str_nsuri = str_nsuri;
		this.str_name = str_name;
		this.str_id = str_id;
		this.str_type = str_type;
		this.str_substitutionGroup = str_substitutionGroup;
		this.str_periodtype = str_periodtype;
		this.str_balance = str_balance;
		this.str_abstract = str_abstract;
		this.str_nillable = str_nillable;
		if (eco_mode){
			this.str_filename.intern();
			this.str_parent_filename.intern();
			this.str_nsuri.intern();
			this.str_name.intern();
			this.str_id.intern();
			this.str_type.intern();
			this.str_substitutionGroup.intern();
			this.str_periodtype.intern();
			this.str_balance.intern();
			this.str_abstract.intern();
			this.str_nillable.intern();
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
	public String getName(){
		return str_name;
	}
	public void setName(String str_name){
		this.str_name = str_name;
	}
	public String getID(){
		return str_id;
	}
	public void setID(String str_id){
		this.str_id = str_id;
	}
	public String getType(){
		return str_type;
	}
	public void setType(String str_type){
		this.str_type = str_type;
	}
	public String getSubstitutionGroup(){
		return str_substitutionGroup;
	}
	public void setSubstitutionGroup(String str_substitutionGroup){
		this.str_substitutionGroup = str_substitutionGroup;
	}
	public String getPeriodType(){
		return str_periodtype;
	}
	public void setPeriodType(String str_periodtype){
		this.str_periodtype = str_periodtype;
	}
	public String getBalance(){
		return str_balance;
	}
	public void setBalance(String str_balance){
		this.str_balance = str_balance;
	}
	public String getAbstract(){
		return str_abstract;
	}
	public void setAbstract(String str_abstract){
		this.str_abstract = str_abstract;
	}
	public String getNillable(){
		return str_nillable;
	}
	public void setNillable(String str_nillable){
		this.str_nillable = str_nillable;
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
	 * Builds a fresh array on each call in header order, so callers can change the result without
	 * affecting this row.
	 */
	public String[] toStringArray(){
		return new String[]{
				str_filename,
				str_parent_filename,
				str_nsuri,
				str_name,
				str_id,
				str_type,
				str_substitutionGroup,
				str_periodtype,
				str_balance,
				str_abstract,
				str_nillable
		};
	}
}
