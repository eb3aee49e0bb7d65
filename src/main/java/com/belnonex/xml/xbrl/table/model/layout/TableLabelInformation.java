/*
 * Label selector made of role, resource role, arcrole, label type and language.
 */
package com.belnonex.xml.xbrl.table.model.layout;

public interface TableLabelInformation {
	public String getRole();
	
	public String getResRole();
	
	public String getArcrole();
	
	public LabelType getLabelType();
	
	public String getLang();
	
	/**
	 * This overloads Object.equals; it does not override it.
	 */
	public boolean equals(TableLabelInformation tli);
}
