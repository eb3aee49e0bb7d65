/*
 * Column that shows the namespace URI of an element declaration's substitution group as plain
 * text, with a preferred width of 256.
 */
package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column;

import com.belnonex.xml.xbrl.taxeditor2.command.ElementSubGroupNSEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public final class ElementDeclSubGroupNSColumn
    extends ElementDeclListCommandTableColumn
{
  public String getColumnName()
  {
    return "Sub. Group Namespace URI";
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
    return base.getSubstitutionGroupNamespaceURI();
  }

  public void setValue(Object newValue, ElementDecl base)
  {
    // The entered value is trimmed and compared with the stored namespace URI. Only a change fires
    // an ElementSubGroupNSEditCommand, so the declaration is changed by whoever runs that command,
    // not here.
    String oldNS = base.getSubstitutionGroupNamespaceURI();
    String newNS = trim(getValueAsString(newValue));
    if (!XWandUtils.s_equals2(oldNS, newNS))
    {
      fireExecutionRequested(this, new ElementSubGroupNSEditCommand(this, new ElementDeclModel(base), newNS));
    }
  }
}
