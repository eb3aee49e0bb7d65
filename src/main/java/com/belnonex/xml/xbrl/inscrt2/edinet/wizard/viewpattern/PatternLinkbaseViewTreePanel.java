/*
 * Shows a scrollable relation-link tree for one link type and highlights the linkbases chosen by a
 * linkbase combination. setTaxonomySet must be called first, because it builds the tree node
 * creator and gives the taxonomy to the renderer; until then setLinkbaseCombination returns early.
 * setLinkbaseCombination works out the target linkbases and passes them to the renderer for
 * colouring. It then rebuilds the tree for the given roles and expands each path that reaches an
 * arc from a target linkbase. The colour lookups read the target list left by the last applied
 * combination.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.wizard.viewpattern;

import com.belnonex.xml.xbrl.preparer.pattern.LinkbaseCombination;
import com.belnonex.xml.xbrl.preparer.pattern.LinkbasePatternRelationLinkDefaultMutableTreeNodeCreator;
import com.belnonex.xml.xbrl.preparer.pattern.LinkbasePatternUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.RelationLinkTree;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class PatternLinkbaseViewTreePanel extends JPanel {

	private TaxonomySet taxonomySet;
	/**
	 * All linkbases that take part in combinations; the ignored set and the target list of each
	 * combination are both drawn from it.
	 */
	private Set allCombinationLinkbases;
	/**
	 * One set is reused across calls and handed to the node creator, so it is cleared before each
	 * new role list is added.
	 */
	private Set targetXLinkRoles = new HashSet();
	
	private LinkbasePatternRelationLinkDefaultMutableTreeNodeCreator treeNodeCreator;
	
	private RelationLinkTree tree;
	private PatternLinkbaseViewTreeCellRenderer renderer;
	
	private LinkbaseCombination combination;
	
	/**
	 * Target linkbases of the last applied combination, plus any ignored local-file linkbases. It
	 * stays null until a combination is applied, and while it is null the system-ID colour lookup
	 * returns null.
	 */
	private List targetLinkbases;
	private short linkType;
	
	/**
	 * Only stores the link type here; it reaches the tree when setTaxonomySet builds the node
	 * creator.
	 */
	public PatternLinkbaseViewTreePanel(short linkType) {
		
		this.linkType = linkType;
		
		tree = new RelationLinkTree();
		renderer = new PatternLinkbaseViewTreeCellRenderer();
		
		tree.setCellRenderer(renderer);
		
		EditorView editorView = new EditorView();
		editorView.setXLinkRoleViewType(EditorView.XLINK_ROLE_VIEW_DEFINITION);
		
		tree.setEditorView(editorView);
		
		setLayout(new BorderLayout());
		add(new JScrollPane(tree));
		
	}
	
	/** 基準となるタクソノミを設定する。 
	 * @param taxonomySet 基準となるタクソノミ
	 */
	public void setTaxonomySet(TaxonomySet taxonomySet) {
		setTaxonomySet(taxonomySet, LinkbasePatternUtils.getAllCombinationLinkbases(taxonomySet));
	}
	
	
	/** 基準となるタクソノミを設定する。 
	 * @param taxonomySet 基準となるタクソノミ
	 */
	public void setTaxonomySet(TaxonomySet taxonomySet, Set allCombinationLinkbases) {
		
		this.taxonomySet = taxonomySet;
		this.allCombinationLinkbases = allCombinationLinkbases;
		

		renderer.setTaxonomySet(taxonomySet);
		
		// A new creator is built for each taxonomy, so the link type has to be set on it again
		// each time.
		treeNodeCreator = new LinkbasePatternRelationLinkDefaultMutableTreeNodeCreator(taxonomySet, false);
		
		treeNodeCreator.getTreeCreator().setLinkType(linkType);	// ツリーに出すリンクの種類を設定する。

		
		tree.setTreeNodeCreator(treeNodeCreator);

	}
	
	
	public void setLinkbaseCombination(String xlinkRole, LinkbaseCombination combination) {
		setLinkbaseCombination(new String[]{xlinkRole}, combination);
	}
	
	/** ツリーに表示する情報を設定する。
	 * @param combination リンクベースの組み合わせ
	 */
	public void setLinkbaseCombination(String[] xlinkRoles, LinkbaseCombination combination) {

		this.combination = combination;

		// The combination is stored before these checks, but nothing is computed or redrawn unless
		// both a taxonomy and a combination are present.
		if (taxonomySet == null) return;
		if (combination == null) return;
		
		// Holds the linkbases the combination leaves out; the loop below takes the local files
		// back out of it.
		Set targetLinkbaseSet = LinkbasePatternUtils.getIgnoredLinkbases(allCombinationLinkbases, combination);
		
		treeNodeCreator.getTreeCreator();
		
		targetLinkbases = LinkbasePatternUtils.getTargetLinkbases(allCombinationLinkbases, combination);
		
		// 対象外のリンクベースがローカルファイルのリンクベースの場合は、対象として復活させる。
		
		Iterator itLb = targetLinkbaseSet.iterator();
		while (itLb.hasNext()) {
			Linkbase lb = (Linkbase)itLb.next();
			
			// ローカルファイルの場合には、対象ファイルに入れて、対象外リストから削除する。
			if (PatternLinkbaseViewUtils.isLocalFile(lb.getSystemId())) {
				targetLinkbases.add(lb);
				itLb.remove();
			}
		}
		
		// 色を決める。
		renderer.setTargetLinkbases(targetLinkbases);
		
		targetXLinkRoles.clear();
		
		for (int i = 0; i < xlinkRoles.length; i++) {

			String xlinkRole = xlinkRoles[i];
			
			targetXLinkRoles.add(xlinkRole);
			
		}
		
		treeNodeCreator.setTargetXLinkRoles(targetXLinkRoles);

		// The tree is rebuilt for the new roles before any expanding, because the expansion walks
		// the freshly built nodes from the root.
		tree.updateTree();
		tree.expandRoot();
		
		expandMatchingPaths(tree.getRootNode(), targetLinkbases);
		
	}
	
	/** 指定されたリンクベースに対応する色を取得する。
	 * @param linkbase リンクベース
	 * @return 色
	 */
	public Color getBackgroundColorForLinkbase(XBRLDocument linkbase) {
		
		return renderer.getBackgroundColorForLinkbase(linkbase);
		
	}
	
	/** 指定されたリンクベースに対応する色を取得する。指定したリンクベースがツリーに表示されていない
	 * 場合にはnullが返却される。
	 * @param systemId リンクベースのシステムID
	 * @return 色
	 */
	public Color getBackgroundColorForLinkbase(String systemId) {
		
		// Linear search by exact system-ID match. It returns the colour of the first matching
		// target linkbase, or null when none matches.
		if (targetLinkbases != null) {
			int count = targetLinkbases.size();
			for (int i = 0; i < count; i++) {
				Linkbase lb = (Linkbase)targetLinkbases.get(i);
				if (lb.getSystemId().equals(systemId)) {
					return getBackgroundColorForLinkbase(lb);
				}
			}
		}
		
		return null;
	}	
	
	
	public EditorView getEditorView() {
		return tree.getEditorView();
	}
	
	public void setEditorView(EditorView editorView) {
		tree.setEditorView(editorView);
	}
	
	public RelationLinkTree getRelationLinkTree() {
		return tree;
	}
	
	
	
	// パスを展開する
	private void expandMatchingPaths(DefaultMutableTreeNode node, List targetLinkbases) {
		
		Object userObject = node.getUserObject();
		// Only relation-link nodes are checked; other nodes are still descended into.
		if (userObject instanceof RelationLinkModel) {
			
			if (targetLinkbases.contains(((RelationLinkModel)userObject).getLinkInformation().getArc()
					.getOwnerXLinkDecl().getOwnerDocument())) {
				DefaultMutableTreeNode showNode;
				// A leaf has nothing to expand, so its parent is expanded to bring the leaf into
				// view.
				if (node.isLeaf()) {
					showNode = (DefaultMutableTreeNode)node.getParent();
				} else {
					showNode = node;
				}
				
				tree.expandPath(new TreePath(showNode.getPath()));
				
				
			}
		}
		
		
		// Depth-first over every child, including children under paths left collapsed.
		int countChildren = node.getChildCount();
		for (int i = 0; i < countChildren; i++) {
			expandMatchingPaths((DefaultMutableTreeNode)node.getChildAt(i), targetLinkbases);
		}
	}
}
