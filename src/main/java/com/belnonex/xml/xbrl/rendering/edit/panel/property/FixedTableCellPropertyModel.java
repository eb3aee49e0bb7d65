/*
 * Lets the property panel edit a fixed table cell's row span and column span as text. Each getter
 * turns the int span into a string, and each setter parses it back, ignoring text that is not a
 * whole number.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.property;

import com.belnonex.xml.xbrl.xwand.rendering.model.FixedTableCell;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.FixedTableCellImpl;

public class FixedTableCellPropertyModel extends RenderingComponentPropertyModelBase {

    public FixedTableCellPropertyModel() {
	addSinglePropertyModel(new RowSpanModel());
	addSinglePropertyModel(new ColSpanModel());
    }

    public boolean isSupportedObject(Object obj) {
	return (obj instanceof FixedTableCellImpl);
    }

    private static class RowSpanModel extends SinglePropertyModelBase {
	public String getName() {
	    return "rowSpan";
	}

	public Object getValue(Object target) {
	    return String.valueOf(((FixedTableCell)target).getRowSpan());
	}

	public void setValue(Object target, String newValue) {
	    FixedTableCellImpl cell = (FixedTableCellImpl)target;
	    try {
		// Only values of at least 1 are applied: "3" sets a span of 3, while "0", "-2", "abc" or
		// null leave the current span in place. Integer.parseInt throws NumberFormatException on
		// null and on non-numbers, which the catch swallows; the column span setter follows the
		// same rule.
		int val = Integer.parseInt(newValue);
		if (val >= 1) cell.setRowSpan(val);
	    } catch (NumberFormatException e) {
		// invalid input leaves the span unchanged
	    }
	}
    }

    private static class ColSpanModel extends SinglePropertyModelBase {
	public String getName() {
	    return "colSpan";
	}

	public Object getValue(Object target) {
	    return String.valueOf(((FixedTableCell)target).getColumnSpan());
	}

	public void setValue(Object target, String newValue) {
	    FixedTableCellImpl cell = (FixedTableCellImpl)target;
	    try {
		int val = Integer.parseInt(newValue);
		if (val >= 1) cell.setColumnSpan(val);
	    } catch (NumberFormatException e) {
		// invalid input leaves the span unchanged
	    }
	}
    }
}
