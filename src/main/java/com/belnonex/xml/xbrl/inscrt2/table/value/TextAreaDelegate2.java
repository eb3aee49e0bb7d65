/*
 * Edits a cell value in a wrapping text area shown in a floating popup instead of inside the cell.
 * initialize loads the text through the superclass and then opens the popup, while getComponent
 * gives the table a fresh empty panel to occupy the cell. Enter commits via stopCellEditing, and
 * the area's original Enter binding moves to Alt+Enter. clean empties the text and closes the
 * popup.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

/**
 * EditComponentDelegate for JTextArea.
 */
public class TextAreaDelegate2 extends TextComponentDelegate {

    private JTextArea field;
    private Popup popup;
    /**
     * A hidden popup is not shown again; each showPopup asks this shared factory for a new one.
     */
    private PopupFactory popupFactory = PopupFactory.getSharedInstance();

    public TextAreaDelegate2(ValueHandler valueHandler) {
        super(valueHandler);
    }

    public void initialize(JTable table, TableCellEditor editor, InstanceSheetValue sheetValue) {
        super.initialize(table, editor, sheetValue);
        showPopup();
    }

    public Component getComponent() {
        // Returns a new blank panel on every call, because the editing area lives in the popup and
        // not in the cell.
        return new JPanel();
    }

    protected JTextComponent getTextComponent() {
        if (field == null) {
            field = new JTextArea();
            field.setOpaque(true);
            field.setLineWrap(true);

            JTextField dummy = new JTextField();
            field.setFont(dummy.getFont());

            // Enter commits the value, Alt+Enter inserts a new line.
            KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
            KeyStroke altEnter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.ALT_DOWN_MASK);

            InputMap inputMap = field.getInputMap();
            Object originalEnterAction = inputMap.get(enter);
            String commitAction = "acceptValue";
            inputMap.put(enter, commitAction);
            inputMap.put(altEnter, originalEnterAction);

            ActionMap amap = field.getActionMap();

            Action commitAction2 = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    stopCellEditing();
                }
            };
            amap.put(commitAction, commitAction2);
        }

        return field;
    }

    public void showPopup() {
        // Closes any earlier popup first, so at most one is open per delegate.
        hidePopup();
        // The area sits inside a 300x100 scroller and takes the height its text needs, so whatever
        // does not fit scrolls vertically.
        field.setSize(300, 300);
        field.setPreferredSize(null);

        JScrollPane scroller = new JScrollPane(field);
        scroller.setPreferredSize(new Dimension(300, 100));
        scroller.setSize(new Dimension(300, 100));

        // No owner is given, and 200, 200 are screen coordinates, so the popup appears at the same
        // screen position wherever the edited cell is.
        this.popup = popupFactory.getPopup(null, scroller,
                        200, 200);
        popup.show();
    }

    public void hidePopup() {
        if (popup != null) {
            popup.hide();
            popup = null;
        }
    }

    public void clean() {
        super.clean();
        // Runs after the superclass has emptied the area and dropped the editor and sheet value.
        hidePopup();
    }
}
