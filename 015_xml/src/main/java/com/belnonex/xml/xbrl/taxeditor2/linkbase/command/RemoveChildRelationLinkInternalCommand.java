/*
 * Detaches a child relation link from its parent as an internal step of a larger edit, but only
 * once no link information joins the two. If that leaves the child with no parents but with
 * children of its own, it is registered as a root relation link of the operator's taxonomy set.
 * The removed and rootAddedByRemove flags record what execute actually did, and undo reverses only
 * that.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperatorImpl;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

public class RemoveChildRelationLinkInternalCommand extends InternalCommandBase{
	
    private RelationLink parentLink;
    
    private RelationLink childLink;
    
    private boolean removed;
    
    private boolean rootAddedByRemove;
    
    private RelationLinkOperatorImpl operator;
    
    /**
     * コンストラクタ
     */
    public RemoveChildRelationLinkInternalCommand(
            RelationLinkOperatorImpl operator,
            RelationLink parentLink, RelationLink childLink) {
        this.source = operator.getSource();
        this.operator = operator;
        this.parentLink = parentLink;
        this.childLink = childLink;
    }
    
    public void execute(){
        // Both flags are reset on each execute, so a redo records its own outcome instead of an
        // earlier one.
        removed = false;
        rootAddedByRemove = false;
        
        // Any remaining arc between parent and child keeps the child attached and makes this
        // execute a no-op.
        if (parentLink.getLinkInformationList(childLink).size() == 0) {
            parentLink.removeChild(childLink);
            removed = true;
            TaxonomySet taxonomySet = operator.getTaxonomySet();
            if (childLink.getParents().size() == 0 &&
                    childLink.getChildren().size() > 0) {
                XWandUtils.addRootRelationLink(
                        taxonomySet, childLink);
                rootAddedByRemove = true;
            }
        }
    }
    
    public void undo(){
        if (removed) {
            parentLink.addChild(childLink);
            TaxonomySet taxonomySet = operator.getTaxonomySet();
            LinkList rootRelationLinks = XWandUtils.getRootRelationLinks(
                    taxonomySet, childLink.getLinkType());
            // The root entry is removed only if this command added it and it is still listed under
            // the child's link type.
            if (rootAddedByRemove && rootRelationLinks.contains(childLink)) {
                XWandUtils.removeRootRelationLink(
                        taxonomySet, childLink);
            }
        }
    }
    
}
