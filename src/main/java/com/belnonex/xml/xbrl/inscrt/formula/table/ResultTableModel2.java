/*
 * Supplies a Swing filter table model that shows formula evaluation results, one FormulaResult per
 * row, across eight read-only string columns. setValidationResults copies the result array into a
 * list and hands that list to the base model as its row objects, and clear empties it the same
 * way. Each column is an inner class whose getValueAsString casts the row object to FormulaResult
 * and picks what to show. Non-assertion results are read through the Item they produced, while
 * assertions mostly show "-". An optional EditorView and ValueHandlerManager can be set after
 * construction to change how the Element and Value columns render; without them, plain names and
 * raw values are shown.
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
import com.belnonex.xml.xbrl.swing.table.FilterTableColumn;
import com.belnonex.xml.xbrl.swing.table.FilterTableModel;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.JTableHeader;

public class ResultTableModel2 extends FilterTableModel
{
    /**
     * Holds the current results and is also handed to the base model as its row list.
     * NoTableColumn searches this same list to number rows, so it must hold exactly the objects
     * shown as rows.
     */
    private List errorInfoList = new ArrayList();
    //編集用View。エレメントのラベル表示に使う
    private EditorView editorView;
    //値の表示用。
    private ValueHandlerManager valueHandlerManager;

    //コンストラクタ
    public ResultTableModel2(JTableHeader header)
    {
        super(header);
        // The order of this array is the column display order. Each column's id also serves as its
        // equality key in FilterTableColumnBase.
        this.setColumns(new FilterTableColumn[] {
                                new NoTableColumn(),
                                new IDTableColumn(),
                                new TypeTableColumn(),
                                new ExpressionTableColumn(),
                                new ElementTableColumn(),
                                new ContextTableColumn(),
                                new UnitTableColumn(),
                                new ValueTableColumn()
                        });
    }

    //検証結果行を全て削除する。
    public void clear()
    {
        // Passing the emptied list back to the base model leaves it with zero rows, which also
        // makes isErrorOccurred return false.
        errorInfoList.clear();
        this.setAllRowObjects(errorInfoList);
    }

    //検証の結果を設定し、表示する。
    public void setValidationResults(FormulaResult[] results)
    {
        // Earlier results are dropped first, so each call replaces the rows rather than adding to
        // them. An empty array leaves zero rows, and a null array throws NullPointerException at
        // results.length.
        errorInfoList.clear();
        FormulaResult info;
        int length = results.length;
        for (int i=0; i<length; i++)
        {
            info = results[i];
            errorInfoList.add(info);
        }
        this.setAllRowObjects(errorInfoList);
    }

    //編集不可。
    public boolean isCellEditable(int row, int column)
    {
        // Every cell is read-only, whatever the row or column.
        return false;
    }

    //エラー情報を取得する。
    public FormulaResult getValidationResult(int rowIndex)
    {
        // The cast relies on every row object being a FormulaResult, as setValidationResults
        // supplies. rowIndex is passed unchanged to the base model's getRowValue.
        FormulaResult obj = (FormulaResult)getRowValue(rowIndex);
        return obj;
    }

    //エラーが発生したかどうか。
    public boolean isErrorOccurred()
    {
        // Only checks whether any result is held, not whether any assertion failed. It is false
        // after clear() or after an empty array is set.
        return errorInfoList.size() > 0;
    }

    //IDカラム。
    private class IDTableColumn extends FilterTableColumnBase
    {
        public IDTableColumn()
        {
            super("ID", "ID");
        }

        public String getValueAsString(Object object)
        {
            FormulaResult result = (FormulaResult) object;
            return result.getId();
        }
    }

    //Noカラム。
    private class NoTableColumn extends FilterTableColumnBase
    {
        public NoTableColumn()
        {
            super("No", "No.");
        }

        public String getValueAsString(Object object)
        {
            // indexOf scans the list with equals, so the shown number is the 1-based position in
            // errorInfoList (the third result shows "3"). An object missing from the list would
            // show "0", and each cell costs a linear search.
            return String.valueOf(ResultTableModel2.this.errorInfoList.indexOf(object) + 1);
        }
    }

    //Typeカラム。
    private class TypeTableColumn extends FilterTableColumnBase
    {
        public TypeTableColumn()
        {
            super("Type", MessageCreator.createMessage("formulaeval.labelFormulaType"));
        }

        public String getValueAsString(Object object)
        {
            FormulaResult result = (FormulaResult)object;
            return result.getTypeDescription();
        }
    }

    //Expressionカラム。
    private class ExpressionTableColumn extends FilterTableColumnBase
    {
        public ExpressionTableColumn()
        {
            super("Expression", MessageCreator.createMessage("formulaeval.labelExpression"));
        }

        public String getValueAsString(Object object)
        {
            FormulaResult result = (FormulaResult)object;
            // Non-assertion results carry FormulaResourceInformation, and its formula expression
            // is shown as is.
            if (!result.isAssertion())
            {
                FormulaResourceInformation resourceInfo = (FormulaResourceInformation)result.getResourceInformation();
                return resourceInfo.getFormulaExpression();
            }
            
            ResourceInformation resourceInfo = result.getResourceInformation();
            // A consistency assertion shows the expression of the formula beneath it, while
            // existence and value assertions show their test expression. Any other resource type
            // falls through to null.
            switch (resourceInfo.getResourceType())
            {
                case ResourceInformation.RESOURCE_TYPE_CONSISTENCY_ASSERTION://--- 一貫性
                    FormulaResourceInformation fri = result.getFormulaResourceInformationUnderConsistencyAssertion();
                    return fri.getFormulaExpression();
                case ResourceInformation.RESOURCE_TYPE_EXISTENCE_ASSERTION://--- 存在
                    ExistenceAssertionResourceInformation eari = (ExistenceAssertionResourceInformation)resourceInfo;
                    return eari.getTest();
                case ResourceInformation.RESOURCE_TYPE_VALUE_ASSERTION://--- 値
                    ValueAssertionResourceInformation vari = (ValueAssertionResourceInformation)resourceInfo;
                    return vari.getTest();
            }
            return null;
        }
    }

    //Elementカラム。
    private class ElementTableColumn extends FilterTableColumnBase
    {
        public ElementTableColumn()
        {
            super("Element", MessageCreator.createMessage("formulaeval.labelElement"));
        }

        public String getValueAsString(Object object)
        {
            FormulaResult result = (FormulaResult)object;
            if (!result.isAssertion())
            {
                Item item = result.getFormulaResult();
                ElementDecl element = item.getElementDecl();
                // With no EditorView set, the element shows as prefix:name, e.g. prefix "p" and
                // name "Assets" give "p:Assets". Otherwise the view supplies the label text.
                if (editorView == null)
                {
                    return element.getPrefix() + ":" + element.getName();
                }
                return editorView.getLabelString(element);
            }
            return "-";
        }
    }

    //Contextカラム。
    private class ContextTableColumn extends FilterTableColumnBase
    {
        public ContextTableColumn()
        {
            super("Context", MessageCreator.createMessage("formulaeval.labelContext"));
        }

        public String getValueAsString(Object object)
        {
            FormulaResult result = (FormulaResult)object;
            // Only non-assertion results have an Item whose context id can be shown; assertions
            // show "-".
            if (!result.isAssertion())
            {
                Item item = result.getFormulaResult();
                return item.getContext().getId();
            }
            return "-";
        }
    }

    //Unitカラム。
    private class UnitTableColumn extends FilterTableColumnBase
    {
        public UnitTableColumn()
        {
            super("Unit", MessageCreator.createMessage("formulaeval.labelUnit"));
        }

        public String getValueAsString(Object object)
        {
            FormulaResult result = (FormulaResult)object;
            if (!result.isAssertion())
            {
                Item item = result.getFormulaResult();
                // Only numeric items that have a unit show the unit id. Non-numeric items, numeric
                // items without a unit, and all assertions show "-".
                if (item instanceof NumericItem)
                {
                    NumericItem numericItem = (NumericItem)item;
                    Unit unit = numericItem.getUnit();
                    if (unit != null)
                    {
                        return unit.getId();
                    }
                }
            }
            return "-";
        }
    }

    //Valueカラム。
    private class ValueTableColumn extends FilterTableColumnBase
    {
        public ValueTableColumn()
        {
            super("Value", MessageCreator.createMessage("formulaeval.labelValue"));
        }

        public String getValueAsString(Object object)
        {
            FormulaResult result = (FormulaResult)object;
            if (!result.isAssertion())
            {
                Item item = result.getFormulaResult();
                // With no manager set, the cell shows the item's specified value unchanged.
                if (valueHandlerManager == null)
                {
                    return item.getSpecifiedValue();
                }
                else
                {
                    // The item is wrapped in a sheet value with its other two arguments null, so
                    // the manager can choose a handler for it. If no handler is found, the raw
                    // specified value is used instead.
                    UserElementInstanceSheetValue usv = new UserElementInstanceSheetValue(item, null, null);
                    ValueHandler handler = valueHandlerManager.getValueHandler(usv);
                    if (handler != null)
                    {
                        return handler.getViewStringValue(usv);
                    }
                    return item.getSpecifiedValue();
                }
            }
            else
            {
                // Assertions show their result converted by String.valueOf rather than any item
                // value.
                return String.valueOf(result.getAssertionResult());
            }

        }
    }

    /**
     * Shared base for all eight columns, holding an id and a display name. Every column reports
     * String as its class, and getValue delegates to the subclass's getValueAsString.
     */
    private abstract class FilterTableColumnBase implements FilterTableColumn
    {
        private String columnId;
        private String columnName;

        public FilterTableColumnBase(String columnId, String columnName)
        {
            this.columnId = columnId;
            this.columnName = columnName;
        }

        public String getColumnId()
        {
            return columnId;
        }

        public String getColumnName()
        {
            return columnName;
        }

        public Class getColumnClass()
        {
            return String.class;
        }

        public Object getValue(Object object)
        {
            return getValueAsString(object);
        }

        /**
         * Columns compare equal whenever their ids match, even if their classes differ. hashCode
         * uses the same id, so equal columns hash alike in hash-based collections.
         */
        public boolean equals(Object obj)
        {
            if (obj instanceof FilterTableColumn)
            {
                return this.getColumnId().equals(((FilterTableColumn)obj).getColumnId());
            }
            else
            {
                return super.equals(obj);
            }
        }

        public int hashCode()
        {
            return this.getColumnId().hashCode();
        }
    }

    /**
     * EditorViewを取得する。
     * @return EditorView
     */
    public EditorView getEditorView()
    {
        return editorView;
    }

    /**
     * EditorViewを設定する。
     * @param view EditorView
     */
    public void setEditorView(EditorView view)
    {
        // The Element column reads this field on each getValueAsString call, so setting it changes
        // labels from then on without setting the results again.
        this.editorView = view;
    }

    /**
     * ValueHandlerManagerを設定する。
     * @param valueHandlerManager
     */
    public void setValueHandlerManager(final ValueHandlerManager valueHandlerManager) {
        // The Value column reads this field on each call; passing null returns it to showing raw
        // specified values.
        this.valueHandlerManager = valueHandlerManager;
    }

    /**
     * ValueHandlerManagerを取得する。
     * @return ValueHandlerManager
     */
    public ValueHandlerManager getValueHandlerManager() {
        return valueHandlerManager;
    }

}
