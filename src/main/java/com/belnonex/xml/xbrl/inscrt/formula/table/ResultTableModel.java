/*
 * Table model holding formula and assertion results in the order they were added, one row each.
 * getValueAt splits on isAssertion. A formula row describes its output fact: element, context,
 * unit and formatted value. An assertion row shows its test or formula expression and its boolean
 * outcome, with dashes in the fact columns. The editorView and vhm fields are set from outside and
 * change how element names and values render.
 */
package com.belnonex.xml.xbrl.inscrt.formula.table;

import com.belnonex.xml.xbrl.formula.ExistenceAssertionResourceInformation;
import com.belnonex.xml.xbrl.formula.FormulaResourceInformation;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.formula.ValueAssertionResourceInformation;
import com.belnonex.xml.xbrl.inscrt.formula.FormulaResult;
import com.belnonex.xml.xbrl.inscrt2.inputtable.UserElementInstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ResultTableModel extends AbstractTableModel {
    
    /**
     * Every added result, passed or failed; a position in this list is its row index.
     */
    private List errorInfoList = new ArrayList();
    private EditorView editorView;
    private ValueHandlerManager vhm;
    
    /**
     * The order fixes the eight column indexes 0 to 7 used in getValueAt; the first two titles are
     * fixed text and the rest come from the message resources.
     */
    private static String[] columnTitles = {
        "No.",
        "ID",
        MessageCreator.createMessage("formulaeval.labelFormulaType"),
        MessageCreator.createMessage("formulaeval.labelExpression"),
        MessageCreator.createMessage("formulaeval.labelElement"),
        MessageCreator.createMessage("formulaeval.labelContext"),
        MessageCreator.createMessage("formulaeval.labelUnit"),
        MessageCreator.createMessage("formulaeval.labelValue")
    };
    
    /**
     * Creates a new instance of ResultTableModel
     */
    public ResultTableModel() {
        
    }
    
    public void clear() {
        errorInfoList.clear();
        fireTableDataChanged();
    }
    
    /**
     * Duplicates are kept; each call appends one row and fires a full data change.
     */
    public void addValidationResult(FormulaResult formulaResult) {
        errorInfoList.add(formulaResult);
        fireTableDataChanged();
    }
    
    public int getRowCount() {
        return errorInfoList.size();
    }
    
    public int getColumnCount() {
        return columnTitles.length;
    }
        
    public Object getValueAt(int rowIndex, int columnIndex) {
        FormulaResult info = (FormulaResult)errorInfoList.get(rowIndex);
        // For formula results, the produced Item from getFormulaResult feeds columns 4 to 7, and
        // the resource information is cast to FormulaResourceInformation to read the expression.
        if (!info.isAssertion()) {
            Item value = info.getFormulaResult();
            if (columnIndex == 0) {
                // Row numbers are one-based: row index 0 shows "1".
                return String.valueOf(rowIndex + 1);
            } else if (columnIndex == 1) {
                return info.getId();
            } else if (columnIndex == 2) {
                return info.getTypeDescription();
            } else if (columnIndex == 3) {
                return ((FormulaResourceInformation)info.getResourceInformation()).getFormulaExpression();
            } else if (columnIndex == 4) {
                ElementDecl elementDecl = value.getElementDecl();
                // Without an editor view the element shows as prefix:name; with one, the view
                // supplies the label.
                if (editorView == null) {
                    return elementDecl.getPrefix() + ":" + elementDecl.getName();
                } else {
                    return editorView.getLabelString(elementDecl);
                }
            } else if (columnIndex == 5) {
                return value.getContext().getId();
            } else if (columnIndex == 6) {
                if (value instanceof NumericItem) {
                    Unit unit = ((NumericItem)value).getUnit();
                    if (unit != null) {
                        return unit.getId();
                    } else {
                        return "-";
                    }
                } else {
                    return "-";
                }
            } else if (columnIndex == 7) {
                // With a manager, the item is wrapped as a sheet value and formatted by its
                // handler; with no manager or no matching handler, the specified value is shown
                // unformatted.
                if (vhm == null) {
                    return value.getSpecifiedValue();
                } else {
                    UserElementInstanceSheetValue usv = new UserElementInstanceSheetValue(value, null, null);
                    ValueHandler vh = vhm.getValueHandler(usv);
                    if (vh != null) {
                        return vh.getViewStringValue(usv);
                    } else {
                        return value.getSpecifiedValue();
                    }
                }
                
            }
        } else {
            if (columnIndex == 0) {
                return String.valueOf(rowIndex + 1);
            } else if (columnIndex == 1) {
                return info.getId();
            } else if (columnIndex == 2) {
                return info.getTypeDescription();
            } else if (columnIndex == 3) {
                // A consistency assertion shows the expression of its underlying formula, and
                // existence and value assertions show their test; any other resource type falls
                // through to null.
                ResourceInformation resInfo = info.getResourceInformation();
                // resource types: 1 formula, 2 existence assertion, 3 value assertion
                switch (resInfo.getResourceType()) {
                case ResourceInformation.RESOURCE_TYPE_CONSISTENCY_ASSERTION:
                    return info.getFormulaResourceInformationUnderConsistencyAssertion().getFormulaExpression();
                case ResourceInformation.RESOURCE_TYPE_EXISTENCE_ASSERTION:
                    return ((ExistenceAssertionResourceInformation)resInfo).getTest();
                case ResourceInformation.RESOURCE_TYPE_VALUE_ASSERTION:
                    return ((ValueAssertionResourceInformation)resInfo).getTest();
                }
            } else if (columnIndex == 4) {
                // Fact columns do not apply to assertions.
                return "-";
            } else if (columnIndex == 5) {
                return "-";
            } else if (columnIndex == 6) {
                return "-";
            } else if (columnIndex == 7) {
                // The assertion outcome as text, "true" or "false".
                return String.valueOf(info.getAssertionResult());
            }
        }
        // Reached for column indexes outside 0 to 7 and for unmatched resource types.
        return null;
    }
    
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }
    
    public String getColumnName(int columnIndex) {
        return columnTitles[columnIndex];
    }
    
    /**
     * The index is a model row; an index out of range makes the list throw
     * IndexOutOfBoundsException.
     */
    public FormulaResult getValidationResult(int index) {
        return (FormulaResult)errorInfoList.get(index);
    }

    /**
     * True as soon as any result exists, even one whose assertion passed; clear resets it.
     */
    public boolean isErrorOccurred() {
        return (errorInfoList.size() > 0);
    }
    
    public EditorView getEditorView() {
        return editorView;
    }
    
    /**
     * No event is fired here; ResultTable.setEditorView fires one after calling this.
     */
    public void setEditorView(EditorView editorView) {
        this.editorView = editorView;
    }

    public ValueHandlerManager getValueHandlerManager() {
        return vhm;
    }

    public void setValueHandlerManager(ValueHandlerManager vhm) {
        this.vhm = vhm;
    }

}
