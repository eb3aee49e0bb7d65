/*
 * Provides the table column that shows and edits the decimals attribute of numeric items.
 * setValue, getTransferValue and isCellEditable all apply the same filter: the sheet value must
 * hold a NumericItem whose declaration is not a fraction item. setValue then accepts only a
 * non-empty string that differs from the current decimals and wraps it in an
 * EditValuePrecisionDecimalCommand. Every other input yields null, so this column offers no way to
 * clear decimals. Display text comes from DecimalsTableCellRenderer.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.column;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.inscrt2.command.EditValuePrecisionDecimalCommand;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel;
import com.belnonex.xml.xbrl.inscrt2.table.editor.DecimalsCellEditor;
import com.belnonex.xml.xbrl.inscrt2.table.renderer.DecimalsTableCellRenderer;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Decimalsを表示する列
 */
public class DecimalsColumn implements InstanceElementColumn {


	/** カラム名 */
	public static final String NAME = "Decimals";

	DecimalsTableCellRenderer renderer = new DecimalsTableCellRenderer();

	DecimalsCellEditor editor = new DecimalsCellEditor();

	/** Return cell renderer. */
	public TableCellRenderer getRenderer() {
		return renderer;
	}

	public TableCellEditor getEditor() {
		return editor;
	}

    public Command setValue(
            InstanceTableModel tableModel,
            InstanceSheetValue sheetValue,
            Object obj
    ) {

        // 編集対象のアイテム要素を取り出す
        UserElement userElement = sheetValue.getUserElement();

        // Non-numeric elements give no command.
        if (!(userElement instanceof NumericItem)) {
            return null;
        }
        
        NumericItem item = (NumericItem) userElement;
        
        // 分数の場合は編集不可
        if(item.getElementDecl().isFractionItemDecl()){
            // Fraction items are excluded here, matching isCellEditable and getTransferValue.
            return null;
        }      

        String oldDecimals =item.getDecimals();
        String newDecimals = null;
       
        // null, non-String and empty input all fall through to the final null.
        if (obj instanceof String && ((String) obj).length() > 0) {
        	newDecimals = (String) obj;

        	// When oldDecimals is null, equals returns false and a command is built. Example:
        	// current "2" with input "2" gives null, while input "-3" gives a command.
        	if (newDecimals.equals(oldDecimals)) {
        		return null;
        	} else {
        		// The third argument is passed as null; only the new decimals string is supplied.
        		Command command = new EditValuePrecisionDecimalCommand(
        				this,
        				item,
        				null,
        				newDecimals);
        		return command;
        	}

        } else {
            return null;
        }
    }

    /** 編集操作でコラムの値を生成します。 */
    public Object getTransferValue(InstanceSheetValue sheetValue) {
    	Object retObj = null;
        // Empty cells, non-numeric elements and fraction items give null; otherwise the item's
        // decimals string is returned unchanged.
        if (!sheetValue.isEmpty()) {
            UserElement item = sheetValue.getUserElement();

            if(item instanceof NumericItem) {

                NumericItem numericItem = (NumericItem) item;
                
                // 分数の場合はnullを返す
                if(numericItem.getElementDecl().isFractionItemDecl()){
                    return null;
                }      

                retObj = numericItem.getDecimals();
            }
        }

        return ( retObj != null )? retObj: null;
    }

    /** グラフィカル編集機能でドロップ時に呼び出されます。 */
    public boolean isAcceptableValue(Object obj) {

        return false;
    }
    
    /** 当コラムのカラム名を取得します。 */
    public String getName() {
    	return NAME;
    }

    /** getStringValueメソッド */
    public String getStringValue(ValueHandlerManager valueManager, InstanceSheetValue sheetValue) {
        return renderer.getStringValue(sheetValue);
    }

    public boolean isCellEditable(InstanceTableModel tableModel, InstanceSheetValue sheetValue) {
        
        // Same filter as setValue: not empty, a NumericItem, and not a fraction item.
        if (sheetValue.isEmpty()) {
            return false;
        }

        UserElement item = sheetValue.getUserElement();
        if (!(item instanceof NumericItem)) {

            return false;
        }

        NumericItem numericItem = (NumericItem) item;

	   // 分数の場合
	   if(numericItem.getElementDecl().isFractionItemDecl()){
        	return false;
	   	}

        return true;
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        return this.getClass().equals(obj.getClass());
    }
    
    public Command removeValue(InstanceTableModel tableModel, InstanceSheetValue selectedValue) {
        return null;
    }

    public void setEditorView(EditorView editorView) {
        
    }

    public void setObjectMarkManager(ObjectMarkManager objectMarkManager) {
        
    }

    public int getPreferredWidth() {
        return 50;
    }

    public boolean isFixedWidth() {
        return false;
    }
    
}
