package com.belnonex.xml.xbrl.app.report.model;

/**
 * The data object class which holds table definition information. An XML
 * document instance is parsed and the definition data is stored into this
 * object.
 * 
 */
public class TableDefinitionInfo extends AbstractTableDefinitionInfo {

	/**
	 * Returns the type of Table definition. This method returns 0.
	 */
	public int getTableType() {
		// Plain tables return 0 and matrix table definitions return 1.
		return AbstractTableDefinitionInfo.TYPE_NORMAL;
	}
}
