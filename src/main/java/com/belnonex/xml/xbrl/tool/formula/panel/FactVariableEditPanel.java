package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.tool.formula.command.FactVariableFallbackValueEditCommand;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaSequenceCommand;
import com.belnonex.xml.xbrl.tool.formula.command.VariableMatchesEditCommand;
import com.belnonex.xml.xbrl.tool.formula.command.VariableNilsEditCommand;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorDefaults;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.panel.expr.ExpressionEditPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.sub.MultiInstanceSelectionPanel;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaEditorUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaFormValidationUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariable;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * This panel provides an editor for a fact variable.
 * 
 */
public class FactVariableEditPanel extends VariableEditPanelBase {

	/** 'target non-nil' Radio button. */
	private JRadioButton targetNonNilFactsRadioButton;

	/** 'target all' Radio button. */
	private JRadioButton targetAllFactsRadioButton;

	/** Expression panel for edit fallback value. */
	private ExpressionEditPanel fallBackValueExprPanel;

	/** 'Set as default' check box. */
	private JCheckBox setAsDefaultCheckBox;

	/** Formula editor view. */
	private FormulaEditorView formulaEditorView;

	/** 'Set as default' panel. This is independent from base panel's item. */
	private JPanel setAsDefaultPanel;

	/** Instances selection panel. */
	private MultiInstanceSelectionPanel multiInstancePanel;

	/** Instances selection panel's FormValidationEvent. */
	private FormValidationEvent multiInstancePanelEvent;

	/** Link base editability. */
	private FormulaLinkbaseEditability editablity;

