/*
 * Edits a reference's role and linkbase. The role combo box is editable and accepts a typed URI;
 * the linkbase combo box is read-only, holds XBRLDocument items and uses LinkbaseComboBoxRenderer.
 * Callers fill candidates with the add/removeAll methods, which clear m_validating around each
 * change, and then pick values with setRole and setSelectedLinkbase, which append any value not
 * yet listed. In both combo boxes an empty string stands for "no value": null is added or selected
 * as "", and getRole and getSelectedLinkbase turn it back into null. validateForms rejects only a
 * non-empty role that is not a valid URI.
 */
package com.belnonex.xml.xbrl.taxeditor2.dialog;

import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.panel.ItemSelectionComboBoxPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ReferenceEditPanel extends FormValidationPanel {

	private JComboBox m_refRoleCmb;
	private JComboBox m_refLinkbaseCmb;

	private AutoCompleteManager compManager;

	/**
	 * False only during candidate list changes, so validateForms posts a no-error event instead of
	 * checking.
	 */
	private boolean m_validating = true;

	static {
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public ReferenceEditPanel(AutoCompleteManager acm) {
		compManager = acm;

		JLabel roleLb =new JLabel(MessageCreator.createMessage("taxeditor.pane.rlEditorRole")+ " : ");
		JLabel lbLb =new JLabel(MessageCreator.createMessage("taxeditor.pane.rlEditorLinkbase")+ " : ");

		//コンボボックス初期化
		m_refRoleCmb = new JComboBox();
		m_refRoleCmb.setEditable(true);
		m_refRoleCmb.setPreferredSize(new Dimension(300, 20));
		ItemSelectionComboBoxPanel roleCmbPt = new ItemSelectionComboBoxPanel(m_refRoleCmb);
		
		m_refLinkbaseCmb = new JComboBox();
		m_refLinkbaseCmb.setRenderer(new LinkbaseComboBoxRenderer());
		m_refLinkbaseCmb.setEditable(false);
		m_refLinkbaseCmb.setPreferredSize(new Dimension(300, 20));
		
		ItemSelectionComboBoxPanel lbCmbPt = new ItemSelectionComboBoxPanel(m_refLinkbaseCmb);		

		// 各ラベルのサイズを揃える。
		JComponent[] jcomponents = {roleLb, lbLb};
		SwingUtils.arrangePreferredSize(jcomponents);

		
		setLayout(new GridLayout(4, 1));

		JPanel jpnRoleLine = new JPanel(new BorderLayout());
		jpnRoleLine.add(roleLb, BorderLayout.WEST);
		jpnRoleLine.add(roleCmbPt, BorderLayout.CENTER);
		add(jpnRoleLine);

		JPanel jpnLinkbaseLine = new JPanel(new BorderLayout());
		jpnLinkbaseLine.add(lbLb, BorderLayout.WEST);
		jpnLinkbaseLine.add(lbCmbPt, BorderLayout.CENTER);
		add(jpnLinkbaseLine);
		
		addFormComponent(this);
	}

	/**
	 * A null role is stored as the empty-string placeholder.
	 */
	public void addRoleCandidate(String role) {
		m_validating = false;
		if(role == null) {
			m_refRoleCmb.addItem("");
		} else {
			m_refRoleCmb.addItem(role);
		}
		m_validating = true;
	}

	public void removeAllRoleCandidates() {
		m_validating = false;
		m_refRoleCmb.removeAllItems();
		m_validating = true;
	}

	public void updateHistory(){
	}

	/**
	 * Prefers the editor's typed text over the selected item. An empty result becomes null, so
	 * setRole(null) followed by getRole() gives null.
	 */
	public String getRole() {
		Component comp = m_refRoleCmb.isEditable() ?
			(m_refRoleCmb.getEditor() != null ? m_refRoleCmb.getEditor().getEditorComponent() : null) : null;
		String role;
		if (comp instanceof JTextField) {
			role = ((JTextField)comp).getText();
		} else {
			role = (String)m_refRoleCmb.getSelectedItem();
		}
		if(role != null && role.length() == 0){
			role = null;
		}
		return role;
	}

	/**
	 * An unknown role is appended before it is selected, so the selection always matches a listed
	 * item; null selects the "" placeholder.
	 */
	public void setRole(String role) {
		if(role == null) {
			m_refRoleCmb.setSelectedItem("");
		} else {
			if (!SwingUtils.contains(m_refRoleCmb, role)) {
				m_refRoleCmb.addItem(role);
			}
			m_refRoleCmb.setSelectedItem(role);
		}
	}
	
	/**
	 * Add a candidate of referenced linkbase.
	 *
	 * @param document a candidate to add, or null to add an empty entry.
	 */
	public void addLinkbaseCandidate(XBRLDocument document) {
		m_validating = false;
		if(document == null) {
			m_refLinkbaseCmb.addItem("");
		} else {
			m_refLinkbaseCmb.addItem(document);
		}
		m_validating = true;
	}
		
	/**
	 * Remove all candidates of referenced linkbases.
	 */
	public void removeAllLinkbaseCandidates() {
		m_validating = false;
		m_refLinkbaseCmb.removeAllItems();
		m_validating = true;
	}
	
	/**
	 * The "" placeholder is not an XBRLDocument, so selecting it, or having no selection, yields
	 * null.
	 */
	public XBRLDocument getSelectedLinkbase() {
		Object selectedItem = m_refLinkbaseCmb.getSelectedItem();
		return (selectedItem instanceof XBRLDocument) ? (XBRLDocument)selectedItem : null;
	}

	public void setSelectedLinkbase(XBRLDocument refLinkbase){
		if(refLinkbase == null) {
			m_refLinkbaseCmb.setSelectedItem("");
		} else {
			if (!SwingUtils.contains(m_refLinkbaseCmb, refLinkbase)){
				m_refLinkbaseCmb.addItem(refLinkbase);
			}
			m_refLinkbaseCmb.setSelectedItem(refLinkbase);
		}
	}

	/**
	 * Null is never reported as contained, even when the "" placeholder is present.
	 */
	public boolean containsLinkbase(XBRLDocument linkbase) {
		return (linkbase != null && SwingUtils.contains(m_refLinkbaseCmb, linkbase));
	}
	
	public JComboBox getRefRoleCmb(){
		return m_refRoleCmb;
	}
	
	public void validateForms() {
		if (!m_validating || !isShowing()) {
			notifyValidationResult(new FormValidationEvent(this));
			return;
		}
		
		String value = getRole();
		// Check valid role URI.
		if(value != null && !URIUtils.isValidURI(value)) {
			notifyValidationResult(new FormValidationEvent(this,
					0,
					MessageCreator.createMessage("msg.invalidURI"),
					m_refRoleCmb));
			return;
		}
		
		notifyValidationResult(new FormValidationEvent(this));
	}

}
