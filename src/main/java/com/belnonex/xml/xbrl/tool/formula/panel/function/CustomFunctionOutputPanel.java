/*
 * Edits the output of a custom function: a data type chosen from a combo box and the expression
 * that computes the result. setLinkbase hands the document to the combo box and clears its
 * selection. setCustomFunction loads the declared output type and the first output expression of
 * the function's implementation, and the getters read the edited values back. validateForms
 * reports a missing type first, then checks the expression only while its panel is showing.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.function;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.expr.ExpressionEditPanel;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaFormValidationUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCFIOutput;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCFIOutputList;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCustomFunctionImplementation;
import com.belnonex.xml.xbrl.variable.model.FLFunction;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CustomFunctionOutputPanel extends FormValidationPanel {	
	static {
		MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME,
				CustomFunctionOutputPanel.class.getClassLoader());
	}

	private XBRLDocument linkbase;
  private ExpressionEditPanel expressionField;
  private DataTypeComboBox dataTypeField; 
  private JPanel expressionPanel;
  
	public CustomFunctionOutputPanel() {
		setLayout(new BorderLayout());

    JPanel outputDataTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    outputDataTypePanel.add(
            new JLabel(MessageCreator.createMessage("formulaEditor.labelDataType") + " : "));
    dataTypeField = new DataTypeComboBox();
    dataTypeField.setPreferredSize(new Dimension(150, 20));
    outputDataTypePanel.add(dataTypeField);
    add(outputDataTypePanel, BorderLayout.NORTH);

    expressionPanel = new JPanel(new BorderLayout());
    expressionPanel.setBorder(BorderFactory.createTitledBorder(
            MessageCreator.createMessage("formulaEditor.labelExpression")));
    expressionField = new ExpressionEditPanel();
    expressionPanel.add(expressionField);
    add(expressionPanel, BorderLayout.CENTER);
    
    addFormComponent(this);
	}

	public XBRLDocument getLinkbase() {
		return linkbase;
	}

	/**
	 * Resets the type selection to the blank entry, so calling this after setCustomFunction
	 * discards the loaded type.
	 */
	public void setLinkbase(XBRLDocument linkbase) {
		this.linkbase = linkbase;
		dataTypeField.setXBRLDocument(linkbase);
    dataTypeField.setSelectedItem(""); 
	}
  
	public void setCustomFunction(FLFunction function) {
		FLCustomFunctionImplementation implementation =
							FormulaResourceUtils.getCustomFunctionImplementation(function);
    
    dataTypeField.setSelectedItem(function.getOutput());
          
    // Without an implementation, or with an empty output list, the expression field keeps whatever
    // it held before; only the first output's expression is loaded.
    if (implementation != null) {
      FLCFIOutputList outputList = implementation.getOutputList();
      if (outputList.size() > 0) {
        FLCFIOutput output = outputList.get(0);
        expressionField.setExpression(output.getExpression());
      }
    }    
  }
	
	public void validateForms() {
    String outputDataType = getOutputType();
    if (outputDataType == null || outputDataType.trim().length() == 0) {
      notifyValidationResult(new FormValidationEvent(this,
                0,
                MessageCreator.createMessage("formulaEditor.errSpecifyDataType"), dataTypeField));
      return;     
    }
    
    // When the expression panel is hidden through setExpressionFieldVisible, or not yet displayed,
    // the expression is not checked at all.
    if (expressionField.isShowing()) {
      String expression = getExpression();

      FormValidationEvent validResult = 
          FormulaFormValidationUtils.validateExpression(
                this, expressionField.getErrorTargetComponent(), expression, false);
      // A level-0 result is reported and ends validation; any other level falls through to
      // notifyValid, so only level 0 counts as a failure here.
      if (validResult.getErrorLevel() == 0) {
        notifyValidationResult(validResult);
        return;          
      }      
    }    
    
    notifyValid();
  }
  
  public String getExpression() {
    return expressionField.getExpression();
  }
  
  /**
   * Cast to String because the combo box returns the selected item as Object.
   */
  public String getOutputType() {
    return (String) dataTypeField.getSelectedItem();
  }

  public void setExpressionFieldVisible(boolean visible) {
    expressionPanel.setVisible(visible);
  }  
}
