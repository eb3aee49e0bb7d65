package com.belnonex.xml.xbrl.table.builder;

/**
 * Keys and values for TableLinkbaseLayoutModelBuilderFactory.setProperty. Only the exact string
 * YES turns a property on; any other value leaves it off.
 */
public interface TableLinkbaseLayoutModelBuilderFactoryProperties {

	/**
	 * If the value of this property is "yes", the Table Linkbase Layout Model
	 * Builder includes the system ID in messages sent to the Table Process
	 * Error Handler.
	 */
	public static final String INCLUDE_SYSTEM_ID_IN_MESSAGE = "includeSystemIdInMessage";

	/**
	 * If the value of this property is "yes", the Table Linkbase Layout Model
	 * Builder checks Table Linkbase validation.
	 */
	public static final String CHECK_TABLE_LINKBASE_VALIDATION = "checkTableLinkbaseValidation";
	public static final String YES = "yes";
	public static final String NO = "no";

}
