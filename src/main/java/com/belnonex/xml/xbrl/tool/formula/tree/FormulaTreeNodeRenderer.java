/*
 * Draws nodes of the formula tree. The background colour comes from the XBRL document of the
 * nearest GNLResource on the node or its ancestors. Icon and HTML text are delegated to the
 * FormulaObjectView that the view manager picks for the user object. Both the formula link model
 * and the editor view must be set for any of this to happen; editability may be null and is only
 * passed along to the view.
 */
package com.belnonex.xml.xbrl.tool.formula.tree;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.tree.view.DefaultFormulaObjectViewManager;
import com.belnonex.xml.xbrl.tool.formula.tree.view.FormulaObjectView;
import com.belnonex.xml.xbrl.tool.formula.tree.view.FormulaObjectViewManager;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class FormulaTreeNodeRenderer extends DefaultTreeCellRenderer {

	private FormulaObjectViewManager viewManager = new DefaultFormulaObjectViewManager();

	private FormulaLinkModel formulaLinkModel;

	private FormulaLinkbaseEditability editability;

	private FormulaEditorView formulaEditorView;

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
			int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		// Without both objects, the default rendering from super is kept, which is the value's
		// toString text.
		if (formulaLinkModel == null || formulaEditorView == null) return this;

		Object userObject = value;

		GNLResource resourceObj = null;

		if (value instanceof DefaultMutableTreeNode) {
			DefaultMutableTreeNode dnode = (DefaultMutableTreeNode) value;
			userObject = dnode.getUserObject();
			// Tree nodes climb to their ancestors, so the rows beneath a resource share its
			// document colour. Bare values are checked only themselves.
			resourceObj = getResourceObj(dnode);
		} else {
			resourceObj = getResourceObj(userObject);
		}

		if (resourceObj == null) {
			setBackgroundNonSelectionColor(Color.WHITE);
		} else {
			if (formulaEditorView != null) {
				setBackgroundNonSelectionColor(formulaEditorView.getFormulaResourceEditorView().getColor(
						FormulaResourceUtils.getXBRLDocument(resourceObj)));
			}
		}

		// The view is looked up by the unwrapped user object. If none is found, super's icon and
		// text remain. The HTML text differs for selected rows.
		FormulaObjectView foView = viewManager.getView(userObject);
		if (foView != null) {
			setIcon(foView.getIcon(userObject, viewManager, formulaLinkModel, editability, formulaEditorView));
			setText(foView.getViewString(userObject, viewManager, formulaLinkModel, editability, formulaEditorView)
					.toHTMLString(sel));
		}
		return this;
	}

	/**
	 * A GNLLinkModel is replaced by its destination object. Anything that is not then a
	 * GNLResource yields null.
	 */
	private GNLResource getResourceObj(Object userObject) {
		if (userObject instanceof GNLLinkModel) {
			userObject = ((GNLLinkModel) userObject).getDestinationLinkObject();
		}
		if (userObject instanceof GNLResource) {
			return (GNLResource) userObject;
		}
		return null;
	}

	/**
	 * Recurses up the parents until a resource is found or the root is passed. Every ancestor is
	 * cast to DefaultMutableTreeNode.
	 */
	private GNLResource getResourceObj(DefaultMutableTreeNode node) {
		GNLResource r = getResourceObj(node.getUserObject());
		if (r != null) return r;

		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
		if (parent == null) return null;

		return getResourceObj(parent);
	}

	public FormulaLinkModel getFormulaLinkModel() {
		return formulaLinkModel;
	}

	public void setFormulaLinkModel(FormulaLinkModel formulaLinkModel) {
		this.formulaLinkModel = formulaLinkModel;
	}

	public FormulaEditorView getFormulaEditorView() {
		return formulaEditorView;
	}

	public void setFormulaEditorView(FormulaEditorView formulaEditorView) {
		this.formulaEditorView = formulaEditorView;
	}

	public FormulaLinkbaseEditability getFormulaLinkbaseEditability() {
		return editability;
	}

	public void setFormulaLinkbaseEditability(FormulaLinkbaseEditability editability) {
		this.editability = editability;
	}

	public FormulaObjectViewManager getViewManager() {
		return viewManager;
	}

}
