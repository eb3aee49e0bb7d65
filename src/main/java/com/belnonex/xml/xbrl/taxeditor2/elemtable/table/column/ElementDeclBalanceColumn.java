/*
 * Element-table column that shows an element declaration's balance attribute and edits it through
 * the command mechanism. getValue wraps the raw balance string in a Balance for rendering.
 * setValue compares the trimmed entry with the current attribute and, only when they differ, fires
 * an ElementBalanceEditCommand instead of changing the element directly.
 */
package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column;

import com.belnonex.xml.xbrl.taxeditor2.command.ElementBalanceEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.Balance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public final class ElementDeclBalanceColumn extends ElementDeclListCommandTableColumn
{
    public String getColumnName()
    {
        return "Balance";
    }

    public Class getColumnClass()
    {
        return Balance.class;
    }

    public Object getValue(ElementDecl element)
    {
        // A new Balance is built on every read from the current attribute string, so no value is
        // cached between reads.
        return new Balance(element.getBalance());
    }

    public boolean isCellEditable(ElementDecl element)
    {
        // Only item declarations take a balance, and even they are editable only when the
        // inherited checks also allow it.
        return element.isItemDecl() && super.isCellEditable(element);
    }

    public void setValue(Object value, ElementDecl element)
    {
        final String old     = element.getBalance();
        // Trimming means an entry that differs only by surrounding spaces counts as no change.
        final String current = trim(getValueAsString(value));

        if (!XWandUtils.s_equals2(old, current)) {
            final ElementBalanceEditCommand command
                = new ElementBalanceEditCommand(this, new ElementDeclModel(element), current);
            // Listeners run the command, so the change can be undone and the element is only
            // modified when that command executes.
            fireExecutionRequested(this, command);
        }
    }

}
