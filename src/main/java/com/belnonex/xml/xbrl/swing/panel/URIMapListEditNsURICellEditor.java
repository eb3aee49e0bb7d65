/*
 * Checks only the namespace URI column, passing nulls for both system ids.
 */
package com.belnonex.xml.xbrl.swing.panel;

/**
 * URI対応表の編集パネルで、名前空間URIの列に設定するセルエディタです。
 */
public class URIMapListEditNsURICellEditor extends URIMapListEditCellEditorBase {

	protected void validateValue(String value) {
		validateValue(value, null, null);
	}
}
