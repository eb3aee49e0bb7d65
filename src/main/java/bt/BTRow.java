/*
 * Builds Y-axis cells from a rule node list in the same way as a column, or makes an empty row
 * that carries only an indent.
 */
package bt;

import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;

import java.util.ArrayList;
import java.util.List;

public class BTRow{
   public List btCells = new ArrayList<>();
   
   public int indent = 0;
   
   public BTRow(List tList){
      int num = tList.size();
      TLRuleNode pnode = null;
      for(int i=0; i<num; i++){
         TLRuleNode node = (TLRuleNode) tList.get(i);
         // Each cell's parent is the previous list element, null for the first. An empty list
         // leaves btCells empty.
         this.btCells.add(new BTCell(node, pnode, TLAxisType.Y));
         pnode = node;
      }
   }
    
   /**
    * Leaves btCells empty and sets only the indent.
    */
   public BTRow(int indent1){
      super();
      this.indent = indent1;
   }
}
