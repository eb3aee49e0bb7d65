/*
 * Column that shows the local name of an element declaration's type as plain text, with a
 * preferred width of 128.
 */
package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column;

import com.belnonex.xml.xbrl.taxeditor2.command.ElementTypeLNEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public final class ElementDeclTypeLNColumn
    extends ElementDeclListCommandTableColumn
{
  public String getColumnName()
  {
    return "Type Local Name";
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
    return base.getTypeLocalName();
  }

  public void setValue(Object newValue, ElementDecl base)
  {
    // The entered value is trimmed and compared with the stored type local name. Only a change
    // fires an ElementTypeLNEditCommand; this method never writes to the declaration.
    String oldLN = base.getTypeLocalName();
    String newLN = trim(getValueAsString(newValue));
    if (!XWandUtils.s_equals2(oldLN, newLN))
    {
      fireExecutionRequested(this, new ElementTypeLNEditCommand(this, new ElementDeclModel(base), newLN));
    }
  }
}
