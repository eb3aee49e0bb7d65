/*
 * Tree cell renderer that colours relation-link nodes by where their linkbase and concepts are
 * defined. Non-selected cells start with a white background and grey text, and String nodes get
 * black text. Once target linkbases are set, RelationLinkModel nodes take a background from
 * getBackgroundColorForLinkbase and a foreground from getForeGroundColorForLinkbase. The LOCAL_
 * and FG_ constants are shared with the panel's legend.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.wizard.viewpattern;

import com.belnonex.xml.xbrl.inscrt2.tree.RoleDefRelationLinkTreeCellRenderer;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class PatternLinkbaseViewTreeCellRenderer extends RoleDefRelationLinkTreeCellRenderer
{
    /**
     * Colours cycled by a document's index in targetLinkbases; index 8 gives 8 % 7 = 1, the second
     * colour.
     */
    private static final Color[]    bgPalette = {
        new Color(255, 192, 255),
        new Color(192, 192, 255),
        new Color(255, 255, 160),
        new Color(255, 192, 192),
        new Color(255, 198, 114),
        new Color(224, 255, 102),
        new Color(192, 192, 192),
    };

    public static final Color       LOCAL_A_GROUP = new Color(210, 255, 210);
    public static final Color       LOCAL_B_GROUP = new Color(210, 255, 255);
    /**
     * Has the same RGB value as LOCAL_B_GROUP, so those two cases look the same in the tree and
     * the legend.
     */
    public static final Color       LOCAL_ADDED = new Color(210, 255, 255);

    public static final Color       FG_NORMAL = Color.BLACK;
    public static final Color       FG_ADDED = Color.BLUE;

    /**
     * Linkbase documents to colour. While null, relation-link nodes keep the default colours, and
     * list order picks each document's palette colour.
     */
    List                targetLinkbases;

    public Component getTreeCellRendererComponent(JTree tree,
            Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus)
    {
        // The base renderer sets text and icon first; the colours below then override its choices.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

        Object  obj = ((DefaultMutableTreeNode)value).getUserObject();

        // The renderer returns itself for every row, so colours left by a previous row must be
        // reset before non-selected cells are coloured.
        if (!selected)
        {
            super.setBackgroundNonSelectionColor(Color.WHITE);
            super.setForeground(Color.GRAY);
        }

        if (targetLinkbases == null || !(obj instanceof RelationLinkModel))
        {
            if (obj instanceof String && !selected)
            {
                super.setForeground(Color.BLACK);
            }
        }
        else
        {
            RelationLinkModel   model = (RelationLinkModel)obj;

            if (!selected)
            {
                // A null colour leaves the white and grey defaults in place.
                Color   bg = getBackgroundColorForLinkbase(model);
                if (bg != null)
                {
                    setBackgroundNonSelectionColor(bg);
                    setForeground(getForeGroundColorForLinkbase(model));
                }
            }
        }

        return this;
    }

    /**
     * Blue when the schema declaring the child concept counts as local under isLocalFile, black
     * otherwise.
     */
    public Color getForeGroundColorForLinkbase(RelationLinkModel model)
    {
        RelationLink    rl = model.getChildRelationLink();
        ElementDecl     elementDecl = (ElementDecl)rl.getAnchor();

        if (PatternLinkbaseViewUtils.isLocalFile(elementDecl.getOwnerXMLSchema().getSystemId()))
        {
            return  FG_ADDED;
        }
        else
        {
            return  FG_NORMAL;
        }
    }

    /**
     * Checks in order. A link whose own document is not local is coloured by that document. A
     * local link to a local concept gets LOCAL_ADDED. Otherwise the concept's parent links in the
     * same role are examined.
     */
    public Color getBackgroundColorForLinkbase(RelationLinkModel model)
    {
        // チェック 1
        XBRLDocument    document = model.getLinkInformation().getOwnerDocument();
        if (!PatternLinkbaseViewUtils.isLocalFile(document.getSystemId()))
        {
            return getBackgroundColorForLinkbase(document);
        }

        RelationLink    rl = model.getChildRelationLink();
        ElementDecl     elementDecl = (ElementDecl)rl.getAnchor();

        if (PatternLinkbaseViewUtils.isLocalFile(elementDecl.getOwnerXMLSchema().getSystemId()))
        {
            return  LOCAL_ADDED;
        }

        // チェック 2
        TaxonomySet        taxonomySet = elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet();

        RelationLink        parentRelationLink;

        // Relation link anchored on the child concept, whose parent models are searched next.
        parentRelationLink = taxonomySet.getRelationLinkByAnchor((short) 1, elementDecl);

        // Parents are limited to the role of the extended link that holds this model.
        LinkModelList   parentModels = parentRelationLink.getParentModels(
                                                                RelationLink.FILTER_DO_NOTHING,
                                                                model.getLinkInformation().getOwnerXLinkDecl().getRole(),
                                                                null);

        int n = parentModels.size();
        // Fallback when no parent link comes from a non-local document, including when there are
        // no parents at all.
        Color   res = LOCAL_B_GROUP;

        for (int i = 0; i < n; i++)
        {
            LinkInformationList lil = parentModels.get(i).getEquivalentAndSelfLinkInformationList();

            int m = lil.size();

            for (int j = 0; j < m; j++)
            {
                document = lil.get(j).getOwnerDocument();

                // A single non-local equivalent of any parent link is enough to return
                // LOCAL_A_GROUP at once.
                if (!PatternLinkbaseViewUtils.isLocalFile(document.getSystemId()))
                {
                    return  LOCAL_A_GROUP;
                }
            }
        }

        return res;
    }

    /**
     * Returns null while no targets are set. A system id that is not an http or https URL gives
     * LOCAL_ADDED, for example a "file:" path. Otherwise the colour comes from the palette by the
     * document's position, and a document not in the list gives null.
     */
    public Color getBackgroundColorForLinkbase(XBRLDocument document)
    {
        if (targetLinkbases == null)
        {
            return null;
        }

        if (!document.getSystemId().matches("https?://.*"))
        {
            return  LOCAL_ADDED;
        }

        // indexOf compares with equals, so the document must equal an entry of the target list.
        int idx = targetLinkbases.indexOf(document);

        if (idx != -1)
        {
            return bgPalette[idx % bgPalette.length];
        }

        return null;
    }

    public List getTargetLinkbases()                    {   return targetLinkbases;         }

    public void setTargetLinkbases(List targetLinkbases) {  this.targetLinkbases = targetLinkbases; }
}
