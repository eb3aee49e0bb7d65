/*
 * Creates context format rules with a hash-based id and label, the editor's namespace provider,
 * and default match and pattern expressions.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ContextFormatRuleImpl;

public class ContextFormatRuleEditor extends RuleEditorBase {

  public ContextFormatRuleEditor(RenderingComponentEditorManager editorManager) {
    super(editorManager);
  }

  public Object createNewObject() {
    ContextFormatRuleImpl rule = new ContextFormatRuleImpl();
    rule.setID("contextFormat_" + rule.hashCode());
    rule.setResourceLabel("contextFormat_" + rule.hashCode());
    rule.setNamespaceDeclarationProvider(getNamespaceDeclarationProvider());
    // A new rule starts with match "." and pattern "@id", so it is usable before the user edits
    // it.
    rule.setMatch(".");
    rule.setPattern("@id");
    return rule;
  }

}
