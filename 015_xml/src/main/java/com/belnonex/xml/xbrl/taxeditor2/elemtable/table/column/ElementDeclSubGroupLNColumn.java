/*
 * Column that shows the local name of an element declaration's substitution group as plain text,
 * with a preferred width of 128.
 */
package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column;

import com.belnonex.xml.xbrl.taxeditor2.command.ElementSubGroupLNEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public final class ElementDeclSubGroupLNColumn
    extends ElementDeclListCommandTableColumn
{
  public String getColumnName()
  {
    return "Sub. Group Local Name";
  }

  public Class getColumnClass()
  {
    return String.class;
  }

  public int getPreferredWidth()
  {
    return 128;
  }

  public Object getValue(ElementDecl base)
  {
    return base.getSubstitutionGroupLocalName();
  }

  public void setValue(Object newValue, ElementDecl base)
  {
    // The entered value is trimmed and compared with the stored local name. Only a change fires an
    // ElementSubGroupLNEditCommand, so the declaration is changed by whoever runs that command,
    // not here.
    String oldLN = base.getSubstitutionGroupLocalName();
    String newLN = trim(getValueAsString(newValue));
    if (!XWandUtils.s_equals2(oldLN, newLN))
    {
      fireExecutionRequested(this, new ElementSubGroupLNEditCommand(this, new ElementDeclModel(base), newLN));
    }
  }
}
