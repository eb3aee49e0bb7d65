/*
 * Shared base for cell editors built on a Swing text component. It loads a cell's current, fixed
 * or default value into the component, checks typed text through the ValueHandler, and forwards
 * commit or cancel to the table's cell editor. Subclasses supply the component through
 * getTextComponent, which the constructor calls once. That override runs before the subclass's own
 * field initializers, so it must not rely on them. The expected cycle is initialize, then getText
 * and isValidContent during editing, then clean, after which the editor and sheet value are null.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.swing.general.ComponentPopupSupport;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

/**
 * EditComponentDelegate for generic JTextComponent.
 */
public abstract class TextComponentDelegate implements EditComponentDelegate {

    protected ValueHandler valueHandler;
    protected JTextComponent field;
    protected TableCellEditor editor;
    protected InstanceSheetValue sheetValue;
    private ComponentPopupSupport popupSupport;
    /**
     * Becomes true on any document change after initialize. It keeps focusGained from reselecting
     * text the user has already edited.
     */
    private boolean documentChanged = false;
    private boolean selectTextWhenFocused = true;

    public TextComponentDelegate(ValueHandler valueHandler) {
        this.valueHandler = valueHandler;

        field = getTextComponent();
        field.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                documentChanged = true;
            }
            public void removeUpdate(DocumentEvent e) {
                documentChanged = true;
            }
            public void changedUpdate(DocumentEvent e) {
                documentChanged = true;
            }
        });

        field.addFocusListener(new FocusListener() {
            public void focusLost(FocusEvent e) {
            }
            public void focusGained(FocusEvent e) {
                if (selectTextWhenFocused && !documentChanged) {
                    // When focus returns to an untouched field, the whole value is selected again.
                    field.setCaretPosition(field.getText().length());
                    field.selectAll();
                }
            }
        });

        popupSupport = new ComponentPopupSupport(field);
    }

    protected abstract JTextComponent getTextComponent();

    protected void stopCellEditing() {
        // Does nothing before initialize or after clean, when no editor is held.
        if (editor != null) {
            editor.stopCellEditing();
        }
    }

    protected void cancelCellEditing() {
        if (editor != null) {
            editor.cancelCellEditing();
        }
    }

    public String getText() {
        String text = field.getText();

        // Empty text goes through the ValueHandler check, and if the check throws, null is
        // returned instead of the empty string. Non-empty text is returned without any check.
        if (text.length() == 0) {
            //balk nillable blank value
            try {
                valueHandler.checkStringValue(sheetValue, text);
            } catch (Exception e) {
                return null;
            }
        }
        return text;
    }

    public void initialize(JTable table, TableCellEditor editor, InstanceSheetValue sheetValue) {
        this.editor = editor;
        this.sheetValue = sheetValue;
        field.setText("");

        // For an element with no value yet, the schema's fixed and then default attributes are
        // applied. When both exist, the default overwrites the fixed value; when neither exists,
        // the field stays empty.
        if (sheetValue.isEmpty()) {
            /**
             * /xs:schema/element/fixed
             * /xs:schema/element/default
             */
            UserAttrList userAttr =sheetValue.getElementDecl().getUserAttrs();

            // getIndex returns -1 when the attribute is absent, and the text is then left
            // unchanged.
            int idxAttr=userAttr.getIndex(null,"fixed");
            if(idxAttr != -1) {
               field.setText(userAttr.getValue(idxAttr));

            }

            idxAttr=userAttr.getIndex(null,"default");
            if(idxAttr != -1) {
               field.setText(userAttr.getValue(idxAttr));

            }
        } else {
            String editValue = valueHandler.getEditStringValue(sheetValue);
            field.setText(editValue);
        }

        field.requestFocusInWindow();
        field.setCaretPosition(field.getText().length());
        if (selectTextWhenFocused) {
            field.selectAll();
        }
        else {
            // Both ends set to 0 leave nothing selected.
            field.setSelectionStart(0);
            field.setSelectionEnd(0);
        }
        // Reset last, because the setText calls above fire the document listener and set the flag.
        documentChanged = false;
    }

    public Component getComponent() {
        return field;
    }

    public boolean isValidContent() {
        popupSupport.hidePopup();
        try {
            String text = field.getText();
            // Empty text passes without consulting the ValueHandler, unlike getText, which checks
            // it.
            if (text.length() == 0) {
                //balk nillable blank value
                return true;
            }
            valueHandler.checkStringValue(sheetValue, text);
            return true;
        } catch (Exception e) {
            // The exception message is shown at the field, and focus and a full selection come
            // back so the user can retype.
            popupSupport.showPopup(e.getMessage());
            field.requestFocusInWindow();
            field.selectAll();
            return false;
        }
    }

    public void clean() {
        sheetValue = null;
        field.setText("");
        editor = null;
        popupSupport.hidePopup();
    }

    public boolean isSelectTextWhenFocused() {
        return selectTextWhenFocused;
    }

    public void setSelectTextWhenFocused(boolean selectTextWhenFocus) {
        this.selectTextWhenFocused = selectTextWhenFocus;
    }
}
