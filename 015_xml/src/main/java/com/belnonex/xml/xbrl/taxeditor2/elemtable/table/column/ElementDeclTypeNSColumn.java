/*
 * Column that shows the namespace URI of an element declaration's type as plain text, with a
 * preferred width of 256.
 */
package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column;

import com.belnonex.xml.xbrl.taxeditor2.command.ElementTypeNSEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public final class ElementDeclTypeNSColumn
    extends ElementDeclListCommandTableColumn
{
  public String getColumnName()
  {
    return "Type Namespace URI";
  }

  public Class getColumnClass()
  {
    return String.class;
  }

  public int getPreferredWidth()
  {
    return 256;
  }

  public Object getValue(ElementDecl base)
  {
    return base.getTypeNamespaceURI();
  }

  public void setValue(Object newValue, ElementDecl base)
  {
    // The entered value is trimmed and compared with the stored type namespace URI. Only a change
    // fires an ElementTypeNSEditCommand; this method never writes to the declaration.
    String oldNS = base.getTypeNamespaceURI();
    String newNS = trim(getValueAsString(newValue));
    if (!XWandUtils.s_equals2(oldNS, newNS))
    {
      fireExecutionRequested(this, new ElementTypeNSEditCommand(this, new ElementDeclModel(base), newNS));
    }
  }
}
