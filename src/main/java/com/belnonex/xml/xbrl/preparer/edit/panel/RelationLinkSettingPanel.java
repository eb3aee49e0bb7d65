/*
 * Edits one attribute of a relationship, chosen in initialize by relation kind: 1 edits
 * preferredLabel and 2 edits weight (+1 or -1). For preferredLabel the choices are a "none" entry
 * plus the non-standard label roles: taken from pending label manipulations for a new element, or
 * from the concept-label links of an existing declaration. A preview of the label appears when an
 * EditorView has been set with setEditorView. To build it, the view's label role list is swapped
 * for the standard role and then restored. The set methods only select values that are already in
 * the boxes.
 */
package com.belnonex.xml.xbrl.preparer.edit.panel;

import com.belnonex.xml.xbrl.preparer.control.ResourceManager;
import com.belnonex.xml.xbrl.preparer.edit.TaxonomyEditInformation;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * リレーションシップの属性を設定するための簡易編集パネルです。<br/>
 *
 */
public class RelationLinkSettingPanel extends JPanel {

	/**
	 * Marks "no preferredLabel" and is compared by identity, so getSelectedPreferredLabel turns
	 * this entry into null.
	 */
	private static final Object noPreferredLabel = "none";	//preferredLabel属性値の設定無し用フィールド名オブジェクト

	private JComboBox preferredLabelComboBox;
	private JComboBox weightComboBox;
	private JLabel labelPreviewLabel;
	private JPanel preferredLabelPanel;
	private JPanel weightPanel;
	
	/**
	 * Optional; without it updateLabelPreview leaves the preview blank.
	 */
	private EditorView editorView;	//ラベルプレビューに使用可能
	private TaxonomyEditInformation editInfomation;
	/**
	 * A one-entry list holding the standard label role, put on the view during the preview lookup
	 * so that only that role is used.
	 */
	private List defaultLabelRoles;

