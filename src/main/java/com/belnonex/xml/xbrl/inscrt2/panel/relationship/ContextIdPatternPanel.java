/*
 * Lets the user type a regular expression for context ids and turns it into a
 * ContextIdPatternFilter. StringPatternPanelBase supplies the pattern field, the live list of
 * matching candidates and the syntax check. getFilter wraps the raw text of the field, and
 * setFilter writes a filter's pattern back into it.
 */
package com.belnonex.xml.xbrl.inscrt2.panel.relationship;

import com.belnonex.xml.xbrl.inscrt2.panel.relationship.res.ICCalculationResourceKeys;
import com.belnonex.xml.xbrl.util.modelcreate.Filter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.relationship.ContextIdPatternFilter;

/**
 * Panel to specify ContextIdPatternFilter.<br>
 * @see com.belnonex.xml.xbrl.util.xwand.relationship.ContextIdPatternFilter
 */
public class ContextIdPatternPanel extends StringPatternPanelBase {
  static {
    MessageCreator.addResourceBundle(ICCalculationResourceKeys.RESOURCE_NAME,
                                     ICCalculationResourceKeys.class.getClassLoader());
  }

  public ContextIdPatternPanel() {
  }

  protected String getMatchedListLabel() {
    return MessageCreator.createMessage("iccalc.labelMatchedContexts");
  }

  public Filter getFilter(){
    // Uses the text exactly as typed, even when it is not a valid expression. Validation is
    // reported separately, by validateForms.
    return new ContextIdPatternFilter(getPatternString());
  }

  public void setFilter(Filter f){
    // The cast requires a ContextIdPatternFilter. Setting the text refreshes the matched list
    // through the field's document listener.
    setPatternString(((ContextIdPatternFilter)f).getPattern());
  }
}
