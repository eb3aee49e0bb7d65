/*
 * Turns a list of rule nodes into X-axis cells in list order, linking each cell to the node before
 * it.
 */
package bt;

import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;

import java.util.ArrayList;
import java.util.List;

public class BTCol{
   public List btCells = new ArrayList<>();

    
   public BTCol(List tList){
      int num = tList.size();
      TLRuleNode pnode = null;
      for(int i=0; i<num; i++){
         TLRuleNode node = (TLRuleNode) tList.get(i);
         
          
         // For [a, b, c] this gives (a, null), (b, a), (c, b). Each element must be a TLRuleNode
         // or the cast fails.
         this.btCells.add(new BTCell(node, pnode, TLAxisType.X));
         pnode = node;
      }
   }
}
