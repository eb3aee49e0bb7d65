/*
 * Labels each rule in a list and passes labels and rules to the ObjectSelectionPanel base as two
 * parallel arrays, built in the list's order so each label sits at its rule's index.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.xwand.rendering.model.Rule;

import java.util.List;

public class CreatedRuleSelectionPanel extends ObjectSelectionPanel {

  /**
   * names[i] labels rules[i], and every element must be a Rule.
   */
  public CreatedRuleSelectionPanel(List ruleL) {
    String [] names = new String[ruleL.size()];
    // toArray keeps list order, so rules[i] matches names[i]; an empty list gives two empty
    // arrays.
    Object [] rules = ruleL.toArray();
    for (int i = 0; i < rules.length; i++) {
      // A non-Rule element fails here with a ClassCastException.
      Rule rule = (Rule) rules[i];
      StringBuffer sbuf = new StringBuffer();
      // Rule types 0 to 6 get a display prefix; any other type gets none, only the resource label
      // when present.
      switch (rule.getRuleType()) {
      case Rule.RULE_TYPE_NUMBER_FORMAT:
        sbuf.append("Numeric Format");
        break;
      case Rule.RULE_TYPE_STRING_FORMAT:
        sbuf.append("String Format");
        break;
      case Rule.RULE_TYPE_DATETIME_FORMAT:
        sbuf.append("Date Time Format");
        break;
      case Rule.RULE_TYPE_CONTEXT_FORMAT:
        sbuf.append("Context Format");
        break;
      case Rule.RULE_TYPE_UNIT_FORMAT:
        sbuf.append("Unit Format");
        break;
      case Rule.RULE_TYPE_CONTEXT_GROUPING:
        sbuf.append("Context Grouping");
        break;
      case Rule.RULE_TYPE_LABEL_SELECTION:
        sbuf.append("Label Setting");
        break;
      }
      // Example: a context grouping rule labelled "Q1" shows "Context Grouping : Q1", without a
      // label just "Context Grouping"; an unlisted type with that label shows " : Q1".
      if (rule.getResourceLabel() != null) { 
        sbuf.append(" : ");
        sbuf.append(rule.getResourceLabel());
      }
      names[i] = sbuf.toString();
    }
    setObjects(names, rules);
  }

}
