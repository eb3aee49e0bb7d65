/*
 * Lets the user choose whether sheets are protected and how many times an open Z-axis table
 * repeats, writing each change straight into the shared ExcelFormGenerateOption. The check box
 * updates the lock flag on every click. A document listener re-parses the number field after each
 * edit and falls back to the number held at construction when the text is not a positive integer.
 * validateForms only reports whether the current text is valid and does not change the option.
 */
package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.swing;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.NumberDocument;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SheetFormatCustomizePanel extends FormValidationPanel {

    JCheckBox lockCheckBox = new JCheckBox();
    JLabel tableNumLabel = new JLabel();
    JTextField tableNumTextField = new JTextField(3);
    boolean sheetLockSelected = false;
    /**
     * Table number taken from the option at construction. It is written back into the option
     * whenever the field holds no positive integer, so a cleared or half-typed field never leaves
     * an invalid count.
     */
    private int preTableNum;

    ExcelFormGenerateOption option;

    public SheetFormatCustomizePanel(ExcelFormGenerateOption option) {
        this.option = option;
        this.preTableNum = option.getTableNum();
        initLayout();
    }

    private void initLayout() {
        setLayout(new BorderLayout());
        Box sheetFormatBox = Box.createVerticalBox();
        add(sheetFormatBox, BorderLayout.NORTH);

        lockCheckBox.setSelected(this.option.isSheetLocked());
        lockCheckBox.setText(TLResourceManager.getMsg(TLResourceID.fncpCheckLock, null));
        lockCheckBox.addActionListener(new CheckBoxAction());
        JPanel lockLabelWrapper = new JPanel(new FlowLayout(FlowLayout.LEFT));
        lockLabelWrapper.add(lockCheckBox);
        sheetFormatBox.add(lockLabelWrapper);

        tableNumLabel.setText(TLResourceManager.getMsg(TLResourceID.fncpTableNum, null));
        // The document is installed before setText so the initial value goes through it. The
        // listener is added afterwards, so filling the field does not trigger an option update.
        tableNumTextField.setDocument(new NumberDocument(3));
        tableNumTextField.setText(String.valueOf(preTableNum));
        tableNumTextField.getDocument().addDocumentListener(new TableNumberDocumentListener());
        JPanel tableNumPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        tableNumPanel.add(tableNumLabel);
        tableNumPanel.add(tableNumTextField);
        sheetFormatBox.add(tableNumPanel);

        this.addFormComponent(this);
    }

    /**
     * Sends an error event for the number field when the text is not a positive integer, and a
     * success event otherwise.
     */
    public void validateForms() {
        if (parseTableNum() < 0) {
            notifyValidationResult(new FormValidationEvent(this, 0, TLResourceManager.getMsg(TLResourceID.msgTableNumInvrd, null), tableNumTextField));
        }
        else {
            notifyValidationResult(new FormValidationEvent(this));
        }
    }

    /**
     * Returns the entered table number, or -1 if it is not a positive integer.
     */
    private int parseTableNum() {
        // For example, "12" gives 12, while "0", "-3", an empty field or "abc" all give -1.
        // Surrounding spaces are trimmed first.
        String tmp = tableNumTextField.getText().trim();
        int ret = -1;
        try {
            int parseResult = Integer.parseInt(tmp);
            if (parseResult > 0) {
                ret = parseResult;
            }
        }
        catch (NumberFormatException e) {
            ret = -1;
        }
        return ret;
    }

    private class TableNumberDocumentListener implements DocumentListener {

        public void removeUpdate(DocumentEvent e) {
            updateTableNum();
        }

        public void insertUpdate(DocumentEvent e) {
            updateTableNum();
        }

        public void changedUpdate(DocumentEvent e) {
            updateTableNum();
        }

        /**
         * Runs after every insert, removal or attribute change, so the option always holds either
         * the typed positive number or the original one.
         */
        private void updateTableNum() {
            int parseResult = parseTableNum();
            if (parseResult > 0) {
                option.setTableNum(parseResult);
            }
            else {
                option.setTableNum(preTableNum);
            }
        }

    }

    /**
     * After each click, keeps sheetLockSelected and the option's lock flag equal to the check box
     * state.
     */
    class CheckBoxAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent event) {
            JCheckBox curBox = (JCheckBox) event.getSource();
            sheetLockSelected = curBox.isSelected();
            option.setSheetLocked(sheetLockSelected);
        }
    }
}
