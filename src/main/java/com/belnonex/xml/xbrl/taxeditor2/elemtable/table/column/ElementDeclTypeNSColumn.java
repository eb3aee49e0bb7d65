/*
 * Shows an element declaration's type namespace URI as a string column, reading it on each
 * getValue call. setValue does not change the declaration itself; when the converted value differs
 * from the current URI it builds an ElementTypeNSEditCommand and hands it on through
 * fireExecutionRequested.
 */
package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column;

import com.belnonex.xml.xbrl.taxeditor2.command.ElementTypeNSEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public final class ElementDeclTypeNSColumn extends ElementDeclListCommandTableColumn {

	public ElementDeclTypeNSColumn() {
	}

	public String getColumnName() {
		return "Type Namespace URI";
	}

	public Class getColumnClass() {
		return String.class;
	}

	public int getPreferredWidth() {
		return 256;
	}

	public Object getValue(ElementDecl ed) {
		return ed.getTypeNamespaceURI();
	}

	public void setValue(Object value, ElementDecl ed) {
		// コマンド生成
		String oldValue = ed.getTypeNamespaceURI();
		String newValue = getValueAsString(value);
		// Matching values end here, so re-entering the same URI requests no command.
		if (XWandUtils.s_equals2(oldValue, newValue)) {
			return;
		}
		ElementTypeNSEditCommand cmd = new ElementTypeNSEditCommand(this, new ElementDeclModel(ed), newValue);
		this.fireExecutionRequested(this, cmd);
	}
}
