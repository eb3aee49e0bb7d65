/*
 * Draws the rows of a relation-link tree. A LinkModel node is unwrapped to its link, and its arc
 * decides the details. A presentation arc supplies a preferred label role for the text. A
 * calculation arc supplies a weight, which is shown by wrapping the item icon in a
 * CalculationWeightIcon. When the link's anchor is an element declaration, the EditorView (if set)
 * gives the label text and a background colour per owning schema. Otherwise the element name is
 * shown. Other nodes get the top icon with their string or empty text.
 */
package com.belnonex.xml.xbrl.swing.xwand;

import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManager;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManagerDefault;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class RelationLinkTreeCellRenderer
	extends DefaultTreeCellRenderer
	implements EditorViewHolder
{

	private EditorView m_editorView;

	/**
	 * The list holding the preferred label role while rendering.
	 */
	private List m_prefLabelRoleList = new ArrayList(1);
	/**
	 * A single weight icon is changed for each calculation row. Rows are painted one at a time, so
	 * sharing it works.
	 */
	private CalculationWeightIcon weightIcon = new CalculationWeightIcon();

	/* empty constructor */
	public RelationLinkTreeCellRenderer()
	{
	}

	public Component getTreeCellRendererComponent(
		JTree tree,
		Object value,
		boolean sel,
		boolean expanded,
		boolean leaf,
		int row,
		boolean hasFocus)
	{
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		// The renderer component is reused for every row. Resetting to white stops one row's
		// schema colour from carrying over to the next unselected row.
		if (sel == false) {
            setBackgroundNonSelectionColor(Color.white);
        }
        // The icon is cleared so that a row matching no branch below does not keep the icon of the
        // row painted before it.
        setIcon(null);
		if (value instanceof DefaultMutableTreeNode) {
            boolean isCalcWeight = false;
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
			Object obj = node.getUserObject();
			String prefLabelRole = null;

			if (obj instanceof LinkModel) {
				LinkModel lm = (LinkModel)obj;
				LinkInformation linkInformation = lm.getLinkInformation();
				if (linkInformation != null) {
					Arc arc = linkInformation.getArc();
					if (arc instanceof PresentationArc) {
						prefLabelRole = ((PresentationArc)arc).getPreferredLabel();
			        } else if (arc instanceof CalculationArc) {
                        isCalcWeight = true;
                        weightIcon.setWeight(((CalculationArc)arc).getWeight());
                    }
				}
				// The user object is replaced by its link, so the check below handles a LinkModel
				// and a bare RelationLink in the same way.
				obj = lm.getLink();
			}
			if (obj instanceof RelationLink) {
                RelationLink link = (RelationLink)obj;
				Anchor anchor = link.getAnchor();
				if (anchor instanceof ElementDecl) {
					if (prefLabelRole != null && m_editorView != null) {
						// The view's label-role list is briefly swapped for a one-element list
						// holding the preferred role. This makes applyDeclLabel use that role, and
						// the original list is put back right after. Other rows must keep using
						// the normal roles.
						List originalLabelRole = m_editorView.getLabelRoleList();
						m_prefLabelRoleList.clear();
						m_prefLabelRoleList.add(prefLabelRole);
						// 無理やり書き換える。
						m_editorView.setLabelRoleList(m_prefLabelRoleList);
						applyDeclLabel((ElementDecl)anchor);
						m_editorView.setLabelRoleList(originalLabelRole);

						SpecialLabelRoleManager specialRefRoleManager = SpecialLabelRoleManagerDefault.getDefault();
						// The icon is changed only when an icon was already set and the preferred
						// role is one the special-role manager reports as negated. The resolved
						// icon is used if there is one, and the plain alternative icon otherwise.
						if (getIcon() != null && specialRefRoleManager != null && specialRefRoleManager.isNegated(prefLabelRole)) {

							Icon icon = XWandSwingUtils.getIcon((ElementDecl)anchor, true, false, false);
							Icon resolvedIcon = XWandSwingUtils.getResolvedIcon(icon, node.getUserObject(), true, false);
							if (resolvedIcon != null) {
								setIcon(resolvedIcon);
							} else {
								setIcon(icon);
							}
						}
					} else {
						applyDeclLabel((ElementDecl)anchor);
					}
					if (! sel && m_editorView != null) {
						// The background of an unselected row follows the colour the view gives
						// the element's owning schema.
						setBackgroundNonSelectionColor(m_editorView.getColor(((ElementDecl)anchor).getOwnerXMLSchema()));
					}
                    // The weight icon takes the place of any icon set above. Its inner icon is the
                    // abstract or the plain item icon, depending on the element.
                    if (isCalcWeight) {
                        if (((ElementDecl)anchor).isAbstract()) {
                            weightIcon.setIcon(Icons.ITEM_ICON_ABST);
                        } else {
                            weightIcon.setIcon(Icons.ITEM_ICON);
                        }
                        setIcon(weightIcon);
                    }
				}
			} else {
				// Nodes that hold neither a LinkModel nor a RelationLink are drawn as top-level
				// entries.
				if (obj instanceof String) {
					setIcon(Icons.TOP_ICON);
					setText(obj.toString());
				} else {
					setIcon(Icons.TOP_ICON);
					setText("");
				}
			}
		} else {
			// Values that are not DefaultMutableTreeNodes show only their toString text, with the
			// icon left cleared.
			this.setText(value.toString());
		}
		return this;
	}

	private void applyDeclLabel(ElementDecl elem) {
		// The icon is always set here, and the text comes from the view's current label roles, or
		// from the bare element name when there is no view.
		setIcon(XWandSwingUtils.getIcon(elem, true, false));
		if (m_editorView != null) {
			elem.getOwnerXMLSchema().getOwnerTaxonomySet().getLabelLink();
			setText(m_editorView.getLabelString(elem));
		} else {
			setText(elem.getName());
		}
	}


	/**
	 * Return current panel's editorView
	 */
	public EditorView getEditorView() {
		return this.m_editorView;
	}

	/**
	 * Sets the given EditorView to this panel.
	 * @param lv
	 */
	public void setEditorView(EditorView lv) {
		this.m_editorView = lv;
	}

}
