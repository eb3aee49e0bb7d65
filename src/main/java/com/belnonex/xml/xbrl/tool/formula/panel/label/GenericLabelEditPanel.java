/*
 * Form for one generic label's text, language and role, laid out as labelled rows and checked
 * through validateForms. The language box is editable and backed by an AutoCompleteManager history
 * under the key "label.lang", starting from the default locale's language. The role box is not
 * editable and holds only candidates added through addRoleCandidate. Getters read typed text where
 * a box is editable, and an empty role is returned as null, which validation treats as no role.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.label;

import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.LocaleUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class GenericLabelEditPanel extends FormValidationPanel {

	private JTextField m_labelTextField;

	private JComboBox m_labelLangCmb;

	private JComboBox m_labelRoleCmb;

	private AutoCompleteManager compManager;

	/**
	 * When false, or when the panel is not showing, validateForms reports success without checking
	 * the fields.
	 */
	private boolean m_validating = true;
	
	// リソースバンドルの登録
	static {
		// Registered at class load so the message keys used for labels and errors resolve.
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	/**
	 * コンストラクタ
	 */
	public GenericLabelEditPanel(AutoCompleteManager compManager) {

		this.compManager = compManager;
		JLabel textLbl = new JLabel(MessageCreator.createMessage("taxeditor.pane.lleditortext") + " : ");
		JLabel langLbl = new JLabel(MessageCreator.createMessage("taxeditor.pane.lleditorlang") + " : ");
		JLabel roleLbl = new JLabel(MessageCreator.createMessage("taxeditor.pane.lleditorrole") + " : ");
		// Create textfield
		m_labelTextField = new JTextField();
		m_labelTextField.setEditable(true);
		m_labelTextField.setPreferredSize(new Dimension(300, 20));
		// Create combobox for entering language
		m_labelLangCmb = compManager.createJComboBox("label.lang", LocaleUtils.LANGUAGE_CODES, Locale.getDefault().getLanguage());
		m_labelLangCmb.setEditable(true);
		m_labelLangCmb.setPreferredSize(new Dimension(50, 20));
		compManager.register("label.lang", m_labelLangCmb);
		// Create combobox to select role
		m_labelRoleCmb = new JComboBox();
		// Not editable, so only roles offered through addRoleCandidate can be chosen.
		m_labelRoleCmb.setEditable(false);
		m_labelRoleCmb.setPreferredSize(new Dimension(300, 20));

		// The same label width
		SwingUtils.arrangePreferredSize(new JComponent[] { textLbl, langLbl, roleLbl });

		setLayout(new GridLayout(4, 1));

		JPanel tmppnl0 = new JPanel(new BorderLayout());
		tmppnl0.add(textLbl, BorderLayout.WEST);
		tmppnl0.add(m_labelTextField, BorderLayout.CENTER);
		add(tmppnl0);

		JPanel tmppnl1 = new JPanel(new BorderLayout());
		tmppnl1.add(langLbl, BorderLayout.WEST);
		tmppnl1.add(m_labelLangCmb, BorderLayout.CENTER);
		add(tmppnl1);

		JPanel tmppnl2 = new JPanel(new BorderLayout());
		tmppnl2.add(roleLbl, BorderLayout.WEST);
		tmppnl2.add(m_labelRoleCmb, BorderLayout.CENTER);
		add(tmppnl2);
		addFormComponent(this);
	}
	/**
	 * Add the role to combobox
	 * @param role If null, empty role is inserted.
	 */
	public void addRoleCandidate(String role) {
		if (role == null) {
			// null is stored as an empty item, which getRole maps back to null.
			m_labelRoleCmb.addItem("");
		} else {
			m_labelRoleCmb.addItem(role);
		}
	}
	/**
	 * すべてのRoleCandidateを削除する
	 */
	public void removeAllRoleCandidates() {
		m_labelRoleCmb.removeAllItems();
	}
	/**
	 * Update combobox
	 */
	public void updateComboBox() {
		m_labelTextField.setText("");
		// Clears the text and rebuilds the language list while keeping the language currently
		// shown, which getLanguage reads before the rebuild runs.
		compManager.initJComboBox(m_labelLangCmb, "label.lang", LocaleUtils.LANGUAGE_CODES, getLanguage());
	}
	/**
	 * Update compbobox history
	 */
	public void updateHistory() {
		// Registers the current box with the history before rebuilding its list, again keeping the
		// language now shown.
		compManager.register("label.lang", m_labelLangCmb);
		compManager.initJComboBox(m_labelLangCmb, "label.lang", LocaleUtils.LANGUAGE_CODES, getLanguage());
	}
	/**
	 * Get Label text in textbox
	 * @return
	 */
	public String getText() {
		return m_labelTextField.getText();
	}
	/**
	 * Set Label text to textbox
	 * @param text
	 */
	public void setText(String text) {
		m_labelTextField.setText(text);
	}
	/**
	 * Get language of label in combobox
	 * @return
	 */
	public String getLanguage() {
		String lang = null;
		final Component c =
			m_labelLangCmb.isEditable() && m_labelLangCmb.getEditor() != null ? m_labelLangCmb.getEditor().getEditorComponent() : null;
		if (c instanceof JTextField) {
			lang = ((JTextField) c).getText();
		} else {
			lang = (String) m_labelLangCmb.getSelectedItem();
		}
		return lang;
	}
	/**
	 * Get role
	 * @return
	 */
	public String getRole() {
		String role = null;
		final Component c =
			m_labelRoleCmb.isEditable() && m_labelRoleCmb.getEditor() != null ? m_labelRoleCmb.getEditor().getEditorComponent() : null;
		if (c instanceof JTextField) {
			role = ((JTextField) c).getText();
		} else {
			role = (String) m_labelRoleCmb.getSelectedItem();
		}
		// An empty role, such as the blank item from addRoleCandidate(null), comes back as null.
		if (role != null && role.length() == 0) {
			return null;
		}
		return role;
	}
	/**
	 * Set language
	 * @param lang
	 */
	public void setLanguage(String lang) {
		if (lang == null) {
			m_labelLangCmb.setSelectedItem("");
		} else {
			// A language not yet in the list is added first, so selecting codes outside the list
			// still works.
			if (!SwingUtils.contains(m_labelLangCmb, lang)) {
				m_labelLangCmb.addItem(lang);
			}
			m_labelLangCmb.setSelectedItem(lang);
		}
	}
	/**
	 * Set role to combobox
	 * @param role
	 */
	public void setRole(String role) {
		if (role == null) {
			// The box is not editable, so a role not among the candidates is rejected by
			// setSelectedItem and the previous selection stays.
			m_labelRoleCmb.setSelectedItem("");
		} else {
			m_labelRoleCmb.setSelectedItem(role);
		}
	}
	/**
	 * Validation
	 */
	public void validateForms() {

		if (!m_validating || !isShowing()) {
			notifyValidationResult(new FormValidationEvent(this));
			return;
		}

		String text = getText();
		String lang = getLanguage();
		String role = getRole();

		// Text must contain more than whitespace; for example "  " fails with msg.inputText on the
		// text field. Language below is checked only for emptiness, not trimmed.
		if (text == null || text.trim().length() == 0) {
			notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("msg.inputText"),
				m_labelTextField));
			return;
		}
		if (lang == null || lang.length() == 0) {
			notifyValidationResult(new FormValidationEvent(
				this,
				0,
				MessageCreator.createMessage("taxeditor.msg.inputLang"),
				m_labelLangCmb));
			return;
		}

		// A null role passes; a non-null role must be a valid URI, otherwise the error points at
		// the role box.
		if (role != null && !URIUtils.isValidURI(role)) {
			notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("msg.invalidURI"),
				m_labelRoleCmb));
			return;
		}

		notifyValidationResult(new FormValidationEvent(this));
	}
}
