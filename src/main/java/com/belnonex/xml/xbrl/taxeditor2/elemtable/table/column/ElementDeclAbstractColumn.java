package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column;

import com.belnonex.xml.xbrl.taxeditor2.command.ElementAbstractEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * This class is a column corresponding to "abstract" attribute of element declaration.
 *
 * @see com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl
 */
public final class ElementDeclAbstractColumn
    extends ElementDeclListCommandTableColumn {

    public String getColumnName() {
        return "Abstract";
    }

    public Class getColumnClass() {
        return java.lang.Boolean.class;
    }

    public Object getValue(ElementDecl elementDecl) {
        // The primitive is boxed to Boolean, which matches getColumnClass.
        return elementDecl.isAbstract();
    }

    /**
     * If necessary, fires execution request of the command corresponding to the abstract attribute edit.
     *
     * @param value New attribute value.
     * @param elementDecl An object which specifies element declaration.
     */
    public void setValue(Object value, ElementDecl elementDecl) {
        String originalValue = Boolean.toString(elementDecl.isAbstract());
        String newValue = this.getValueAsString(value);
        // A cleared cell counts as false, so clearing the cell of an abstract element requests an
        // edit to false.
        if (newValue == null) {
            newValue = Boolean.FALSE.toString();
        }
        // The compare ignores case, so "TRUE" against "true" fires nothing; a command is built
        // only on a real change.
        if (!originalValue.equalsIgnoreCase(newValue)) {
            ElementDeclModel currentElementDeclModel = new ElementDeclModel(elementDecl);
            ElementAbstractEditCommand command =
                new ElementAbstractEditCommand(this, currentElementDeclModel, newValue);
            fireExecutionRequested(this, command);
        }
    }
}
