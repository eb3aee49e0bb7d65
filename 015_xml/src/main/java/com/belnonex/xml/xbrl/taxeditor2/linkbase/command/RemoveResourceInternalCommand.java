/*
 * Removes one arc between an element and a resource in a resource link as an internal step of a
 * larger edit, and removes the resource itself once no arcs for that pair remain. A null
 * linkInformation skips the arc step, so execute then only drops a resource that has no remaining
 * arcs. Undo works in reverse order: it restores the resource, then the arc's declaration in its
 * document, then the arc in that declaration, and finally the arc in the resource link.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class RemoveResourceInternalCommand extends InternalCommandBase{
	
    private ResourceLink resourceLink;
    
    private ElementDecl element;
    
    private Resource resource;
    
    private LinkInformation linkInformation;

    /**
     * コンストラクタ
     */
    public RemoveResourceInternalCommand(
    		ResourceLink resourceLink, ElementDecl element
    		, Resource resource, LinkInformation linkInformation) {
    	this.resourceLink = resourceLink;
    	this.element = element;
    	this.resource = resource;
    	this.linkInformation = linkInformation;
    }
    
    public void execute(){
    	if (linkInformation != null) {
    		resourceLink.removeLinkInformation(element, resource, linkInformation);
    		
    		XLinkDecl xLinkDecl = linkInformation.getArc().getOwnerXLinkDecl();
    		xLinkDecl.removeLinkInformation(linkInformation);
    	}

    	// Checked after the arc is removed, so removing the last arc also removes the resource,
    	// while a resource with other arcs left stays.
    	if (resourceLink.getLinkInformationList(element, resource).size() == 0) {
    		resourceLink.removeResource(element, resource);
    	}
    }
    
    public void undo(){
    	
    	// The contains check avoids adding the resource twice when execute kept it.
    	if (!(resourceLink.getResources(element).contains(resource))) {
    		resourceLink.addResource(element, resource);
    	}
    	
    	if (linkInformation != null) {
    		XLinkDecl xLinkDecl = linkInformation.getArc().getOwnerXLinkDecl();
    		XBRLDocument document = xLinkDecl.getOwnerDocument();
    		// The declaration and the arc are re-attached only when missing, so repeating undo
    		// adds no duplicates.
    		if (!(document.getXLinkDecls().contains(xLinkDecl))) {
    			document.addXLinkDecl(xLinkDecl);
    		}
    		if (!(xLinkDecl.getLinkInformationList().contains(linkInformation))) {
    			xLinkDecl.addLinkInformation(linkInformation);
    		}
    		resourceLink.addLinkInformation(element, resource, linkInformation);
    	}
    }
    
}
