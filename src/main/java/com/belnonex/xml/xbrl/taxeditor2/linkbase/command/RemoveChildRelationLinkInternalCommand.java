/*
 * Removes one parent-to-child relation edge, but only once the parent has no link information left
 * toward that child. If the removal leaves the child with no parents but some children, the child
 * is registered as a root relation link. Two flags record which of these happened, and undo
 * reverses only those steps.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperatorImpl;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

public class RemoveChildRelationLinkInternalCommand extends InternalCommandBase {


    public RemoveChildRelationLinkInternalCommand(RelationLinkOperatorImpl relLinkOperator,
                                                  RelationLink parentLink,
                                                  RelationLink childLink) {
        this.source = relLinkOperator.getSource();
        m_relLinkOperator = relLinkOperator;
        m_parentLink = parentLink;
        m_childLink = childLink;
    }

    
    public void execute() {
        // Both flags are reset on every execute so they describe only the latest run. An execute
        // that changes nothing leaves undo with nothing to do.
        m_childRemoved = false;
        m_rootAdded = false;
        
        if (m_parentLink.getLinkInformationList(m_childLink).size() == 0) {
            m_parentLink.removeChild(m_childLink);
            m_childRemoved = true;
            TaxonomySet taxonomySet = m_relLinkOperator.getTaxonomySet();
            
            // Example: a child whose only parent was this one and that has two children becomes a
            // root. A child with no children, or with another parent, does not.
            if (m_childLink.getParents().size() == 0
                    && m_childLink.getChildren().size() > 0) {
                    XWandUtils.addRootRelationLink(taxonomySet, m_childLink);
                    m_rootAdded = true;
                }
        }
    }


    public void undo() {
        if (m_childRemoved) {
            m_parentLink.addChild(m_childLink);
            TaxonomySet taxonomySet = m_relLinkOperator.getTaxonomySet();
            LinkList roots = XWandUtils.getRootRelationLinks(
                                             taxonomySet, m_childLink.getLinkType());
            // The root entry is removed only if this command added it and it is still listed.
            if (m_rootAdded && roots.contains(m_childLink)) {
                XWandUtils.removeRootRelationLink(taxonomySet, m_childLink);
            }
        }
    }


    private RelationLinkOperatorImpl m_relLinkOperator;
    private RelationLink m_parentLink;
    private RelationLink m_childLink;
    private boolean m_childRemoved;
    private boolean m_rootAdded;
    
}
