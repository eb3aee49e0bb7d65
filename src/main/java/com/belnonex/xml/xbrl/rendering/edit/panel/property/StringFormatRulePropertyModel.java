/*
 * Exposes a string format rule's pattern as one editable text property named "pattern", read from
 * and written to a StringFormatRuleImpl without checking the text.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.property;

import com.belnonex.xml.xbrl.xwand.rendering.model.impl.StringFormatRuleImpl;

public class StringFormatRulePropertyModel extends FactFormatRulePropertyModelBase {

  public StringFormatRulePropertyModel() {
    addSinglePropertyModel(new PatternModel());
  }
  
  public boolean isSupportedObject(Object object) {
    return object instanceof StringFormatRuleImpl;
  }

  /**
   * Both accessors cast without a check, so they depend on being called only with objects that
   * isSupportedObject accepted.
   */
  private static class PatternModel extends SinglePropertyModelBase {
    public String getName() {
      return "pattern";
    }

    public Object getValue(Object object) {
      StringFormatRuleImpl rule = (StringFormatRuleImpl)object;
      return rule.getPattern();
    }
    
    public void setValue(Object object, String value) {
      StringFormatRuleImpl rule = (StringFormatRuleImpl)object;
      rule.setPattern(value);
    }
  }
}
