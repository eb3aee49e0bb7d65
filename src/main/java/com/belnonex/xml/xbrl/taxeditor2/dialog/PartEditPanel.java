/*
 * Edits one part of a reference with two rows. The first is a read-only combo box of element
 * declarations supplied by the ReferenceLinkOperator. The second is an editable value combo box
 * backed by the operator's AutoCompleteManager under the key "part.value". Element candidates are
 * sorted using the combo box's renderer before they are added. The panel registers itself as its
 * own form component, so validateForms reports an error when no element is selected or the value
 * is blank. While candidate lists are rebuilt the m_validating flag is cleared, and any
 * validateForms call made then reports no error.
 */
package com.belnonex.xml.xbrl.taxeditor2.dialog;

import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.panel.ItemSelectionComboBoxPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.renderer.ElementDeclComboBoxRenderer;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.ReferenceLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PartEditPanel extends FormValidationPanel implements EditorViewHolder {

	/**
	 * Holds ElementDecl items; every read of the selection casts to ElementDecl.
	 */
	private JComboBox m_cmbRefElem;

	private JComboBox m_cmbRefValue;
	private ElementDeclComboBoxRenderer m_renderer;

	private ReferenceLinkOperator m_refLinkOperator;

	private AutoCompleteManager m_compManager;

	/**
	 * Cleared only while combo box contents are being replaced; validateForms treats false as
	 * "post an event with no error".
	 */
	private boolean m_validating = true;

	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public PartEditPanel(ReferenceLinkOperator refLinkOperator) {
		m_refLinkOperator = refLinkOperator;
		m_compManager = m_refLinkOperator.getAutoCompleteManager();

		JLabel elemLblPt = new JLabel(MessageCreator.createMessage("taxeditor.pane.rleditorElement") + " : ");
		JLabel valueLblPt = new JLabel(MessageCreator.createMessage("taxeditor.pane.rleditorValue") + " : ");

		JComponent[] jcomponents = {elemLblPt, valueLblPt};
		SwingUtils.arrangePreferredSize(jcomponents);

		m_cmbRefElem = new JComboBox();
		// Keeps the tooltip in step with the selection: it shows the selected declaration's
		// namespace and is cleared when nothing is selected.
		m_cmbRefElem.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				ElementDecl elemDecl = (ElementDecl)m_cmbRefElem.getSelectedItem();
				if (elemDecl == null) {
					m_cmbRefElem.setToolTipText(null);
				} else {
					m_cmbRefElem.setToolTipText(StringUtils.getNonEmptyString(elemDecl.getNamespace()));
				}
			}
		});
		updateReferenceCandidates();
		m_cmbRefElem.setEditable(false);
		m_cmbRefElem.setPreferredSize(new Dimension(300, 20));
		m_renderer = new ElementDeclComboBoxRenderer();
		m_cmbRefElem.setRenderer(m_renderer);
		ItemSelectionComboBoxPanel elemPt = new ItemSelectionComboBoxPanel(m_cmbRefElem);

		// The value list comes from the auto-complete history stored under "part.value", the same
		// key that updateComboBox and updateHistory use.
		m_cmbRefValue = m_compManager.createJComboBox("part.value", "");
		m_cmbRefValue.setEditable(true);
		m_cmbRefValue.setPreferredSize(new Dimension(300, 20));
		ItemSelectionComboBoxPanel valuePt = new ItemSelectionComboBoxPanel(m_cmbRefValue);

		setLayout(new BorderLayout());

		JPanel jpnElemPt = new JPanel(new FlowLayout(FlowLayout.LEFT));
		jpnElemPt.add(elemLblPt);
		jpnElemPt.add(elemPt);
		add(jpnElemPt, BorderLayout.NORTH);

		JPanel jpnValuePt = new JPanel(new FlowLayout(FlowLayout.LEFT));
		jpnValuePt.add(valueLblPt);
		jpnValuePt.add(valuePt);
		add(jpnValuePt, BorderLayout.CENTER);

		addFormComponent(this);
	}

	/**
	 * Rebuilds the element list from the operator's current candidates. The old items are removed
	 * first, so a null sorted list leaves the combo box empty rather than stale.
	 */
	private void updateReferenceCandidates() {
		m_validating = false;
		m_cmbRefElem.removeAllItems();
		m_validating = true;

		// The flag is turned off separately around the removal and the additions, with the
		// operator call and sorting in between.
		List list = m_refLinkOperator.getReferenceCandidates();

		// Sort a list-item of m_cmbRefElem.
		list = sortListItems(list, m_cmbRefElem);
		if(list == null){
			return;
		}
		
		m_validating = false;
		int size = list.size();
		for(int i = 0; i < size; i++) {
			m_cmbRefElem.addItem(list.get(i));
		}
		m_validating = true;
	}
	
	/**
	 * Sort a list-item of JComboBox.
	 * 
	 * @param listItems : items to sort
	 * @param combo : JComboBox whose renderer is used for sorting
	 * @return sorted items
	 */
	private List sortListItems(List listItems, JComboBox combo) {
		return XWandSwingUtils.sortListItems(listItems, combo.getRenderer());
	}
	
	/**
	 * Refreshes both lists: element candidates from the operator and the value combo box from the
	 * "part.value" history.
	 */
	public void updateComboBox() {
		m_validating = false;
		updateReferenceCandidates();
		m_compManager.initJComboBox(m_cmbRefValue, "part.value", "");
		m_validating = true;
	}

	/**
	 * First records the current value under "part.value", then reloads the combo box so the new
	 * entry appears among its items.
	 */
	public void updateHistory() {
		m_compManager.register("part.value", m_cmbRefValue);
		m_compManager.initJComboBox(m_cmbRefValue, "part.value");
	}

	/**
	 * Returns the target namespace reported by the declaration's owning schema, or null when no
	 * element is selected.
	 */
	public String getNamespaceURI() {
		ElementDecl elementDecl = (ElementDecl)m_cmbRefElem.getSelectedItem();

		if(elementDecl == null) {
			return null;
		} else {
			return elementDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
		}
	}

	public String getLocalName() {
		ElementDecl elementDecl = (ElementDecl)m_cmbRefElem.getSelectedItem();

		if(elementDecl == null) {
			return null;
		} else {
			return elementDecl.getName();
		}
	}

	/**
	 * Reads the editor's text field when the combo box is editable. Typed text can differ from the
	 * selected item until it is committed. Otherwise it falls back to the selected item.
	 */
	public String getValue() {
		Component comp = m_cmbRefValue.isEditable() ?
			(m_cmbRefValue.getEditor() != null ? m_cmbRefValue.getEditor().getEditorComponent() : null) : null;
		if (comp instanceof JTextField) {
			return ((JTextField)comp).getText();
		} else {
			return (String)m_cmbRefValue.getSelectedItem();
		}
	}

	public void setEditorView(EditorView editorView) {
		m_renderer.setEditorView(editorView);
	}

	public EditorView getEditorView() {
		return m_renderer.getEditorView();
	}

	/**
	 * Checks run in a fixed order and stop at the first failure: element selection first, then the
	 * value. Each failure event carries the combo box at fault.
	 */
	public void validateForms() {
		// A hidden panel, or one being rebuilt, always reports success.
		if (!m_validating || !isShowing()) {
			notifyValidationResult(new FormValidationEvent(this));
			return;
		}

		// 要素の選択を確認する。
		String value = getValue();
		if (m_cmbRefElem.getSelectedItem() == null) {
			notifyValidationResult(new FormValidationEvent(this,
								   0,
								   MessageCreator.createMessage("taxeditor.msg.invalidElement"),
								   m_cmbRefElem));
			return;
		}
		// 参照値の記入確認を行う。
		if ((value == null) || (value.trim().length() == 0)) {
			notifyValidationResult(new FormValidationEvent(this,
								   0,
								   MessageCreator.createMessage("taxeditor.msg.invalidValue"),
								   m_cmbRefValue));
			return;
		}
		notifyValidationResult(new FormValidationEvent(this));
	}
}
