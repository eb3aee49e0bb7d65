/*
 * Holds the rows of ErrorTable as an ordered list of FormulaResult objects and exposes them as
 * four read-only columns: a 1-based row number, the result ID, the result itself for the message
 * renderer, and the expression text from FormulaEvalUtils. errorOccurred turns true once an added
 * result's assertion evaluated to false, and clear resets it.
 */
package com.belnonex.xml.xbrl.inscrt.formula.table;

import com.belnonex.xml.xbrl.inscrt.formula.FormulaResult;
import com.belnonex.xml.xbrl.inscrt.formula.util.FormulaEvalUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ErrorTableModel extends AbstractTableModel {
    private boolean errorOccurred;
    private List errorInfoList = new ArrayList();

    /**
     * The two last headers are looked up from message resources once, when the class loads.
     */
    private static String[] columnNames =
        { "No.",
          "ID",
          MessageCreator.createMessage("formulaeval.labelMessage"),
          MessageCreator.createMessage("formulaeval.labelExpression")
        };

    public void clear() {
        errorInfoList.clear();
        errorOccurred = false;
        fireTableDataChanged();
    }

    /**
     * The result must not be null, since getAssertionResult is called on it before it is stored.
     */
    public void addFormulaResult(FormulaResult result) {
        if (!result.getAssertionResult()) {
            // assertion of validation result failed.
            errorOccurred = true;
        }
        errorInfoList.add(result);
        if (result != null) {
            return;
        }
        return;
    }

    public int getRowCount() {
        return errorInfoList.size();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * Column 0 counts from one, so row index 4 shows "5"; any column index above 3 gives null.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        FormulaResult result = (FormulaResult)errorInfoList.get(rowIndex);
        if (columnIndex == 0) {
            return String.valueOf(rowIndex+1);
        } else if (columnIndex == 1) {
            return result.getId();
        } else if (columnIndex == 2) {
            return result;
        } else if (columnIndex == 3) {
            return FormulaEvalUtils.getExpressionString(result);
        }
        return null;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    /**
     * @param rowIndex ... the row whose value is to be queried
     */
    public FormulaResult getResult(int rowIndex) {
        return (FormulaResult)errorInfoList.get(rowIndex);
    }

    public boolean isErrorOccurred() {
        return errorOccurred;
    }
}
