/*
 * Read-only Swing table that lists the resolved assertion messages of one FormulaResult, with text
 * and language columns held in an AssertionMessageResultTableModel.
 */
package com.belnonex.xml.xbrl.inscrt.formula.table;

import com.belnonex.xml.xbrl.inscrt.formula.FormulaResult;
import com.belnonex.xml.xbrl.swing.table.MultiLineTable;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;

import javax.swing.table.TableColumn;

public class  AssertionMessageResultTable extends MultiLineTable {
   
   
   /**
    * Created in the constructor and never replaced, so every setter here forwards to this one
    * model.
    */
   AssertionMessageResultTableModel tableModel;
   
   
   
   
   public AssertionMessageResultTable () {
      tableModel=new AssertionMessageResultTableModel();
      this.setModel(tableModel);
      setRowSelectionAllowed(true);
      
      setDragEnabled(false);
      getTableHeader().setReorderingAllowed(false);
      
      
      //列幅調整
      TableColumn columnA=getColumnModel().getColumn(1);
      columnA.setPreferredWidth(50);
      columnA.setMaxWidth(70);
      columnA.setMinWidth(30);
      
   }



   public void setValidationResult (FormulaResult result) {
      tableModel.setValidationResult(result);
      // Row heights are recomputed after the model reloads, because messages of different lengths
      // need different heights.
      updateRowHeights();
   }
   
   
   
   public void clear() {
      tableModel.clear();
   }



    public EditorView getEditorView() {
        return tableModel.getEditorView();
    }



    public void setEditorView(EditorView editorView) {
        tableModel.setEditorView(editorView);
    }
   
}
