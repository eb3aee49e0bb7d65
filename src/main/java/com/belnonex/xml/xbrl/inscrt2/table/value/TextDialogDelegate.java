/*
 * Edits a cell value in a separate dialog holding a large wrapping text area, while the cell
 * itself gets only an empty placeholder component. The caller runs initialize to load the value,
 * then showDialog, which builds a validating dialog, shows it, and turns the user's choice into
 * stopCellEditing or cancelCellEditing on the table's editor. While the dialog exists, its
 * reference sits in the dialog field, where the area's Escape and Ctrl+Enter bindings reach it.
 * The dialog's validation checks the whole text through the ValueHandler, empty text included.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.LongTextSafeTextArea;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

/**
 * EditComponentDelegate for a TextArea on a dialog.
 */
public class TextDialogDelegate extends TextComponentDelegate {

    private JTextArea textArea;
    private Component dummyComp;
    /**
     * Set only while showDialog runs; otherwise it is null and the key actions do nothing.
     */
    OKCancelDialog dialog;


    static {
        // Registers the resource bundle when the class loads, so the dialog title key used in
        // showDialog resolves.
        MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME,
                                         TextDialogDelegate.class.getClassLoader());
    }

    /**
     * constructor
     *
     * @param valueHandler ValueHandler
     */
    public TextDialogDelegate(ValueHandler valueHandler) {
        super(valueHandler);
        // An empty anonymous component that the table receives in place of the text area.
        dummyComp = new Component() { };
        // Turns off select-all, so initialize leaves nothing selected.
        setSelectTextWhenFocused(false);
    }

    /**
     * get Component
     *
     * @return Component
     */
    public Component getComponent() {
        return dummyComp;
    }

    /**
     * get text
     *
     * @return String
     */
    public String getText() {
        // Returns the raw text, including the empty string, without the superclass's empty-text
        // check.
        return textArea.getText();
    }

    /**
     * get Text component.
     *
     * @return JTextComponent
     */
    protected JTextComponent getTextComponent() {

        if (textArea == null) {
            // The 20-row by 100-column size drives the packed dialog size. Plain Enter keeps its
            // line-break behavior here.
            textArea = new LongTextSafeTextArea(20, 100);
            textArea.setLineWrap(true);

            InputMap inputMap = textArea.getInputMap();

            // Escape cancels and Ctrl+Enter accepts the open dialog from inside the text area.
            inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                         "close-it");

            textArea.getActionMap().put("close-it", new AbstractAction() {

                /**
                 * Actual procedure.
                 *
                 * @param ae ActionEvent
                 */
                public void actionPerformed(ActionEvent ae) {
                    if (dialog != null) {
                        dialog.cancel();
                    }
                }
            });

            inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.CTRL_DOWN_MASK),
                         "accept-it");

            textArea.getActionMap().put("accept-it", new AbstractAction() {

                /**
                 * Actual procedure.
                 *
                 * @param ae ActionEvent
                 */
                public void actionPerformed(ActionEvent ae) {
                    if (dialog != null) {
                        dialog.accept();
                    }
                }
            });
        }

        return textArea;
    }

    /**
     * initialize value
     *
     * @param table JTable
     * @param editor TableCellEditor
     * @param sheetValue InstanceSheetValue
     */
    public void initialize(JTable table, TableCellEditor editor, InstanceSheetValue sheetValue) {
        super.initialize(table, editor, sheetValue);
    }

    /**
     * Show TextDialog.
     *
     * @param parent Component
     */
    public void showDialog(Component parent) {
        ValidationPanel validationPanel = new ValidationPanel(this);

        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
            SwingUtils.getFrameAncestor(parent),
            MessageCreator.createMessage("inscrt.comEditValue"), validationPanel, false);
        // The local dialog shadows the field; storing it lets the key actions above reach it.
        this.dialog = dialog;
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        textArea.requestFocusInWindow();
        dialog.setVisible(true);

        // Reached after setVisible returns. The editor is used without a null check, so initialize
        // must have run.
        if (dialog.isAccepted()) {
            editor.stopCellEditing();
        }
        else {
            editor.cancelCellEditing();
        }
        // Disposed and cleared after the outcome is applied, so later key presses find no dialog.
        dialog.dispose();
        this.dialog = null;
    }

    /**
     * Inner class of ValidationPanel...
     */
    private static class ValidationPanel extends FormValidationPanel {
        private final TextDialogDelegate delegate;

        /**
         * constructor
         *
         * @param delegate TextDialogDelegate
         */
        public ValidationPanel(TextDialogDelegate delegate) {
            this.delegate = delegate;
            setLayout(new BorderLayout());
            // Wraps the delegate's own text area in a scroll pane, so the dialog shows the text
            // that initialize loaded.
            add(new JScrollPane(this.delegate.textArea));
        }

        /**
         * validate forms
         */
        public void validateForms() {
            try {
                String text = delegate.textArea.getText();
                delegate.valueHandler.checkStringValue(delegate.sheetValue, text);
                notifyValid();
            } catch (Exception e) {
                // Failures are reported with code 0 and the exception message.
                notifyValidationResult(new FormValidationEvent(this,
                                                               0,
                                                               e.getMessage()));
            }
        }
    }
}
