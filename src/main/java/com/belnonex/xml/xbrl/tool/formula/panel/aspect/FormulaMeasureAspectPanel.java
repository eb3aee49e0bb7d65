/*
 * Swing panel that lets the user give a measure aspect either as an expression typed in a text
 * field or as a variable picked from a source combo box, and writes that choice back into a
 * FormulaMeasureAspect. A mode combo box holds message keys that also serve as card names, so
 * selecting a key shows the matching card and reruns validation. The owner calls initialize first
 * to bind an aspect and load its values, then updateAspect to write the active mode's value into
 * that same aspect. Until initialize runs, getAspect returns null and updateAspect does nothing.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.aspect;

import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.formula.model.aspect.FormulaMeasureAspect;
import com.belnonex.xml.xbrl.tool.formula.panel.MessageCreatorKeyListCellRenderer;
import com.belnonex.xml.xbrl.tool.formula.panel.expr.ExpressionEditComponentTransferHandler;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaFormValidationUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The panel class to specifying measure aspect.
 */
public class FormulaMeasureAspectPanel extends FormValidationPanel {

	/** Mode keys for the mode selection combo box. */
	private static final String[] MODE_ARRAY = {
			"formulaEditor.labelSpecifyMeasureExpression",
			"formulaEditor.labelSpecifyVariable" };

	/** Mode selection combo box. */
	private JComboBox modeComboBox;

	/** Expression field. */
	private JTextField expressionField;

	/** Source combo box. */
	private FormulaSourceComboBox sourceComboBox;

	/** Card panel. */
	private JPanel cardPanel;

	/** Card layout instance. */
	private CardLayout cardLayout;

	/** Current aspect. */
	private FormulaMeasureAspect aspect;

	/**
	 * Create a measure aspect panel.
	 */
	public FormulaMeasureAspectPanel() {

		// Initialize
		setLayout(new BorderLayout());
		setBorder(
			BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// Add combo box.
		modeComboBox = new SizeAdjustComboBox(MODE_ARRAY);
		// The combo box items are message keys, so the renderer turns each key into display text
		// while getSelectedItem still returns the raw key, which is later used as a card name.
		modeComboBox.setRenderer(new MessageCreatorKeyListCellRenderer());
		modeComboBox.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					modeChanged();
				}
			}
		);

		/** Outer panel. */
		JPanel outerPanel = new JPanel(new BorderLayout());
		add(outerPanel, BorderLayout.NORTH);

		/** Combo panel. */
		JPanel comboPanel = new JPanel(new FlowLayout(
				FlowLayout.LEFT));
		comboPanel.add(modeComboBox);
		outerPanel.add(comboPanel, BorderLayout.NORTH);

		// Container for each card.
		cardLayout = new CardLayout();
		cardPanel = new JPanel(cardLayout);
		outerPanel.add(cardPanel, BorderLayout.CENTER);

		/** Panel for expression. */
		JPanel exprPanel = new JPanel(new BorderLayout());

		// Expression label
		/** Label. */
		JLabel label =
			new JLabel(MessageCreator.createMessage("formulaEditor.labelExpression") + " : ");
		exprPanel.add(label, BorderLayout.WEST);
		expressionField = new JTextField();
		// The field's existing transfer handler is passed into the expression transfer handler
		// that replaces it.
		expressionField.setTransferHandler(new ExpressionEditComponentTransferHandler
				(expressionField.getTransferHandler()));
		exprPanel.add(createExprPanel(expressionField), BorderLayout.CENTER);
		// The card name is the same key as the first mode entry, which lets modeChanged pass the
		// selected item straight to the card layout.
		cardPanel.add(exprPanel, "formulaEditor.labelSpecifyMeasureExpression");

		/** Panel for variable. */
		JPanel varPanel = new JPanel(new BorderLayout());

		// Variable name label
		/** Label. */
		label =
			new JLabel(MessageCreator.createMessage("formulaEditor.labelVariable") + " : ");
		varPanel.add(label, BorderLayout.WEST);

		// Variable source combo box
		sourceComboBox = new FormulaSourceComboBox(false);
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(sourceComboBox);
		varPanel.add(panel, BorderLayout.CENTER);
		// This card is registered under the second mode key, matching MODE_ARRAY.
		cardPanel.add(varPanel, "formulaEditor.labelSpecifyVariable");

		// Register
		addFormComponent(expressionField);
	}

	/**
	 * Wraps a component in a BorderLayout panel with 5-pixel empty margins on the top, bottom and
	 * right but none on the left, so the component sits directly beside its label.
	 */
	private JPanel createExprPanel(JComponent component) {
		final JPanel panel = new JPanel(new BorderLayout());
		panel.add(component, BorderLayout.CENTER);
		panel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
		return panel;
	}

	/**
	 * Mode is changed.
	 */
	private void modeChanged() {

		// The cast holds because every item comes from MODE_ARRAY.
		String key = (String)modeComboBox.getSelectedItem();

		// Set combo.
		cardLayout.show(cardPanel, key);

		// Validate
		validateForms();
	}

	public FormulaMeasureAspect getAspect() {
		return aspect;
	}

	/**
	 * A non-null measure expression, even an empty one, selects expression mode. Otherwise
	 * variable mode is chosen and the stored variable name is selected, or the first source entry
	 * when there is no name. The text field is cleared first so a previous aspect's expression
	 * does not remain when the new aspect uses a variable.
	 */
	public void initialize(FLFormula flformula,
			FormulaMeasureAspect measureAspect,
			EditorView editorView) {

		this.aspect = measureAspect;
		this.sourceComboBox.initialize(flformula);
		this.expressionField.setText("");
		if (measureAspect.getMeasureExpression() != null) {
			modeComboBox.setSelectedItem("formulaEditor.labelSpecifyMeasureExpression");
			expressionField.setText(measureAspect.getMeasureExpression());
		} else {
			modeComboBox.setSelectedItem("formulaEditor.labelSpecifyVariable");
			if ( measureAspect.getVariableName() != null ) {
				sourceComboBox.setSelectedQname(measureAspect.getVariableName());
			} else {
				sourceComboBox.setSelectedIndex(0);
			}
		}

		// This is called directly so that the visible card and the validation match the final
		// selection even if setting the combo box raised no action event.
		modeChanged();
	}

	/**
	 * Only the active mode's value is written and the other is set to null, so the aspect never
	 * holds both. For example, in variable mode the expression becomes null even if the text field
	 * still contains text.
	 */
	public void updateAspect() {
		if (this.aspect == null) {
			return;
		}
		if ("formulaEditor.labelSpecifyMeasureExpression".equals(modeComboBox.getSelectedItem())) {
			aspect.setMeasureExpression(this.expressionField.getText());
			aspect.setVariableName(null);
		} else if ("formulaEditor.labelSpecifyVariable".equals(modeComboBox.getSelectedItem())) {
			aspect.setMeasureExpression(null);
			aspect.setVariableName(sourceComboBox.getSelectedQName());
		}
	}

	public void validateForms() {
		// Only expression mode is checked here; variable mode always ends in notifyValid.
		if ("formulaEditor.labelSpecifyMeasureExpression".equals(modeComboBox.getSelectedItem())) {
			/** Input string. */
			String expr = expressionField.getText();
			FormValidationEvent e = FormulaFormValidationUtils.validateExpression(
					this, expressionField, expr, false);
			// An event with error level 0 is reported as the result and ends the method; any other
			// level falls through to notifyValid.
			if (e.getErrorLevel() == 0) {
				notifyValidationResult(e);
				return;
			}
		}
		notifyValid();
	}
}
