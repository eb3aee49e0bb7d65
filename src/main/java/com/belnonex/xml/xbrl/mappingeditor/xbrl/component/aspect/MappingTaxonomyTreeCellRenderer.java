/*
 * Tree cell renderer for taxonomy trees that resolves each node's user object to an ElementDecl, a
 * role string, or something else, and sets the icon, label and background to match. A LinkModel is
 * read for its arc first: a presentation arc's preferred label role briefly replaces the editor
 * view's label role list, and a calculation arc's weight is drawn through a shared weight icon.
 * getTreeCellRendererComponent also sets two per-cell flags that paintComponent reads afterwards:
 * one dims elements the target filter rejects, and the other frames the cell in red.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.component.aspect;

import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclFilter;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.xwand.CalculationWeightIcon;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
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

public class MappingTaxonomyTreeCellRenderer
    extends DefaultTreeCellRenderer
    implements EditorViewHolder
{
	/**
	 * Source-over composite at 60% opacity, used to paint rejected elements faded.
	 */
	private Composite alphaComp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6F);
	private TaxonomySet taxonomySet;
    private EditorView m_editorView;
    /**
     * One-element list reused for every preferred-label cell and cleared before each use, so no
     * new list is allocated per cell.
     */
    private List m_prefLabelRoleList = new ArrayList(1);
    /**
     * A single icon whose weight and base image are reset for each calculation cell; Swing stamps
     * one cell at a time with the renderer, so sharing it holds only until the next cell is
     * rendered.
     */
    private CalculationWeightIcon weightIcon = new CalculationWeightIcon();
    private boolean isUsedInSelectedFormula;
    private boolean paintAlpha;
    private ElementDeclFilter targetElementDeclFilter;

    public MappingTaxonomyTreeCellRenderer()
    {}

    public Component getTreeCellRendererComponent(
        JTree tree, Object value, boolean selected, boolean expanded,
        boolean leaf, int row, boolean hasFocus)
    {
        super.getTreeCellRendererComponent(
            tree, value, selected, expanded, leaf, row, hasFocus);

        // Resets to white first, so a schema color set for an earlier element cell does not carry
        // over to role or other cells.
        if (!selected)
        {
            setBackgroundNonSelectionColor(Color.white);
        }

        // The same renderer instance stamps every row, so the icon and both paint flags are reset
        // before this cell is evaluated.
        setIcon(null);
        paintAlpha = false;
        isUsedInSelectedFormula = false;
        
        if (value instanceof DefaultMutableTreeNode)
        {
            boolean isCalculationWeight = false;
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
            Object nodeObject = node.getUserObject();
            String preferredLabelRole = null;

            if (nodeObject instanceof LinkModel)
            {
                LinkModel linkModel = (LinkModel)nodeObject;
                LinkInformation linkInformation = linkModel.getLinkInformation();

                if(linkInformation != null)
                {
                    Arc arc = linkInformation.getArc();
                    if(arc instanceof PresentationArc)
                    {
                        PresentationArc presentationArc = (PresentationArc)arc;
                        preferredLabelRole = presentationArc.getPreferredLabel();
                    }
                    else if(arc instanceof CalculationArc)
                    {
                        // The icon shows the weight of the calculation arc.
                        isCalculationWeight = true;
                        weightIcon.setWeight(
                            ((CalculationArc)arc).getWeight());
                    }
                }
                // After the arc has been read, rendering continues with the link target, which may
                // itself be a RelationLink that is unwrapped next.
                nodeObject = linkModel.getLink();
            }

            if (nodeObject instanceof RelationLink)
            {
                nodeObject = ((RelationLink)nodeObject).getAnchor();
            }

            if (nodeObject instanceof ElementDecl)
            {
                ElementDecl elementDecl = (ElementDecl)nodeObject;

                // The standard label is used when there is no preferred role or no editor view to
                // apply one.
                if(preferredLabelRole == null || m_editorView == null)
                {
                    // Use standard label
                    showElementDecl(elementDecl);
                }
                else
                {
                    // Use preferredLabel
                    List labelRoleList = null;
                    SpecialLabelRoleManager srm = null;

                    // The editor view's label role list is saved, swapped for the preferred role
                    // during showElementDecl, and then restored, so other views of it keep their
                    // roles.
                    labelRoleList = m_editorView.getLabelRoleList();
                    
                    m_prefLabelRoleList.clear();
                    m_prefLabelRoleList.add(preferredLabelRole);
                    m_editorView.setLabelRoleList(m_prefLabelRoleList);
                    
                    showElementDecl(elementDecl);
                    
                    m_editorView.setLabelRoleList(labelRoleList);

                    srm = SpecialLabelRoleManagerDefault.getDefault();
                    // For a negated preferred label role, the icon is rebuilt from the element and
                    // the node's original user object.
                    if(getIcon() != null && srm != null
                        && srm.isNegated(preferredLabelRole))
                    {
                        setIcon(
                            XWandSwingUtils.getResolvedIcon(
                            XWandSwingUtils.getIcon(elementDecl, true, false, false),
                            node.getUserObject(), true, false));
                    }
                }
                if ((!selected) && (m_editorView != null))
                {
                    // Unselected element cells take the color that the editor view gives to the
                    // element's owning schema.
                    setBackgroundNonSelectionColor(
                        m_editorView.getColor(elementDecl.getOwnerXMLSchema()));
                }
                // The weight icon wraps the abstract or plain item icon and replaces whatever icon
                // showElementDecl set.
                if(isCalculationWeight)
                {
                    if(elementDecl.isAbstract())
                        weightIcon.setIcon(Icons.ITEM_ICON_ABST);
                    else
                        weightIcon.setIcon(Icons.ITEM_ICON);

                    setIcon(weightIcon);
                }
                
                // With no filter every element paints opaque; an element the filter rejects is
                // marked for translucent painting.
                if(targetElementDeclFilter != null)
                {
                	if(! targetElementDeclFilter.accept(elementDecl))
                	{
                		paintAlpha = true;
                	}
                }
            }
            else if(nodeObject instanceof String)
            {
                String roleString = (String)nodeObject;
                // The role string is turned into display text only when both a taxonomy set and an
                // editor view are present; otherwise the raw string is shown.
                if ((taxonomySet != null) && (m_editorView != null))
                {
                    roleString = m_editorView.getXLinkRoleString(taxonomySet, roleString);
                }

                setIcon(Icons.TOP_ICON);
                setText(roleString);
            }
            else
            {
                setIcon(Icons.TOP_ICON);
                setText("");
            }
        }
        else
        {
            // Values that are not DefaultMutableTreeNode are shown by their toString text, with
            // the icon left cleared.
            setText(value.toString());
        }
        return this;
    }

    public ElementDeclFilter getTargetElementDeclFilter() {
		return targetElementDeclFilter;
	}

	public void setTargetElementDeclFilter(
			ElementDeclFilter targetElementDeclFilter) {
		this.targetElementDeclFilter = targetElementDeclFilter;
	}

    /**
     * Falls back to the element's name when there is no editor view to give a label.
     */
    private void showElementDecl(ElementDecl ed)
    {
        // icon
        setIcon(XWandSwingUtils.getIcon(ed, true, false));

        // text
        if (m_editorView != null)
        {
            setText(m_editorView.getLabelString(ed));
        }
        else
        {
            setText(ed.getName());
        }
    }

    public EditorView getEditorView()
    {
        return m_editorView;
    }

    public void setEditorView(EditorView editorView)
    {
        m_editorView = editorView;
    }

    protected void paintComponent(Graphics g)
    {
    	Graphics2D g2d = (Graphics2D) g;
    	// The original composite is saved and restored after painting, so the red frame and later
    	// painting are not faded.
    	Composite c = g2d.getComposite();
    	if(paintAlpha)
    	{
    		g2d.setComposite(alphaComp);
    	}
        super.paintComponent(g);     
       	g2d.setComposite(c);
        
        // Draws a red frame around items used in the selected formula.
        if(isUsedInSelectedFormula)
        {
            g.setColor(Color.RED);
            // Width-1 and height-1 keep the outline inside the bounds; a 100x20 cell gets a frame
            // from (0,0) to (99,19).
            g.drawRect(0, 0, this.getWidth()-1, this.getHeight()-1);
        }
    }

	public TaxonomySet getTaxonomySet() {
		return taxonomySet;
	}

	public void setTaxonomySet(TaxonomySet taxonomySet) {
		this.taxonomySet = taxonomySet;
	}
}
