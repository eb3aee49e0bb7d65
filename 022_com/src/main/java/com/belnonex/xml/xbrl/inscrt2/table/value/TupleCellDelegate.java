/*
 * Cell editor for a tuple cell: a panel with add and remove buttons whose editing ends by
 * recording an operation instead of text. The add button, remove button, A key and R key set the
 * operation to add or remove and stop editing, so getText returns add, remove or null. A mouse
 * press on the label cancels editing. initialize resets the operation, fills the panel from the
 * tuple or from the element declaration, and attaches the key listener to the table; clean
 * detaches it, so each initialize should be followed by clean.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.panel.TupleCellPanel;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class TupleCellDelegate
      extends TupleCellPanel
      implements EditComponentDelegate
{
   private JTable table;
   protected TableCellEditor editor;
   /**
    * The value getText hands back: add, remove, or null when editing ended any other way.
    */
   protected String operation;

   public TupleCellDelegate()
   {
      // keyListener is assigned by its field initializer, which runs before this constructor body
      // even though it is written further down.
      addKeyListener(keyListener);
      label.addKeyListener(keyListener);
      addButton.addKeyListener(keyListener);
      removeButton.addKeyListener(keyListener);

      addButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            addTuple();
         }
      });
      removeButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            removeTuple();
         }
      });

      label.addMouseListener(new MouseAdapter() {
         public void mousePressed(MouseEvent e) {
            // Pressing on the label cancels editing, so no operation is applied.
            if (editor != null) {
               editor.cancelCellEditing();
            }
         }
      });
   }

   protected void removeTuple() {
      operation = "remove";
      if (editor != null) {
         editor.stopCellEditing();
      }
   }

   protected void addTuple() {
      operation = "add";
      if (editor != null) {
         editor.stopCellEditing();
      }
   }

   public String getText() {
      return operation;
   }

   public void initialize(JTable table, TableCellEditor editor, InstanceSheetValue sheetValue) {
      this.table = table;
      this.editor = editor;
      operation = null;

      UserElement ue = sheetValue.getUserElement();
      // Without a Tuple element, the panel is set up from the parent and the element declaration
      // instead.
      if (ue == null || !(ue instanceof Tuple)) {
         setElementDecl(sheetValue.getParent(), sheetValue.getElementDecl());
      }
      else {
         setTuple((Tuple)ue);
      }
      // Key presses on the table reach the same listener while the cell is being edited.
      table.addKeyListener(keyListener);
   }

   public Component getComponent() { return this; }

   // A adds a tuple, R removes one, any other key ends editing
   private KeyListener keyListener = new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
         // Only an unmodified A or R triggers an operation; Shift+A, for example, falls to the
         // last branch and ends editing with the operation still null.
         if (e.getModifiersEx() == 0 && e.getKeyCode() == KeyEvent.VK_A) {
            addTuple();
         }
         else if (e.getModifiersEx() == 0 && e.getKeyCode() == KeyEvent.VK_R) {
            removeTuple();
         }
         else {
            if (editor != null) {
               editor.stopCellEditing();
            }
         }
      }
   };


   /**
    * Always valid, since there is no typed content to check.
    */
   public boolean isValidContent() { return true; }
   public void errorOccurred() {}
   public void clean() {
      editor = null;
      // Uses the table stored by initialize, so clean must follow an initialize call.
      table.removeKeyListener(keyListener);
   }
}
