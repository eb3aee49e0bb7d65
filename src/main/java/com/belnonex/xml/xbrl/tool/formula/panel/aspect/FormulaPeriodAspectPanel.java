/*
 * A Swing panel that edits the period aspect of a formula. The mode combo box holds four message
 * keys, and each key is at once the item shown, the name of a card in the card panel and a specify
 * mode stored on the aspect: instant 0, duration 1, forever 2, same as variable 3. initialize
 * copies an aspect into the widgets and updateAspect writes them back. Every mode or checkbox
 * change reruns validateForms, which reports the first problem or reports the form as valid.
 * variableNameChanged pushes a renamed variable into the source combo and all three expression
 * fields, using the document that initialize stored.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.aspect;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.formula.model.aspect.FormulaAspect;
import com.belnonex.xml.xbrl.tool.formula.model.aspect.FormulaPeriodAspect;
import com.belnonex.xml.xbrl.tool.formula.panel.MessageCreatorKeyListCellRenderer;
import com.belnonex.xml.xbrl.tool.formula.panel.expr.ExpressionEditComponentTransferHandler;
import com.belnonex.xml.xbrl.tool.formula.tree.EditingVariable;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaExpressionUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaFormValidationUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Period property panel.
 * 
 * 
 */
public class FormulaPeriodAspectPanel extends FormulaAspectPanelBase {

	/** Modes. */
	private static final String[] MODE_ARRAY = {
			"formulaEditor.labelSameValueAsSpecifiedVariable",
			"formulaEditor.labelSpecifyInstant",
			"formulaEditor.labelSpecifyDuration",
			"formulaEditor.labelSpecifyForever"//$NON-NLS-1$
	};

	/** Mode list. */
	private JComboBox modeComboBox;

	/** Start date specification flag. */
	private JCheckBox startDateExprCheckBox;

	/** End date specification flag. */
	private JCheckBox endDateExprCheckBox;

	/** Instant expression input form. */
	private JTextField instantExprField;

	/** Start date expression input form. */
	private JTextField startDateExprField;

	/** End date expression input form. */
	private JTextField endDateExprField;

	/** Source list. */
	private FormulaSourceComboBox sourceComboBox;

	/** Card panel. */
	private JPanel cardPanel;

	/** Card layout. */
	private CardLayout cardLayout;

	/** XBRL document. */
	private XBRLDocument xbrlDoc;

	/** Period aspect. */
	private FormulaPeriodAspect aspect;
	
	/**
	 * Kept as a field so modeChanged can hide the variable selector while the forever mode is
	 * selected.
	 */
	private JPanel sourcePanel;

