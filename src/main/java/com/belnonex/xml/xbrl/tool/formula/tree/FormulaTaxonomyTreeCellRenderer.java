/*
 * Draws each node of a taxonomy tree in the formula tool. It unwraps a node's user object from
 * LinkModel to RelationLink anchor to ElementDecl, then sets label text and a base icon, and
 * stacks status marks from the ConceptStatusManager on top. getTreeCellRendererComponent sets the
 * per-cell flags paintAlpha and isUsedInSelectedFormula, and paintComponent reads them. Swing
 * paints each configured cell before configuring the next one, which is why one renderer instance
 * can serve every row. The weight icon and the preferred-label role list are also single instances
 * that are overwritten for each cell.
 */
package com.belnonex.xml.xbrl.tool.formula.tree;

import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclFilter;
import com.belnonex.xml.xbrl.swing.image.CompositeIcon;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.xwand.CalculationWeightIcon;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.tool.formula.image.FormulaIcons;
import com.belnonex.xml.xbrl.tool.formula.util.ConceptStatusManager;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManager;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManagerDefault;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class FormulaTaxonomyTreeCellRenderer extends DefaultTreeCellRenderer implements EditorViewHolder {

	/**
	 * Used while paintAlpha is set: SRC_OVER at 0.6 draws the cell at 60% opacity, which dims it.
	 */
	private Composite alphaComp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f);

	private TaxonomySet taxonomySet;

	private EditorView m_editorView;

	/**
	 * Single-entry list that briefly replaces the editor view's label roles, so the label follows
	 * a presentation arc's preferred label.
	 */
	private List m_prefLabelRoleList = new ArrayList(1);

	/**
	 * One instance is shared by every calculation cell; its weight and wrapped icon are
	 * overwritten on each call.
	 */
	private CalculationWeightIcon weightIcon = new CalculationWeightIcon();

	private ConceptStatusManager conceptStatusManager;

	/**
	 * True for the input-side tree. It picks the input or output queries on the
	 * ConceptStatusManager, and it decides whether skip marks (input only) or required marks
	 * (output only) apply.
	 */
	private boolean isInputTaxonoomy;

	private boolean isUsedInSelectedFormula;

	private boolean paintAlpha;

	/**
	 * Elements rejected by this filter are dimmed. When it is null and a ConceptStatusManager is
	 * set, abstract elements are dimmed instead.
	 */
	private ElementDeclFilter targetElementDeclFilter;

	public FormulaTaxonomyTreeCellRenderer(boolean isInputTaxonomy) {
		this.isInputTaxonoomy = isInputTaxonomy;
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
			int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		// The instance is reused, so the previous cell's schema colour must be reset to white
		// before this cell is drawn.
		if (!sel) setBackgroundNonSelectionColor(Color.white);
		// Drops the icon set by super, so values that are not DefaultMutableTreeNode end up with
		// no icon.
		setIcon(null);

		// The paint flags are reset for each cell because paintComponent reads whatever the last
		// call left.
		paintAlpha = false;
		isUsedInSelectedFormula = false;

		if (value instanceof DefaultMutableTreeNode) {
			boolean calc = false;
			DefaultMutableTreeNode dnode = (DefaultMutableTreeNode) value;
			Object userObject = dnode.getUserObject();
			String preferredLabel = null;

			// The arc type decides what to keep. A presentation arc supplies a preferred label
			// role; a calculation arc supplies a weight and switches to the weight icon. After
			// that the link replaces the user object.
			if (userObject instanceof LinkModel) {
				LinkModel lmodel = (LinkModel) userObject;
				LinkInformation linfo = lmodel.getLinkInformation();
				if (linfo != null) {
					Arc arc = linfo.getArc();
					if (arc instanceof PresentationArc) {
						preferredLabel = ((PresentationArc) arc).getPreferredLabel();
					} else if (arc instanceof CalculationArc) {
						calc = true;
						weightIcon.setWeight(((CalculationArc) arc).getWeight());
					}
				}
				userObject = lmodel.getLink();
			}

			if (userObject instanceof RelationLink) {
				userObject = ((RelationLink) userObject).getAnchor();
			}

			if (userObject instanceof ElementDecl) {
				ElementDecl ed = (ElementDecl) userObject;
				// Swaps in the preferred role, builds the text, then restores the previous list.
				// If the restore were skipped, every later label in every tree sharing the view
				// would use this role.
				if (preferredLabel != null && m_editorView != null) {
					List list = m_editorView.getLabelRoleList();
					m_prefLabelRoleList.clear();
					m_prefLabelRoleList.add(preferredLabel);
					m_editorView.setLabelRoleList(m_prefLabelRoleList);
					setElementDeclInfo(ed);
					m_editorView.setLabelRoleList(list);

					// When the preferred role is a negated one, the icon is replaced with a
					// resolved variant. This happens only if setElementDeclInfo produced an icon.
					SpecialLabelRoleManager slrm = SpecialLabelRoleManagerDefault.getDefault();
					if (getIcon() != null && slrm != null && slrm.isNegated(preferredLabel)) {
						setIcon(XWandSwingUtils.getResolvedIcon(XWandSwingUtils.getIcon(ed, true, false, false),
								dnode.getUserObject(), true, false));
					}
				} else {
					setElementDeclInfo(ed);
				}
				if (!sel && m_editorView != null) {
					// For unselected cells, the background is the colour the editor view assigns
					// to the element's owning schema.
					setBackgroundNonSelectionColor(m_editorView.getColor(ed.getOwnerXMLSchema()));
				}

				// Calculation children show the weight icon wrapped around the plain or abstract
				// item icon, replacing the icon just set.
				if (calc) {
					if (ed.isAbstract()) {
						weightIcon.setIcon(Icons.ITEM_ICON_ABST);
					} else {
						weightIcon.setIcon(Icons.ITEM_ICON);
					}
					setIcon(weightIcon);
				}

				if (targetElementDeclFilter != null && !targetElementDeclFilter.accept(ed)) {
					paintAlpha = true;
				}

				// Each mark wraps the current icon, so the order used, then skip, then required
				// sets the layering. For example, a used and skipped input concept ends as
				// CompositeIcon(skipIcon(CompositeIcon(base, USED)), SKIP).
				if (conceptStatusManager != null) {

					boolean used = isInputTaxonoomy ? conceptStatusManager.isElementDeclUsedForInput(ed)
							: conceptStatusManager.isElementDeclUsedForOutput(ed);
					if (used) {
						setIcon(new CompositeIcon(getIcon(), FormulaIcons.USED_CONCEPT_ICON));
					}

					boolean skip = false;
					if (isInputTaxonoomy) {
						skip = conceptStatusManager.isMappingSkipElementDecl(ed);
					}
					if (skip) {
						setIcon(new CompositeIcon(FormulaIcons.getSkipIcon(getIcon()), FormulaIcons.SKIP_CONCEPT_ICON));
					}

					boolean required = false;
					if (!isInputTaxonoomy) {
						required = conceptStatusManager.isMappingRequiredElementDecl(ed);
					}
					if (required) {
						setIcon(new CompositeIcon(getIcon(), FormulaIcons.REQUIRED_CONCEPT_ICON));
					}

					// The cell is dimmed if it is used, skipped, or abstract with no target
					// filter, in addition to any filter rejection above.
					if ((targetElementDeclFilter == null && ed.isAbstract()) || skip || used) {
						paintAlpha = true;
					}

					isUsedInSelectedFormula = isInputTaxonoomy ? conceptStatusManager.isSelectedElementDeclForInput(ed)
							: conceptStatusManager.isSelectedElementDeclForOutput(ed);
					// Blue text only when unselected, so selection colours stay readable;
					// paintComponent adds the red border either way.
					if (isUsedInSelectedFormula && !sel) {
						setForeground(Color.BLUE);
					}
				}
			} else if (userObject instanceof String) {
				String link = (String) userObject;
				if (taxonomySet != null && m_editorView != null) {
					link = m_editorView.getXLinkRoleString(taxonomySet, link);
				}
				setIcon(Icons.TOP_ICON);
				setText(link);
			} else {
				setIcon(Icons.TOP_ICON);
				setText("");
			}
		} else {
			setText(value.toString());
		}

		return this;
	}

	public ElementDeclFilter getTargetElementDeclFilter() {
		return targetElementDeclFilter;
	}

	public void setTargetElementDeclFilter(ElementDeclFilter elementDeclFilter) {
		this.targetElementDeclFilter = elementDeclFilter;
	}

	/**
	 * Sets the base icon and text: the editor view's label when a view is set, otherwise the
	 * element name.
	 */
	private void setElementDeclInfo(ElementDecl ed) {
		setIcon(XWandSwingUtils.getIcon(ed, true, false));
		if (m_editorView != null) {
			setText(m_editorView.getLabelString(ed));
		} else {
			setText(ed.getName());
		}
	}

	public EditorView getEditorView() {
		return m_editorView;
	}

	public void setEditorView(EditorView editorView) {
		m_editorView = editorView;
	}

	public ConceptStatusManager getConceptStatusManager() {
		return conceptStatusManager;
	}

	public void setConceptStatusManager(ConceptStatusManager conceptStatusManager) {
		this.conceptStatusManager = conceptStatusManager;
	}

	// paint alpha and formula specific color
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		// The original composite is restored after super paints, so the dimming does not carry
		// over to the red border or to other drawing on the same Graphics.
		Composite comp = g2.getComposite();
		if (paintAlpha) g2.setComposite(alphaComp);

		super.paintComponent(g);

		g2.setComposite(comp);

		if (isUsedInSelectedFormula) {
			g.setColor(Color.RED);
			// drawRect covers width+1 by height+1 pixels, so the size minus one keeps the right
			// and bottom edges inside the cell.
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		}
	}

	public TaxonomySet getTaxonomySet() {
		return taxonomySet;
	}

	public void setTaxonomySet(TaxonomySet taxonomySet) {
		this.taxonomySet = taxonomySet;
	}
}
