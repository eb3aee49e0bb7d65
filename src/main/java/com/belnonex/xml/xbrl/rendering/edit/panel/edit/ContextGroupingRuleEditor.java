/*
 * Creates context grouping rules whose id and label share one hash-based name, with no namespace
 * provider set.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ContextGroupingRuleImpl;

public class ContextGroupingRuleEditor extends RuleEditorBase {

  public ContextGroupingRuleEditor(RenderingComponentEditorManager editorManager) {
    super(editorManager);
  }

  public Object createNewObject() {
    ContextGroupingRuleImpl impl = new ContextGroupingRuleImpl();
    // For a hash of 42, both the id and the label become "contextGrouping_42".
    impl.setID("contextGrouping_" + impl.hashCode());
    impl.setResourceLabel("contextGrouping_" + impl.hashCode());
    return impl;
  }
}
