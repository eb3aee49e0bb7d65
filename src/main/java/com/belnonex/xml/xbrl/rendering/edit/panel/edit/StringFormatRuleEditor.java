/*
 * Supplies new string format rules with default settings.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.xwand.rendering.model.impl.StringFormatRuleImpl;

public class StringFormatRuleEditor extends RuleEditorBase
{
  public StringFormatRuleEditor(RenderingComponentEditorManager manager)
  {
    super(manager);
  }

  public Object createNewObject()
  {
    StringFormatRuleImpl rule = new StringFormatRuleImpl();
    // ID and label share one hash-based suffix, e.g. a hash of 12345 gives stringFormat_12345. The
    // default pattern is a single dot and the item type is booleanItemType.
    rule.setID("stringFormat_" + rule.hashCode());
    rule.setResourceLabel("stringFormat_" + rule.hashCode());
    rule.setNamespaceDeclarationProvider(getNamespaceDeclarationProvider());
    rule.setPattern(".");
    rule.setItemType("http://www.xbrl.org/2003/instance", "booleanItemType");
    return rule;
  }
}
