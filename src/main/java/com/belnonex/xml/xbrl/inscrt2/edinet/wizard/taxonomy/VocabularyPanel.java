/*
 * Shows a scrollable column of checkboxes, one per vocabulary taxonomy of an EdinetTaxonomy whose
 * schema file path does not contain /cte/, and reports which ones the user picked. jcbSchemaList
 * and vcTaxonomyList are filled in the same loop, so box i stands for vcTaxonomyList entry i.
 * Clicks are forwarded as a ChangeEvent from this panel to one ChangeListener, and
 * setExistingInformation checks boxes for taxonomies an earlier document already added.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.wizard.taxonomy;

import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.EdinetTaxonomy;
import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.EdinetVocabularyTaxonomy;
import com.belnonex.xml.xbrl.inscrt2.edinet.existing.ExistingInformationModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 追加する語彙タクソノミ選択パネル
 *
 */
public class VocabularyPanel extends JPanel implements ActionListener {

	/** 表示言語 */
	static String SELECTED_LANG = "ja";

	/** 追加スキーマタクソノミリスト */
	private javax.swing.JCheckBox[] jcbSchemaList = null;

	/** タクソノミモデル */
	private EdinetTaxonomy taxonomyManager = null;

	/** チェックボックス変更を通知するリスナ */
	private ChangeListener changeListener;

	private boolean isValid = false;

	/**
	 * Taxonomies in box order; since /cte/ ones are skipped, these indices can differ from
	 * taxonomyManager's.
	 */
	private List vcTaxonomyList;
	/**
	 * Constructor.
	 */
	public VocabularyPanel(EdinetTaxonomy taxonomyManager) {
		setLayout(new java.awt.BorderLayout());

		this.taxonomyManager = taxonomyManager;

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		// まず、JCheckBoxのListでチェックボックスを作成
		List list = new java.util.ArrayList(taxonomyManager.getVocabularyTaxonomyCount());
		vcTaxonomyList = new java.util.ArrayList(taxonomyManager.getVocabularyTaxonomyCount());
		for (int i = 0; i < taxonomyManager.getVocabularyTaxonomyCount(); i++) {
			EdinetVocabularyTaxonomy vocabularyTaxonomy = taxonomyManager.getVocabularyTaxonomy(i);
			// String.matches needs the whole path to fit, so the .* on both sides makes this a
			// contains test: a/cte/b.xsd is skipped.
			if(vocabularyTaxonomy.getSchemaFile().matches(".*/cte/.*")){
				continue;
			}
			// タクソノミ名でチェックボックスを作成する。
			JCheckBox checkBox = new JCheckBox(vocabularyTaxonomy.getName());
			panel.add(checkBox);
			checkBox.addActionListener(this);
			list.add(checkBox);
			vcTaxonomyList.add(vocabularyTaxonomy);
		}
		jcbSchemaList = (javax.swing.JCheckBox[])list.toArray(new javax.swing.JCheckBox[list.size()]);
		// スクロールパネルを作成
		JScrollPane scrollPane = new JScrollPane(
					panel,
					JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// The vertical scrollbar is always shown, and the pane asks for 400 by 300 pixels.
		scrollPane.setPreferredSize(new Dimension(400, 300));
		add(scrollPane, BorderLayout.CENTER);

		setBorder(BorderFactory.createTitledBorder("追加する語彙タクソノミ"));
		isValid = true;
	}

	/**
	 * 選択された要素のシステムID(SystemID)を取得します。
	 */
	public String[] getSelectedSchemaSystemIDs() {
		// The constructor always assigns the array, so after it this returns an array, empty when
		// nothing is checked.
		if (jcbSchemaList == null) {
			return null;
		}
		ArrayList list = new ArrayList();
		for (int i = 0; i < jcbSchemaList.length; i++) {
			/* 選択された要素のスキーマファイルのシステムIDをリストに追加 */
			if (jcbSchemaList[i].isSelected()) {
				list.add(((EdinetVocabularyTaxonomy)vcTaxonomyList.get(i)).getSchemaFile());
			}
		}
		return (String[]) list.toArray(new String[list.size()]);
	}

	/**
	 * 選択された語彙タクソノミを取得します。
	 */
	public EdinetVocabularyTaxonomy[] getSelectedVocabularyTaxonomies() {
		java.util.ArrayList list = new java.util.ArrayList();
		for (int i = 0; i < jcbSchemaList.length; i++) {
			if (jcbSchemaList[i].isSelected()) {
				list.add(vcTaxonomyList.get(i));
			}
		}
		return (EdinetVocabularyTaxonomy[])list.toArray(new EdinetVocabularyTaxonomy[list.size()]);
	}

	/**
	 * チェックボックスの変化を通知するリスナを返します。
	 */
	public ChangeListener getChangeListener() {
		return changeListener;
	}
	/**
	 * チェックボックスの変化を通知するリスナを設定します。
	 */
	public void setChangeListener(ChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	/**
	 * 追加語彙タクソノミのチェックボックスが選択された際に呼ばれます。<br>
	 * 変化を通知するためにChangeEventを投げます。
	 *
	 * @see ActionListener#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		if (changeListener != null) {
			changeListener.stateChanged(new ChangeEvent(this));
		}
	}

	/**
	 * 「選択ファイル」にドキュメント情報が読み込まれた時に呼ばれるメソッドです。<br>
	 * 既存の情報モデルよりこれから作成するタスクに使用する語彙タクソノミを選択します。
	 */
	public void setExistingInformation(ExistingInformationModel model) {
		// Matching goes by prefix: the first count characters of each entry, count being the
		// category URI length, are looked for inside every schema file, and the first taxonomy
		// containing them gives its name. Entries shorter than count throw. This scan covers all
		// of taxonomyManager, including /cte/ ones that have no box, so such a match selects
		// nothing.
		int count = model.getCategoryURILength();
		java.util.ArrayList selectedList = new java.util.ArrayList();
		for(int i = 0; i < model.getAdditionalVocabularyTaxonomy().size(); i++){
			String addLocalName = (String)model.getAdditionalVocabularyTaxonomy().get(i);

			for(int j = 0; j < taxonomyManager.getVocabularyTaxonomyCount(); j++){
				EdinetVocabularyTaxonomy vocabularyTaxonomy = taxonomyManager.getVocabularyTaxonomy(j);
				int pos = vocabularyTaxonomy.getSchemaFile().indexOf(addLocalName.substring(0,count));
				if(pos != -1){
					selectedList.add(taxonomyManager.getVocabularyTaxonomy(j).getName());
					break;
				}
			}
		}
		for(int i = 0; i < selectedList.size(); i++){
			for (int j = 0; j < jcbSchemaList.length; j++) {
				// Boxes are matched by label text, so among same-named taxonomies the first box
				// wins. Boxes are only turned on, and setSelected fires no ActionEvent, so the
				// ChangeListener is not told.
				if(jcbSchemaList[j].getText().equals((String)selectedList.get(i))){
					jcbSchemaList[j].setSelected(true);
					break;
				}
			}
		}
	}
}
