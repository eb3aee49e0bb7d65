/*
 * Provides the table column that shows and edits the context of data items. Only sheet values
 * holding an Item are editable. setValue takes the editor's result as either a Context or its ID
 * string, resolves the ID against the sheet value's own instance and wraps the result in an
 * EditValueContextCommand. getTransferValue yields the item's Context object, a form setValue also
 * accepts. The cells and the displayed string both come from ContextTableCellRenderer.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.column;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.inscrt2.command.EditValueContextCommand;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel;
import com.belnonex.xml.xbrl.inscrt2.table.editor.ContextCellEditor;
import com.belnonex.xml.xbrl.inscrt2.table.renderer.ContextTableCellRenderer;
import com.belnonex.xml.xbrl.inscrt2.table.renderer.SheetValueTableCellRenderer;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * コンテキストを表示する列
 */
public class ContextColumn implements InstanceElementColumn {
    
    /** カラム名 */
    public static final String NAME = "Context";

    SheetValueTableCellRenderer renderer = new ContextTableCellRenderer();
    
    ContextCellEditor editor = new ContextCellEditor();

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
        UserElement item = sheetValue.getUserElement();
        Context oldContext = null;
        // Non-Item elements have no context to change, so no command is returned.
        if (item instanceof Item) {
            oldContext = ((Item) item).getContext();
        } else {
            return null;
        }
        
        Context newContext = null;
        if (obj instanceof Context) {
            // A Context is reduced to its ID and looked up again, so the command uses the context
            // object from this sheet value's instance; a context from another instance maps to the
            // context with the same ID here.
            obj = ((Context) obj).getId();
        }
        if (obj instanceof String) {
            String contextID = (String) obj;
            newContext = XWandUtils.getContextById(sheetValue.getInstance(), contextID);
            if (newContext == null) {
                String msg = MessageCreator.createMessage(
                    "inscrt.errContextNotFound",
                    new String[] { contextID });
                // For an ID such as "c1" with no match in the instance, a localized message naming
                // "c1" is built and thrown as XBRLDataException rather than ignored.
                throw new XBRLDataException(msg);
            }
        }
        if (newContext == null) {
            // Reached when obj is null or is neither a Context nor a String; no command is made.
            return null;
        }
        
        Command command = null;
        // Reference comparison: choosing the item's current context object yields null instead of
        // a command.
        if (oldContext == newContext) {
            // 変更なし
        } else {
            command = new EditValueContextCommand(
                this,
                (Item) item,
                newContext);
        }
        return command;
    }

    /** 編集操作でコラムの値を生成します。 */
    public Object getTransferValue(InstanceSheetValue sheetValue) {
        Object retObj = null;
        // Empty cells and non-Item elements give null.
        if (!sheetValue.isEmpty()) {
            UserElement item = sheetValue.getUserElement();
            if(item instanceof Item){
                Item dataItem = (Item)item;
                // データ項目の場合はデータ項目のコンテキストをセットします。
                retObj = dataItem.getContext();
            }
        }
        return retObj;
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
        // Mirrors setValue: editable only when the sheet value is not empty and holds an Item.
        if (sheetValue.isEmpty()) {
            return false;
        }
        
        // Contextを編集できるのはItemのみ。
        UserElement item = sheetValue.getUserElement();
        if (item instanceof Item) {
            return true;
        }

        // 上記以外の場合は編集不可。
        return false;
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Equality is by exact runtime class, so any two ContextColumn objects are equal.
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
        return 100;
    }

    public boolean isFixedWidth() {
        return false;
    }
    
}
