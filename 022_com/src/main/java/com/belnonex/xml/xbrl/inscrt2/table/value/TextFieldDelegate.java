/*
 * Edits a cell value in a borderless single-line text field. Pressing Enter fires its action
 * listener, which ends cell editing through the stored editor.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

public class TextFieldDelegate
    extends TextComponentDelegate
{
   private JTextField field;

   public TextFieldDelegate(ValueHandler valueHandler)
   {
      super(valueHandler);
   }

   public void initialize(JTable table, TableCellEditor editor, InstanceSheetValue sheetValue)
   {
      super.initialize(table, editor, sheetValue);

      // The field is reused across cells, so the alignment is set on each initialize: right for
      // numeric item declarations, left for all others.
      if (!sheetValue.getElementDecl().isNumericItemDecl()) {
         field.setHorizontalAlignment(SwingConstants.LEFT);
      }
      else {
         field.setHorizontalAlignment(SwingConstants.RIGHT);
      }
   }

   public Component getComponent()
   {
      return field;
   }

   protected JTextComponent getTextComponent()
   {
      if (field == null) {
         // Created once, during the superclass constructor; the field has no initializer, so this
         // value survives.
         field = new JTextField();
         field.setBorder(null);

         field.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               stopCellEditing();
            }
         });
      }
      
      return field;
   }
}
