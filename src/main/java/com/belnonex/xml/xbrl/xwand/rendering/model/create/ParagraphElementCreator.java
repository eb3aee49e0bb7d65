/*
 * Serializes a paragraph component as an optional condition, an optional title, and a content
 * element holding the paragraph's singleton. The order condition, title, content follows from the
 * order of the appends.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.rendering.model.Component;
import com.belnonex.xml.xbrl.xwand.rendering.model.Paragraph;
import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingResource;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ParagraphElementCreator
    extends RenderingResourceElementCreatorBase
{
    public boolean isSupportedObject( Object object )
    {
        if ( !(object instanceof RenderingResource) )
        {
            return false;
        }
        RenderingResource r = (RenderingResource) object;
        // resource type 2 = component, component type 1 = paragraph
        return r.getResourceType() == RenderingResource.RESOURCE_TYPE_COMPONENT &&
               ( (Component) r ).getComponentType() == Component.COMPONENT_TYPE_PARAGRAPH;
    }

    protected String getResourceLocalName()
    {
        return "paragraph";
    }


    protected void appendChildElements(
        RenderingResourceElementCreatorManager manager,
        Linkbase base,
        Object object,
        Element parent
    )
    {
        Paragraph para = (Paragraph) object;
        Document doc = manager.getDocument();

        if ( para.getCondition() != null )
        {
            appendModelElement( manager, base, para.getCondition(), parent );
        }

        if ( para.getTitle() != null )
        {
            outputTitle( manager, base, para.getTitle(), parent );
        }

        // The content element is always created and appended, whatever the singleton turns out to
        // hold.
        Element contentElem = createRenderingElement( doc, base, "content" );
        parent.appendChild( contentElem );
        outputSingleton( manager, base, para.getContent(), contentElem );

    }

}
