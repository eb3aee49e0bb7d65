/*
 * Selection panel that offers the two kinds of condition a user can create, shown under a
 * "Condition" titled border.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.xwand.rendering.model.RelationshipExistenceCondition;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.FactConditionImpl;

import javax.swing.BorderFactory;

class ConditionSelectionPanel extends ObjectSelectionPanel {
  /**
   * NAMES and CLASSES are parallel arrays: the label at each index describes the class at the same
   * index, so both must change together.
   */
  private static String [] NAMES = {
      "Fact Condition", "Relation Link Condition"
  };
  
  private static Class [] CLASSES = {
      FactConditionImpl.class, RelationshipExistenceCondition.class
  };

  public ConditionSelectionPanel() {
    super(NAMES, CLASSES);
    setBorder(BorderFactory.createTitledBorder("Condition"));
  }

}
