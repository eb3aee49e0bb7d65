/*
 * Edits a table cell as text in a borderless JTextField and refuses to commit any text that the
 * subclass's validateValue rejects. getTableCellEditorComponent records the table, row and column,
 * attaches an Escape key listener to the table, and loads the text produced by getTextValue.
 * Pressing Enter in the field, or calling stopCellEditing, runs the validation; on failure the
 * exception message appears in a popup and the editor stays open. A successful stop,
 * cancelCellEditing and an Escape release on the table all go through resetEditingState, which
 * needs the table that getTableCellEditorComponent set.
 */
package com.belnonex.xml.xbrl.inscrt2.table.editor;

import com.belnonex.xml.xbrl.swing.general.ComponentPopupSupport;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public abstract class AbstractValidationTextCellEditor extends AbstractCellEditor implements
        TableCellEditor {

    /**
     * Popup anchored on the text field that shows the message of a rejected value.
     */
    private ComponentPopupSupport popupSupport;

    /**
     * Table of the current edit, set by getTableCellEditorComponent and nulled by
     * resetEditingState.
     */
    protected JTable table;

    /**
     * Cell coordinates of the current edit, left readable for subclasses.
     */
    protected int row, column;

    /**
     * Attached to the table while a cell is being edited; releasing Escape only resets the editing
     * state (popup hidden, listener removed) and fires no cancel event itself.
     */
    private KeyListener keyListener = new KeyListener() {

        public void keyReleased(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                resetEditingState();
            }
        }

        public void keyPressed(KeyEvent e) {
        }

        public void keyTyped(KeyEvent e) {
        }
    };

    /**
     * One delegate and one text field are reused for every cell this editor edits.
     */
    private EditComponentDelegate textFieldDelegate = new TextFieldDelegate();

    public AbstractValidationTextCellEditor() {

        // Field initializers run before the constructor body, so the delegate already exists when
        // the popup is bound to its component.
        popupSupport = new ComponentPopupSupport(textFieldDelegate.getComponent());
    }

    /**
     * A mouse event starts editing only on a double click, which is consumed; a single click
     * returns false, and any non-mouse event starts editing.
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
     * Returning false keeps the table in editing mode with the text selected, so the user can
     * retype it; listeners read getCellEditorValue during fireEditingStopped, and the reset runs
     * after that.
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

        // The raw field text is the value, so an emptied field yields an empty string rather than
        // null.
        final Object value = textFieldDelegate.getText();
        return value;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
            int row, int column) {

        this.table = table;
        this.row = row;
        this.column = column;

        // The listener is added on each edit start and removed again only in resetEditingState.
        table.addKeyListener(keyListener);

        textFieldDelegate.setText(getTextValue(value));

        return textFieldDelegate.getComponent();
    }

    /**
     * Converts the cell's model value into the field's initial text.
     */
    protected abstract String getTextValue(Object value);

    /**
     * フィールドのテキストが正しい値かチェックする。
     * 
     * @return 正しい値が入力されている場合は true、そうでない場合は false
     */
    protected boolean isValidFieldContent() {

        String text = textFieldDelegate.getText();
        // Empty text skips validateValue, so a cleared cell can always be committed.
        if (text.length() == 0) {
            return true;
        }

        // Any RuntimeException counts as invalid; its message goes to the popup and focus returns
        // to the field so the user can correct the value.
        try {
            validateValue(text);
        } catch (RuntimeException ex) {
            // 入力値が不正
            popupSupport.showPopup(ex.getMessage());
            textFieldDelegate.getComponent().requestFocusInWindow();
            return false;
        }
        return true;
    }

    /**
     * 入力された値の検証を行う。
     * 値が不正な場合は、例外を発生させる。
     * 
     * @param stringValue 入力値
     */
    protected abstract void validateValue(String stringValue);

    /*
     * (非 Javadoc)
     * @see javax.swing.CellEditor#cancelCellEditing()
     */
    public void cancelCellEditing() {
        // Unlike stopCellEditing, the state is reset before the listeners are notified.
        resetEditingState();
        fireEditingCanceled();
    }

    /**
     * 編集ステートをリセットする。
     */
    private void resetEditingState() {
        popupSupport.hidePopup();
        table.removeKeyListener(keyListener);
        table = null;
    }

    private class TextFieldDelegate implements EditComponentDelegate {

        protected JTextField textField;

        TextFieldDelegate() {

            this.textField = new JTextField();
            this.textField.setBorder(null);

            // Enter in the field commits through the outer stopCellEditing, including its
            // validation.
            this.textField.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    AbstractValidationTextCellEditor.this.stopCellEditing();
                }
            });

            this.textField.addFocusListener(new FocusListener() {

                public void focusLost(FocusEvent e) {
                }

                // Moving the caret to the end and then selecting all means the first keystroke
                // replaces the whole content.
                public void focusGained(FocusEvent e) {
                    textField.requestFocusInWindow();
                    textField.setCaretPosition(textField.getText().length());
                    textField.selectAll();
                }
            });

        }

        public String getText() {
            return this.textField.getText();
        }

        /**
         * Each new edit starts with the loaded text fully selected and the field asking for focus.
         */
        public void setText(String value) {
            this.textField.setText(value);
            this.textField.requestFocusInWindow();
            this.textField.setCaretPosition(this.textField.getText().length());
            this.textField.selectAll();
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
