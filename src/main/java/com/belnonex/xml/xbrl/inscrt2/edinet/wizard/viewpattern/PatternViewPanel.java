/*
 * Lets the user pick a financial-statement display pattern from a combo box and previews its
 * linkbases as a coloured tree. setTaxonomySet or setDocumentInformation collects the taxonomy's
 * system IDs and fills the combo with patterns. It then gives the taxonomy to the tree panel and
 * applies the first pattern. Applying a pattern narrows the collected linkbase IDs to local files
 * and the pattern's own files, shows them in the pattern panel and rebuilds the tree through
 * updateCombination. It then copies each linkbase's tree colour onto the pattern panel's icons.
 * Later edits in the pattern panel reach the tree through its change listener.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.wizard.viewpattern;

import com.belnonex.xml.xbrl.edinet2008.report.DocumentInformation;
import com.belnonex.xml.xbrl.edinet2008.report.DocumentStatementInformation;
import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.EdinetBaseTaxonomy;
import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.EdinetLinkbaseFileSet;
import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.EdinetRelationTaxonomy;
import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.EdinetStatementLinkbasePattenSet;
import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.EdinetTaxonomy;
import com.belnonex.xml.xbrl.preparer.pattern.LinkbaseCombination;
import com.belnonex.xml.xbrl.preparer.pattern.LinkbasePatternUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * リンクベースの表示パターンと、組み合わせを表示する。
 * 
 *
 */

public class PatternViewPanel extends JPanel {
	protected static int WIDTH = 550;
	
	private EdinetTaxonomy taxonomyManager = null;

	
	/** リンクベースの表示パターンを表示するパネル */
	PatternLinkbaseViewPanel patternPanel = new PatternLinkbaseViewPanel();
	
	/** プレビューパネル */
	JPanel previewPanel;
	
	/** 表示パターンを選択するコンボボックス */
	JComboBox linkbaseSetComboBox;
	
	/** リンクベースのツリーを表示する */
	PatternLinkbaseViewTreePanel treePanel = new PatternLinkbaseViewTreePanel((short) 1);
	
	JSplitPane splitPane = new JSplitPane();
	
	/**
	 * Minus one means no position is known yet; restoreDividerPosition then uses 400.
	 */
	int dividerPos = -1;

	/** 基準となるタクソノミ */
	TaxonomySet taxonomySet;
	/** 基準となるタクソノミの構成スキーマのシステムID */
	List baseSchemaSystemIds;
	
	/** タクソノミに含まれるリンクベースの一覧 */
	List selectedLinkbaseSystemIds;
	
	
	public PatternViewPanel(EdinetTaxonomy taxonomyManager) {
		this.taxonomyManager = taxonomyManager;
		buildLayout();
	}
	
	private void buildLayout() {
		setLayout(new BorderLayout());
		
		previewPanel = new JPanel(new BorderLayout());
		previewPanel.setBorder(BorderFactory.createTitledBorder("プレビュー"));
		
		previewPanel.add(treePanel);
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
				patternPanel, previewPanel);
		treePanel.setPreferredSize(new Dimension(200, 200));
		treePanel.setMinimumSize(new Dimension(50, 200));
		
