/*
 * Pairs a rule node with the node before it in the same row or column (null for the first) and the
 * axis it lies on.
 */
package bt;

import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;


public class BTCell{
   public TLRuleNode ruleNode = null;
    public TLRuleNode ruleNode_parent = null;
 
    public TLAxisType axisDispositionType = null;

    public BTCell(TLRuleNode ruleNode1, TLRuleNode ruleNode_parent1, TLAxisType axisDispositionType1){
       this.ruleNode = ruleNode1;
       this.ruleNode_parent = ruleNode_parent1;
       this.axisDispositionType = axisDispositionType1;
    }

    /**
     * Copies the three references, so both cells share the same rule node and axis objects.
     */
    public BTCell(BTCell btcell1){
       this.ruleNode = btcell1.ruleNode;
       this.ruleNode_parent =btcell1.ruleNode_parent;
       this.axisDispositionType = btcell1.axisDispositionType;
    }
}
