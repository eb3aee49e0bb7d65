/*
 * Edits the rounding setting of a numeric item in a table cell through a right-aligned text field.
 * getTableCellEditorComponent expects an InstanceSheetValue that wraps a NumericItem, shows the
 * text that getValueFromItem derives from it, and creates a fresh NumericItem from the sheet
 * value's instance and element declaration. Validation passes the typed text to setValueToItem on
 * that fresh item, not on the cell's own item, and commits only when no RuntimeException is
 * thrown. Committed text is the editor value; an empty field commits null. Both a successful stop
 * and a cancel hide the popup and drop the item and table references.
 */
package com.belnonex.xml.xbrl.inscrt2.table.editor;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.swing.general.ComponentPopupSupport;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;

/**
 * 精度設定のためのセルエディタをサポートする抽象クラス。
 */
public abstract class AbstractPrecisionCellEditor extends AbstractCellEditor implements TableCellEditor {

    /**
     * Popup on the text field that displays the message of a rejected input.
     */
    private ComponentPopupSupport popupSupport;

    /**
     * Scratch item for the current edit, replaced on each edit start and nulled on reset.
     */
    private NumericItem editingItem;

    private JTable table;

    /**
     * Created in the constructor before the popup, because the popup needs the delegate's
     * component.
     */
    private EditComponentDelegate textFieldDelegate;

    public AbstractPrecisionCellEditor() {

        textFieldDelegate = new TextFieldDelegate();
        popupSupport = new ComponentPopupSupport(textFieldDelegate.getComponent());
    }

    /**
     * Only a double click starts editing by mouse, and that click is consumed; key and other
     * events always start editing.
     */
    public boolean isCellEditable(EventObject anEvent) {

        if (anEvent instanceof MouseEvent) {

            MouseEvent mevent = (MouseEvent) anEvent;
            if (mevent.getClickCount() < 2) {
                return false;
            } else {
                mevent.consume();
            }
        }
        return true;

    }

    public boolean shouldSelectCell(EventObject anEvent) {
        return true;
    }

    /**
     * On failure the text is reselected and false is returned, so the table keeps this editor
     * active.
     */
    public boolean stopCellEditing() {

        if (!isValidFieldContent()) {
            textFieldDelegate.selectAll();
            return false;
        }

        fireEditingStopped();
        resetEditingState();
        return true;
    }

    public Object getCellEditorValue() {

        // An empty field yields null, whereas any other text is returned as typed; the scratch
        // item itself is never returned.
        if (textFieldDelegate.getText().length() == 0) {
            return null;
        }

        return textFieldDelegate.getText();
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {

        this.table = table;

        // Both casts are unchecked, so a value that is not an InstanceSheetValue wrapping a
        // NumericItem throws ClassCastException.
        InstanceSheetValue sheetValue = (InstanceSheetValue) value;
        NumericItem numericItem = (NumericItem) sheetValue.getUserElement();
        // The initial text comes from the cell's existing item, not from the new scratch item.
        this.textFieldDelegate.setText(getValueFromItem(numericItem));

        // 編集用のNumericItemを新規に作成する
        this.editingItem = sheetValue.getInstance().createNumericItem(sheetValue.getElementDecl());

        return this.textFieldDelegate.getComponent();

    }

    /**
     * フィールドのテキストが丸めルールに該当しているかチェックする。
     * editingItemの値も更新する。
     * 
     * @return 正しい値が入力されている場合は true、そうでない場合は false
     */
    protected boolean isValidFieldContent() {

        String text = this.textFieldDelegate.getText();
        // An empty field is accepted without calling setValueToItem, which matches
        // getCellEditorValue returning null.
        if (text.length() == 0) {
            return true;
        }

        // A call that succeeds has already written the value into editingItem; a RuntimeException
        // from it marks the text invalid, and its message is shown.
        try {
            this.setValueToItem(this.editingItem, text);
        } catch (RuntimeException ex) {
            // 入力値が不正
            popupSupport.showPopup(ex.getMessage());
            this.textFieldDelegate.getComponent().requestFocusInWindow();
            return false;
        }
        return true;
    }

    public void cancelCellEditing() {

        // Listeners are notified before the reset clears the scratch item and table.
        fireEditingCanceled();
        resetEditingState();
    }

    /**
     * 丸め値を取得する。
     * 
     * @param item 対象アイテム
     * @return 丸め値を表す文字列
     */
    protected abstract String getValueFromItem(NumericItem item);

    /**
     * 指定された値を丸めルールに従い、オブジェクトモデルにセット
     * する。
     * 
     * @param numItem 対象アイテム
     * @param rawValue 入力値(可能なら丸め処理を行う)
     */
    protected abstract void setValueToItem(NumericItem numItem, String rawValue);

    /**
     * 編集ステートをリセットする。
     */
    private void resetEditingState() {
        popupSupport.hidePopup();
        this.editingItem = null;
        this.table = null;
    }

    private class TextFieldDelegate implements EditComponentDelegate {

        protected JTextField textField;

        /**
         * True once the document has changed since the last setText; the focus handler uses it to
         * leave the user's caret and selection alone.
         */
        boolean contentChanged;

        TextFieldDelegate() {

            this.textField = new JTextField();
            this.textField.setBorder(null);
            // Right alignment suits the numeric input.
            this.textField.setHorizontalAlignment(SwingConstants.RIGHT);

            // Enter commits through stopCellEditing, so validation runs first.
            this.textField.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    AbstractPrecisionCellEditor.this.stopCellEditing();
                }
            });

            // Every kind of document change marks the content as edited.
            this.textField.getDocument().addDocumentListener(new DocumentListener() {

                public void changedUpdate(DocumentEvent e) {
                    contentChanged = true;

                }

                public void insertUpdate(DocumentEvent e) {
                    contentChanged = true;
                }

                public void removeUpdate(DocumentEvent e) {
                    contentChanged = true;
                }
            });

            this.textField.addFocusListener(new FocusListener() {

                public void focusLost(FocusEvent e) {
                }

                public void focusGained(FocusEvent e) {
                    // After the user has typed, regaining focus does not move the caret or select
                    // everything again.
                    if (contentChanged) {
                        return;
                    }
                    textField.setCaretPosition(textField.getText().length());
                    textField.selectAll();

                }
            });

        }

        public String getText() {
            return this.textField.getText();
        }

        public void setText(String value) {
            this.textField.setText(value);
            this.textField.setCaretPosition(this.textField.getText().length());
            this.textField.selectAll();
            // setText itself fires document events that set the flag, so it is cleared only after
            // the text is loaded.
            this.contentChanged = false;
        }

        public Component getComponent() {
            return this.textField;
        }

        public void selectAll() {
            this.textField.selectAll();
        }

    }

    private interface EditComponentDelegate {

        public void setText(String value);

        public String getText();

        public Component getComponent();

        public void selectAll();

    }
}
