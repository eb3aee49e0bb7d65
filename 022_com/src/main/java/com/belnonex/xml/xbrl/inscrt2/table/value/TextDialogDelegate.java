/*
 * Edits a cell value in a separate dialog with a large text area, leaving an empty placeholder
 * component in the cell. showDialog builds a validating OK/Cancel dialog around the area, waits
 * for it to close, then stops or cancels cell editing on the stored editor depending on whether it
 * was accepted. While the dialog exists, Escape cancels it and Ctrl+Enter accepts it; plain Enter
 * keeps the text area default and inserts a line break. The inner panel checks the text through
 * the value handler and reports the result to the dialog.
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

public class TextDialogDelegate
   extends TextComponentDelegate
{
   private JTextArea textArea;
   /**
    * An empty anonymous Component, returned as the cell's editor component so the cell shows
    * nothing while the dialog is in use.
    */
   private Component placeholder = new Component() {};
   private OKCancelDialog okCancelDialog;

   static {
      // Registers the resource bundle when the class loads, so createMessage can resolve the
      // dialog title key.
      MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME,
                                       TextDialogDelegate.class.getClassLoader());
   }
   
   public TextDialogDelegate(ValueHandler valueHandler)
   {
      super(valueHandler);
      // Turns off select-all, so initialize leaves the caret at the start of the loaded text with
      // nothing selected.
      setSelectTextWhenFocused(false);
   }

   public Component getComponent()
   {
      return placeholder;
   }

   public String getText()
   {
      // Returns the raw text, including an empty string, without the empty-text check the
      // superclass does.
      return textArea.getText();
   }

   protected JTextComponent getTextComponent()
   {
      if (textArea == null) {
         textArea = new LongTextSafeTextArea(20,100);
         textArea.setLineWrap(true);

         InputMap im = textArea.getInputMap();
         im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close-it");
         textArea.getActionMap().put("close-it", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
               // okCancelDialog is set only between building and disposing the dialog in
               // showDialog, so these keys do nothing outside it.
               if (okCancelDialog != null)
               okCancelDialog.cancel();
            }
         });

         im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.CTRL_DOWN_MASK), "accept-it");
         textArea.getActionMap().put("accept-it", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
               if (okCancelDialog != null)
               okCancelDialog.accept();
            }
         });

      }
      return textArea;
   }

   public void initialize(JTable table, TableCellEditor editor, InstanceSheetValue sheetValue)
   {
      super.initialize(table, editor, sheetValue);


   }

   public void showDialog(Component parent)
   {
      ValidationPanel contentPanel = new ValidationPanel();
      final FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
         SwingUtils.getFrameAncestor(parent), MessageCreator.createMessage("inscrt.comEditValue"),
         contentPanel, false);
      // Stored so the Escape and Ctrl+Enter bindings can reach this dialog.
      okCancelDialog = dialog;

      dialog.pack();
      SwingUtils.centeringComponent(dialog);
      textArea.requestFocusInWindow();
      // The outcome is read right after this call, which assumes the call returns only once the
      // dialog has closed.
      dialog.setVisible(true);

      // 編集結果を反映。
      if (dialog.isAccepted()) {
         // editor comes from initialize, so showDialog needs initialize to have run and clean not
         // yet.
         editor.stopCellEditing();
      }
      else {
         editor.cancelCellEditing();
      }

      dialog.dispose();
      // Cleared so the key bindings stop acting on the disposed dialog.
      okCancelDialog = null;
   }

   private class ValidationPanel
      extends FormValidationPanel
   {
      public ValidationPanel() {
         setLayout(new BorderLayout());
         // Adding the shared area to a new scroll pane moves it out of the panel built by any
         // earlier showDialog call.
         add(new JScrollPane(textArea));
      }

      public void validateForms() {
         try {
            String text = textArea.getText();
            // Unlike isValidContent, empty text also goes to the handler, so an empty value is
            // rejected whenever the handler rejects it.
            valueHandler.checkStringValue(sheetValue, text);
            notifyValid();
         } catch (Exception e) {
            // Reports the handler's message to the dialog with code 0.
            notifyValidationResult(
               new FormValidationEvent(this, 0, e.getMessage()));
         }
      }
   }
}
