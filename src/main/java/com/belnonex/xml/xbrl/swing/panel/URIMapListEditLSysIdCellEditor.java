/*
 * Checks only the local system id column, passing nulls for the other two values.
 */
package com.belnonex.xml.xbrl.swing.panel;

/**
 * URI対応表の編集パネルで、ローカルシステムIDの列に設定するセルエディタです。
 */
public class URIMapListEditLSysIdCellEditor extends URIMapListEditCellEditorBase {

	protected void validateValue(String value) {
		validateValue(null, null, value);
	}
}
