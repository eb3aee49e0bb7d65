package com.belnonex.xml.xbrl.table.model.layout;

/**
 * Definition of label type. 
 */
public enum LabelType {
	/**
	 * Label of Element.
	 */
	ELEMENT_LABEL,
	/**
	 * Generic Label.
	 */
	GENERIC_LABEL,
	/**
	 * Generic Message.
	 */
	GENERIC_MESSAGE;
}
