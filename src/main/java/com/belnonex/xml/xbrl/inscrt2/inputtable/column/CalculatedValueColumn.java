/*
 * Provides a read-only table column that shows each sheet value's calculated value. It offers no
 * editor and accepts no drops. Every cell is reported as not editable, and both setValue and
 * removeValue return null, so this column never produces an edit command. A single
 * CalculatedValueTableCellRenderer owned by the instance draws the cells and also answers
 * row-height queries. setCalcValueViewType stores the chosen mode here and passes it on to that
 * renderer.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.column;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel;
import com.belnonex.xml.xbrl.inscrt2.table.renderer.CalculatedValueTableCellRenderer;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * 計算結果の値を表示する列
 */
public class CalculatedValueColumn implements MultiLineInstanceElementColumn {
    
    /** カラム名 */
    public static final String NAME = "Calc Value";

    /**
     * One renderer instance serves every cell of this column; it receives the view type through
     * setCalcValueViewType.
     */
    CalculatedValueTableCellRenderer cellRenderer 
            = new CalculatedValueTableCellRenderer();

    /** 設定. 計算値のみを表示する. */
    public static final int CALC_VALUE_ONLY = 0; 
    
    /** 設定. 計算値のロールと項目は計算結果が不整合だった場合に限り表示する. */
    public static final int CALC_ROLE_AND_VALUE_WHEN_ERROR = 1; 
    
    /** 設定. 計算値のロールと項目は常に表示する. */
    public static final int CALC_ROLE_AND_VALUE_ALWAYS = 2; 
    
    /** 計算値の表示タイプ */
    private int calcValueViewType = CALC_VALUE_ONLY;
    
    /* ========== InstanceElementColumn ========== */

    /** Return cell renderer. */
    public TableCellRenderer getRenderer() {
        return cellRenderer;
    }

    public TableCellEditor getEditor() {
        return null;
    }

    public Command setValue(InstanceTableModel tableModel, InstanceSheetValue sheetValue, Object obj) {
        return null;
    }

    /**
     * Hands back the raw calculated value without formatting, unlike getStringValue.
     */
    public Object getTransferValue(InstanceSheetValue sheetValue) {
        return sheetValue.getCalculatedValue();
    }

    public boolean isAcceptableValue(Object obj) {
        return false;
    }

    public String getName() {
        return NAME;
    }

    public String getStringValue(ValueHandlerManager valueManager, InstanceSheetValue sheetValue) {
        // Picks the value handler chosen for this particular sheet value and lets it format the
        // calculated value, so the text depends on that handler rather than on this column.
        String str = valueManager.getValueHandler(sheetValue).getCalculatedStringValue(sheetValue.getCalculatedValue());
        return str;
    }

    public boolean isCellEditable(InstanceTableModel tableModel, InstanceSheetValue sheetValue) {
        return false;
    }

    /**
     * Equality is by exact runtime class: any two CalculatedValueColumn objects are equal whatever
     * their view type, and a subclass instance is not equal to one of this class.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        return this.getClass().equals(obj.getClass());
    }
    
    public Command removeValue(InstanceTableModel tableModel, InstanceSheetValue selectedValue) {
        return null;
    }

    public void setObjectMarkManager(ObjectMarkManager objectMarkManager) {
        
    }

    public void setEditorView(EditorView editorView) {
        
    }

    public int getPreferredWidth() {
        return 100;
    }

    public boolean isFixedWidth() {
        return false;
    }

    public int getPreferredRowHeight(InstanceSheetValue value, int rowHeight) {
        return cellRenderer.getPreferredRowHeight(value, rowHeight);
    }
    
    
    /**
    * 計算値の表示タイプを取得します.
    * 
    * @return 計算値の表示タイプ
    */
    public int getCalcValueViewType() {
        return calcValueViewType;
    }
    
    
    /**
     * 計算値の表示タイプを設定します.
     * 
     * @param calcValueViewType 計算値の表示タイプ
     * <br/>
     * 設定値は以下の定数のいずれかとする
     * <ul>
     * <li>{@link #CALC_VALUE_ONLY}
     * <li>{@link #CALC_ROLE_AND_VALUE_WHEN_ERROR}
     * <li>{@link #CALC_ROLE_AND_VALUE_ALWAYS}
     * </ul>
     */
    public void setCalcValueViewType(int calcValueViewType) {
        // Both assignments are needed, because the field answers getCalcValueViewType while the
        // renderer keeps its own copy. No range check is made, so values other than the three
        // constants are stored as given.
        this.calcValueViewType = calcValueViewType;
        cellRenderer.setCalcValueViewType(calcValueViewType);
    }

    public boolean isDisplayPartOfLongText() {
        return false;
    }

    public void setDisplayPartOfLongText(boolean b) {
        
    }
    
}
