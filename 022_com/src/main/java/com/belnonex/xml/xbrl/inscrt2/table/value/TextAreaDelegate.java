/*
 * Edits a cell value in a wrapping multi-line text area whose table row grows as text is entered.
 * getTextComponent builds the area once, during the superclass constructor, and hooks a document
 * listener that calls documentChanged on inserts and changes. documentChanged measures the bottom
 * of the last character and raises the row height, falling back to newLineAdded when that position
 * cannot be mapped. The table reference is set only after super.initialize has loaded the text,
 * and it is cleared before super.clean empties it, so neither step resizes a row.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.swing.general.LongTextSafeTextArea;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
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

public class TextAreaDelegate
    extends TextComponentDelegate
{
   private JTable table;
   /**
    * Hides the superclass field of the same name; both point at the same area because the
    * superclass stores what getTextComponent returns. It has no initializer, so the value assigned
    * during the superclass constructor is not overwritten afterwards.
    */
   private JTextArea field;

   public TextAreaDelegate(ValueHandler valueHandler)
   {
      super(valueHandler);
   }

   public void initialize(JTable table, TableCellEditor editor, InstanceSheetValue sheetValue)
   {
      super.initialize(table, editor, sheetValue);

      this.table = table;
   }

   public Component getComponent()
   {
      return field;
   }

   protected JTextComponent getTextComponent()
   {
      if (field == null) {
         field = new LongTextSafeTextArea();

         field.setLineWrap(true);

         JTextField f = new JTextField();
         // Uses the font a fresh JTextField would get instead of the text area default.
         field.setFont(f.getFont());

         // Enter accepts the value, Alt+Enter inserts a new line
         KeyStroke enterks = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
         KeyStroke altenterks = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,
                                                       KeyEvent.ALT_DOWN_MASK);

         InputMap im = field.getInputMap();
         // Reads the action key Enter was bound to before Enter is rebound, so Alt+Enter can take
         // that action over.
         Object enterAction = im.get(enterks);
         String acceptAction = "acceptValue";
         im.put(enterks, acceptAction);
         im.put(altenterks, enterAction);

         ActionMap am = field.getActionMap();
         // The original new-line action is looked up before the wrapper replaces it under the same
         // key; the wrapper only forwards to it.
         final Action orgNewLineAction = am.get(enterAction);
         am.put(enterAction, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
               orgNewLineAction.actionPerformed(e);
            }
         });
         am.put(acceptAction, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
               stopCellEditing();
            }
         });

         field.getDocument().addDocumentListener(new DocumentListener() {
            // Deletions are ignored, so the row height can only grow while editing.
            public void removeUpdate(DocumentEvent e) {}
            public void changedUpdate(DocumentEvent e) { documentChanged();}
            public void insertUpdate(DocumentEvent e) { documentChanged();}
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
        // Maps the last character (length minus one) to its on-screen rectangle. On an empty
        // document the position is -1, which throws and leads to newLineAdded. A null result means
        // the area has no size yet.
        Rectangle r = field.modelToView(field.getDocument().getLength()-1);
        if (r == null) {
           return;
        }
        int maxY = r.y + r.height;

        // The row is only enlarged: with a 20-pixel row and a last line at y=32 with height 16,
        // maxY is 48 and the row becomes 48, while a taller row is left as is.
        if (table.getRowHeight(row) < maxY) {
           table.setRowHeight(row, maxY);
        }

      } catch(BadLocationException e) {
         newLineAdded();
      }
   }

   protected void newLineAdded() {
      // Adds one line height of the area font to the editing row's current height, without
      // measuring the text.
      FontMetrics mertrics = field.getFontMetrics(field.getFont());

      int row = table.getEditingRow();
      int h = table.getRowHeight(row);
      h += mertrics.getHeight();
      table.setRowHeight(row, h);
   }

   public void clean()
   {
      // Cleared before super.clean, so the setText("") there reaches documentChanged with no table
      // and changes no row height.
      table = null;
      super.clean();
   }

}
