package com.belnonex.xml.xbrl.inscrt.formula.table;

import com.belnonex.xml.xbrl.inscrt.formula.FormulaResult;
import com.belnonex.xml.xbrl.inscrt.formula.util.FormulaEvalUtils;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;

import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Displays formula and assertion result with multiple lines.
 */
public class ValidationMessageTableCellRenderer extends DefaultTableCellRenderer {
    
    /**
     * One text area is reused for every cell, so each call must reset its font, colours and text.
     */
    private JTextArea textArea;
    protected EditorView editorView;
    private String messageLabelRole;
    
    /**
     * Returns the editor view instance.
     * @return editor view
     */
    public EditorView getEditorView() {
        return editorView;
    }

    /**
     * Sets the editor view instance.
     * @param editorView editor view
     */
    public void setEditorView(EditorView editorView) {
        this.editorView = editorView;
    }
    
    /**
     * Create a new instance.
     */
    public ValidationMessageTableCellRenderer() {
        textArea = new JTextArea();
        textArea.setLineWrap(true);
    }
            
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int rowIndex, int vColIndex) {
        // The superclass call works out the selection and focus colours, which are then copied
        // onto the text area; the text area, not this label, is returned.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIndex, vColIndex);
        // Icon and tooltip are reset so values from the previous cell do not carry over.
        setIcon(null);
        setToolTipText(null);
        textArea.setFont(table.getFont());
        textArea.setForeground(getForeground());
        textArea.setBackground(getBackground());
        if (value instanceof FormulaResult) {
            FormulaResult errorInfo = (FormulaResult)value;
            String message = getMessageString(errorInfo);
            textArea.setText(message);
            if (errorInfo.getAssertionResult() == false) {
                setIcon(Icons.ERROR_ICON);
            } else {
                setIcon(Icons.NO_ERROR_ICON);
            }
        }
        return textArea;
    }
    
    /**
     * Returns the preferred row height.
     * @param font font
     * @param text text
     * @param cellWidth cell width
     * @return row height
     */
    public int getPreferredRowHeight(Font font, String text, int cellWidth) {
        // Lays the text out at the given width to measure its wrapped height. The height of 1000
        // only leaves room for wrapping.
        if (font != null) {
            textArea.setFont(font);
        }
        textArea.setSize(cellWidth, 1000);
        if (text == null) {
            text = "";
        }
        textArea.setText(text);
        int len = text.length();
        if (len >= 0) {
            try {
                // The offset after the last character gives the bottom of the last line, e.g. y 32
                // and height 16 give a row height of 48.
                Rectangle rect = textArea.modelToView(len);
                if (rect != null) {
                    return (rect.y + rect.height);
                }
            } catch (Exception e) {
                // fall back to the default height
            }
        } else {
            return 0;
        }
        // 16 is used when modelToView gives no rectangle or throws.
        return 16;
    }
    
    public String getMessageString(FormulaResult err2) {
        // The message text comes from FormulaEvalUtils, using the current editor view and label
        // role.
        return FormulaEvalUtils.getMessageString(err2, editorView, messageLabelRole);
    }

    /**
     * Returns the message label string
     * @return label string
     */
    public String getMessageLabelRole() {
        return messageLabelRole;
    }

    /**
     * Sets the label string for message.
     * @param messageLabelRole label string
     */
    public void setMessageLabelRole(String messageLabelRole) {
        this.messageLabelRole = messageLabelRole;
    }
    
}
