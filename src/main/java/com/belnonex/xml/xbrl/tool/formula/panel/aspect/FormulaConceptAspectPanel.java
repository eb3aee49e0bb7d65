/*
 * Edits a formula's concept aspect in one of three modes chosen from a combo box: a concept QName
 * from ElementDeclSelectionPanel, an expression typed in a field, or the same value as a variable
 * picked in FormulaSourceComboBox. Each mode key also names a CardLayout card, so changing the
 * mode shows the matching input and revalidates it. initialize loads a FormulaConceptAspect
 * together with the taxonomy and editor view. updateAspect writes back only the active mode's
 * value, and validateForms checks that mode's input. variableNameChanged keeps the variable combo
 * and the expression in step with renames.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.aspect;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.formula.model.aspect.FormulaAspect;
import com.belnonex.xml.xbrl.tool.formula.model.aspect.FormulaConceptAspect;
import com.belnonex.xml.xbrl.tool.formula.panel.ElementDeclSelectionPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.MessageCreatorKeyListCellRenderer;
import com.belnonex.xml.xbrl.tool.formula.panel.expr.ExpressionEditComponentTransferHandler;
import com.belnonex.xml.xbrl.tool.formula.tree.EditingVariable;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaExpressionUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaFormValidationUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FormulaConceptAspectPanel extends FormulaAspectPanelBase {

	/**
	 * Each key is a combo item, a card name and a comparison string in initialize, updateAspect
	 * and validateForms, so all of these uses must stay identical.
	 */
	private static final String[] MODE_ARRAY = new String[] {
		"formulaEditor.labelSpecifyConceptName",
		"formulaEditor.labelSpecifyConceptExpression",
		"formulaEditor.labelSameValueAsSpecifiedVariable",
	};
	

	private JComboBox modeComboBox;
	
	private ElementDeclSelectionPanel elementDeclSelectionPanel;
	
	private JTextField expressionField;
	
	private FormulaSourceComboBox sourceComboBox;
	
	private JPanel cardPanel;
	private CardLayout cardLayout;
	
	private XBRLDocument xbrlDoc;
	
	/**
	 * Null until initialize; updateAspect and validateForms return early while it is null.
	 */
	private FormulaConceptAspect aspect;


	public FormulaConceptAspectPanel() {
		setLayout(new BorderLayout());
		this.modeComboBox = new SizeAdjustComboBox(MODE_ARRAY);
		this.modeComboBox.setRenderer(new MessageCreatorKeyListCellRenderer());
		this.modeComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				modeChanged();
			}
		});
		JPanel modePanel = new JPanel(new BorderLayout());
		add(modePanel, BorderLayout.NORTH);
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
		p.add(this.modeComboBox);
		modePanel.add(p, BorderLayout.NORTH);
		
		this.cardLayout = new CardLayout();
		this.cardPanel = new JPanel(cardLayout);
		modePanel.add(cardPanel, BorderLayout.CENTER);
		
		JPanel namePanel = new JPanel(new BorderLayout());
		namePanel.add(new JLabel(MessageCreator.createMessage("formulaEditor.labelConceptName")+" : "), BorderLayout.WEST);
		this.elementDeclSelectionPanel = new ElementDeclSelectionPanel(
				MessageCreator
						.createMessage("formulaEditor.labelConceptAspect"),
				false, false);
		// Revalidates every time the concept selection changes.
		this.elementDeclSelectionPanel.setChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				validateForms();
			}
		});
		namePanel.add(this.elementDeclSelectionPanel, BorderLayout.CENTER);
		// Card names equal the combo keys, so modeChanged can show a card directly by the selected
		// item.
		this.cardPanel.add(namePanel, "formulaEditor.labelSpecifyConceptName");
		
		JPanel exprPanel = new JPanel(new BorderLayout());
		exprPanel.add(new JLabel(MessageCreator.createMessage("formulaEditor.labelExpression")+" : "), BorderLayout.WEST);	
		this.expressionField = new JTextField();
		this.expressionField.setTransferHandler(new ExpressionEditComponentTransferHandler(expressionField.getTransferHandler()));
		exprPanel.add(createExprPanel(this.expressionField), BorderLayout.CENTER);
		this.cardPanel.add(exprPanel, "formulaEditor.labelSpecifyConceptExpression");
		
		JPanel sourcePanel = new JPanel(new BorderLayout());
		sourcePanel.add(new JLabel(MessageCreator.createMessage("formulaEditor.labelVariable")+" : "), BorderLayout.WEST);
		this.sourceComboBox = new FormulaSourceComboBox(false);
		JPanel p2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		p2.add(this.sourceComboBox);
		sourcePanel.add(p2, BorderLayout.CENTER);
		this.cardPanel.add(sourcePanel, "formulaEditor.labelSameValueAsSpecifiedVariable");
		
		addFormComponent(this);	
	}

	private JPanel createExprPanel(JComponent comp) {
		JPanel p = new JPanel(new BorderLayout());
		p.add(comp, BorderLayout.CENTER);
		// Adds 5 pixels of padding on the top, bottom and right sides, and none on the left.
		p.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
		return p;
	}

	private void modeChanged() {
		// Switches to the card named by the selected key, then validates the newly visible input.
		cardLayout.show(cardPanel, (String) modeComboBox.getSelectedItem());
		validateForms();
	}

	/* (Non Javadoc)
	 * @see com.belnonex.xml.xbrl.tool.formula.panel.aspect.FormulaAspectPanelBase#getAspectType()
	 */
	public int getAspectType() {
		// Fixed type code for this panel.
		return 0;
	}

	/* (Non Javadoc)
	 * @see com.belnonex.xml.xbrl.tool.formula.panel.aspect.FormulaAspectPanelBase#getAspectName()
	 */
	public String getAspectName() {
		return MessageCreator.createMessage(
				"formulaEditor.labelConceptAspect");
	}
	
	/* (Non Javadoc)
	 * @see com.belnonex.xml.xbrl.tool.formula.panel.aspect.FormulaAspectPanelBase#getAspect()
	 */
	public FormulaAspect getAspect() {
		return aspect;
	}
	
	public void initialize(FLFormula formula, FormulaConceptAspect aspect, DimensionalTaxonomy taxonomy, EditorView editorView) {
		xbrlDoc = FormulaResourceUtils.getXBRLDocument(formula);
		this.aspect = aspect;
		// validateForms later reads this taxonomy back from the selection panel to look up the
		// chosen concept.
		this.elementDeclSelectionPanel.setDimensionalTaxonomy(taxonomy);
		this.elementDeclSelectionPanel.setEditorView(editorView);
		this.sourceComboBox.initialize(formula);
		// Resets the concept and expression inputs so values from a previously loaded aspect do
		// not linger; only the active mode's input is then filled.
		this.elementDeclSelectionPanel.setQName(null);
		expressionField.setText("");
		// Example: mode 1 selects the expression key and copies the stored expression into the
		// field, while the concept stays null. Mode codes outside 0 to 2 leave the combo
		// unchanged.
		switch (aspect.getSpecifyMode()) {
		case 0:
			this.modeComboBox.setSelectedItem("formulaEditor.labelSpecifyConceptName");
			elementDeclSelectionPanel.setQName(aspect.getConceptName());
			break;
		case 1:
			this.modeComboBox.setSelectedItem("formulaEditor.labelSpecifyConceptExpression");
			expressionField.setText(aspect.getConceptExpression());
			break;
		case 2:
			this.modeComboBox.setSelectedItem("formulaEditor.labelSameValueAsSpecifiedVariable");
			sourceComboBox.setSelectedQname(aspect.getVariableName());
			break;
		}
		// Shows the card for the current selection and validates it, including the case where no
		// case matched and the combo kept its previous item.
		modeChanged();
	}
	
	/* (Non Javadoc)
	 * @see com.belnonex.xml.xbrl.tool.formula.panel.aspect.FormulaAspectPanelBase#updateAspect()
	 */
	public void updateAspect() {
		// Returns without effect before initialize.
		if (aspect == null) return;
		if ("formulaEditor.labelSpecifyConceptName".equals(modeComboBox.getSelectedItem())) {
			aspect.setSpecifyMode(0);
			// Only the active mode's value is written; the values for the other modes remain as
			// they were in the model.
			aspect.setConceptName(elementDeclSelectionPanel.getQName());
		} else if ("formulaEditor.labelSpecifyConceptExpression".equals(modeComboBox.getSelectedItem())) {
			aspect.setSpecifyMode(1);
			aspect.setConceptExpression(expressionField.getText());
		} else if ("formulaEditor.labelSameValueAsSpecifiedVariable".equals(modeComboBox.getSelectedItem())) {
			aspect.setSpecifyMode(2);
			aspect.setVariableName(sourceComboBox.getSelectedQName());
		}
	}

	@Override
	public void validateForms() {
		// Before initialize nothing is checked and no validation result is sent.
		if (aspect == null) return;
		if ("formulaEditor.labelSpecifyConceptName".equals(modeComboBox.getSelectedItem())) {
			QName concept = elementDeclSelectionPanel.getQName();
			// An empty selection is reported against the selection panel's error component.
			if (concept == null) {
				notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("formulaEditor.errSpecifyConcept"), elementDeclSelectionPanel.getErrorTargetComponent()));
				return;
			}
			DimensionalTaxonomy taxonomy = elementDeclSelectionPanel.getDimensionalTaxonomy();
			ElementDecl elementDecl = null;
			// A QName without a namespace is never looked up, so it falls through as an invalid
			// concept.
			if (concept.getNamespaceURI() != null) {
				elementDecl = taxonomy.getTaxonomySet().getElementDecl(concept.getNamespaceURI(), concept.getLocalName());
			}
			// Only a concrete item declaration is accepted; unknown, abstract or non-item
			// declarations all give the invalid-concept error.
			if (elementDecl == null || elementDecl.isAbstract() || ! elementDecl.isItemDecl()) {
				notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("formulaEditor.errInvalidConcept"), elementDeclSelectionPanel.getErrorTargetComponent()));
				return;
			}
		} else if ("formulaEditor.labelSpecifyConceptExpression".equals(modeComboBox.getSelectedItem())) {
			String expStr = expressionField.getText();
			// Delegates parsing of the expression to the shared validator, with the field as the
			// component to mark.
			FormValidationEvent event = FormulaFormValidationUtils.validateExpression(this, expressionField, expStr, false);
			if (event.getErrorLevel() != 0) {
				notifyValid();
				return;
			}
			notifyValidationResult(event);
			return;
		}
		// Reached for a resolvable concrete item concept and for the variable mode, which has no
		// check here.
		notifyValid();		
	}

	/* (Non Javadoc)
	 * @see com.belnonex.xml.xbrl.tool.formula.panel.aspect.FormulaAspectPanelBase#variableNameChanged(java.lang.Object, com.belnonex.xml.xbrl.tool.formula.tree.EditingVariable, com.belnonex.xml.xbrl.util.xwand.common.QName)
	 */
	public void variableNameChanged(Object source, EditingVariable variable, QName oldName) {
		// display name changed.
		sourceComboBox.variableNameChanged(variable.getName(), oldName);
		
		// expression name changed.
		String exp = expressionField.getText();
		// The expression is rewritten even when another mode is showing, so switching to
		// expression mode later shows the new variable name.
		String newExp = FormulaExpressionUtils.replaceVariableNames(xbrlDoc, exp, oldName, variable.getName());
		expressionField.setText(newExp);	
	}

	/**
	 * @return whether concept search uses regular expressions
	 */
	public boolean isUseRegexpForSearch() {
		// Delegates to the selection panel, which owns the search setting.
		return elementDeclSelectionPanel.isUseRegexpForSearch();
	}

	/**
	 * @param isRegExp whether concept search uses regular expressions
	 */
	public void setUseRegexpForSearch(boolean isRegExp) {
		this.elementDeclSelectionPanel.setUseRegexpForSearch(isRegExp);
	}

}
