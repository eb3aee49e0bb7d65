/*
 * Shows an element declaration's id in a wide text column and requests an ElementIdEditCommand
 * when a trimmed edit differs from the current id.
 */
package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column;

import com.belnonex.xml.xbrl.taxeditor2.command.ElementIdEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public final class ElementDeclIdColumn
  extends ElementDeclListCommandTableColumn {

  public String getColumnName() {
    return "Id";
  }

  public Class getColumnClass() {
    return String.class;
  }

  public int getPreferredWidth() {
    return 256;
  }

  public Object getValue(ElementDecl elementDecl) {
    return elementDecl.getId();
  }

  /**
   *
   * @param aValue Object
   * @param elementDecl ElementDecl
   */
  public void setValue(Object aValue, ElementDecl elementDecl) {

    String oldValue = elementDecl.getId();
    String newValue = trim(getValueAsString(aValue));

    // Equality is decided by s_equals2, so an edit it treats as equal to the current id requests
    // no command.
    if(!XWandUtils.s_equals2(oldValue, newValue)){
      ElementIdEditCommand command =
          new ElementIdEditCommand(this,
            new ElementDeclModel(elementDecl), newValue);
      fireExecutionRequested(this, command);
    }
  }
}
