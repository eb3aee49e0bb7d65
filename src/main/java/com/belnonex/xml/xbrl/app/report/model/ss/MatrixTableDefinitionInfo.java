package com.belnonex.xml.xbrl.app.report.model.ss;

import com.belnonex.xml.xbrl.app.report.model.AbstractTableDefinitionInfo;

/**
 * The data object class which holds matrix table definition information. A XML
 * document instance is parsed and the definition data is stored into this
 * object.
 * 
 */
public class MatrixTableDefinitionInfo extends AbstractTableDefinitionInfo {

	/**
	 * Returns the type of Table definition. This method returns 1.
	 */
	public int getTableType() {
		// Matrix tables return 1, while plain table definitions return 0.
		return AbstractTableDefinitionInfo.TYPE_MATRIX;
	}
}