		JPanel leftPanel = new JPanel(new BorderLayout());
		linkbaseSetComboBox = new JComboBox(new DefaultComboBoxModel());
		linkbaseSetComboBox.setRenderer(new ComboBoxCellRendererImpl());
		// Every combo action reapplies the selected pattern; applySelectedPatternSet does nothing
		// when the selection is null, as with an empty model.
		linkbaseSetComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				applySelectedPatternSet();
			}
		});
		
		JPanel setPanel = new JPanel(new BorderLayout());
		setPanel.setBorder( BorderFactory.createTitledBorder("財務諸表") );
		setPanel.add(linkbaseSetComboBox);
		
		leftPanel.add(setPanel, BorderLayout.NORTH);
		
		leftPanel.add(splitPane);
		
		add(leftPanel);
		
		// Edits in the pattern panel rebuild only the tree; the combo entries and the icon colours
		// are left as they are.
		patternPanel.setChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				updateCombination();
			}
		});
		


		restoreDividerPosition();
	}
	

	public void stateChanged(ChangeEvent e) {
		updateCombination();
	}


	/**
	 * Builds a combination with an empty name from the system IDs currently selected in the
	 * pattern panel. It shows that combination in the tree for every role of the pattern panel's
	 * current pattern, so the pattern panel must already hold a pattern.
	 */
	private void updateCombination() {
		String[] selectedLinkbaseSet = patternPanel.getSelectedLinkbaseSystemIDs();
		
		EdinetStatementLinkbasePattenSet linkbasePattern = patternPanel.getLinkbasePatternSet();
		
		int countXLinkRoles = linkbasePattern.getXLinkRoleCount();
		String[] xlinkRoles = new String[countXLinkRoles];
		for (int i = 0; i < xlinkRoles.length; i++) {
			xlinkRoles[i] = linkbasePattern.getXLinkRole(i);
		}
		
		LinkbaseCombination combination = new LinkbaseCombination("", selectedLinkbaseSet);
		treePanel.setLinkbaseCombination(xlinkRoles, combination);
		
	}

	
	private void applySelectedPatternSet() {
		
		
		// コンボボックスからパターンを取得して、レイアウトパネルに提示する。
		EdinetStatementLinkbasePattenSet pattern = (EdinetStatementLinkbasePattenSet)linkbaseSetComboBox.getSelectedItem();
		if (pattern == null) return;
		
		// パターンに含まれるリンクベースファイルを取得する。
		Set taxonomyTargetLinkbases = collectLinkbaseFiles(pattern);
		
		// 対外のリンクベースは選択されていないようにしなければならない。
		
		List usingLinkbases = new ArrayList();
		
		// 表示対象のリンクベースを設定する。
		// ローカルファイルか、パターンに含まれるリンクベースだけを対象にする。


		int countLinkbases = selectedLinkbaseSystemIds.size();
		for (int i = 0; i < countLinkbases; i++) {
			String systemID = (String)selectedLinkbaseSystemIds.get(i);
			
			// システムIDが http? で始まっていなければ、ローカルファイルとして扱う。

			boolean found = false;
			if (PatternLinkbaseViewUtils.isLocalFile(systemID)) {
				found = true;
			} else {
				
				if (taxonomyTargetLinkbases.contains(systemID)) {
					found = true;
				}
			}
			
			if (found) {
				usingLinkbases.add(systemID);
			}
		}


		
		String[] usingLinkbaseArray = (String[])usingLinkbases.toArray(new String[usingLinkbases.size()]);
		patternPanel.setLinkbasePatternSet(pattern, usingLinkbaseArray);
		
		
		// The tree must be rebuilt first, because the colour lookup below searches the target list
		// that setLinkbaseCombination fills.
		updateCombination();
		
		
		// ツリーが作成し終わってから、色の取得。
		
		int countLbs = usingLinkbaseArray.length;
		for (int i = 0; i < countLbs; i++) {
			String lb = usingLinkbaseArray[i];
			
			// Null when the ID is not among the tree's target linkbases; it is passed on
			// unchanged.
			Color color = treePanel.getBackgroundColorForLinkbase(lb);
			patternPanel.setIconColor(lb, color);
			
		}
	}
	
	
	
	/**
	 * Records the divider location while the preview is visible, then shows the preview. A stored
	 * position below zero falls back to 400.
	 */
	private void restoreDividerPosition() {
		if (previewPanel.isVisible()) {
			dividerPos = splitPane.getDividerLocation();
		} 
		// プレビューパネルを表示する。
		previewPanel.setVisible(true);
		if (dividerPos < 0) {
			dividerPos = 400;
		}
		splitPane.setDividerLocation(dividerPos);
	}
	
	
	/** タクソノミセットを元にして、表示パターンを作成する。
	 */
	public void setTaxonomySet(TaxonomySet taxonomySet) {
		this.taxonomySet = taxonomySet;

		loadTaxonomySet(taxonomySet);
	}
	
	
	/** タクソノミセットを元にして、表示パターンを作成する。
	 */
	public void setDocumentInformation(DocumentInformation docInfo) {
		
		// Only the instance's taxonomy set is kept; the document's statements decide which
		// patterns are offered.
		this.taxonomySet = docInfo.getInstance().getTaxonomySet();

		
		loadDocumentInformation(docInfo);
	}
	
	
	private void loadTaxonomySet(TaxonomySet taxonomySet) {
		

		// Needs at least one primary schema, since get(0) is used. Combination linkbases come from
		// that first schema only, not from the whole set.
		Set allCombinationLinkbases = LinkbasePatternUtils.getAllCombinationLinkbases((XMLSchema)taxonomySet.getPrimarySchemas().get(0)); 
		
		
		// 基準となるタクソノミのスキーマを保持する。
		collectSystemIds(taxonomySet);
		
		// コンボボックスに登録される表示パターンをこの中から取得する。
		
		DefaultComboBoxModel comboBoxModel = (DefaultComboBoxModel)linkbaseSetComboBox.getModel();
		// Patterns from a previous load are dropped, so each load starts from an empty combo.
		comboBoxModel.removeAllElements();
		
		// 基本タクソノミを探していく。
		int countBaseTaxonomy = taxonomyManager.getBaseTaxonomyCount();
		for (int i = 0; i < countBaseTaxonomy; i++) {
			EdinetBaseTaxonomy target = taxonomyManager.getBaseTaxonomy(i);
			
			int countRelationTaxonomy = target.getRelationTaxonomyCount();
			for (int j = 0; j < countRelationTaxonomy; j++) {
				EdinetRelationTaxonomy relationTaxonomy = target.getRelationTaxonomy(j);
				
					int countPattern = relationTaxonomy.getStatementLinkbasePatternSetCount();
					for (int k = 0; k < countPattern; k++) {
						EdinetStatementLinkbasePattenSet pattern = relationTaxonomy.getStatementLinkbasePatternSet(k);
		
						// 名前を見つける
						resolveRoleNames(taxonomySet, pattern);
						
						// A pattern is offered only if at least one of its linkbase files is among
						// this taxonomy's linkbase IDs. Its names were resolved above even if it
						// is left out.
						if (containsAnyLinkbase(pattern, selectedLinkbaseSystemIds)) {
							comboBoxModel.addElement(pattern);
						}
						
					}
			}
			
		}
		
		// With no matching pattern, the tree panel keeps its previous taxonomy and no pattern is
		// applied.
		if (comboBoxModel.getSize() > 0) {
			treePanel.setTaxonomySet(taxonomySet, allCombinationLinkbases);

			linkbaseSetComboBox.setSelectedIndex(0);
			applySelectedPatternSet();
			
		}
	
	}
	
	
	
	/**
	 * Rebuilds both ID lists from scratch: every schema system ID of the set, and every linkbase
	 * system ID of link type 1, the same type the tree panel is built with.
	 */
	private void collectSystemIds(TaxonomySet taxonomySet) {
		baseSchemaSystemIds = new ArrayList();
		
		XBRLDocumentList xbrlDocumentList = taxonomySet.getAllSchemas();
		int countPrimarySchema = xbrlDocumentList.size();
		for (int i = 0; i < countPrimarySchema; i++) {
			XBRLDocument schema = xbrlDocumentList.get(i);
			
			baseSchemaSystemIds.add(schema.getSystemId());
			
		}

		
		
		selectedLinkbaseSystemIds = new ArrayList();
		
		XBRLDocumentList presentationLinkbaseList = taxonomySet.getAllLinkbases((short) 1);
		
		int countPrsLinkbase = presentationLinkbaseList.size();
		for (int i = 0; i < countPrsLinkbase; i++) {
			XBRLDocument prsLb = presentationLinkbaseList.get(i);
			
			selectedLinkbaseSystemIds.add(prsLb.getSystemId());
			
		}
		
		// ローカルファイルのリンクベースを一番右に持っていく。
		
		Collections.sort(selectedLinkbaseSystemIds, new Comparator() {
			public int compare(Object o1, Object o2) {
				String systemId1 = (String)o1;
				String systemId2 = (String)o2;
				
				boolean local1 = PatternLinkbaseViewUtils.isLocalFile(systemId1);
				boolean local2 = PatternLinkbaseViewUtils.isLocalFile(systemId2);
				if (local1 == local2) {
					return 0;
				}
				
				return local1 ? 1 : -1;
			}
			
		});
		
		
	}
	
	private void loadDocumentInformation(DocumentInformation documentInformation) {
		
		TaxonomySet taxonomySet = documentInformation.getInstance().getTaxonomySet();
		
		// プライマリスキーマから組み合わせ対象のリンクベースを取得する。
		
		Set allCombinationLinkbases = LinkbasePatternUtils.getAllCombinationLinkbases((XMLSchema)taxonomySet.getPrimarySchemas().get(0));
		
		collectSystemIds(taxonomySet);

		
		DefaultComboBoxModel comboBoxModel = (DefaultComboBoxModel)linkbaseSetComboBox.getModel();
		comboBoxModel.removeAllElements();
		
		// 財務諸表マッピング情報から表示パターンを取得する。
		
		int countStatement = documentInformation.getStatementInformationCount();
		for (int i = 0; i < countStatement; i++) {
			DocumentStatementInformation statement = documentInformation.getStatementInformation(i);
			
			EdinetStatementLinkbasePattenSet pattern = null;

			int countCol = statement.getColumnInformationCount();
			// Stops at the first column role that matches a known pattern; columns without a
			// presentation role are skipped.
			for (int j = 0; pattern == null && j < countCol; j++) {
				String xlinkRole = statement.getColumnInformation(j).getPresentationXLinkRole();
				if (xlinkRole != null) {
					pattern = findPatternSetByRole(taxonomySet, xlinkRole);
				}
			}
			
			// No known pattern matched, so one is built from every non-null column role; only
			// roles are added to it here.
			if (pattern == null) {
				// 新たにつくる。
				pattern = new EdinetStatementLinkbasePattenSet();
				
				int countCol2 = statement.getColumnInformationCount();
				for (int j = 0; j < countCol2; j++) {
					String xLinkRole = statement.getColumnInformation(j).getPresentationXLinkRole();
					if (xLinkRole != null) {
						pattern.addXLinkRole(xLinkRole);
					}
				}
				
				resolveRoleNames(taxonomySet, pattern);
			}
			
			
			// Each statement adds one entry, so two statements that match the same pattern both
			// list that pattern.
			comboBoxModel.addElement(pattern);
			
		}
		
		if (comboBoxModel.getSize() > 0) {
			treePanel.setTaxonomySet(taxonomySet, allCombinationLinkbases);
			
			linkbaseSetComboBox.setSelectedIndex(0);
			applySelectedPatternSet();
		}
		
		
	}
	
	/**
	 * Searches only relation taxonomies whose schema file is a schema of the current set, and
	 * returns the first pattern that lists the role, or null. Role names are resolved on every
	 * pattern examined, including ones that do not match.
	 */
	private EdinetStatementLinkbasePattenSet findPatternSetByRole(TaxonomySet taxonomySet, String sourceXLinkRole) {
		int countBaseTaxonomy = taxonomyManager.getBaseTaxonomyCount();
		for (int i = 0; i < countBaseTaxonomy; i++) {
			EdinetBaseTaxonomy target = taxonomyManager.getBaseTaxonomy(i);
			
			int countRelationTaxonomy = target.getRelationTaxonomyCount();
			for (int j = 0; j < countRelationTaxonomy; j++) {
				EdinetRelationTaxonomy relationTaxonomy = target.getRelationTaxonomy(j);
				
				// 本セットのタクソノミから読み込まれたルートタクソノミの表示パターンのみを検索する。
				if (baseSchemaSystemIds.contains(relationTaxonomy.getSchemaFile())) {
					
					int countPattern = relationTaxonomy.getStatementLinkbasePatternSetCount();
					for (int k = 0; k < countPattern; k++) {
						EdinetStatementLinkbasePattenSet pattern = relationTaxonomy.getStatementLinkbasePatternSet(k);
		
						// 名前を見つける
						resolveRoleNames(taxonomySet, pattern);
						
						// 含まれるXLinkRoleで検索する。
						int countXLinkRole = pattern.getXLinkRoleCount();
						for (int l = 0; l < countXLinkRole; l++) {
							String xLinkRole = pattern.getXLinkRole(l);
							if (sourceXLinkRole.equals(xLinkRole)) {
								return pattern;
							}
						}
						
					}
				}
			}
			
		}
		
		return null;
	}
	
	/**
	 * Each role without the _Prior suffix that has a role type definition overwrites the name, so
	 * the last one wins. For example, roles A, A_Prior and B defined as X, none and Y give the
	 * name Y. If no role resolves, the name is left unchanged.
	 */
	private void resolveRoleNames(TaxonomySet taxonomySet, EdinetStatementLinkbasePattenSet pattern) {
		
		int countRoles = pattern.getXLinkRoleCount();
		for (int i = 0; i < countRoles; i++) {
			String xLinkRole = pattern.getXLinkRole(i);
			
			if (xLinkRole.endsWith("_Prior")) {
				// 前期を表す接尾辞つきのロールは飛ばす。
				continue;
			}
			
			String name = XWandUtils.getRoleTypeDefinition(taxonomySet, xLinkRole);
			if (name != null) {
				pattern.setName(name);
			}
		}
	}
	
	
	/**
	 * Union of the files across all of the pattern's file sets; a file listed in more than one
	 * file set appears once.
	 */
	private Set collectLinkbaseFiles(EdinetStatementLinkbasePattenSet pattern) {
		
		Set files = new HashSet();
		
		int countFileSet = pattern.getLinkbaseFileSetCount();
		for (int i = 0; i < countFileSet; i++) {
			EdinetLinkbaseFileSet fileSet = pattern.getLinkbaseFileSet(i);
			int countFiles = fileSet.getLinkbaseFileCount();
			for (int j = 0; j < countFiles; j++) {
				String file = fileSet.getLinkbaseFile(j);
				files.add(file);
			}
		}
		
		return files;
	}
	
	/**
	 * Returns true at the first file found in the list. Returns false when the pattern has no file
	 * sets or none of its files match.
	 */
	private boolean containsAnyLinkbase(EdinetStatementLinkbasePattenSet pattern, Collection linkbaseSystemIDList) {
		int countFileSet = pattern.getLinkbaseFileSetCount();
		for (int i = 0; i < countFileSet; i++) {
			EdinetLinkbaseFileSet fileSet = pattern.getLinkbaseFileSet(i);
			int countFiles = fileSet.getLinkbaseFileCount();
			for (int j = 0; j < countFiles; j++) {
				if (linkbaseSystemIDList.contains(fileSet.getLinkbaseFile(j))) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	
	/**
	* コンボボックスのセルレンダラです。
	* 
	*/
 	private static class ComboBoxCellRendererImpl extends DefaultListCellRenderer {
 	
 		private ComboBoxCellRendererImpl() {
 			super();
 			
 		}

 		/**
 		 * The superclass call sets the colours and selection state; the text is then replaced by
 		 * the pattern name and copied to the tooltip. A null value, as in an empty combo, keeps
 		 * the superclass text.
 		 */
 		public Component getListCellRendererComponent(JList list, 
 				Object value, int index, boolean isSelected, boolean cellHasFocus) {
 			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
 			
 			EdinetStatementLinkbasePattenSet pattern = (EdinetStatementLinkbasePattenSet)value;
 			if (pattern != null) {
	 			setText(pattern.getName());
	 			setToolTipText(getText());
	 			
 			}
 			
 			return this;
 		}
 	}	
 	
 	
	
}
