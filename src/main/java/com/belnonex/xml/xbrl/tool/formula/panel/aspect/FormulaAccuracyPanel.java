/*
 * Edits a formula's output accuracy with a combo box (no attribute, decimals or precision) and an
 * expression text field. initialize loads a FormulaAccuracy into the controls, and updateAccuracy
 * writes them back into that same object. updateAccuracy does nothing until initialize has
 * supplied an accuracy. Changing the combo makes the field editable or read-only and revalidates.
 * variableNameChanged rewrites the expression when a variable is renamed, using the document found
 * by initialize.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.aspect;

import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.tool.formula.model.aspect.FormulaAccuracy;
import com.belnonex.xml.xbrl.tool.formula.panel.MessageCreatorKeyListCellRenderer;
import com.belnonex.xml.xbrl.tool.formula.panel.expr.ExpressionEditComponentTransferHandler;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.tree.EditingVariable;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaExpressionUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaFormValidationUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FormulaAccuracyPanel extends FormValidationPanel {

	static {
		// Registers the editor resource bundle when the class loads, so MessageCreator can resolve
		// the label keys used by this panel.
		MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME,
				FormulaSourceComboBox.class.getClassLoader());
	}

	/**
	 * The combo items are resource keys, not display text; the code compares the selected item
	 * against these same strings, so a key must change everywhere at once.
	 */
	private static final String[] ATTR_VALUES = new String[] {
			"formulaEditor.labelNotSpecified",
			"formulaEditor.labelDecimalsAttribute",
			"formulaEditor.labelPrecisionAttribute"
		};


	private FormulaAccuracy accuracy;
	
	/**
	 * Set by initialize and passed to replaceVariableNames when a variable is renamed.
	 */
	private XBRLDocument xbrlDoc;
	
	private JComboBox attrComboBox;
	
	private JTextField expressionField;
	

	
	public FormulaAccuracyPanel() {
		setLayout(new BorderLayout());
		JLabel attributeLabel = new JLabel(MessageCreator.createMessage("formulaEditor.labelOutputAttribute")+" : ");
		JLabel accuracyLabel = new JLabel(MessageCreator.createMessage("formulaEditor.labelExpression")+" : ");
		SwingUtils.arrangePreferredSize(new JComponent[] { attributeLabel, accuracyLabel });
		attrComboBox = new SizeAdjustComboBox(ATTR_VALUES);
		// Shows the localized message for each key while the model keeps the raw key.
		attrComboBox.setRenderer(new MessageCreatorKeyListCellRenderer());
		attrComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateComponentStatus();
			}
		});
		expressionField = new JTextField();
		// Wraps the field's existing transfer handler rather than replacing it outright.
		expressionField.setTransferHandler(new ExpressionEditComponentTransferHandler(expressionField.getTransferHandler()));
		
		JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		labelPanel.add(attributeLabel);
		labelPanel.add(attrComboBox);
		
		JPanel expressionPanel = new JPanel(new BorderLayout());
		JPanel expLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		expLabelPanel.add(accuracyLabel);
		expressionPanel.add(expLabelPanel, BorderLayout.WEST);
		expressionPanel.add(expressionField);
		
		JPanel inputPanel = new JPanel(new BorderLayout());
		inputPanel.add(labelPanel, BorderLayout.NORTH);
		inputPanel.add(expressionPanel, BorderLayout.CENTER);

		add(inputPanel, BorderLayout.NORTH);
		
		addFormComponent(this);		
	}
	
	public FormulaAccuracy getAccuracy() {
		return accuracy;
	}
	
	public void initialize(FLFormula formula, FormulaAccuracy accuracy) {
		this.xbrlDoc = FormulaResourceUtils.getXBRLDocument(formula);
		this.accuracy = accuracy;
		// Clears any expression left from an earlier initialize, so a mode 0 accuracy shows an
		// empty field.
		this.expressionField.setText("");
		// Mode codes are 0 for none, 1 for precision and 2 for decimals; for example, mode 2
		// selects the decimals key and fills the field with the stored expression. Any other code
		// leaves the combo unchanged.
		switch (accuracy.getOutputMode()) {
		case 0:
			this.attrComboBox.setSelectedItem("formulaEditor.labelNotSpecified");
			break;
		case 1:
			this.attrComboBox.setSelectedItem("formulaEditor.labelPrecisionAttribute");
			this.expressionField.setText(accuracy.getAccuracyExpression());
			break;		
		case 2:
			this.attrComboBox.setSelectedItem("formulaEditor.labelDecimalsAttribute");
			this.expressionField.setText(accuracy.getAccuracyExpression());
			break;
		}
	}
		
	public void updateAccuracy() {
		// Returns without effect before initialize.
		if (accuracy == null) return;
		String attrStr = (String) attrComboBox.getSelectedItem();
		if ("formulaEditor.labelNotSpecified".equals(attrStr)) {
			// The expression is not written in this mode, so the model keeps whatever expression
			// it had.
			accuracy.setOutputMode(0);
		} else if ("formulaEditor.labelDecimalsAttribute".equals(attrStr)) {
			accuracy.setOutputMode(2);
			accuracy.setAccuracyExpression(expressionField.getText());
		} else if ("formulaEditor.labelPrecisionAttribute".equals(attrStr)) {
			accuracy.setOutputMode(1);
			accuracy.setAccuracyExpression(expressionField.getText());
		}
	}
	
	private void updateComponentStatus() {
		String attrStr = (String) attrComboBox.getSelectedItem();
		if ("formulaEditor.labelNotSpecified".equals(attrStr)) {
			// The field becomes read-only but keeps its text, so switching back restores it.
			expressionField.setEditable(false);
		} else {
			expressionField.setEditable(true);
		}
		validateForms();
	}
	
	/**
	 * Replaces references to the renamed variable in the expression.
	 */
	public void variableNameChanged(Object source, EditingVariable variable, QName oldName) {
		String exp = expressionField.getText();
		String newExp = FormulaExpressionUtils.replaceVariableNames(xbrlDoc, exp, oldName, variable.getName());
		expressionField.setText(newExp);
	}

	@Override
	public void validateForms() {
		String attrStr = (String) attrComboBox.getSelectedItem();
		// With no output attribute there is nothing to parse, so the form is reported valid at
		// once.
		if ("formulaEditor.labelNotSpecified".equals(attrStr)) {
			notifyValid();
			return;
		}
		String expStr = expressionField.getText();
		// Delegates parsing of the text to the shared expression validator, with the field as the
		// component to mark.
		FormValidationEvent event = FormulaFormValidationUtils.validateExpression(this, expressionField, expStr, false);
		if (event.getErrorLevel() != 0) {
			notifyValid();
			return;
		}
		notifyValidationResult(event);
	}

}
