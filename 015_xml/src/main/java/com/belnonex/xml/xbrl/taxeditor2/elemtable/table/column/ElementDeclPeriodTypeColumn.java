/*
 * Table column that shows and edits an element declaration's period type. Reads wrap the
 * declaration's period-type string in a PeriodType value. Writes never change the declaration
 * directly: they trim the entered value and, only when it differs from the current one, fire an
 * ElementPeriodTypeEditCommand.
 */
package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column;

import com.belnonex.xml.xbrl.taxeditor2.command.ElementPeriodTypeEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.PeriodType;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public final class ElementDeclPeriodTypeColumn
    extends ElementDeclListCommandTableColumn
{
  public String getColumnName()
  {
    return "PeriodType";
  }

  public Class getColumnClass()
  {
    return PeriodType.class;
  }

  public Object getValue(ElementDecl base)
  {
    return new PeriodType(base.getPeriodType());
  }

  public boolean isCellEditable(ElementDecl base)
  {
    // Only item declarations can be edited, and then only when the superclass also allows it.
    return (base.isItemDecl() && super.isCellEditable(base));
  }

  public void setValue(Object newValue, ElementDecl base)
  {
    String oldLN = base.getPeriodType();
    // The trimmed text is compared with the stored period-type string, so an unchanged value fires
    // no command.
    String newLN = trim(getValueAsString(newValue));
    if (!XWandUtils.s_equals2(oldLN, newLN))
    {
      fireExecutionRequested(this, new ElementPeriodTypeEditCommand(this, new ElementDeclModel(base), newLN));
    }
  }
}
