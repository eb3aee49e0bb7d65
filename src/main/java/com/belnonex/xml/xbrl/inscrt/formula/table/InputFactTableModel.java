/*
 * Table model listing the inputs behind one formula result: setFormulaResult flattens every bound
 * variable's values into rows, optionally keeping only Item values, and for consistency assertions
 * appends the matched fact and the derived fact as named rows. Rows are InputFact objects kept in
 * boundValueList. getValueAt renders five columns (variable, element, context, unit, value) from
 * each row's name and value. The optional editorView, namespacePrefixMap and vhm fields change how
 * names and values are shown. showFactOnlyFlag must be set before setFormulaResult for it to
 * filter anything.
 */
package com.belnonex.xml.xbrl.inscrt.formula.table;

import com.belnonex.xml.xbrl.formula.BoundVariable;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.inscrt.formula.FormulaResult;
import com.belnonex.xml.xbrl.inscrt.formula.res.FormulaEvalResourceKeys;
import com.belnonex.xml.xbrl.inscrt2.inputtable.UserElementInstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class InputFactTableModel extends AbstractTableModel {
    
    /**
     * Current result; while it is null getRowCount reports zero rows whatever boundValueList
     * holds.
     */
    private FormulaResult formulaResult;
    /**
     * Rows in display order: bound values first, then at most two named facts for consistency
     * assertions. setFormulaResult rebuilds it from scratch and clear empties it.
     */
    private List boundValueList = new ArrayList();
    /**
     * Maps a namespace URI to a prefix for column 0; nothing in this class assigns it, so while it
     * stays null variable names show as local names only.
     */
    private Map namespacePrefixMap;
    private EditorView editorView;
    private ValueHandlerManager vhm;

    /**
     * Read only inside setFormulaResult, so changing it leaves the existing rows as they are until
     * the next setFormulaResult call.
     */
    private boolean showFactOnlyFlag = false;
    
    private static String[] columnTitles;

    static {
        // the resource bundle must be registered before the column titles are created
        MessageCreator.addResourceBundle(
            FormulaEvalResourceKeys.RESOURCE_NAME, InputFactTableModel.class.getClassLoader());
        // The order here fixes the column indexes 0 to 4 that getValueAt branches on.
        columnTitles = new String[] {
            MessageCreator.createMessage("formulaeval.labelVariable"),
            MessageCreator.createMessage("formulaeval.labelElement"),
            MessageCreator.createMessage("formulaeval.labelContext"),
            MessageCreator.createMessage("formulaeval.labelUnit"),
            MessageCreator.createMessage("formulaeval.labelValue")
        };
    }
    
    public InputFactTableModel() {
    }
    
    /**
     * Drops both the result and the rows, then notifies listeners so any attached table redraws
     * empty.
     */
    public void clear() {
        formulaResult = null;
        boundValueList.clear();
        fireTableDataChanged();
    }
    
    /**
     * A row outside 0 to size-1 makes the list throw IndexOutOfBoundsException, which getValueAt
     * passes on.
     */
    public InputFact getInputFact(int row) {
        return (InputFact)boundValueList.get(row);
    }
    
    /**
     * Replaces every row; passing null leaves the list empty and the row count zero.
     */
    public void setFormulaResult(FormulaResult formulaResult) {
        this.formulaResult = formulaResult;
        boundValueList.clear();
        if (formulaResult != null) {
            // Each variable contributes one row per bound index, so a variable bound to three
            // values yields rows for indexes 0, 1 and 2 in that order.
            List boundVars = Arrays.asList(formulaResult.getBoundVariables());
            Iterator it = boundVars.iterator();
            while (it.hasNext()) {
                BoundVariable v = (BoundVariable)it.next();
                int num = 0;
                int size = v.getBoundSize();
                for (int i = 0; i < size; i++) {
                    Object vv = v.getValue(i);
                    // With the filter on, a variable bound to an Item, a non-item value and
                    // another Item yields rows only for indexes 0 and 2.
                    if (showFactOnlyFlag == true) {
                        if (vv instanceof Item) {
                            boundValueList.add(new BoundValue(v, i));
                            num++;
                        }
                    } else {
                        boundValueList.add(new BoundValue(v, i));
                        num++;
                    }
                }
            }
        }
        // resource type 1: formula resource
        if (formulaResult != null && formulaResult.isAssertion() &&
            formulaResult.getResourceInformation().getResourceType() == ResourceInformation.RESOURCE_TYPE_CONSISTENCY_ASSERTION) 
        {
            // These rows are added after all bound values and regardless of the fact-only filter,
            // so they always end the list; each null fact is skipped, giving zero to two extra
            // rows.
            Item fact = formulaResult.getMatchedFact();
            if (fact != null) {
                boundValueList.add(new NamedFactValue(
                    MessageCreator.createMessage("formulaeval.AspectMatchingFact"), fact));
            }
            Item derivedFact = formulaResult.getResultFact();
            if (derivedFact != null) {
                boundValueList.add(new NamedFactValue(
                    MessageCreator.createMessage("formulaeval.DerivedFact"), derivedFact));
            }
        }
        // One data-changed event after the full rebuild lets the table refresh its row count and
        // cells together.
        fireTableDataChanged();
    }
    
    public int getRowCount() {
        if (formulaResult == null) {
            return 0;
        }
        return boundValueList.size();
    }
    
    public int getColumnCount() {
        return columnTitles.length;
    }
    
    /**
     * Only row values that are UserElements feed the element, context and unit columns; for
     * anything else those columns show "-" and the value column falls back to the row's own string
     * form.
     */
    public Object getValueAt(int rowIndex, int colIndex) {
        InputFact value = getInputFact(rowIndex);
        Object factValue = value.getValue();
        UserElement ele = null;
        if (factValue instanceof UserElement) {
            ele = (UserElement)factValue;
        }
        if (colIndex == 0) {
            QName qname = value.getName();
            String ret;
            // Column 0: when the row's namespace URI maps to the prefix "ex", a local name
            // "Revenue" shows as "ex:Revenue"; an unmapped URI or an empty prefix shows just
            // "Revenue".
            if (namespacePrefixMap == null) {
                ret = qname.getLocalName();
            } else {
                String prefix = (String)namespacePrefixMap.get(qname.getNamespaceURI());
                if (prefix == null || prefix.length() == 0) {
                    ret = qname.getLocalName();
                } else {
                    ret = prefix + ":" + qname.getLocalName();
                }
            }
            return ret;
        } else if (colIndex == 1) {
            if (ele != null) {
                ElementDecl elementDecl = ele.getElementDecl();
                // Without an editor view the element shows as prefix:name, or the bare name when
                // the declaration has no prefix; with a view, the view supplies the label text.
                if (editorView == null) {
                    String prefix = elementDecl.getPrefix();
                    if (prefix == null || prefix.length() == 0) {
                        return elementDecl.getName();
                    } else {
                        return elementDecl.getPrefix() + ":" + elementDecl.getName();
                    }
                } else {
                    return editorView.getLabelString(elementDecl);
                }
            } else {
                return "-";
            }
        } else if (colIndex == 2) {
            if (ele == null) {
                return "-";
            } else {
                // Context ids exist only for Items; any other UserElement shows "-".
                if (ele instanceof Item) {
                    return ((Item)ele).getContext().getId();
                } else {
                    return "-";
                }
            }
        } else if (colIndex == 3) {
            if (ele == null) {
                return "-";
            } else {
                // A unit id appears only for numeric items that carry a unit.
                if (ele instanceof NumericItem) {
                    Unit unit = ((NumericItem)ele).getUnit();
                    if (unit != null) {
                        return unit.getId();
                    } else {
                        return "-";
                    }
                } else {
                    return "-";
                }
            }
        } else if (colIndex == 4) {
            // An Item is wrapped in a sheet value so that a handler from vhm can format it; with
            // no manager or no matching handler the item's specified value is shown unformatted.
            if (ele != null && ele instanceof Item) {
                Item item = (Item)ele;
                UserElementInstanceSheetValue usv = new UserElementInstanceSheetValue(item, null, null);
                ValueHandler vh = null;
                if (vhm != null) {
                    vh = vhm.getValueHandler(usv);
                }
                if (vh != null) {
                    return vh.getViewStringValue(usv);
                } else {
                    return item.getSpecifiedValue();
                }
            } else {
                return value.getValueAsString();
            }
        }
        // Reached only for column indexes beyond 4.
        return null;
    }
    
    /**
     * Every cell is read-only.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }
    
    /**
     * Return the name of the specified column.
     * @param colIndex column index(0 to)
     * @return column name
     */
    public String getColumnName(int colIndex) {
        return columnTitles[colIndex];
    }
    
    public EditorView getEditorView() {
        return editorView;
    }
    
    /**
     * No change event is fired here, so new labels appear only on the next repaint or data change.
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

    public boolean isShowFactOnly() {
        return showFactOnlyFlag;
    }

    public void setShowFactOnly(boolean showFactOnlyFlag) {
        this.showFactOnlyFlag = showFactOnlyFlag;
    }
    
}
