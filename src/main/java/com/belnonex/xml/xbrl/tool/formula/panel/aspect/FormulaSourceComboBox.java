package com.belnonex.xml.xbrl.tool.formula.panel.aspect;

import com.belnonex.xml.xbrl.formula.evaluate.FormulaConstants;
import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.FLVariableSetLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Combo box for selecting sources such as numeric entity information.
 * 
 * 
 */
public class FormulaSourceComboBox extends SizeAdjustComboBox {

	static {
		// Registers the editor's messages with this class's loader when the class loads, so the
		// labels used by the renderer can be resolved.
		MessageCreator
				.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME,
						FormulaSourceComboBox.class.getClassLoader());
	}

	/** XBRL document. */
	private XBRLDocument xbrlDoc;

	/** Combo box model. */
	private DefaultComboBoxModel comboBoxModel;

	/** Whether or not the empty argument is allowed. */
	private boolean emptyAllowed;

	/**
	 * Creates a new FormulaSourceComboBox.
	 * 
	 * @param emptyAllowed
	 *            Whether or not the empty argument is allowed.
	 */
	@SuppressWarnings("unchecked")
	public FormulaSourceComboBox(boolean emptyAllowed) {
		this.emptyAllowed = emptyAllowed;
		comboBoxModel = new DefaultComboBoxModel();
		setModel(comboBoxModel);
		setRenderer(new FormulaSourceComboBoxRenderer());
	}

	/**
	 * Initializes the combo box with the given candidates.
	 * 
	 * @param xbrlDoc
	 *            XBRL document
	 * @param candidateNodeList
	 *            all candidate sources
	 */
	public void initialize(XBRLDocument xbrlDoc, QName candidateNodeList[]) {
		this.xbrlDoc = xbrlDoc;
		updateModel(candidateNodeList);
	}

	/**
	 * Update the model. The "Not specified" option is added when empty is
	 * allowed, and the uncovered aspects option is always added.
	 * 
	 * @param candidateNodeList
	 *            candidate list of sources
	 */
	@SuppressWarnings("unchecked")
	private void updateModel(QName candidateNodeList[]) {
		comboBoxModel.removeAllElements();
		if (emptyAllowed) {
			// The null item is the "Not specified" entry; getSelectedQName returns null for it,
			// which the panel's validation treats as no variable.
			comboBoxModel.addElement(null);
		}
		// Always present, placed right after the null entry or first when empty is not allowed,
		// ahead of the candidates.
		comboBoxModel.addElement(FormulaConstants.UNCOVERED_QNAME);
		for (int i = 0; i < candidateNodeList.length; i++) {
			QName name = candidateNodeList[i];
			comboBoxModel.addElement(name);
		}
	}

	/**
	 * Search for all variables defined in the formula and generate a combo box
	 * model.
	 * 
	 * @param formula
	 *            formula
	 */
	@SuppressWarnings("unchecked")
	public void initialize(FLFormula formula) {
		XBRLDocument xDoc = FormulaResourceUtils
				.getXLinkDeclFromGNLLinkObject(formula).getOwnerDocument();

		// Variables are collected in link order without duplicates: two links named $a and one
		// named $b give [a, b].
		GNLLinkModelList varLinkModels = formula.getVariableLinkModels(
				GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null);
		List qnameList = new ArrayList(varLinkModels.size());
		int len = varLinkModels.size();
		for (int i = 0; i < len; i++) {
			FLVariableSetLinkModel varLinkModel = (FLVariableSetLinkModel) varLinkModels
					.get(i);
			if (!qnameList.contains(varLinkModel.getName())) {
				qnameList.add(varLinkModel.getName());
			}
		}
		initialize(xDoc, (QName[]) qnameList.toArray(new QName[qnameList
				.size()]));
	}

	/**
	 * Update variable names.
	 * 
	 * @param newName
	 *            new name
	 * @param oldName
	 *            old name
	 */
	@SuppressWarnings("unchecked")
	public void variableNameChanged(QName newName, QName oldName) {
		// Removing and re-inserting the selected item changes the selection, so the index is saved
		// and restored; the renamed item sits at the same index.
		int idx = getSelectedIndex();
		int cnt = getItemCount();
		for (int i = 0; i < cnt; i++) {
			QName qn = (QName) getItemAt(i);
			// Written this way so the null entry compares without error; oldName itself must not
			// be null.
			if (oldName.equals(qn)) {
				comboBoxModel.removeElementAt(i);
				comboBoxModel.insertElementAt(newName, i);
			}
		}
		// An index of -1 means nothing was selected, so no selection is restored.
		if (idx != -1 && idx < getItemCount()) {
			setSelectedIndex(idx);
		}
	}

	/**
	 * Returns the currently selected node.
	 * 
	 * @return selected node
	 */
	public QName getSelectedQName() {
		return (QName) getSelectedItem();
	}

	/**
	 * Set the currently selected node.
	 * 
	 * @param qname
	 *            QName to be selected
	 */
	public void setSelectedQname(QName qname) {
		setSelectedItem(qname);
	}

	/**
	 * Display custom combo box renderer.
	 */
	private class FormulaSourceComboBoxRenderer extends DefaultListCellRenderer {

		/**
		 * Returns the drawn component.
		 */
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected,
					cellHasFocus);
			if (value == null) {
				setText(MessageCreator
						.createMessage("formulaEditor.labelNotSpecified"));//$NON-NLS-1$
			} else {
				QName qname = (QName) value;
				if (FormulaConstants.UNCOVERED_QNAME.equals(qname)) {
					setText(MessageCreator
							.createMessage("formulaEditor.labelUncoveredAspects"));//$NON-NLS-1$
				} else {
					// Without a document the prefix cannot be resolved, so the plain QName text is
					// shown; otherwise the name is shown as a variable reference, for example
					// "$ns:a".
					if (xbrlDoc == null) {
						setText(qname.toString());
					} else {
						setText("$"//$NON-NLS-1$
								+ FormulaResourceUtils.getQNameString(xbrlDoc,
										qname));
					}
				}
			}
			// DefaultListCellRenderer is itself the label that is drawn.
			return this;
		}
	}

}
