/*
 * Edits a cell value in a wrapping text area shown in a floating popup instead of inside the cell.
 * initialize lets the superclass load the value and then calls showPopup, which closes any earlier
 * popup and opens a new one holding the area in a 300 by 100 scroll pane. clean closes the popup
 * again. Enter ends cell editing and Alt+Enter inserts a line break.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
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

public class TextAreaDelegate2
   extends TextComponentDelegate
{
   private JTextArea field;
   /**
    * The popup currently on screen, or null when none is shown; showPopup and hidePopup keep at
    * most one open.
    */
   private Popup popup;
   private PopupFactory popupFactory = PopupFactory.getSharedInstance();
     

   public TextAreaDelegate2(ValueHandler valueHandler)
   {
      super(valueHandler);
   }

   public void initialize(JTable table, TableCellEditor editor, InstanceSheetValue sheetValue)
   {
      super.initialize(table, editor, sheetValue);

      showPopup();
   }

   public Component getComponent()
   {
      // A new empty panel on each call stands in the cell, since the text area lives in the popup.
      return new JPanel();
   }

   protected JTextComponent getTextComponent()
   {
      if (field == null) {
         field = new JTextArea();
         field.setOpaque(true);
         field.setLineWrap(true);

         JTextField f = new JTextField();
         field.setFont(f.getFont());

         // Enter accepts the value, Alt+Enter inserts a new line
         KeyStroke enterks = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
         KeyStroke altenterks = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,
                                                       KeyEvent.ALT_DOWN_MASK);

         InputMap im = field.getInputMap();
         Object enterAction = im.get(enterks);
         String acceptAction = "acceptValue";
         im.put(enterks, acceptAction);
         // Alt+Enter receives the action Enter had, which was read before Enter was rebound.
         im.put(altenterks, enterAction);

         ActionMap am = field.getActionMap();
         am.put(acceptAction, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
               stopCellEditing();
            }
         });
      }

      return field;
   }

   public void showPopup() {
      hidePopup();
     
      // The area sits inside a 300x100 scroll pane and takes the height its text needs, so
      // whatever does not fit scrolls.
      field.setSize(300, 300);
      // Clears any fixed preferred size so the area reports the size computed from its text at the
      // 300-pixel width.
      field.setPreferredSize(null);

      JScrollPane p = new JScrollPane(field);
      p.setPreferredSize(new Dimension(300, 100));
      p.setSize(new Dimension(300 ,100));

      // With a null owner, 200, 200 are screen coordinates, so the popup opens at the same place
      // whichever cell is edited.
      popup = popupFactory.getPopup(null, p, 200, 200);
      popup.show();
   }
   public void hidePopup() {
      // Does nothing when no popup is open, so clean and showPopup may call it at any time.
      if (popup != null) {
         popup.hide();
         popup = null;
      }
   }

   public void clean()
   {
      super.clean();

      // Runs after super.clean has emptied the text.
      hidePopup();
   }
}
