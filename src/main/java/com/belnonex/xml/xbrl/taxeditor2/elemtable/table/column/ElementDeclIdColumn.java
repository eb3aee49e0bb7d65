package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column;

import com.belnonex.xml.xbrl.taxeditor2.command.ElementIdEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * This class is a column corresponding to ID attribute of element declaration.
 *
 * @see com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl
 */
public final class ElementDeclIdColumn
    extends ElementDeclListCommandTableColumn {

    public String getColumnName() {
        return "Id";
    }

    public Class getColumnClass() {
        return java.lang.String.class;
    }

    public int getPreferredWidth() {
        // Wider than the base default, which returns -1.
        return 256;
    }

    public Object getValue(ElementDecl elementDecl) {
        return elementDecl.getId();
    }

    /**
     * If necessary, fires execution request of the command corresponding to the ID edit.
     *
     * @param value New attribute value.
     * @param elementDecl An object which specifies element declaration.
     */
    public void setValue(Object value, ElementDecl elementDecl) {
        String originalValue = elementDecl.getId();
        String newValue = this.getValueAsString(value);
        // Values are compared with XWandUtils.s_equals2; a command is requested only on a change,
        // so re-entering the same id adds nothing to the command stream.
        if (!XWandUtils.s_equals2(originalValue, newValue)) {
            ElementDeclModel currentElementDeclModel = new ElementDeclModel(elementDecl);
            ElementIdEditCommand command = new ElementIdEditCommand(this, currentElementDeclModel, newValue);
            fireExecutionRequested(this, command);
        }
    }
}
