/*
 * Presents an element declaration's substitution group namespace URI as a string table column,
 * reading it straight from the declaration. An edited cell is not written back here: setValue
 * converts the value, compares it with the current URI and only then builds an
 * ElementSubGroupNSEditCommand that is passed on through fireExecutionRequested.
 */
package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column;

import com.belnonex.xml.xbrl.taxeditor2.command.ElementSubGroupNSEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public final class ElementDeclSubGroupNSColumn extends ElementDeclListCommandTableColumn {

	public ElementDeclSubGroupNSColumn() {
	}

	public String getColumnName() {
		return "Sub. Group Namespace URI";
	}

	public Class getColumnClass() {
		return String.class;
	}

	public int getPreferredWidth() {
		return 256;
	}

	public Object getValue(ElementDecl ed) {
		return ed.getSubstitutionGroupNamespaceURI();
	}

	public void setValue(Object value, ElementDecl ed) {
		// コマンド生成
		String oldValue = ed.getSubstitutionGroupNamespaceURI();
		String newValue = getValueAsString(value);
		// When the converted text equals the current URI, nothing is fired, so re-committing an
		// unchanged cell requests no edit.
		if (XWandUtils.s_equals2(oldValue, newValue)) {
			return;
		}
		// The declaration is wrapped in a new ElementDeclModel, and this column is given as the
		// command's source.
		ElementSubGroupNSEditCommand cmd = new ElementSubGroupNSEditCommand(this, new ElementDeclModel(ed), newValue);
		this.fireExecutionRequested(this, cmd);
	}
}
