/*
 * Shows one link type's relation links in a scrollable tree, filtered and highlighted for a chosen
 * linkbase combination. setTaxonomySet must come first, because it stores the candidate linkbases
 * and builds the node creator that the tree rebuilds through. setLinkbaseCombination then gets the
 * linkbases to hide and to highlight from LinkbasePatternUtils. It hands those and the wanted
 * XLink roles to the node creator, rebuilds the tree and opens the branches that hold target arcs.
 * The inner renderer colours those arcs from the same target list.
 */
package com.belnonex.xml.xbrl.preparer.pattern;

import com.belnonex.xml.xbrl.inscrt2.tree.RoleDefRelationLinkTreeCellRenderer;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.RelationLinkTree;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class LinkbaseCombinationTreePanel extends JPanel {

	private TaxonomySet taxonomySet;
	private Set allCombinationLinkbases; // Set<XBRLDocument>

	// Set<String>
	private Set targetXLinkRoles = new HashSet();

	// List<XBRLDocument>
	private List targetLinkbases;
	private LinkbasePatternRelationLinkDefaultMutableTreeNodeCreator treeNodeCreator;
	private RelationLinkTree tree;
	private LinkbaseCombination combination;

	private MyRelationLinkTreeCellRenderer renderer;
	private short linkType;

	public LinkbaseCombinationTreePanel(short linkType) {

		this.linkType = linkType;

		tree = new RelationLinkTree();
		renderer = new MyRelationLinkTreeCellRenderer();
		tree.setCellRenderer(renderer);

		EditorView editorView = new EditorView();
		editorView.setXLinkRoleViewType(EditorView.XLINK_ROLE_VIEW_DEFINITION);
		tree.setEditorView(editorView);

		setLayout(new BorderLayout());
		add(new JScrollPane(tree));
	}

	public void setTaxonomySet(TaxonomySet taxonomySet) {
		setTaxonomySet(taxonomySet,
				LinkbasePatternUtils.getAllCombinationLinkbases(taxonomySet));
	}

	public void setTaxonomySet(
			TaxonomySet taxonomySet, Set allCombinationLinkbases) {

		this.taxonomySet = taxonomySet;
		this.allCombinationLinkbases = allCombinationLinkbases;

		renderer.setTaxonomySet(taxonomySet);

		treeNodeCreator =
			new LinkbasePatternRelationLinkDefaultMutableTreeNodeCreator(
					taxonomySet, false);

		// Each taxonomy set gets a fresh node creator, so the link type has to be applied again
		// here.
		treeNodeCreator.getTreeCreator().setLinkType(linkType);

		tree.setTreeNodeCreator(treeNodeCreator);
	}

	public void setLinkbaseCombination(
			String xLinkRole, LinkbaseCombination combination) {
		setLinkbaseCombination(new String[] { xLinkRole }, combination);
	}

	public void setLinkbaseCombination(
			String[] xLinkRoles, LinkbaseCombination combination) {

		this.combination = combination;
		// Before setTaxonomySet, or with a null combination, only the combination is stored and
		// the tree stays as it was.
		if (taxonomySet == null || combination == null) {
			return;
		}

		Set ignoredLinkbases = LinkbasePatternUtils.getIgnoredLinkbases(
				allCombinationLinkbases, combination);

		treeNodeCreator.getTreeCreator();

		targetLinkbases = LinkbasePatternUtils.getTargetLinkbases(
				allCombinationLinkbases, combination);

		// Roles from the previous call are dropped. Given roles r1 and r2, only nodes under those
		// two role headings survive the node creator's filter.
		targetXLinkRoles.clear();
		for (int i = 0; i < xLinkRoles.length; i++) {
			String xLinkRole = xLinkRoles[i];
			targetXLinkRoles.add(xLinkRole);
		}

		treeNodeCreator.setIgnoredLinkbases(ignoredLinkbases);
		treeNodeCreator.setTargetXLinkRoles(targetXLinkRoles);

		// The filters are set before updateTree because the rebuild goes through the node creator.
		// Expansion comes last because it walks the rebuilt root.
		tree.updateTree();
		tree.expandRoot();

		expandMatchingNodes(tree.getRootNode(), targetLinkbases);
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

	/**
	 * Walks the whole subtree depth-first. A node whose arc is owned by a target linkbase has its
	 * path expanded, or its parent's path when it is a leaf, and its children are visited whether
	 * or not it matched.
	 */
	private void expandMatchingNodes(
			DefaultMutableTreeNode node, List targetLinkbases) {

		Object userObject = node.getUserObject();
		if (userObject instanceof RelationLinkModel) {
			RelationLinkModel model = (RelationLinkModel)userObject;

			XBRLDocument document = model.getLinkInformation().getArc()
					.getOwnerXLinkDecl().getOwnerDocument();
			if (targetLinkbases.contains(document)) {

				// 末端ならその親を回収する
				DefaultMutableTreeNode collectedNode = node.isLeaf() ?
						(DefaultMutableTreeNode)node.getParent() : node;

				tree.expandPath(new TreePath(collectedNode.getPath()));
			}
		}

		int size = node.getChildCount();
		for (int i = 0; i < size; i ++) {
			DefaultMutableTreeNode child =
				(DefaultMutableTreeNode)node.getChildAt(i);
			expandMatchingNodes(child, targetLinkbases);
		}
	}

	//===========================================================
	// inner classes
	//===========================================================

	private class MyRelationLinkTreeCellRenderer
	extends RoleDefRelationLinkTreeCellRenderer {

		/**
		 * Seven background colours are cycled by a linkbase's position in the target list, so the
		 * fourth target (index 3) and the eleventh (index 10, 10 % 7 = 3) share a colour.
		 */
		private final Color[] backgroundColors = new Color[] {
				new Color(0xc0, 0xff, 0xff),
				new Color(0xff, 0xc0, 0xff),
				new Color(0xc0, 0xc0, 0xff),
				new Color(0xff, 0xff, 0xc0),
				new Color(0xc0, 0xff, 0xc0),
				new Color(0xff, 0xc0, 0xc0),
				new Color(0xc0, 0xc0, 0xc0),
		};

		private MyRelationLinkTreeCellRenderer() {
			super();
		}

		public Component getTreeCellRendererComponent(JTree tree,
				Object value, boolean isSelected, boolean expanded,
				boolean isLeaf, int row, boolean hasFocus) {

			super.getTreeCellRendererComponent(
					tree, value, isSelected, expanded,
					isLeaf, row, hasFocus);

			DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
			Object userObject = node.getUserObject();

			// Unselected cells start with a white background and gray text, so anything not
			// matched below reads as dimmed.
			if (!isSelected) {
				setBackgroundNonSelectionColor(Color.WHITE);
				setForeground(Color.GRAY);
			}

			if (targetLinkbases != null
					&& userObject instanceof RelationLinkModel) {
				RelationLinkModel model = (RelationLinkModel)userObject;
				XBRLDocument document = model.getLinkInformation().getArc()
						.getOwnerXLinkDecl().getOwnerDocument();
				// The index follows the order set by getTargetLinkbases. For example, index 8
				// picks colour 8 % 7 = 1, the second entry.
				int index = targetLinkbases.indexOf(document);
				if (index != -1 && !isSelected) {
					setBackgroundNonSelectionColor(
							backgroundColors[index % backgroundColors.length]);
					setForeground(Color.BLUE);
				}

			} else if (userObject instanceof String) {
				// XLink role heading nodes carry String user objects and are drawn in black when
				// not selected.
				if (!isSelected) {
					setForeground(Color.BLACK);
				}
			}

			return this;
		}

	}
}
