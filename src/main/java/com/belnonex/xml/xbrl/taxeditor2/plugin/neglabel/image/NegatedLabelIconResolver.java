/*
 * Adds a badge to tree icons for presentation relationships whose preferred label role is negated,
 * and for element declarations that own at least one label with a negated role. getIcon dispatches
 * on the entity's type and asks the default SpecialLabelRoleManager whether a role is negated. It
 * returns null when no badge applies or no base icon is given. Each combined icon is cached per
 * base icon in one of two synchronized maps, one per badge, so repeated rendering reuses the same
 * UnionIcon.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.neglabel.image;

import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.image.UnionIcon;
import com.belnonex.xml.xbrl.swing.xwand.XWandIconResolverEx;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManager;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManagerDefault;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

public class NegatedLabelIconResolver implements XWandIconResolverEx
{
    /**
     * Maps a base Icon to its base-plus-negated-label UnionIcon, using the base icon's
     * equals/hashCode; this class never removes entries.
     */
    private Map m_orgIconToIconMap1 = new HashMap();
    /**
     * Kept apart from the first map because the same base icon can need either badge, and the two
     * combined icons must not overwrite each other.
     */
    private Map m_orgIconToIconMap2 = new HashMap();

    @Override
    public Icon getIcon(Object entity, boolean isSelected, boolean hasFocus)
    {
        // With a null base this always yields null, because every decorating branch below requires
        // a non-null base.
        return getIcon(null, entity, isSelected, hasFocus);
    }

    @Override
    public Icon getIcon(Icon base, Object entity, boolean isSelected, boolean hasFocus)
    {
        final Icon icon;
        if ((base != null) && (entity instanceof RelationLinkModel))
        {
            RelationLinkModel link = (RelationLinkModel)entity;
            if (isNegatedLabel(link))
            {
                icon = getNegatedLabelIcon(base);
            }
            else
            {
                // Returning null rather than the base icon means no extra decoration for this
                // entity.
                icon = null;
            }
        }
        else if ((base != null) && (entity instanceof ElementDecl))
        {
            ElementDecl decl = (ElementDecl)entity;
            if (hasNegatedLabels(decl))
            {
                icon = getHasNegatedLabelsIcon(base);
            }
            else
            {
                icon = null;
            }
        }
        else
        {
            icon = null;
        }
        return icon;
    }

    private boolean isNegatedLabel(RelationLinkModel link)
    {
        final Arc arc = link.getLinkInformation().getArc();
        final boolean negatedLabel;
        // arc type 1: presentation arc
        if (arc.getArcType() == 1)
        {
            PresentationArc presentationArc = (PresentationArc)arc;
            final String preferredLabel = presentationArc.getPreferredLabel();
            final SpecialLabelRoleManager manager = SpecialLabelRoleManagerDefault.getDefault();
            // A presentation arc without a preferred label, or no configured manager, counts as
            // not negated.
            if (preferredLabel != null && manager != null)
            {
                negatedLabel = manager.isNegated(preferredLabel);
            }
            else
            {
                negatedLabel = false;
            }
        }
        else
        {
            negatedLabel = false;
        }
        return negatedLabel;
    }

    private boolean hasNegatedLabels(ElementDecl entity)
    {
        final SpecialLabelRoleManager manager = SpecialLabelRoleManagerDefault.getDefault();
        // Without a manager no label role can be negated, so the label links are not listed at
        // all.
        if (manager == null)
            return false; // no special label roles
        // list label links
        final LinkModelList labelLinks = entity.getResourceLinkModels(
                (short) 4,
                ResourceLink.FILTER_RESOLVING,
                null,
                null);
        // The loop stops at the first label whose role is negated. An empty list yields false, and
        // labels with a null role are skipped.
        final int linkCount = labelLinks.size();
        boolean found = false;
        for (int i = 0; i < linkCount; ++i)
        {
            LinkModel link = labelLinks.get(i);
            final LinkInformation resLink = link.getLinkInformation();
            final String labelRole = resLink.getDestLocator().getRole();
            if (labelRole != null && manager.isNegated(labelRole))
            {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Synchronized because the HashMap is shared across calls; the check and the put must happen
     * together, so each base icon gets exactly one UnionIcon.
     */
    private synchronized Icon getNegatedLabelIcon(Icon base)
    {
        Icon icon = (Icon)m_orgIconToIconMap1.get(base);
        if (icon == null)
        {
            // create icon
            icon = new UnionIcon(base, Icons.NEGATED_LABEL_ICON);
            m_orgIconToIconMap1.put(base, icon);
        }
        return icon;
    }

    private synchronized Icon getHasNegatedLabelsIcon(Icon base)
    {
        Icon icon = (Icon)m_orgIconToIconMap2.get(base);
        if (icon == null)
        {
            // create icon
            icon = new UnionIcon(base, Icons.HAS_NEGATED_LABEL_ICON);
            m_orgIconToIconMap2.put(base, icon);
        }
        return icon;
    }
}
