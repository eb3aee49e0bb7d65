/*
 * Searches the current tree of a FormulaTaxonomyPanel. find walks nodes in preorder, forward or
 * backward, starting after the selection or the root and wrapping at the ends, and it selects and
 * scrolls to the first match. matches unwraps a node's user object to an ElementDecl and tests its
 * label, or its name when there is no editor view, with one shared RegexpMatcher. setUseRegexp
 * sets the matcher's mode; matches resets its word and case on every call.
 */
package com.belnonex.xml.xbrl.tool.formula.tree;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationship;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.formula.panel.FormulaTaxonomyPanel;
import com.belnonex.xml.xbrl.util.search.RegexpMatcher;
import com.belnonex.xml.xbrl.util.search.SearchInfo;
import com.belnonex.xml.xbrl.util.search.Searcher;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class TaxonomyTreeSearcher implements Searcher {

	private FormulaTaxonomyPanel treePanel;

	private RegexpMatcher matcher;

	public TaxonomyTreeSearcher(FormulaTaxonomyPanel treePanel) {
		matcher = new RegexpMatcher();
		this.treePanel = treePanel;
	}

	public boolean find(SearchInfo info) {
		JTree tree = getCurrentTree();

		DefaultMutableTreeNode startNode;

		// With no selection, the root is the starting point. The first candidate is the node after
		// the start, so repeated finds advance through the matches.
		TreePath tp = tree.getSelectionPath();
		if (tp == null) {
			startNode = (DefaultMutableTreeNode) tree.getModel().getRoot();
		} else {
			startNode = (DefaultMutableTreeNode) tp.getLastPathComponent();
		}

		// set first target
		DefaultMutableTreeNode node = getNextTargetNode(startNode, info.doGoForward());
		if (node == null) return false;

		// The start node is tested last, then the loop stops. For a root A with children B and C,
		// a forward search from B visits C, A, B; if only B matches, B is reselected.
		while (true) {
			if (matches(info, node.getUserObject(), info.getKeyword())) {
				TreePath path = new TreePath(node.getPath());
				tree.setSelectionPath(path);
				tree.scrollPathToVisible(path);
				return true;
			}

			if (node == startNode) {
				return false;
			}

			node = getNextTargetNode(node, info.doGoForward());
		}

	}

	/**
	 * Forward: the preorder next node, wrapping to the root after the last. Backward: the preorder
	 * previous node. That is null only at the root, so the enumeration from there yields the whole
	 * tree's last node.
	 */
	private DefaultMutableTreeNode getNextTargetNode(DefaultMutableTreeNode startNode, boolean goForward) {
		DefaultMutableTreeNode node = null;
		// set target
		if (goForward) {
			node = startNode.getNextNode();
			if (node == null) {
				node = (DefaultMutableTreeNode) startNode.getRoot();
			}
		} else {
			node = startNode.getPreviousNode();
			if (node == null) {
				for (Enumeration e = startNode.preorderEnumeration(); e.hasMoreElements();) {
					node = (DefaultMutableTreeNode) e.nextElement();
				}
			}
		}
		return node;
	}

	/**
	 * Reports false when nothing is selected; otherwise it tests the selected node's user object.
	 */
	public boolean matchesCurrently(SearchInfo info) {
		TreePath tp = getCurrentTree().getSelectionPath();
		if (tp == null) {
			return false;
		}
		return matches(info, ((DefaultMutableTreeNode) tp.getLastPathComponent()).getUserObject(), info.getKeyword());
	}

	private JTree getCurrentTree() {
		return treePanel.getCurrentTree();
	}

	private boolean matches(SearchInfo info, Object userObject, String key) {

		String preferredLabel = null;

		// Unwrapping runs in a fixed order: link model, then relation anchor, then dimensional
		// relationships to their hypercube, dimension or member, then those objects to their
		// ElementDecl. Only a presentation arc supplies a preferred label.
		if (userObject instanceof LinkModel) {
			LinkInformation linfo = ((LinkModel) userObject).getLinkInformation();
			if (linfo != null) {
				Arc arc = linfo.getArc();
				if (arc instanceof PresentationArc) {
					preferredLabel = ((PresentationArc) arc).getPreferredLabel();
				}
			}
			userObject = ((LinkModel) userObject).getLink();
		}

		if (userObject instanceof RelationLink) {
			userObject = ((RelationLink) userObject).getAnchor();
		}

		if (userObject instanceof HasHypercubeRelationship) {
			userObject = ((HasHypercubeRelationship) userObject).getHypercube().getElementDecl();
		}

		if (userObject instanceof HypercubeDimensionRelationship) {
			userObject = ((HypercubeDimensionRelationship) userObject).getDimensionItem().getElementDecl();
		}

		if (userObject instanceof DimensionDomainRelationship) {
			userObject = ((DimensionDomainRelationship) userObject).getDomainMember();
		}

		if (userObject instanceof Hypercube) {
			userObject = ((Hypercube) userObject).getElementDecl();
		}
		if (userObject instanceof DimensionItem) {
			userObject = ((DimensionItem) userObject).getElementDecl();
		}

		if (userObject instanceof DomainMember) {
			userObject = ((DomainMember) userObject).getElementDecl();
		}

		// Nodes that do not resolve to an ElementDecl, such as role strings, never match.
		if (!(userObject instanceof ElementDecl)) {
			return false;
		}

		ElementDecl ed = (ElementDecl) userObject;

		key = info.getKeyword();

		matcher.setWord(key);
		// Unless match-case is on, the matcher ignores case and the label is also lowercased.
		matcher.setCaseInsensitive(!info.doMatchCase());

		EditorView editorView = treePanel.getEditorView();
		if (editorView != null) {
			// The label uses the preferred role when there is one, otherwise the view's default
			// roles. A null label does not match.
			String label;
			if (preferredLabel == null) {
				label = editorView.getLabelString(ed);
			} else {
				label = editorView.getLabelString(ed, preferredLabel);
			}
			if (label != null) {
				String lowercaseLabel = info.doMatchCase() ? label : label.toLowerCase();
				if (matcher.matches(lowercaseLabel)) {
					return true;
				}
			}
		} else {
			String lowercaseLabel = info.doMatchCase() ? ed.getName() : ed.getName().toLowerCase();
			if (matcher.matches(lowercaseLabel)) {
				return true;
			}
		}

		return false;
	}

	// mode 2: regular expression match, mode 1: wildcard match
	public boolean isUseRegexp() {
		return (matcher.getMode() == RegexpMatcher.MODE_REGEXP) ? true : false;
	}

	/**
	 * False selects wildcard mode, so only the two modes are ever set through this method.
	 */
	public void setUseRegexp(boolean isUseRegexp) {
		if (isUseRegexp) {
			matcher.setMode(RegexpMatcher.MODE_REGEXP);
		} else {
			matcher.setMode(RegexpMatcher.MODE_WILDCARD);
		}
	}

}
