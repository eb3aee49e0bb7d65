/*
 * Shows an element declaration's balance wrapped in a Balance and requests an
 * ElementBalanceEditCommand when an edit changes it.
 */
package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column;

import com.belnonex.xml.xbrl.taxeditor2.command.ElementBalanceEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.Balance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public final class ElementDeclBalanceColumn
  extends ElementDeclListCommandTableColumn {

  public String getColumnName() {
    return "Balance";
  }

  public Class getColumnClass() {
    return Balance.class;
  }

  public Object getValue(final ElementDecl elementDecl) {
    return new Balance(elementDecl.getBalance());
  }

  /**
   * Only item declarations accept a balance edit, and only on top of whatever the base class
   * already allows.
   */
  public boolean isCellEditable(ElementDecl elementDecl) {
    return elementDecl.isItemDecl() && super.isCellEditable(elementDecl);
  }

  public void setValue(final Object aValue, ElementDecl elementDecl) {

    String oldValue = elementDecl.getBalance();
    String newValue = trim(getValueAsString(aValue));

    // No command is fired when s_equals2 treats the old and new values as equal, so re-entering
    // the current balance requests nothing.
    if (!XWandUtils.s_equals2(oldValue, newValue)) {

      ElementBalanceEditCommand command =
          new ElementBalanceEditCommand(this,
            new ElementDeclModel(elementDecl),
            newValue);
      fireExecutionRequested(this, command);
    }
  }
}