	/**
	 * Creates a new FormulaPeriodAspectPanel.
	 */
	public FormulaPeriodAspectPanel() {
		setLayout(new BorderLayout());
		JPanel topPanel = new JPanel(new BorderLayout());
		add(topPanel, BorderLayout.NORTH);

		JLabel fromVariableLabel = new JLabel(MessageCreator
				.createMessage("formulaEditor.labelVariable") + " : ");//$NON-NLS-1$ //$NON-NLS-2$

		// Passing true puts a null entry at the top of the list, shown as not specified, so "no
		// variable" is a selectable state that validateForms can detect.
		sourceComboBox = new FormulaSourceComboBox(true);

		sourcePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		sourcePanel.add(fromVariableLabel);
		sourcePanel.add(sourceComboBox);

		topPanel.add(sourcePanel, BorderLayout.CENTER);

		// The items are message keys rather than display text; the renderer turns them into
		// labels, and keeping the raw keys lets modeChanged hand the selection straight to
		// CardLayout.show.
		modeComboBox = new SizeAdjustComboBox(MODE_ARRAY);
		modeComboBox.setRenderer(new MessageCreatorKeyListCellRenderer());
		modeComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				modeChanged();
			}
		});
		JPanel comboPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		comboPanel.add(modeComboBox);
		topPanel.add(comboPanel, BorderLayout.NORTH);

		// These two cards are left empty because their modes need no input beyond the variable
		// selector above, or none at all.
		JPanel fromVariablePanel = new JPanel();
		JPanel sinceOriginPanel = new JPanel();
		JPanel instantPanel = new JPanel(new BorderLayout());

		JPanel instantExprPanel = new JPanel(new BorderLayout());

		JLabel instantLabel = new JLabel(MessageCreator
				.createMessage("formulaEditor.labelInstantExpression") + " : ");//$NON-NLS-1$ //$NON-NLS-2$
		instantExprField = createTextField();

		instantExprPanel.add(instantLabel, BorderLayout.WEST);
		instantExprPanel.add(instantExprField, BorderLayout.CENTER);
		instantExprPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		instantPanel.add(instantExprPanel, BorderLayout.NORTH);

		JPanel durationPanel = new JPanel(new BorderLayout());

		startDateExprCheckBox = new JCheckBox(MessageCreator
				.createMessage("formulaEditor.labelStartDateExpression")
				+ " : ");// $NON-NLS-1$ //$NON-NLS-2$
		startDateExprCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				checkBoxChanged();
			}
		});

		endDateExprCheckBox = new JCheckBox(MessageCreator
				.createMessage("formulaEditor.labelEndDateExpression") + " : ");//$NON-NLS-1$ //$NON-NLS-2$
		endDateExprCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				checkBoxChanged();
			}
		});
		startDateExprField = createTextField();
		endDateExprField = createTextField();

		JPanel startDateExprPanel = new JPanel(new BorderLayout());
		startDateExprPanel.add(startDateExprCheckBox, BorderLayout.WEST);
		startDateExprPanel.add(startDateExprField, BorderLayout.CENTER);
		startDateExprPanel.setBorder(BorderFactory
				.createEmptyBorder(5, 5, 5, 5));

		JPanel endDateExprPanel = new JPanel(new BorderLayout());
		endDateExprPanel.add(endDateExprCheckBox, BorderLayout.WEST);
		endDateExprPanel.add(endDateExprField, BorderLayout.CENTER);
		endDateExprPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		durationPanel.add(startDateExprPanel, BorderLayout.NORTH);
		durationPanel.add(endDateExprPanel, BorderLayout.CENTER);

		// Assemble all mode panels
		cardLayout = new CardLayout();
		cardPanel = new JPanel(cardLayout);
		topPanel.add(cardPanel, BorderLayout.SOUTH);

		// Each card name must equal its MODE_ARRAY entry exactly, because CardLayout.show does
		// nothing for a name it does not know.
		cardPanel
				.add(fromVariablePanel,
						"formulaEditor.labelSameValueAsSpecifiedVariable");//$NON-NLS-1$
		cardPanel.add(instantPanel, "formulaEditor.labelSpecifyInstant");//$NON-NLS-1$
		cardPanel.add(durationPanel, "formulaEditor.labelSpecifyDuration");//$NON-NLS-1$
		cardPanel.add(sinceOriginPanel, "formulaEditor.labelSpecifyForever");//$NON-NLS-1$
		// The listeners only react to later changes, so both handlers run once here to bring the
		// card, the selector's visibility, the editable state and the validation result in line
		// with the starting selection.
		modeChanged();
		checkBoxChanged();
		addFormComponent(this);
	}

	/**
	 * Creates a text form.
	 * 
	 * @return text form
	 */
	private JTextField createTextField() {
		JTextField f = new JTextField();
		// The field's default transfer handler is handed to the wrapper, so drag and paste go
		// through the expression-aware handler with the standard one still available to it.
		f.setTransferHandler(new ExpressionEditComponentTransferHandler(f
				.getTransferHandler()));
		return f;
	}

	/**
	 * Process when the mode is changed.
	 */
	private void modeChanged() {
		// The selected item is one of the MODE_ARRAY keys, so the cast cannot fail, and the same
		// key names the card to show.
		cardLayout.show(cardPanel, (String) modeComboBox.getSelectedItem());
		boolean forever = "formulaEditor.labelSpecifyForever"//$NON-NLS-1$
				.equals(modeComboBox.getSelectedItem());
		sourcePanel.setVisible(!forever);
		validateForms();
	}

	/**
	 * Process when the start and end date specification flags are changed.
	 */
	private void checkBoxChanged() {
		// An unchecked date field stays visible and keeps its text but becomes read-only;
		// updateAspect ignores that text.
		startDateExprField.setEditable(startDateExprCheckBox.isSelected());
		endDateExprField.setEditable(endDateExprCheckBox.isSelected());
		validateForms();
	}

	/**
	 * Returns the aspect type.
	 * 
	 * @return aspect type
	 */
	public int getAspectType() {
		// A fixed type code for this panel.
		return 1;
	}

	/**
	 * Returns the aspect name.
	 * 
	 * @return aspect name
	 */
	public String getAspectName() {
		return MessageCreator.createMessage("formulaEditor.labelPeriodAspect");//$NON-NLS-1$
	}

	/**
	 * Returns this aspect.
	 * 
	 * @return aspect object
	 */
	public FormulaAspect getAspect() {
		return aspect;
	}

	/**
	 * Initialize the panel.
	 * 
	 * @param formula
	 *            formula to be edited
	 * @param aspect
	 *            aspect to be edited
	 * @param dimTaxo
	 *            dimension taxonomy
	 * @param editor
	 *            editor view
	 */
	public void initialize(FLFormula formula, FormulaPeriodAspect aspect,
			DimensionalTaxonomy dimTaxo, EditorView editor) {
		// Stored for variableNameChanged, which needs the document to rewrite variable names
		// inside expressions.
		xbrlDoc = FormulaResourceUtils.getXBRLDocument(formula);
		this.aspect = aspect;
		sourceComboBox.initialize(formula);

		// Every field and checkbox is reset first, so text from a previously edited aspect cannot
		// remain in a mode that sets nothing, such as forever.
		instantExprField.setText("");//$NON-NLS-1$
		startDateExprField.setText("");//$NON-NLS-1$
		endDateExprField.setText("");//$NON-NLS-1$
		startDateExprCheckBox.setSelected(false);
		endDateExprCheckBox.setSelected(false);

		// Mode numbers follow updateAspect: 0 instant, 1 duration, 2 forever, 3 same as variable.
		int specifyMode = aspect.getSpecifyMode();
		String expr;
		switch (specifyMode) {
		case 0:
			// Instant
			modeComboBox.setSelectedItem("formulaEditor.labelSpecifyInstant");//$NON-NLS-1$
			instantExprField.setText(aspect.getInstantExpression());
			
			sourceComboBox.setSelectedQname(aspect.getVariableName());

			break;
		case 1:
			// Duration

			modeComboBox.setSelectedItem("formulaEditor.labelSpecifyDuration");//$NON-NLS-1$
			expr = aspect.getStartDateExpression();
			// A null or empty expression leaves its checkbox cleared, so a duration with neither
			// date loads with both boxes unchecked and its fields read-only.
			if (expr != null && expr.length() > 0) {
				startDateExprCheckBox.setSelected(true);
				startDateExprField.setText(aspect.getStartDateExpression());
			}
			expr = aspect.getEndDateExpression();
			if (expr != null && expr.length() > 0) {
				endDateExprCheckBox.setSelected(true);
				endDateExprField.setText(aspect.getEndDateExpression());
			}
			
			sourceComboBox.setSelectedQname(aspect.getVariableName());

			break;
		case 2:
			// Forever
			modeComboBox.setSelectedItem("formulaEditor.labelSpecifyForever");//$NON-NLS-1$

			break;
		case 3:
			// Same as specified variable
			modeComboBox
					.setSelectedItem("formulaEditor.labelSameValueAsSpecifiedVariable");//$NON-NLS-1$
			
			sourceComboBox.setSelectedQname(aspect.getVariableName());
			break;
		// An unknown mode number leaves the combo on its current selection, with the fields
		// already cleared.
		default:
			break;
		}

		// setSelected on a checkbox fires no ActionEvent, so both handlers are called explicitly
		// to match the field states and the validation to the loaded values.
		modeChanged();
		checkBoxChanged();
	}


	/**
	 * Update the aspect.
	 */
	public void updateAspect() {
		// Nothing is written until initialize has supplied an aspect.
		if (aspect == null) {
			return;
		}
		// The variable is written in every mode, including forever, where the selector is hidden
		// but keeps its last value.
		aspect.setVariableName(sourceComboBox.getSelectedQName());
		// All three expressions are cleared first, so only the current mode's text survives;
		// switching from instant to forever, for example, drops the instant expression.
		aspect.setInstantExpression(null);
		aspect.setStartDateExpression(null);
		aspect.setEndDateExpression(null);
		if ("formulaEditor.labelSpecifyInstant"//$NON-NLS-1$
				.equals(modeComboBox.getSelectedItem())) {
			// Instant
			aspect.setSpecifyMode(0);
			aspect.setInstantExpression(instantExprField.getText());
		} else if ("formulaEditor.labelSpecifyDuration"//$NON-NLS-1$
				.equals(modeComboBox.getSelectedItem())) {
			// Duration
			aspect.setSpecifyMode(1);
			// Text typed into a field whose box is unchecked is discarded, and that expression
			// stays null.
			if (startDateExprCheckBox.isSelected()) {
				aspect.setStartDateExpression(startDateExprField.getText());
			}
			if (endDateExprCheckBox.isSelected()) {
				aspect.setEndDateExpression(endDateExprField.getText());
			}
		} else if ("formulaEditor.labelSpecifyForever"//$NON-NLS-1$
				.equals(modeComboBox.getSelectedItem())) {
			// Forever
			aspect.setSpecifyMode(2);
		} else if ("formulaEditor.labelSameValueAsSpecifiedVariable"//$NON-NLS-1$
				.equals(modeComboBox.getSelectedItem())) {
			// Same as specified variable
			aspect.setSpecifyMode(3);
		}
	}

	/**
	 * Validates the input values and notifies the result.
	 */
	public void validateForms() {
		// Only a result of level 0 is reported here, and it ends validation at once; any other
		// level falls through to notifyValid at the end.
		if ("formulaEditor.labelSpecifyInstant"//$NON-NLS-1$
				.equals(modeComboBox.getSelectedItem())) {
			String s = instantExprField.getText();
			FormValidationEvent ev = FormulaFormValidationUtils
					.validateExpression(this, instantExprField, s, false);
			if (ev.getErrorLevel() == 0) {
				notifyValidationResult(ev);
				return;
			}
		} else if ("formulaEditor.labelSpecifyDuration"//$NON-NLS-1$
				.equals(modeComboBox.getSelectedItem())) {
			// Duration
			if (startDateExprCheckBox.isSelected()) {
				String s = startDateExprField.getText();
				FormValidationEvent ev = FormulaFormValidationUtils
						.validateExpression(this, startDateExprField, s, false);
				if (ev.getErrorLevel() == 0) {
					notifyValidationResult(ev);
					return;
				}
			}
			if (endDateExprCheckBox.isSelected()) {
				String s = endDateExprField.getText();
				FormValidationEvent ev = FormulaFormValidationUtils
						.validateExpression(this, endDateExprField, s, false);
				if (ev.getErrorLevel() == 0) {
					notifyValidationResult(ev);
					return;
				}
			}
			// A variable is required only when neither date is given; for example, both boxes
			// unchecked with not specified selected reports errSpecifyVariable against the source
			// combo.
			if (!startDateExprCheckBox.isSelected()
					&& !endDateExprCheckBox.isSelected()) {
				if (sourceComboBox.getSelectedQName() == null) {
					FormValidationEvent ev = new FormValidationEvent(
							this,
							0,
							MessageCreator
									.createMessage("formulaEditor.errSpecifyVariable"),//$NON-NLS-1$
							sourceComboBox);
					notifyValidationResult(ev);
					return;
				}
			}

		} else if ("formulaEditor.labelSpecifyForever"//$NON-NLS-1$
				.equals(modeComboBox.getSelectedItem())) {
			// Forever needs no further input.
		} else if ("formulaEditor.labelSameValueAsSpecifiedVariable"//$NON-NLS-1$
				.equals(modeComboBox.getSelectedItem())) {
			// This mode copies the period from the chosen variable, so a null selection is always
			// reported.
			if (sourceComboBox.getSelectedQName() == null) {
				FormValidationEvent ev = new FormValidationEvent(this,
						0, MessageCreator
								.createMessage("formulaEditor.errSpecifyVariable"),//$NON-NLS-1$
						sourceComboBox);
				notifyValidationResult(ev);
				return;
			}
		}
		// Reached only when no earlier check reported and returned.
		notifyValid();
	}
	
	/**
	 * Process when the variable name is changed.
	 * 
	 * @param source
	 *            event source
	 * @param var
	 *            variable
	 * @param oldName
	 *            old variable name
	 */
	public void variableNameChanged(Object source, EditingVariable var,
			QName oldName) {
		String str;

		// The combo is renamed first, then every expression field is rewritten whatever mode is
		// selected, so text in hidden cards stays consistent too.
		sourceComboBox.variableNameChanged(var.getName(), oldName);

		str = FormulaExpressionUtils.replaceVariableNames(xbrlDoc,
				instantExprField.getText(), oldName, var.getName());
		instantExprField.setText(str);

		str = FormulaExpressionUtils.replaceVariableNames(xbrlDoc,
				startDateExprField.getText(), oldName, var.getName());
		startDateExprField.setText(str);

		str = FormulaExpressionUtils.replaceVariableNames(xbrlDoc,
				endDateExprField.getText(), oldName, var.getName());
		endDateExprField.setText(str);
	}
}
