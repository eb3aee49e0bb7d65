/*
 * Base for commands that edit one link information. The constructor captures the current and old
 * link information from the caller's model and builds its own LinkInformationModel, which getModel
 * returns for events. Subclasses get helpers that make locator ids and labels unique with "_n"
 * suffixes, that restore list order after an append, and that set the definition locator of a
 * resource anchor. Both the execute and the undo events default to LINK_INFORMATION_CHANGED.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkInformationModel;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.LocatorList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;

public abstract class LinkInfoEditCommandBase implements Command {
    
    /**
     * The link information this command edits; subclasses may replace it, and then they also
     * rebuild model.
     */
    protected LinkInformation m_linkInfo;
    protected LinkInformation m_linkInfoOld;

    protected Object source;

    protected LinkInformationModel model;

    public LinkInfoEditCommandBase(Object src,  LinkInformationModel m) {
        m_linkInfo = m.getLinkInformation();
        m_linkInfoOld = m.getLinkInformationOld();
        // A separate model is built so that a subclass can replace it without touching the
        // caller's model object.
        model = new LinkInformationModel(m.getLinkModel(), m_linkInfo, m_linkInfoOld);
        this.source = src;
    }
    
    public ModelEventType getExecuteEventType() {
        return LinkInformationModel.LINK_INFORMATION_CHANGED;
    }
    
    public Model getModel() {
        return model;
    }

    public Object getSource() {
        return source;
    }
    
    public ModelEventType getUndoEventType() {
        return LinkInformationModel.LINK_INFORMATION_CHANGED;
    }


    // Appends "_<n>" to the locator id until it is unused in the document and differs from excludedID
    protected final void fixId(Locator locator, String excludedID) {
        String id = locator.getId();
        // A locator without an id is left unchanged.
        if (id == null) {
            return;
        } else {
            XBRLDocument ownerDocument = locator.getOwnerXLinkDecl().getOwnerDocument();
            // Numbering starts at 2, so the first clash turns "loc" into "loc_2", and the next
            // into "loc_3".
            int continuousNumber = 2;
            while (ownerDocument.isIdUsed(id) == true
                || id.equals(excludedID)) {
                // Each candidate is built from the unchanged original id, giving "loc_3" after
                // "loc_2" rather than "loc_2_3".
                id = locator.getId() + "_" + continuousNumber++;
            }
            // setId is called only when a new id was chosen.
            if (!locator.getId().equals(id)) {
                locator.setId(id);
            }
        }
    }

    // Appends "_<n>" to the locator label until no other locator uses it and it differs from excludedLabel
    protected final void fixLabel(Locator locator, String excludedLabel) {
        String label = locator.getLabel();
        if (label == null) {
            return;
        } else {
            XLinkDecl xlinkDecl = locator.getOwnerXLinkDecl();
            int continuousNumber = 2;
            // isLabelUsed ignores this locator itself, so a label that only this locator holds
            // counts as free. The suffixing works as in fixId: "lbl" becomes "lbl_2", then
            // "lbl_3".
            while (isLabelUsed(xlinkDecl, locator, label) == true
                || label.equals(excludedLabel)) {
                label = locator.getLabel() + "_" + continuousNumber++;
            }
            if (!locator.getLabel().equals(label)) {
                locator.setLabel(label);
            }
        }
    }

    /**
     * Returns true only when some locator other than this one, compared by identity, carries the
     * label; a null label or a list holding only this locator gives false.
     */
    protected final boolean isLabelUsed(XLinkDecl xlinkDecl, Locator locator, String label) {
        if (label != null) {
            LocatorList list = xlinkDecl.getLocatorsByLabel(label);
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (list.get(i) != locator) {
                    return true;
                }
            }
        }
        return false;
    }

    protected final void fixLabel(LinkInformation linkInformation) {

         Locator srcLocator = linkInformation.getSrcLocator();
         Locator destLocator = linkInformation.getDestLocator();
         Arc arc = linkInformation.getArc();
         // If the declaration's list holds no other entry, the loop does nothing, even when the
         // source and destination share a label.
         LinkInformationList list = arc.getOwnerXLinkDecl().getLinkInformationList();

         for (int i = 0, size = list.size(); i < size; i++) {
                LinkInformation linkInformation_i = list.get(i);
                Locator srcLocator_i = linkInformation_i.getSrcLocator();
                Locator destLocator_i = linkInformation_i.getDestLocator();
                Arc arc_i = linkInformation_i.getArc();
                // Entries that are this link information or that share its arc are not compared.
                if (linkInformation_i == linkInformation ||
                    arc_i == arc) {
                    continue;
                }
                // Since && binds tighter than ||, the source is relabelled when another entry's
                // source or destination locator is a different object with the same label.
                if (srcLocator_i != srcLocator
                    && XWandUtils.s_equals(srcLocator_i.getLabel(), srcLocator.getLabel())
                    || destLocator_i != srcLocator
                    && XWandUtils.s_equals(destLocator_i.getLabel(), srcLocator.getLabel()) ) {
                    fixLabel(srcLocator, null);
                }
                // The destination is relabelled on a clash with another entry's locators, or when
                // it has the same label as the source.
                if (destLocator_i != destLocator
                    && XWandUtils.s_equals(destLocator_i.getLabel(), destLocator.getLabel())
                    || srcLocator_i != destLocator
                    && XWandUtils.s_equals(srcLocator_i.getLabel(), destLocator.getLabel())
                    || XWandUtils.s_equals(srcLocator.getLabel(), destLocator.getLabel()) ) {
                    // Excluding the source's current label, which may have just been renamed,
                    // keeps the two locators apart.
                    fixLabel(destLocator, srcLocator.getLabel());
                }
            }
         
    }

    /**
     * Moves next and the entries after it to the end of the list of parent and child (or of
     * anchor and resource when parent is null), behind the entry that add has just appended, so
     * that entry stands before next again (add moves an entry the list already holds to the end).
     * A next that is null or not in the list leaves the order as it is.
     */
    protected static void restoreOrder(RelationLink parent, RelationLink child, ResourceLink resLink,
            Anchor anchor, Resource resource, LinkInformation next) {
        // When parent is null, resLink must be non-null.
        LinkInformationList ll = (parent != null) ? parent.getLinkInformationList(child) : resLink.getLinkInformationList(anchor, resource);
        int pos = XWandUtils.indexOf(ll, next);
        // Example: for [a, next, c, x] with x just appended, pos is 1 and n is 2. Re-adding index
        // 1 moves next to the end, giving [a, c, x, next]. Re-adding index 1 again moves c, giving
        // [a, x, next, c]. A negative pos gives no passes.
        for (int n = (pos >= 0) ? ll.size() - 1 - pos : 0; n > 0; n--) {
            if (parent != null) parent.addLinkInformation(child, ll.get(pos));
            else resLink.addLinkInformation(anchor, resource, ll.get(pos));
        }
    }

    protected void updateDefinitionLocator(RelationLink parent, Locator locator) {
        // A null parent, or an anchor that is not a ResourceAnchor, is left alone.
        if (parent != null && parent.getAnchor() instanceof ResourceAnchor) {

            ResourceAnchor anchor = (ResourceAnchor) parent.getAnchor();

            // Only the first registered definition locator is kept; later calls do not replace it.
            if (anchor.isDefinitionLocatorRegistered() == false) {
                anchor.setDefinitionLocator(locator);
            }
        }
    }


}
