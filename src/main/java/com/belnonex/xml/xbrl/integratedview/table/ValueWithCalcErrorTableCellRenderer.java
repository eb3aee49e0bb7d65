/*
 * Draws value cells with the base value renderer, then highlights numeric facts that carry a
 * calculation error. A cell turns red only when its element is a non-nil NumericItem with a
 * specified value and the sheet value reports a calculation error. Any element with an object mark
 * keeps the base look.
 */
package com.belnonex.xml.xbrl.integratedview.table;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.renderer.ValueTableCellRenderer;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders values with calculation errors in red.
 */
public class ValueWithCalcErrorTableCellRenderer extends ValueTableCellRenderer implements TableCellRenderer {

    public ValueWithCalcErrorTableCellRenderer() {
        super();
        // Explanations are hidden for every cell this renderer draws.
        setExplanationVisible(false);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {
        Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                column);

        UserElement element = null;

        if (!(value instanceof InstanceSheetValue))
            return component;

        InstanceSheetValue sheetValue = (InstanceSheetValue) value;

        element = sheetValue.getUserElement();

        // Marked elements return here first, so the red highlight never covers an object mark's
        // styling.
        if (element != null && getObjectMarkManager() != null &&
                getObjectMarkManager().getObjectMark(element) != null) {
            return component;
        }

   		// Displays the value in RED Color where IV had a Calculation error.
   		if (element instanceof NumericItem && !element.isNil() &&
   		    ((NumericItem)element).getSpecifiedValue() != null &&
   		    sheetValue.hasCalculationError()) {
   			// Unselected cells get a red background; selected cells keep the selection background
   			// and show red text instead.
   			if (!isSelected) {
   				component.setBackground(Color.red);
   			} else {
   				component.setForeground(Color.red);
   			}

   			return component;
   		}

        return component;
    }
}
