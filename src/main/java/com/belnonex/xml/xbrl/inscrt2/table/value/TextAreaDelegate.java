/*
 * Edits a cell value in a wrapping multi-line text area placed directly in the table cell, and
 * makes the editing row taller as the text grows. The superclass constructor calls
 * getTextComponent, which builds the area and rebinds plain Enter to commit through
 * stopCellEditing. Inserts and attribute changes call documentChanged, which measures the bottom
 * of the last character. Deletions are ignored, so a row only grows during an edit. The table
 * reference exists only between initialize and clean.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.swing.general.LongTextSafeTextArea;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * EditComponentDelegate for JTextArea.
 */
public class TextAreaDelegate extends TextComponentDelegate {

    private JTable table;
    private JTextArea field;

    public TextAreaDelegate(ValueHandler valueHandler) {
        super(valueHandler);
    }

    public void initialize(JTable table, TableCellEditor editor, InstanceSheetValue sheetValue) {
        super.initialize(table, editor, sheetValue);
        this.table = table;
    }

    public Component getComponent() {
        return field;
    }

    protected JTextComponent getTextComponent() {
        if (field == null) {
            field = new LongTextSafeTextArea();
            field.setLineWrap(true);

            // A throwaway text field supplies its look-and-feel font, so the area matches the
            // single-line editors.
            JTextField dummy = new JTextField();
            field.setFont(dummy.getFont());

            // Enter commits the value, Alt+Enter inserts a new line.
            KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
            KeyStroke altEnter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.ALT_DOWN_MASK);

            InputMap inputMap = field.getInputMap();
            // This is the action key that the area's own Enter binding uses. It moves to Alt+Enter
            // below, and the freed Enter stroke is pointed at the commit action.
            Object originalEnterAction = inputMap.get(enter);
            String commitAction = "acceptValue";
            inputMap.put(enter, commitAction);
            inputMap.put(altEnter, originalEnterAction);

            ActionMap amap = field.getActionMap();
            // This is read before the map entry below is replaced, so the wrapper calls the
            // registered action rather than itself.
            final Action originalAction = amap.get(originalEnterAction);
            Action altEnterAction = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    originalAction.actionPerformed(e);
                }
            };
            amap.put(originalEnterAction, altEnterAction);

            Action commitAction2 = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    stopCellEditing();
                }
            };
            amap.put(commitAction, commitAction2);

            field.getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    documentChanged();
                }
                // Deletions do nothing, so removing text never shrinks the row.
                public void removeUpdate(DocumentEvent e) {
                }
                public void changedUpdate(DocumentEvent e) {
                    documentChanged();
                }
            });

        }

        return field;
    }

    protected void documentChanged() {
        if (table == null) {
            return;
        }

        int row = table.getEditingRow();
        if (row < 0) {
            return;
        }

        try {
            // Offset length - 1 is the last character, and the bottom of its rectangle (y +
            // height) is the text height. For example, a last line at y 32 with height 16 gives
            // 48: a 16-pixel row is raised to 48, while a 60-pixel row is left as it is.
            Rectangle last = field.modelToView(field.getDocument().getLength() - 1);
            if (last == null) {
                return;
            }
            int height = last.y + last.height;
            int cellHeight = table.getRowHeight(row);
            if (cellHeight < height) {
                table.setRowHeight(row, height);
            }
        } catch(BadLocationException ex) {
            // When the offset cannot be mapped, the row grows by one line height instead.
            newLineAdded();
            return;
        }
    }

    protected void newLineAdded() {
        // For example, a 20-pixel row with a font height of 15 becomes 35.
        FontMetrics fm = field.getFontMetrics(field.getFont());
        int row = table.getEditingRow();
        int height = table.getRowHeight(row);
        table.setRowHeight(row, height + fm.getHeight());
    }

    public void clean() {
        // Detaches the table, so document events stop resizing rows until initialize runs again.
        table = null;
        super.clean();
    }
}
