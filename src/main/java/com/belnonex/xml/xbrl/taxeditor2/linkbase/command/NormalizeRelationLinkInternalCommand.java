/*
 * Prunes relation edges that no longer carry any link information, starting from one parent and
 * child and walking down through the child's descendants. execute walks depth first and marks each
 * LinkInformation it scans in m_processedLinkSet. Once a child's subtree is done, it removes the
 * parent-to-child edge if the parent holds no link information toward that child, and it registers
 * an orphaned child that still has children as a root link. Each removal is logged in
 * m_removedChildInfoList so that undo can re-attach the edges and then clear both the log and the
 * visited set.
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


    public NormalizeRelationLinkInternalCommand(
                            RelationLinkOperatorImpl relLinkOperator,
                            String linkRole,
                            RelationLink pRelLink, RelationLink cRelLink) {
        m_relLinkOperator = relLinkOperator;
        m_xlinkRole = linkRole;
        m_pRelLink = pRelLink;
        m_cRelLink = cRelLink;
    }

    
    public void execute() {
        normalizeRelationLink(m_pRelLink, m_cRelLink);
    }


    public void undo() {        
        // Removals are logged after their subtree finishes, so deeper edges come first in the log.
        // Walking it backwards re-attaches the outermost edge first, the reverse of execute.
        for (int i = m_removedChildInfoList.size() - 1; i >= 0; i--) {
            RemovedChildInfo info = (RemovedChildInfo) m_removedChildInfoList.get(i);
            RelationLink removedParent = info.parent;
            RelationLink removedChild = info.child;
            removedParent.addChild(removedChild);
            
            TaxonomySet taxonomySet = m_relLinkOperator.getTaxonomySet();
            LinkList roots = XWandUtils.getRootRelationLinks(
                                             taxonomySet, removedChild.getLinkType());
            // A re-attached child has a parent again, so it is taken off the root list if it is
            // listed there.
            if (roots.contains(removedChild)) {
                XWandUtils.removeRootRelationLink(taxonomySet, removedChild);
            }
        }
        // Clearing the visited set lets a later execute scan the same link information again.
        m_processedLinkSet.clear();
        m_removedChildInfoList.clear();
    }
    
    
    private void normalizeRelationLink(RelationLink parent,
                                       RelationLink child) {
        // Each call through this overload starts with an empty parent set. The recursive call
        // below passes its set on.
        normalizeRelationLink(parent, child, new HashSet());
    }

    
    /**
     * parentSet holds only the parents on the current recursion path, not every node seen. A cycle
     * that leads back to a parent already on the path therefore returns at once, without the
     * removal check below.
     */
    private void normalizeRelationLink(RelationLink parent,
                                       RelationLink child,
                                       Set parentSet) {
        if (parentSet.contains(parent)) {
            return;
        }
        parentSet.add(parent);

        // The children are fixed in an array before the loop because the recursive call may remove
        // a grandchild from child. The loop must still visit each original child exactly once.
        LinkList childList = child.getChildren();
        RelationLink[] children = new RelationLink[childList.size()];
        for (int j = 0; j < childList.size(); j++) {
            children[j] = (RelationLink) childList.get(j);
        }
        int count = 0;
        while (count < children.length) {
            RelationLink grandChildLink = children[count];
            LinkInformationList linkInfoList = 
                                    child.getLinkInformationList(grandChildLink);
            int max = linkInfoList.size();
            int index = 0;
            
            // For one grandchild, each link information from child to it that is not yet marked
            // gets marked and skipped past. Reaching the end of the list descends into the
            // grandchild, while meeting an already-marked one moves on without descending.
            // Example: if infos A and B are both new, both are marked, index reaches 2, which
            // equals max, and the walk descends. If A was marked by an earlier branch, nothing is
            // marked and the grandchild is not entered. With an empty list, max is 0 and the walk
            // descends at once.
            while (true) {
                if (index < max) {
                    LinkInformation linkInfo = linkInfoList.get(index);
                    if (!m_processedLinkSet.contains(linkInfo)) {
                        m_processedLinkSet.add(linkInfo);
                        index++;
                        continue;
                    }
                } else {
                    normalizeRelationLink(child, grandChildLink, parentSet);
                }
                count++;
                break;
            }
        }

        // The edge is dropped only when no link information at all remains between parent and
        // child. An edge carrying even one is kept.
        if (parent.getLinkInformationList(child).size() == 0) {
            parent.removeChild(child);
            TaxonomySet taxonomySet = m_relLinkOperator.getTaxonomySet();
            // A child left with no parent but with children of its own is added as a root so its
            // subtree keeps an entry among the root links. A leaf left orphaned is not added.
            if (child.getParents().size() == 0
                && child.getChildren().size() > 0) {
                XWandUtils.addRootRelationLink(taxonomySet, child);
            }
            // Logged after the removal so that undo can re-add this exact parent and child.
            m_removedChildInfoList.add(new RemovedChildInfo(parent, child));
        }
        parentSet.remove(parent);
    }
    
    
    private class RemovedChildInfo {
        RemovedChildInfo(RelationLink parent, RelationLink child) {
            this.parent = parent;
            this.child = child;
        }
        RelationLink parent;
        RelationLink child;
    }


    private RelationLinkOperatorImpl m_relLinkOperator;
    private String m_xlinkRole;
    private RelationLink m_pRelLink;
    private RelationLink m_cRelLink;
    private List m_removedChildInfoList = new ArrayList();
 
    /**
     * Shared by every execute of this command until undo clears it. A link information found here
     * stops the scan toward its grandchild.
     */
    private Set m_processedLinkSet = new HashSet();
}
