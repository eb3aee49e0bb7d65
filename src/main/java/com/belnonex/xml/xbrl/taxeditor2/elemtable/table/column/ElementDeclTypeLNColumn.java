/*
 * Shows an element declaration's type local name in a string column of preferred width 128. Edits
 * go through setValue, which compares the converted value with the current name and only on a
 * difference requests execution of an ElementTypeLNEditCommand, leaving the change itself to that
 * command.
 */
package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column;

import com.belnonex.xml.xbrl.taxeditor2.command.ElementTypeLNEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public final class ElementDeclTypeLNColumn extends ElementDeclListCommandTableColumn {

	public ElementDeclTypeLNColumn() {
	}

	public String getColumnName() {
		return "Type Local Name";
	}

	public Class getColumnClass() {
		return String.class;
	}

	public int getPreferredWidth() {
		return 128;
	}

	public Object getValue(ElementDecl ed) {
		return ed.getTypeLocalName();
	}

	public void setValue(Object value, ElementDecl ed) {
		// コマンド生成
		String oldValue = ed.getTypeLocalName();
		String newValue = getValueAsString(value);
		// An equal value returns early, so no command is requested for an unchanged cell.
		if (XWandUtils.s_equals2(oldValue, newValue)) {
			return;
		}
		ElementTypeLNEditCommand cmd = new ElementTypeLNEditCommand(this, new ElementDeclModel(ed), newValue);
		this.fireExecutionRequested(this, cmd);
	}
}
