/*
 * Holds only string constants: the property name CHECK_TABLE_LINKBASE_VALIDATION and the strings
 * YES and NO.
 */
package com.belnonex.xml.xbrl.table.model.layout;

/**
 * Properties to be specified to the TableLinkbaseLayoutModelBuilderFactory.
 */

@Deprecated
public class TableLinkbaseLayoutModelBuilderFactoryProperties {
	public static final String CHECK_TABLE_LINKBASE_VALIDATION = "checkTableLinkbaseValidation";
	public static final String YES = "yes";
	public static final String NO = "no";
}
