/*
 * Exposes an element declaration's abstract flag as a Boolean table column and turns a changed
 * edit into an ElementAbstractEditCommand.
 */
package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column;

import com.belnonex.xml.xbrl.taxeditor2.command.ElementAbstractEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public final class ElementDeclAbstractColumn
  extends ElementDeclListCommandTableColumn {

  public String getColumnName() {
    return "Abstract";
  }

  public Class getColumnClass() {
    return Boolean.class;
  }

  public Object getValue(ElementDecl elementDecl) {
    return Boolean.valueOf(elementDecl.isAbstract());
  }

  /**
   *
   * @param aValue Object
   * @param elementDecl ElementDecl
   */
  public void setValue(Object aValue, ElementDecl elementDecl) {

    // Values are compared as text, ignoring case, and a null trimmed value counts as false.
    // Example: if the element is abstract and the cell gives "TRUE", it matches "true" ignoring
    // case, so no command is fired.
    String oldValue = Boolean.toString(elementDecl.isAbstract());
    String newValue = trim(getValueAsString(aValue));
    newValue = newValue != null ? newValue :
               Boolean.FALSE.toString();

    if(!oldValue.equalsIgnoreCase(newValue)){
      ElementAbstractEditCommand command =
          new ElementAbstractEditCommand(this,
            new ElementDeclModel(elementDecl),
            newValue);
      fireExecutionRequested(this, command);
    }
  }
}
