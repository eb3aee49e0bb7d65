/*
 * Edits one FormulaSetting through a name field, a formula taxonomy file chooser, a choice between
 * reusing the instance's taxonomy or loading an output taxonomy file, and a merge check box.
 * setFormulaSetting copies a setting into the controls, and getUpdatedFormulaSetting writes the
 * controls back into that same object, or into a new one if none was set. A null output location
 * is how the two methods encode the "same as the instance's taxonomy" choice. The radio buttons
 * share a listener that makes the output file chooser editable only while the load option is
 * selected. validateForms reports the first failing check among name, duplicate name and the file
 * choosers.
 */
package com.belnonex.xml.xbrl.dashboard.component;

import com.belnonex.xml.xbrl.dashboard.formula.FormulaSetting;
import com.belnonex.xml.xbrl.dashboard.res.DashboardResourceKeys;
import com.belnonex.xml.xbrl.inscrt.formula.res.FormulaEvalResourceKeys;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.TaxonomyFileFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Panel for editing the FormulaSetting.
 */
public class FormulaSettingEditPanel extends FormValidationPanel {

	// ------------------------------------------------
	//  Private fields
	// ------------------------------------------------

	/**
	 * Name of the FormulaSetting
	 */
	private JTextField nameField;

	/**
	 * The text field and the button for specifying the formula taxonomy.
	 */
	private FileSelectionPanel formulaFilePanel;

	/**
	 * The TextField for specifying the output taxonomy.
	 */
	private FileSelectionPanel outputTaxonomyFilePanel;

	private JRadioButton outTaxLoadRadioButton;

	private JRadioButton outTaxSameAsInputTaxRadioButton;

	/**
	 * CheckBox to indicate to merge with the input instance.
	 */
	private JCheckBox mergeCheckBox;

	/**
	 * Copy of names taken by other settings; null disables the duplicate-name check.
	 */
	private Set usedNameSet;

	/**
	 * The setting being edited; getUpdatedFormulaSetting mutates it in place.
	 */
	private FormulaSetting formulaSetting;

	// ---------------------------------------------------
	//  Static fields
	// ---------------------------------------------------

	static {
		// Both resource bundles are registered when the class loads, before the constructor asks
		// MessageCreator for any label or error message.
		MessageCreator.addResourceBundle(FormulaEvalResourceKeys.RESOURCE_NAME, FormulaSettingEditPanel.class.getClassLoader());
		MessageCreator.addResourceBundle(DashboardResourceKeys.RESOURCE_NAME, FormulaSettingEditPanel.class.getClassLoader());
	}

	// ---------------------------------------------------
	//  Constructors
	// ---------------------------------------------------

