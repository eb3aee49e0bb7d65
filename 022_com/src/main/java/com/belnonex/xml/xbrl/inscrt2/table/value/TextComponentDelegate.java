/*
 * Shared base for cell editors built on a Swing text component, holding the value handler that
 * converts and checks text for an InstanceSheetValue. The constructor gets the component from the
 * subclass through getTextComponent, tracks edits in textChanged, and selects the text on focus
 * until the user types. The order of use is initialize to load a value, then getText and
 * isValidContent to read and check it, then clean to release the value and editor. stopCellEditing
 * forwards to the editor stored by initialize.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.swing.general.ComponentPopupSupport;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

public abstract class TextComponentDelegate
   implements EditComponentDelegate
{
   protected ValueHandler valueHandler;
   /**
    * Set from getTextComponent in the constructor and never replaced; subclasses keep their own
    * typed reference to the same component.
    */
   protected JTextComponent field;
   protected TableCellEditor editor;
   protected InstanceSheetValue sheetValue;
   private ComponentPopupSupport popupSupport;
   /**
    * True once the document has changed since the end of initialize; it gates the select-all on
    * focus.
    */
   private boolean textChanged = false;
   private boolean selectTextWhenFocused = true; // デフォルトtrue

   public TextComponentDelegate(ValueHandler valueHandler)
   {
      this.valueHandler = valueHandler;
      // Calls the subclass override before the subclass's own field initializers have run, so any
      // subclass field it assigns must not have an initializer of its own.
      field = getTextComponent();
      
      field.getDocument().addDocumentListener(new DocumentListener() {
            public void removeUpdate(DocumentEvent e) {
                  textChanged = true;
            }
            public void changedUpdate(DocumentEvent e) {
               textChanged = true;
            }
            public void insertUpdate(DocumentEvent e) {
               textChanged = true;
            }
      });

      // フォーカス取得時に値を選択する。
      field.addFocusListener(new FocusListener() {
         public void focusLost(FocusEvent e) {
         }
         public void focusGained(FocusEvent e) {
            // Puts the caret at the end and then selects everything, but only while the loaded
            // text is untouched; after an edit, regaining focus keeps the user's caret.
            if (selectTextWhenFocused && textChanged == false) {
               field.setCaretPosition(field.getText().length());
               field.selectAll();
            }
         }
      });

      popupSupport = new ComponentPopupSupport(field);
   }

   protected abstract JTextComponent getTextComponent();
   
   protected void stopCellEditing() {
      if (editor != null) {
         editor.stopCellEditing();
      }
   }

   public String getText()
   {
      String text = field.getText();

      // An empty field is returned as an empty string only if the handler accepts empty text; if
      // checkStringValue throws, null is returned instead. Non-empty text is returned without a
      // check.
      if (text.length() == 0) {
         try {
            valueHandler.checkStringValue(sheetValue, text);
         } catch (Exception e) {
            return null;
         }
      }

      return text;
   }

   public void initialize(JTable table, TableCellEditor editor, InstanceSheetValue sheetValue)
   {
      this.editor = editor;
      this.sheetValue = sheetValue;

      field.setText("");
      
      // For an empty value the field starts from the declaration's user attributes. fixed is
      // applied first and default after it, so when both exist the default text remains; with
      // neither, the field stays empty.
      if (sheetValue.isEmpty()) {

         // fixed 属性をチェックする。
         UserAttrList ual = sheetValue.getElementDecl().getUserAttrs();
         int n = ual.getIndex(null, "fixed");
         if (n != -1) {
            field.setText(ual.getValue(n));
         }

         // default 属性をチェックする。
         n = ual.getIndex(null, "default");
         if (n != -1) {
            field.setText(ual.getValue(n));
         }
      }
      else {
         String value = valueHandler.getEditStringValue(sheetValue);
         field.setText(value);
      }


      field.requestFocusInWindow();
      field.setCaretPosition(field.getText().length());
      if (selectTextWhenFocused) {
         field.selectAll();
      }
      else {
         // Setting start and then end to 0 collapses the selection made by setCaretPosition,
         // leaving the caret at position 0 with nothing selected.
         field.setSelectionStart(0);
         field.setSelectionEnd(0); //カーソルだけ入れる
      }
      // Reset last because the setText calls above fire document events that set the flag.
      textChanged = false;
   }

   public Component getComponent()
   {
      return field;
   }

   public boolean isValidContent()
   {
      popupSupport.hidePopup();
      
      try {
         String text = field.getText();
         // Empty text counts as valid here without calling the handler, unlike getText, which
         // checks it.
         if (text.length() == 0) {
            return true;
         }
         valueHandler.checkStringValue(sheetValue, text);
         return true;
      }
      catch (Exception e) {
         // Shows the exception message next to the field; the popup is hidden again at the start
         // of the next check or on clean.
         popupSupport.showPopup(e.getMessage());
         field.requestFocusInWindow();

         // 不正な値であることを明示するために選択する。
         field.selectAll();
         return false;
      }
   }

   public void clean()
   {
      sheetValue = null;
      field.setText("");
      editor = null;

      popupSupport.hidePopup();
   }

   public boolean isSelectTextWhenFocused()
   {
      return selectTextWhenFocused;
   }

   public void setSelectTextWhenFocused(boolean selectTextWhenFocused)
   {
      this.selectTextWhenFocused = selectTextWhenFocused;
   }
}
