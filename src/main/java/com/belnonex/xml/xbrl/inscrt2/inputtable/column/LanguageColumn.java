/*
 * Provides the table column that shows and edits the language of non-numeric items. setValue
 * treats an empty language and null alike on both sides and returns null when nothing changes.
 * Otherwise it builds an EditValueLanguageCommand whose new language may be null, so clearing the
 * field is a real edit. isCellEditable and getTransferValue use the same NonNumericItem filter,
 * and display text comes from LanguageTableCellRenderer.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.column;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.inscrt2.command.EditValueLanguageCommand;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel;
import com.belnonex.xml.xbrl.inscrt2.table.editor.LanguageCellEditor;
import com.belnonex.xml.xbrl.inscrt2.table.renderer.LanguageTableCellRenderer;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * 言語を表示する列
 */
public class LanguageColumn implements InstanceElementColumn {

    /** カラム名 */
    public static final String NAME = "Lang";

    LanguageTableCellRenderer renderer = new LanguageTableCellRenderer();

    LanguageCellEditor editor = new LanguageCellEditor();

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
        // null passes this check as a clearing request; any other non-String is ignored.
        if (obj != null && !(obj instanceof String)) {
            return null;
        }

        UserElement item = sheetValue.getUserElement();
        if (!(item instanceof NonNumericItem)) {
            return null;
        }
        
        NonNumericItem nonnumItem = (NonNumericItem) item;
        String oldLanguage = nonnumItem.getLanguage();
        // Turning "" into null on both sides makes an empty language and a missing one count as
        // the same.
        if (oldLanguage != null && oldLanguage.length() == 0) {
            oldLanguage = null;
        }
        
        String newLanguage = (String) obj;
        if (newLanguage != null && newLanguage.length() == 0) {
            newLanguage = null;
        }

        // Examples: old null with new "" gives null, and old "ja" with new "ja" gives null. Old
        // "ja" with new "" gives a command carrying null, and old null with new "en" gives a
        // command.
        if (oldLanguage == null) {
            if (newLanguage == null) {
                return null;
            }
        } else if (oldLanguage.equals(newLanguage)) {
            return null;
        }
        
        // newLanguage here is either a non-empty string or null.
        return new EditValueLanguageCommand(this, nonnumItem, newLanguage);
        
    }

    /** 編集操作でコラムの値を生成します。 */
    public Object getTransferValue(InstanceSheetValue sheetValue) {
        Object retObj = null;
        if (!sheetValue.isEmpty()) {
            UserElement item = sheetValue.getUserElement();

            if (item instanceof NonNumericItem) {
                NonNumericItem nonnumItem = (NonNumericItem) item;
                // Unlike setValue, no normalization is done here, so an empty language comes back
                // as "".
                String l = nonnumItem.getLanguage();
                if (l != null) {
                    retObj = l;
                }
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
        // Editable only for non-empty sheet values holding a NonNumericItem, the same type
        // setValue requires.
        if (sheetValue.isEmpty()) {
            return false;
        }

        // 言語を編集できるのはNonNumericItemのみ。
        UserElement item = sheetValue.getUserElement();
        if (item instanceof NonNumericItem) {
            return true;
        }

        // 上記以外の場合は編集不可。
        return false;
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Equality is by exact runtime class, so any two LanguageColumn objects are equal.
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