	/**
	 * Constructs this panel.
	 */
	public FormulaSettingEditPanel() {
		this.setLayout(new BorderLayout());

		// One listener serves both radio buttons, since either click can change which one is
		// selected.
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				updateOutputFileEnabled();
			}
		};


		// Formula taxonomy
		JPanel mainPanel = new JPanel(new BorderLayout());
		this.add(mainPanel, BorderLayout.NORTH);

		// Formula specification file
		JPanel taxFilePanel = new JPanel(new BorderLayout());
		taxFilePanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("dashboard.labelTaxonomyIncludingFormula")));

		// Name
		JPanel namePanel = new JPanel(new BorderLayout());
		namePanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(MessageCreator.createMessage("dashboard.labelName")),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		this.nameField = new JTextField(40);
		namePanel.add(nameField);
		mainPanel.add(namePanel, BorderLayout.NORTH);

		// File specification panel
		this.formulaFilePanel = new FileSelectionPanel(true);
		formulaFilePanel.setFileSelectionType(FileSelectionPanel.FILE_SELECTION_TYPE_FILE_OR_URL);

		// Set filter for taxonomy files
		formulaFilePanel.addChoosableFileFilter(new TaxonomyFileFilter());

		taxFilePanel.add(formulaFilePanel, BorderLayout.CENTER);
		mainPanel.add(taxFilePanel, BorderLayout.CENTER);


		// Output taxonomy
		JPanel outTaxPanel = new JPanel(new BorderLayout());
		outTaxPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("dashboard.labelFormulaOutTax")));

		this.outTaxSameAsInputTaxRadioButton = new JRadioButton(MessageCreator.createMessage("dashboard.labelSameAsTaxonomyOfInstance"));
		// The load option starts selected, so a fresh panel has an editable output file chooser.
		this.outTaxLoadRadioButton = new JRadioButton(MessageCreator.createMessage("formulaeval.labelSpecifyFile"), true);
		outTaxSameAsInputTaxRadioButton.addActionListener(listener);
		outTaxLoadRadioButton.addActionListener(listener);
		// The group makes the two options mutually exclusive, so isSelected on the load button
		// alone tells which option is active.
		ButtonGroup group = new ButtonGroup();
		group.add(outTaxSameAsInputTaxRadioButton);
		group.add(outTaxLoadRadioButton);
		JPanel sameAsInputTaxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		sameAsInputTaxPanel.add(outTaxSameAsInputTaxRadioButton);
		JPanel outTaxLoadPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		outTaxLoadPanel.add(outTaxLoadRadioButton);

		// File specification panel
		this.outputTaxonomyFilePanel = new FileSelectionPanel(true);
		outputTaxonomyFilePanel.setFileSelectionType(FileSelectionPanel.FILE_SELECTION_TYPE_FILE_OR_URL);

		// Set filter for taxonomy files
		outputTaxonomyFilePanel.addChoosableFileFilter(new TaxonomyFileFilter());

		outTaxPanel.add(sameAsInputTaxPanel, BorderLayout.NORTH);
		outTaxPanel.add(outTaxLoadPanel, BorderLayout.CENTER);
		outTaxPanel.add(outputTaxonomyFilePanel, BorderLayout.SOUTH);
		mainPanel.add(outTaxPanel, BorderLayout.SOUTH);

		// ------------------------------------
		//  Extensions
		// ------------------------------------

		// Merge CheckBox
		this.mergeCheckBox = new JCheckBox(MessageCreator.createMessage("dashboard.mergeInputInstances"), false);
		JPanel mergePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		mergePanel.add(mergeCheckBox);
		add(mergePanel, BorderLayout.CENTER);

		this.addFormComponent(this);
		// Applies the initial enabled state, because the listener only runs on user clicks.
		updateOutputFileEnabled();
	}

	// ---------------------------------------------------
	//  Public methods
	// ---------------------------------------------------

	private void updateOutputFileEnabled() {
		outputTaxonomyFilePanel.setEditable(outTaxLoadRadioButton.isSelected());
	}

	/**
	 * Gets the updated FormulaSetting.
	 * @return the updated FormulaSetting.
	 */
	public FormulaSetting getUpdatedFormulaSetting() {
		// Without a prior setFormulaSetting a new setting is created and kept, so repeated calls
		// return the same object.
		if (formulaSetting == null) {
			formulaSetting = new FormulaSetting();
		}
		formulaSetting.setName(nameField.getText());
		formulaSetting.setFormulaTaxonomyLocation(formulaFilePanel.getFileString());
		if (outTaxLoadRadioButton.isSelected()) {
			formulaSetting.setOutputTaxonomyLocation(outputTaxonomyFilePanel.getFileString());
		} else {
			// Null records the "same as the instance's taxonomy" choice, and setFormulaSetting
			// reads that null back to select the matching radio button.
			formulaSetting.setOutputTaxonomyLocation(null);
		}
		formulaSetting.setMergeWithInputInstance(mergeCheckBox.isSelected());
		return formulaSetting;
	}

	/**
	 * Sets the FormulaSetting.
	 * @param formulaSetting the FormulaSetting
	 */
	public void setFormulaSetting(FormulaSetting formulaSetting) {
		// formulaSetting must be non-null, since its getters are called directly.
		this.formulaSetting = formulaSetting;
		this.nameField.setText(formulaSetting.getName());

		this.formulaFilePanel.setFileString(formulaSetting.getFormulaTaxonomyLocation());
		if (formulaSetting.getOutputTaxonomyLocation() != null) {
			this.outTaxLoadRadioButton.setSelected(true);
			this.outputTaxonomyFilePanel.setFileString(formulaSetting.getOutputTaxonomyLocation());
		} else {
			this.outTaxSameAsInputTaxRadioButton.setSelected(true);
			// The chooser is emptied so no stale path lingers while the option is disabled.
			this.outputTaxonomyFilePanel.setFileString("");
		}

		this.mergeCheckBox.setSelected(formulaSetting.isMergeWithInputInstance());
		// Needed because setSelected does not fire action events, so the listener does not run for
		// these programmatic changes.
		updateOutputFileEnabled();
	}

	/**
	 * Gets the set of names of FormulaSetting which are already used.
	 * @return The set of names of FormulaSetting which are already used.
	 */
	public Set getUsedNameSet() {
		return usedNameSet;
	}

	/**
	 * Sets the set of names of FormulaSetting which are already used.
	 * @param usedNameSet The set of names of FormulaSetting which are already used.
	 */
	public void setUsedNameSet(Set usedNameSet) {
		if (usedNameSet == null) {
			this.usedNameSet = null;
		} else {
			// Copies the caller's set, so later changes to it do not affect validation here.
			this.usedNameSet = new HashSet(usedNameSet);
		}
	}

	// ---------------------------------------------------
	//  Overriden methods
	// ---------------------------------------------------

	public void validateForms() {
		// Blank or whitespace-only names are rejected. Each check returns after reporting, so only
		// the first problem is shown.
		if (nameField.getText().trim().length() == 0) {
			this.notifyValidationResult(new FormValidationEvent(
					this,
					0,
					MessageCreator.createMessage("dashboard.errSpecifyName"),
					nameField));
			return;
		}
		// The duplicate check compares the exact untrimmed text, so "Sales " does not match
		// "Sales" in the set.
		if (usedNameSet != null && usedNameSet.contains(nameField.getText())) {
			this.notifyValidationResult(new FormValidationEvent(
					this,
					0,
					MessageCreator.createMessage("dashboard.errNameAlreadyUsed"),
					nameField));
			return;
		}

		FormValidationEvent ve = formulaFilePanel.getValidationResult();
		// Error level 0 is the level this method uses for its own errors, so a chooser result at
		// that level is passed on unchanged and stops validation.
		if (ve.getErrorLevel() == 0) {
			this.notifyValidationResult(ve);
			return;
		}

		// The output file is validated only when the load option is selected; otherwise its
		// contents are ignored.
		if (outTaxLoadRadioButton.isSelected()) {
			ve = outputTaxonomyFilePanel.getValidationResult();
			if (ve.getErrorLevel() == 0) {
				this.notifyValidationResult(ve);
				return;
			}
		}

		this.notifyValid();
	}
}
