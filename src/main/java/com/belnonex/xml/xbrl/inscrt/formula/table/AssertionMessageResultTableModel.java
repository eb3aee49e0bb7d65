/*
 * Table model that copies the assertion messages of a FormulaResult into a list, moves those
 * written in the editor view's language to the top, and serves them as read-only rows of message
 * text and language. AssertionMessageResultTable forwards its calls here. The editor view must be
 * set before setValidationResult for the language ordering to apply.
 */
package com.belnonex.xml.xbrl.inscrt.formula.table;

import com.belnonex.xml.xbrl.inscrt.formula.FormulaResult;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class AssertionMessageResultTableModel extends AbstractTableModel {
   
   /**
    * Holds FormulaResult.ResolvedAssertionMessage objects in display order; the row index given to
    * getValueAt indexes this list directly.
    */
   private List           messageList=new ArrayList();
   private EditorView editorView;
   
   
   /**
    * Built once at class initialization, so the titles keep whatever text MessageCreator returned
    * at that time.
    */
   private static String[]columnTitles={
         MessageCreator.createMessage("formulaeval.labelMessage"),
         MessageCreator.createMessage("formulaeval.labelLanguage")
   };
   
   
   
   
   
   
   
   
   public void clear() {
      messageList.clear();
      fireTableDataChanged();
   }
   
   
   /**
    * Replaces all rows with the messages of result, which must be non-null, then notifies the
    * table once after sorting.
    */
   public void setValidationResult (FormulaResult result) {
         clear();
         FormulaResult.ResolvedAssertionMessage[]messages=result.getAssertionMessages();
         for (int i=0;i<messages.length;i++) {
            FormulaResult.ResolvedAssertionMessage mess=messages[i];
            messageList.add(mess);
         }
         
         // Messages in the editor's language come first
         Collections.sort(messageList, new Comparator() {
            // For example, with an editor language of "ja" and messages [en, ja], compare(en, ja)
            // returns 1, so the ja message moves ahead. With no editor view, every comparison
            // returns 0, and the order from getAssertionMessages is kept because Collections.sort
            // is stable.
            public int compare(Object arg1, Object arg2) {
               FormulaResult.ResolvedAssertionMessage mess1=(FormulaResult.ResolvedAssertionMessage)arg1;
               FormulaResult.ResolvedAssertionMessage mess2=(FormulaResult.ResolvedAssertionMessage)arg2;
               if (editorView!=null&&mess1.getLanguage()!=null&&mess1.getLanguage().equals(editorView.getLanguage())) {
                  return -1;
               }
               else if (editorView!=null&&mess2.getLanguage()!=null&&mess2.getLanguage().equals(editorView.getLanguage())) {
                  return 1;
               }
               else {
                  return 0;
               }
            }
         });
         fireTableDataChanged();
   }
   
   
   
   
   
   
   
   public int getRowCount() {
      return messageList.size();
   }
   public int getColumnCount() {
      return columnTitles.length;
   }
   
   
   
   /**
    * Column 0 gives the message text, column 1 its language, and any other column null; a row
    * outside the list throws from List.get.
    */
   public Object getValueAt(int row, int col)   {
      FormulaResult.ResolvedAssertionMessage item=(FormulaResult.ResolvedAssertionMessage)messageList.get(row);
      if (col==0) {
           return item.getMessage();
      }
      else if (col==1) {
           return item.getLanguage();
      }
      else return null;
      }
      
      
   
   
   
   public boolean isCellEditable(int row, int col) { 
        return false;
    }

   
   
   public String getColumnName (int col) {
      return columnTitles[col];
   }

    public EditorView getEditorView() {
        return editorView;
    }

    /**
     * Changing the view does not re-sort the current rows; the new language is used on the next
     * setValidationResult.
     */
    public void setEditorView(EditorView editorView) {
        this.editorView = editorView;
    }
   
   
   
   
}
