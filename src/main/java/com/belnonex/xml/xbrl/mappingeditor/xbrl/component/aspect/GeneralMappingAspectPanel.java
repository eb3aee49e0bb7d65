/*
 * Supplies a free-text fixed value to the mapping aspect base panel: a 20-column text field is
 * created on request, and its text is read, written and cleared as the value without change.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.component.aspect;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class GeneralMappingAspectPanel extends MappingAspectPanelBase {

  private JTextField fixedValueField;

  public GeneralMappingAspectPanel() {
    super(true);
  }

  protected void clearFixedValueComponent() {
    fixedValueField.setText("");
  }

  protected JComponent createFixedValueComponent() {
    fixedValueField = new JTextField(20);
    return fixedValueField;
  }

  protected String getFixedValue() {
    return fixedValueField.getText();
  }

  protected void setFixedValue(String value) {
    fixedValueField.setText(value);
  }
}