	/**
	 * コンストラクタ。
	 * @param resourceManager リソースからラベル文字列を取得するオブジェクト。
	 */
	public RelationLinkSettingPanel(ResourceManager resourceManager) {
		setLayout(new BorderLayout());
		
		ResourceManagerListCellRenderer renderer = new ResourceManagerListCellRenderer(resourceManager);
		
		preferredLabelComboBox = new JComboBox();
		preferredLabelComboBox.setRenderer(renderer);
		// Fires on each selection change, including addItem and setSelectedIndex in initialize, so
		// the preview follows the list as it is filled.
		preferredLabelComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateLabelPreview();
			}
		});
		
		preferredLabelPanel = new JPanel(new BorderLayout(5, 5));
		preferredLabelPanel.add(preferredLabelComboBox);
		JLabel prevLabel = new JLabel("プレビュー : ");
		labelPreviewLabel = new JLabel();
		labelPreviewLabel.setMinimumSize(new Dimension(300, 20));
		
		JPanel previewPanel = new JPanel(new BorderLayout(5, 5));
		previewPanel.add(prevLabel, BorderLayout.WEST);
		previewPanel.add(labelPreviewLabel, BorderLayout.CENTER);
		preferredLabelPanel.add(previewPanel, BorderLayout.SOUTH);

		preferredLabelPanel.setBorder(BorderFactory.createTitledBorder("preferredLabel属性"));
		add(preferredLabelPanel);

		weightComboBox = new JComboBox();
		// Only these two values can be chosen; setWeight with new BigDecimal("1.0") selects
		// nothing, since BigDecimal.equals also compares scale.
		weightComboBox.addItem(new BigDecimal("1"));
		weightComboBox.addItem(new BigDecimal("-1"));
		weightComboBox.setRenderer(new ListCellRendererImpl2());
		
		weightPanel = new JPanel(new BorderLayout());
		weightPanel.add(weightComboBox);
		weightPanel.setBorder(BorderFactory.createTitledBorder("weight属性"));
		
		add(weightPanel, BorderLayout.SOUTH);
		
		defaultLabelRoles = new ArrayList();
		defaultLabelRoles.add("http://www.xbrl.org/2003/role/label");
	}

	/**
	 * リレーションの種別に応じてパネルを初期化します。<br/>
	 * preferredLabel : 設定するかどうかを指定することができます。入力補助のため利用可能なラベルロールを表示します。<br/>
	 * weight         : 1か-1を指定します。
	 * @param relationKind リレーションの種別(1 の場合 preferredLabel、2 の場合 weight を編集)
	 * @param editInfo 編集情報
	 */
	public void initialize(short relationKind, TaxonomyEditInformation editInfo) {
		this.editInfomation = editInfo;
		
		// Emptied for both kinds, so with kind 2 the preferredLabel box has no entries.
		preferredLabelComboBox.removeAllItems();

		// Other kind values change neither panel's visibility.
		if (relationKind == 1) {
			preferredLabelPanel.setVisible(true);
			weightPanel.setVisible(false);

			//標準以外のラベルロールを一覧する
			List labelRoles = new ArrayList();
			
			// A new element has no declaration links yet, so its roles come from the pending label
			// manipulations; an existing one is read from its concept-label links.
			if (editInfo.isNewElementDecl()) {
				int count = editInfo.getLabelLinkManipulationCount();
				for (int i = 0; i < count; i++) {
					String role = editInfo.getLabelLinkManipulation(i).getLabelRole();
					if ("http://www.xbrl.org/2003/role/label".equals(role)) {
						continue;
					}
					// Each role is kept once in first-seen order, without the standard role:
					// {terse, label, terse, total} gives none, terse, total.
					if (!labelRoles.contains(role)) {
						labelRoles.add(role);
					}
				}
			}
			else {
				String acrole = "http://www.xbrl.org/2003/arcrole/concept-label";
				LinkModelList labelModels = editInfo.getTargetElementDecl().getResourceLinkModels(
					(short) 4, 
					ResourceLink.FILTER_RESOLVING_AND_ORDERING,
					null,
					acrole
				);
				int length = labelModels.size();
				for (int i = 0; i < length; i++) {
					ResourceLinkModel model = (ResourceLinkModel)labelModels.get(i);
					String role = model.getLinkInformation().getDestLocator().getRole();
					if ("http://www.xbrl.org/2003/role/label".equals(role)) {
						continue;
					}
					if (!labelRoles.contains(role)) {
						labelRoles.add(role);
					}
				}
			}
			
			//preferredLabelを設定しない場合のエントリ
			preferredLabelComboBox.addItem(noPreferredLabel);
			for (int i = 0; i < labelRoles.size(); i++) {
				preferredLabelComboBox.addItem(labelRoles.get(i));
			}
			preferredLabelComboBox.setSelectedIndex(0);	//選択状態はnoPreferredLabelのエントリ
		}
		else if (relationKind == 2) {
			preferredLabelPanel.setVisible(false);
			weightPanel.setVisible(true);
		}
	}
	
	/**
	 * 選択された preferredLabelを取得します。
	 * 未選択の場合nullが返ります。
	 * @return プリファードラベル
	 */
	public String getSelectedPreferredLabel() {
		if (!preferredLabelComboBox.isVisible()) {
			return null;
		}
		Object selected = preferredLabelComboBox.getSelectedItem();
		// Covers an empty box, as after initialize with kind 2, and the "none" entry.
		if (selected == null || selected == noPreferredLabel) {
			return null;
		}
		// Only string roles are returned; any other selected object gives null.
		if (selected instanceof String) {
			return (String)selected;
		}
		return null;
	}
	
	/**
	 * 選択する preferredLabelを設定します。
	 * @param preferredLabel 選択したいプリファードラベル値(無選択の場合はnull)
	 */
	public void setSelectedPreferredLabel(String preferredLabel) {
		//preferredLabelが無選択の場合noPreferredLabel(none)を選択する
		if (preferredLabel == null) {
			// A non-null value missing from the list leaves the selection unchanged, since the box
			// is not editable.
			preferredLabelComboBox.setSelectedItem(noPreferredLabel);
		}
		else {
			preferredLabelComboBox.setSelectedItem(preferredLabel);
		}
	}

	/**
	 * 選択された WeightValue(BigDecimal)を取得します。
	 * @return ウエイト値
	 */
	public BigDecimal getWeight() {
		if (!weightComboBox.isVisible()) {
			return null;
		}
		return (BigDecimal)weightComboBox.getSelectedItem();
	}
	
	/**
	 * 選択する WeightValueを設定します。
	 * @param weightValue nullの場合は選択を変更しない。
	 */
	public void setWeight(BigDecimal weightValue) {
		// Null keeps the current weight, which stays +1 after construction until something else is
		// selected.
		if (weightValue != null) {
			weightComboBox.setSelectedItem(weightValue);
		}
	}
	
	private void updateLabelPreview() {
		// Cleared first, so every early return leaves an empty preview.
		labelPreviewLabel.setIcon(null);
		labelPreviewLabel.setText(null);
		// A preview needs the preferredLabel panel shown, initialize called, and an EditorView
		// set.
		if (!preferredLabelPanel.isVisible() || editInfomation == null ||  editorView == null) {
			return;
		}

		String preferredLabel = getSelectedPreferredLabel();
		editInfomation.getTargetElementDecl().getName();
		//ラベルロールをすべて defaultLabelRolesにしてラベルを一つだけ取得する要求を発行する
		List currentLabelRoles = editorView.getLabelRoleList();
		editorView.setLabelRoleList(defaultLabelRoles);
		String label = null;
		// A new element is resolved from the edit information; an existing one from its
		// declaration, using the chosen role or, for "none", the view's default label.
		if (editInfomation.isNewElementDecl()) {
			label = TaxonomyEditUtils.getLabel(
				editInfomation,
				editorView,
				preferredLabel
			);
		}
		else {
			//既存の要素をアイテムに選択した場合
			if (preferredLabel != null) {
				label = editorView.getLabelString(editInfomation.getTargetElementDecl(), preferredLabel);
			}
			else {
				label = editorView.getLabelString(editInfomation.getTargetElementDecl());
			}
		}
		editorView.setLabelRoleList(currentLabelRoles);
		
		labelPreviewLabel.setIcon(Icons.ITEM_ICON);
		labelPreviewLabel.setText(label);
	}
	
	/**
	 * ラベルのプレビューを作成するためのEditorViewを設定します。
	 * @param editorView エディタのビュー
	 */
	public void setEditorView(EditorView editorView) {
		this.editorView = editorView;
	}
	
	/**
	 * エディタのビューを取得します。
	 * @return エディタのビュー(設定されていない場合はnull)
	 */
	public EditorView getEditorView() {
		return editorView;
	}

	//ウエイト値を文字列化するためのリストセルレンダラ
	private static class ListCellRendererImpl2 extends DefaultListCellRenderer {
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			
			// Only the values 1 and -1 are in the box, so intValue 1 shows " +1 " and every other
			// value shows " -1 ".
			if (((BigDecimal)value).intValue() == 1) {
				setText(" +1 ");
			}
			else {
				setText(" -1 ");
			}
			return this;
		}
	}
}
