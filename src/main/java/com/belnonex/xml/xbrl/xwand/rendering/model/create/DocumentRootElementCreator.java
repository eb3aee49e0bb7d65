/*
 * Handles the document root resource, which adds no attributes or children of its own here. Only
 * RenderingResource objects of the document root type are accepted.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingResource;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Element;

public class DocumentRootElementCreator
    extends RenderingResourceElementCreatorBase
{
    protected String getResourceLocalName(){ return "documentRoot";}
    
    /**
     * Empty body: a document root contributes nothing further to its element in this creator.
     */
    protected void appendChildElements(RenderingResourceElementCreatorManager manager, Linkbase sourceLinkbase, Object source, Element sourceElement)
    {
    }
    
    public boolean isSupportedObject(Object source){
        // The instanceof test comes first, so the cast cannot throw for unrelated objects.
        if(!(source instanceof RenderingResource)) return false;
        return (((RenderingResource)source).getResourceType() == RenderingResource.RESOURCE_TYPE_DOCUMENT_ROOT) ? true : false;
    }
}
