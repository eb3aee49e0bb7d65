/*
 * Lets the user pick a label language and a label role, for adding a label to the element being
 * edited. initialize must run first: it stores the edit information, fills the language box from
 * the label edit manager, selects the first language, keeps the available roles, then rebuilds the
 * role box. Changing the language through the box or through setLanguage rebuilds the role box.
 * The rebuilt list leaves out each role that already has a label manipulation in the selected
 * language.
 */
package com.belnonex.xml.xbrl.preparer.edit.panel;

import com.belnonex.xml.xbrl.preparer.control.TaxonomyEditManager;
import com.belnonex.xml.xbrl.preparer.edit.LabelLinkManipulationInformation;
import com.belnonex.xml.xbrl.preparer.edit.TaxonomyEditInformation;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * ラベル系プロパティの編集パネルです。
 *
 */
public class LabelPropertyEditPanel extends JPanel {

	/**
	 * Supplies the resource manager for the cell renderer, and the label edit manager that lists
	 * the available languages and roles.
	 */
	private TaxonomyEditManager editManager;
	private TaxonomyEditInformation editInformation;
	
	/**
	 * Role list from the last initialize call; refreshLabelRoles copies it into a new model and
	 * filters the copy, so this array keeps every available role.
	 */
	private String[] roles;

	private JComboBox languageComboBox;
	private JComboBox labelRoleComboBox;

	/**
	 * コンストラクタ。
	 */
	public LabelPropertyEditPanel(TaxonomyEditManager editManager) {
		this.editManager = editManager;
		setLayout(new BorderLayout());
		
		ResourceManagerListCellRenderer renderer = new ResourceManagerListCellRenderer(editManager.getResourceManager());
		
		languageComboBox = new JComboBox();
		languageComboBox.setRenderer(renderer);
		languageComboBox.setPreferredSize(new Dimension(120, 20));
		// Fires on each selection change, including those caused by removeAllItems and addItem
		// inside initialize, so the role box can be rebuilt more than once there; the explicit
		// call at the end of initialize makes the new roles the final state.
		languageComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshLabelRoles();
			}
		});
		
		labelRoleComboBox = new JComboBox();
		labelRoleComboBox.setRenderer(renderer);
		
		JLabel label0 = new JLabel("言語 : ");
		JPanel panel0 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel0.add(label0);
		panel0.add(languageComboBox);

		JLabel label1 = new JLabel("ラベルロール : ");
		JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel1.add(label1);
		panel1.add(labelRoleComboBox);
		
		SwingUtils.arrangePreferredSize(
			new JComponent[]{
				label0,
				label1
			}
		);
		
		add(panel0, BorderLayout.NORTH);
		add(panel1, BorderLayout.CENTER);
	}

	/**
	 * ラベル系プロパティ編集パネルを初期化します。
	 * 利用可能なラベル言語、ラベルロールの一覧を作成します。
	 * @param editInfo 編集情報
	 */
	public void initialize(TaxonomyEditInformation editInfo) {
		this.editInformation = editInfo;
		
		//言語一覧を作成
		languageComboBox.removeAllItems();
		String[] labelLanguages = editManager.getLabelEditManager().getAvailableLabelLanguages(editInfo);
		for (int i = 0; i < labelLanguages.length; i++) {
			String language = labelLanguages[i];
			languageComboBox.addItem(language);
		}
		
		// With no languages nothing is selected, getLanguage returns null and refreshLabelRoles
		// then removes no role.
		if (languageComboBox.getItemCount() > 0) {
			languageComboBox.setSelectedIndex(0);
		}
		
		//ラベルロール一覧を作成
		roles = editManager.getLabelEditManager().getAvailableLabelRoles(editInfo);
		refreshLabelRoles();
	}
	
	//ラベルロール一覧を作成、選択されている言語で登録済みのラベルロールは表示されない。
	private void refreshLabelRoles() {
		// Before initialize there is nothing to filter against, so the role box is left as it is.
		if (editInformation == null) {
			return;
		}
		
		String language = getLanguage();
		
		labelRoleComboBox.removeAllItems();
		
		if (roles == null) {
			return;
		}
		
		//ラベルロール一覧を作成
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		for (int i = 0; i < roles.length; i++) {
			String role = roles[i];
			if (model.getIndexOf(role) == -1) {
				model.addElement(role);
			}
		}
		
		//すでに登録されているものを一覧から除外する。
		int labelLinkManipulationCount = editInformation.getLabelLinkManipulationCount();
		for (int i = 0; i < labelLinkManipulationCount; i++) {
			LabelLinkManipulationInformation info = editInformation.getLabelLinkManipulation(i);
			// Only manipulations in the selected language remove a role: with language "ja" and
			// manipulations (ja, A), (en, B), only A is dropped; with a null language nothing is
			// dropped.
			if (language == null || !language.equals(info.getLanguage())) {
				continue;
			}
			model.removeElement(info.getLabelRole());
		}
		
		labelRoleComboBox.setModel(model);
	}

	/**
	 * 現在選択されている言語を取得します。
	 * @return 言語ラベル
	 */
	public String getLanguage() {
		return (String)languageComboBox.getSelectedItem();
	}

	/**
	 * 言語を選択状態にします。
	 * 
	 * @param language 言語ラベル
	 */
	public void setLanguage(String language) {
		// The explicit refresh rebuilds the roles even when the language was already selected,
		// since the listener fires only when the selection changes; a language that is not in the
		// list leaves the selection unchanged.
		languageComboBox.setSelectedItem(language);
		refreshLabelRoles();
	}

	/**
	 * 現在選択されているラベルロールを取得します。
	 * 
	 * @return ラベルロールラベル
	 */
	public String getLabelRole() {
		// Returns null when the filtered role list is empty.
		return (String)labelRoleComboBox.getSelectedItem();
	}
	
	/**
	 * ラベルロールを選択状態にします。
	 * 
	 * @param role ラベルロールラベル
	 */
	public void setLabelRole(String role) {
		// The box is not made editable here, so a role missing from the filtered list leaves the
		// selection unchanged.
		labelRoleComboBox.setSelectedItem(role);
	}
}
