/*
 * Prunes parent-child edges that have no link information left, starting at a target link under a
 * source link and working down through its descendants. Each removal is recorded so that undo can
 * reattach the edges in reverse order. The visited and removedChildren fields are shared across
 * the whole walk and are cleared only by undo. A removed child with no parents but with children
 * of its own is registered as a root relation link, and undo takes it off the root list again.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperatorImpl;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NormalizeRelationLinkInternalCommand extends InternalCommandBase {
    private String role;
    private RelationLink sourceLink, targetLink;
    /**
     * Edges are appended in removal order, deepest first, because the recursion runs before each
     * parent-child check.
     */
    private List removedChildren = new ArrayList();
    /**
     * Holds the LinkInformation objects seen during execute. A link information reached a second
     * time blocks descent into that child.
     */
    private Set visited = new HashSet();
    private RelationLinkOperatorImpl operator;

    private class RemovedChildInfo {
        RelationLink parent;
        RelationLink child;

        /**
         * constructor which assigns parent and child information to this object
         */
        RemovedChildInfo(RelationLink parent, RelationLink child) {
            this.parent = parent;
            this.child = child;
        }
    }

    public NormalizeRelationLinkInternalCommand(RelationLinkOperatorImpl operator, String role,
            RelationLink source, RelationLink target) {
        this.operator = operator;
        this.role = role;
        this.sourceLink = source;
        this.targetLink = target;
    }

    /*
     * (non Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.taxeditor2.linkbase.command.InternalCommandBase#execute()
     */
    public void execute() {
        normalizeLink(sourceLink, targetLink);
    }

    /*
     * (non Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.taxeditor2.linkbase.command.InternalCommandBase#undo()
     */
    public void undo() {
        RemovedChildInfo info;
        // Walking backwards reattaches the shallowest edges first, the reverse of how execute
        // removed them.
        for (int i = removedChildren.size() - 1; i >= 0; i--) {
            info = (RemovedChildInfo) removedChildren.get(i);
            info.parent.addChild(info.child);
            TaxonomySet taxonomySet = operator.getTaxonomySet();
            // A child that execute registered as a root now has a parent again, so it is taken off
            // the root list.
            if (XWandUtils.getRootRelationLinks(taxonomySet, info.child.getLinkType()).contains(info.child)) {
                XWandUtils.removeRootRelationLink(taxonomySet, info.child);
            }
        }
        visited.clear();
        removedChildren.clear();
    }

    private void normalizeLink(RelationLink parent, RelationLink child) {
        normalizeLinkVisited(parent, child, new HashSet());
    }

    /**
     * Walks the children of the child link and removes the child from the parent
     * when no link information remains between them
     */
    private void normalizeLinkVisited(RelationLink parent, RelationLink child, Set visitedLinks) {
        RelationLink childChild, links[];
        LinkInformationList linkInfos;
        boolean canDelete;

        // visitedLinks holds only the parents on the current recursion path, so this check stops
        // cycles but not a second visit from another branch.
        if (visitedLinks.contains(parent))
            return;

        visitedLinks.add(parent);

        LinkList childrenList = child.getChildren();
        // The children are copied first, because the recursive call may remove entries from this
        // child's list while the loop is running.
        links = new RelationLink[childrenList.size()];
        for (int i = 0; i < childrenList.size(); i++)
            links[i] = (RelationLink) childrenList.get(i);

        for (int i = 0; i < links.length; i++) {
            childChild = links[i];
            linkInfos = child.getLinkInformationList(childChild);
            canDelete = true;
            // With infos A and B, where A is new and B was seen earlier, A is added, the loop
            // breaks and no descent happens.
            for (int j = 0, size = linkInfos.size(); j < size; j++) {
                LinkInformation linkInfo = (LinkInformation) linkInfos.get(j);
                if (visited.contains(linkInfo)) {
                    canDelete = false;
                    break;
                } else
                    visited.add(linkInfo);
            }
            if (canDelete)
                normalizeLinkVisited(child, childChild, visitedLinks);
        }

        LinkInformationList linkInfos2 = parent.getLinkInformationList(child);
        // An empty list means no arc remains between parent and child, so the edge is removed.
        if (linkInfos2.size() == 0) {
            parent.removeChild(child);
            TaxonomySet taxonomySet = operator.getTaxonomySet();
            // An orphan that still has children becomes a root; an orphan with no children does
            // not.
            if (child.getParents().size() == 0 && child.getChildren().size() > 0) {
                XWandUtils.addRootRelationLink(taxonomySet, child);
            }
            removedChildren.add(new RemovedChildInfo(parent, child));
        }
        // Removing the parent lets other branches pass through it later.
        visitedLinks.remove(parent);
    }
}