	/**
	 * Creates an instance.
	 */
	public FactVariableEditPanel() {

		// Fact variables show the matches check box from the base panel; it is only meaningful
		// together with the bind-as-sequence option (see setupByDefaults).
		this.setMatchesCheckBoxVisible(true);

		extensionPanel.setLayout(new BorderLayout());

		JPanel bottomPanel = new JPanel(new BorderLayout());
		JPanel centerPanel = new JPanel(new BorderLayout());

		// Fact variable targeting

		JPanel targetFactsPanel = new JPanel(new BorderLayout());
		targetFactsPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator
				.createMessage("formulaEditor.labelTargetFacts")));

		targetNonNilFactsRadioButton = new JRadioButton(MessageCreator
				.createMessage("formulaEditor.labelTargetNonNilFacts"), true);

		targetAllFactsRadioButton = new JRadioButton(MessageCreator
				.createMessage("formulaEditor.labelTargetAllFacts"));

		JPanel radioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		radioPanel.add(targetNonNilFactsRadioButton);
		radioPanel.add(targetAllFactsRadioButton);

		targetFactsPanel.add(radioPanel);

		ButtonGroup group = new ButtonGroup();
		group.add(targetNonNilFactsRadioButton);
		group.add(targetAllFactsRadioButton);

		centerPanel.add(targetFactsPanel, BorderLayout.NORTH);

		// Fallback value pane

		fallBackValueExprPanel = new ExpressionEditPanel();
		JPanel fallBackValuePanel = new JPanel(new BorderLayout());
		fallBackValuePanel.add(fallBackValueExprPanel);
		fallBackValuePanel.setBorder(BorderFactory.createTitledBorder(MessageCreator
				.createMessage("formulaEditor.labelFallbackValue")));

		centerPanel.add(fallBackValuePanel, BorderLayout.CENTER);

		extensionPanel.add(centerPanel, BorderLayout.CENTER);

		// 'Set as default' button

		setAsDefaultPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		setAsDefaultCheckBox = new JCheckBox(MessageCreator
				.createMessage("formulaEditor.labelSetAsDefault"));

		setAsDefaultPanel.add(setAsDefaultCheckBox);

		bottomPanel.add(setAsDefaultPanel, BorderLayout.NORTH);

		// Instance selection pane

		multiInstancePanel = new MultiInstanceSelectionPanel(true);
		multiInstancePanel.setBorder(BorderFactory.createTitledBorder(MessageCreator
				.createMessage("formulaEditor.labelMultiInstances")));
		bottomPanel.add(multiInstancePanel, BorderLayout.CENTER);

		extensionPanel.add(bottomPanel, BorderLayout.SOUTH);

		// Registers this panel as one of its own form components, so its validation result joins
		// the base panel's form handling.
		this.addFormComponent(this);

		multiInstancePanel.addFormValidationHandler(new FormValidationHandler() {

			public void formValidated(FormValidationEvent event) {
				// Only a level-0 result from the instance panel is kept. Any other level clears
				// the stored event, so validateForms ignores the instance panel in that case.
				if (event.getErrorLevel() == 0) {
					// The event is re-created with this panel as its source, keeping the level,
					// message and error components.
					multiInstancePanelEvent = new FormValidationEvent(FactVariableEditPanel.this,
							event.getErrorLevel(), event.getMessage(), event.getErrorComponents());
				} else {
					multiInstancePanelEvent = null;
				}
				validateForms();
			}
		});

	}

	/**
	 * @see com.belnonex.xml.xbrl.tool.formula.panel.VariableEditPanelBase#initialize(FLVariable[])
	 */
	public void initialize(FLVariable[] variables) {
		super.initialize(variables);

		// Only the first variable fills the form. The array must hold at least one element.
		FLVariable variable = variables[0];
		// Only variable type 0 is accepted and cast to FLFactVariable; any other type throws.
		if (variable.getVariableType() == FLVariable.VARIABLE_TYPE_FACT_VARIABLE) {
			FLFactVariable factVariable = (FLFactVariable) variable;

			// A missing nils value counts as false and selects 'target non-nil'.
			if (factVariable.getNils() != null && factVariable.getNils().booleanValue()) {
				targetAllFactsRadioButton.setSelected(true);
			} else {
				targetNonNilFactsRadioButton.setSelected(true);
			}

			// Fallback value

			fallBackValueExprPanel.setExpression(factVariable.getFallbackValue());

			// The box is checked only when matches is specified and its value is true; a null
			// value counts as false.
			matchesCheckBox.setSelected(factVariable.isMatchesSpecified()
					&& factVariable.getMatches() != null && factVariable.getMatches().booleanValue());
			multiInstancePanel.setFactVariable(factVariable);

			// Default set to false always.
			setAsDefaultCheckBox.setSelected(false);
		} else {
			throw new IllegalArgumentException("This variable is not supported : " + variable);
		}
	}

	/**
	 * @see com.belnonex.xml.xbrl.tool.formula.panel.VariableEditPanelBase#initialize(Linkbase,
	 *      FLResource)
	 */
	public void initialize(Linkbase linkbase, FLResource resource) {
		// Form defaults are applied after the base initialization, so they override the fields it
		// set. They are applied only if setFormulaEditorView was called before this method.
		super.initialize(linkbase, resource);

		// Default set to false always.
		setAsDefaultCheckBox.setSelected(false);

		// Set up by defaults
		if (formulaEditorView != null) {
			setupByDefaults(formulaEditorView.getDefaults());
		}
	}

	/**
	 * @see #formulaEditorView
	 */
	public void setFormulaEditorView(FormulaEditorView formulaEditorView) {
		this.formulaEditorView = formulaEditorView;
	}

	/**
	 * 
	 * @see com.belnonex.xml.xbrl.tool.formula.panel.VariableEditPanelBase#setFormulaLinkbaseEditability(com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability)
	 */
	public void setFormulaLinkbaseEditability(FormulaLinkbaseEditability editability) {
		super.setFormulaLinkbaseEditability(editability);
		// Kept for createCommand, which reads the document builder from it.
		this.editablity = editability;
		multiInstancePanel.setFormulaLinkbaseEditability(editability);
		
		// A null editability fails here. The instance panel is shown only in edit mode 0, which
		// overrides any earlier setTargetInstancePanelVisible call.
		FormulaLinkModel flm = editablity.getFormulaLinkModel();
		multiInstancePanel.setVisible( flm.getEditMode() == 0 );
	}
	
	// //////////////////////////////////////////////////////////////////////
	// FormValidation
	// //////////////////////////////////////////////////////////////////////

	/**
	 * Validates this panel.
	 */
	public void validateForms() {

		// Fallback value expression

		String expression = fallBackValueExprPanel.getExpression();
		FormValidationEvent event = FormulaFormValidationUtils.validateExpression(this,
				fallBackValueExprPanel.getErrorTargetComponent(), expression, true);

		// A level-0 result from the fallback expression check is reported at once, and the other
		// checks are skipped.
		if (event.getErrorLevel() == 0) {
			notifyValidationResult(event);
			return;
		} else {
			// Update Other pane's status.

			event = this.getValidationResult();
			// A non-null result from the base panel's own fields comes before the instance panel
			// result.
			if (event != null) {
				notifyValidationResult(event);
				return;
			}

			// Multi-instance panel.
			if (multiInstancePanelEvent != null && multiInstancePanelEvent.getErrorLevel() == 0) {
				notifyValidationResult(multiInstancePanelEvent);
				return;
			}

			// If nothing else is reported, a null or single-variable edit is valid. Editing two or
			// more variables gives a level-2 notice that all of them will be changed.
			if (this.getVariables() == null || this.getVariables().length <= 1) {
				notifyValid();
				return;
			} else {
				notifyValidationResult(new FormValidationEvent(this, 2,
						MessageCreator.createMessage("formulaEditor.labelMultipleFactVariablesWillBeChanged")));
				return;
			}
		}
	}

	/**
	 * 
	 * @see com.belnonex.xml.xbrl.tool.formula.panel.VariableEditPanelBase#createCommand
	 */
	public Command createCommand(Object target) {

		DefaultSequenceCommand rootCommand = new FormulaSequenceCommand(target,
				MessageCreator.createMessage("formulaEditor.menuEdit"));

		// The base command is added first, so its edits run before the instance edits below.
		rootCommand.addCommand(super.createCommand(target));

		// Every variable is cast. A non-fact variable in the array throws ClassCastException here.
		FLFactVariable[] factVariables = new FLFactVariable[variables.length];
		for (int i = 0; i < factVariables.length; i++) {
			factVariables[i] = (FLFactVariable) variables[i];
		}

		// Instance resource edits are added before the instance-variable relationship edits, so
		// they come first in the sequence.
		FormulaEditorUtils.addInstanceResourceEditCommands(target,rootCommand, editablity, multiInstancePanel.getEditedInstanceQNames());

		FormulaEditorUtils.addInstanceVariableRelationshipEditCommands(target,rootCommand, editablity,
				factVariables, multiInstancePanel.getSelectedInstanceQNames(), multiInstancePanel
						.getEditedInstanceQNames(), editablity.getDocumentBuilder());

		return rootCommand;
	}

	/**
	 * 
	 * @see com.belnonex.xml.xbrl.tool.formula.panel.VariableEditPanelBase#createCommandSub
	 */
	protected void createCommandSub(Object target, DefaultSequenceCommand rootCommand,
			FLVariable variable) {
		FLFactVariable factVariable = (FLFactVariable) variable;

		// Update nils

		boolean nils = this.getNils();
		// A nils edit is added only when the selection differs from the stored value, with null
		// counting as false. Deselecting passes null rather than "false".
		if (nils != (factVariable.getNils() != null && factVariable.getNils().booleanValue())) {
			String nilsString = nils ? "true" : null;

			rootCommand.addCommand(new VariableNilsEditCommand(target, variable, nilsString));
		}

		// Update fallback value

		String fallbackValue = getFallbackValue();
		// This command is always added, even when the fallback value is unchanged. A blank
		// expression is passed as null (see getFallbackValue).
		rootCommand.addCommand(new FactVariableFallbackValueEditCommand(target, factVariable,
				fallbackValue));

		// Update matches

		boolean matches = getMatches();
		// Same rule as nils: a command is added only on change, and null is passed when matches is
		// turned off.
		if (matches != (factVariable.getMatches() != null && factVariable.getMatches().booleanValue())) {
			String matchesString = matches ? "true" : null;

			rootCommand.addCommand(new VariableMatchesEditCommand(target, variable, matchesString));
		}

	}

	// //////////////////////////////////////////////////////////////////////
	// Utility methods
	// //////////////////////////////////////////////////////////////////////

	/**
	 * Returns the fallback fact value.
	 * 
	 * @return The fallback fact value.
	 */
	public String getFallbackValue() {
		String ret = fallBackValueExprPanel.getExpression();
		// Blank or whitespace-only text becomes null; for example, "  " gives null. Other text is
		// returned untrimmed.
		if (ret != null && ret.trim().length() == 0) {
			ret = null;
		}
		return ret;
	}

	/**
	 * Returns wheather 'setAsDefaults' check box is selected.
	 * 
	 * @return TRUE if 'setAsDefaults' is selected.
	 */
	public boolean getSetAsDefaults() {
		return setAsDefaultCheckBox.isSelected();
	}

	/**
	 * Sets value of 'setAsDefaults' check box.
	 * 
	 * @param setAsDefaults
	 *            the value of 'setAsDefaults' check box.
	 */
	public void setSetAsDefaults(boolean setAsDefaults) {
		this.setAsDefaultCheckBox.setSelected(setAsDefaults);
	}

	/**
	 * Returns TRUE if "Target All Facts" is selected, and returns false if
	 * "Target non-Nil Facts" is selected.
	 * 
	 * @return TRUE if "Target All Facts" is selected.
	 */
	public boolean getNils() {
		return targetAllFactsRadioButton.isSelected();
	}

	/**
	 * Sets up this panel by the specified formula editor defaults.
	 * 
	 * @param defaults
	 *            The formula editor defaults.
	 */
	public void setupByDefaults(FormulaEditorDefaults defaults) {

		if (defaults.getFactVariableNils()) {
			targetAllFactsRadioButton.setSelected(true);
		} else {
			targetNonNilFactsRadioButton.setSelected(true);
		}

		// Matches is taken from the defaults only when binding as a sequence; binding one fact
		// always clears it.
		if (defaults.getFactVariableBindAsSequence()) {
			bindAllFactsRadioButton.setSelected(true);
			matchesCheckBox.setSelected(defaults.getFactVariableMatches());
		} else {
			bindOneFactRadioButton.setSelected(true);
			matchesCheckBox.setSelected(false);
		}

		fallBackValueExprPanel.setExpression(defaults.getFactVariableFallbackValue());
	}

	/**
	 * Updates the fact variable defaults.
	 * 
	 * @param defaults
	 *            The formula editor defaults.
	 */
	public void updateDefaults(FormulaEditorDefaults defaults) {

		// Defaults change only while 'Set as default' is checked, and each initialize call clears
		// that box.
		if (this.getSetAsDefaults()) {
			defaults.setFactVariableNils(this.getNils());

			defaults.setFactVariableBindAsSequence(this.getBindAsSequence());

			// Mirrors setupByDefaults: without bind-as-sequence, matches is stored as false.
			if (getBindAsSequence()) {
				defaults.setFactVariableMatches(this.getMatches());
			} else {
				defaults.setFactVariableMatches(false);
			}

			// A null fallback value is stored as "", so setupByDefaults later puts an empty
			// expression back into the panel.
			if (this.getFallbackValue() == null) {
				defaults.setFactVariableFallbackValue("");
			} else {
				defaults.setFactVariableFallbackValue(this.getFallbackValue());
			}
		}
	}

	/**
	 * Returns visibility of 'Set as defaults' panel.
	 * 
	 * @return The visibility of 'Set as defaults' panel.
	 */
	public boolean isSetAsDefaultPanelVisible() {
		return setAsDefaultPanel.isVisible();
	}

	/**
	 * Sets visibility of 'Set as defaults' panel.
	 * 
	 * @param visible
	 *            The visibility of 'Set as defaults' panel.
	 */
	public void setSetAsDefaultPanelVisible(boolean visible) {
		setAsDefaultPanel.setVisible(visible);
	}

	/**
	 * Tests whether multi-instance pane is visible.
	 * 
	 * @return TRUE if multi-instance pane is visible.
	 */
	public boolean isTargetInstancePanelVisible() {
		return multiInstancePanel.isVisible();
	}

	/**
	 * Sets visibility of multi-instance pane.
	 * 
	 * @param visible
	 *            Visibility of multi-instance pane.
	 */
	public void setTargetInstancePanelVisible(boolean visible) {
		multiInstancePanel.setVisible(visible);
	}

	/**
	 * Returns information of edited instance resources.
	 * 
	 * @return Information of edited instance resources.
	 */
	public MultiInstanceSelectionPanel.InstanceResourceEditInformation[] getEditedInstanceQNames() {
		return multiInstancePanel.getEditedInstanceQNames();
	}

	/**
	 * Returns QNames of selected instances.
	 * 
	 * @return QNames of selected instances.
	 */
	public QName[] getSelectedInstanceQNames() {
		return multiInstancePanel.getSelectedInstanceQNames();
	}

}
