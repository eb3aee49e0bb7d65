/*
 * Supplies new fact conditions whose condition expression starts as "." instead of empty;
 * everything else comes from ConditionEditorBase.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.xwand.rendering.model.impl.FactConditionImpl;

public class FactConditionEditor extends ConditionEditorBase {

 public FactConditionEditor(RenderingComponentEditorManager manager) {
  super(manager);
 }

 public Object createNewObject() {
  FactConditionImpl factConditionImpl = new FactConditionImpl();

  // デフォルト値として設定しておく
  factConditionImpl.setConditionExpression(".");

  return factConditionImpl;
 }

}
