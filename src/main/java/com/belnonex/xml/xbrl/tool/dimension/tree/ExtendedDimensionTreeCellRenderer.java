/*
 * Renders dimension tree cells and handles three kinds of user object itself, passing all others
 * to DimensionTreeCellRenderer. XLinkRole nodes show the role text, resolved through the editor
 * view when a taxonomy set and an editor view are both present, and target roles get RIGHT_ICON on
 * a grey background. DimensionComponentKind folders show their own name and icon. Element
 * declarations that are neither items nor tuples get OTHER_ICON and their QName.
 */
package com.belnonex.xml.xbrl.tool.dimension.tree;

import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.context.DimensionTreeCellRenderer;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class ExtendedDimensionTreeCellRenderer extends DimensionTreeCellRenderer {
		
	/**
	 * This light grey background is used only for unselected target-role cells.
	 */
	private static Color targetRoleColor = new Color(230,230,230);
	
	private TaxonomySet taxonomySet;
	
	public Component getTreeCellRendererComponent(JTree tree,
												  Object value,
												  boolean selected,
												  boolean expanded,
												  boolean leaf, int row,
												  boolean hasFocus) {

		// The component is reset to white on every call because it is reused for each row; without
		// this, the grey of a target-role row would carry over to later rows.
		setBackgroundNonSelectionColor(Color.white);
		if (!(value instanceof DefaultMutableTreeNode)) {
			return super.getTreeCellRendererComponent(tree,value,selected,expanded,leaf,row,hasFocus);
		}
		Object userObject = ((DefaultMutableTreeNode)value).getUserObject();
		if (userObject instanceof XLinkRole) {
			// The superclass call comes first so the text, icon and colours set below override
			// what it chose.
			super.getTreeCellRendererComponent(tree,value,selected,expanded,leaf,row,hasFocus);
			// selected is the field that the superclass call just set; only unselected cells are
			// forced to black text.
			if (!this.selected) {
				this.setForeground(Color.black);
			}
			
			XLinkRole xLinkRole = (XLinkRole)userObject;
			EditorView ev = this.getEditorView();
			// Without a taxonomy set or an editor view, the raw role string is shown.
			if (this.taxonomySet != null && ev != null) {
				this.setText(ev.getXLinkRoleString(this.taxonomySet,xLinkRole.getXlLnkRole()));
			} else {
				this.setText(xLinkRole.getXlLnkRole());
			}
			if (xLinkRole.isTargetRole()) {
				this.setIcon(Icons.RIGHT_ICON);
				this.setBackgroundNonSelectionColor(targetRoleColor);
			} else {
				this.setIcon(Icons.TOP_ICON);
			}
			return this;
		} else if (userObject instanceof DimensionComponentKind) {
			super.getTreeCellRendererComponent(tree,value,selected,expanded,leaf,row,hasFocus);
			if (!this.selected) {
				this.setForeground(Color.black);
			}
			DimensionComponentKind dck = (DimensionComponentKind)userObject;
			this.setText(dck.getName());
			this.setIcon(dck.getIcon());
			return this;
		} else if (userObject instanceof ElementDecl) {
			super.getTreeCellRendererComponent(tree,value,selected,expanded,leaf,row,hasFocus);
			
			ElementDecl elementDecl = (ElementDecl)userObject;
			// Item and tuple declarations skip this branch and are rendered by the final
			// superclass call, so the superclass runs twice for them.
			if (!elementDecl.isItemDecl() && !elementDecl.isTupleDecl()) {
				this.setIcon(com.belnonex.xml.xbrl.swing.image.Icons.OTHER_ICON);
				EditorView editorView = this.getEditorView();
				// When there is no editor view, the text set by the superclass call stays.
				if (editorView != null) {
					this.setText(editorView.getQName(elementDecl));
				}
				return this;
			}
		} 
		return super.getTreeCellRendererComponent(tree,value,selected,expanded,leaf,row,hasFocus);
	}

	public TaxonomySet getTaxonomySet() {
		return this.taxonomySet;
	}

	/**
	 * Until this is set, role nodes show raw role strings.
	 */
	public void setTaxonomySet(TaxonomySet taxonomySet) {
		this.taxonomySet = taxonomySet;
	}
}
