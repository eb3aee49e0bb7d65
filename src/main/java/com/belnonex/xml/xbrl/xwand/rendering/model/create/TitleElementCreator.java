/*
 * Each method here handles title components: isSupportedObject filters candidates by resource and
 * component type, getResourceLocalName supplies the element name, and appendChildElements fills an
 * element it is handed. The check casts to Component only after the resource type has matched,
 * because && stops at the first false test.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.rendering.model.Component;
import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingResource;
import com.belnonex.xml.xbrl.xwand.rendering.model.Title;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Element;

/**
 * Writes component type 0 as a title element: the level attribute, the optional condition, then
 * a content element.
 */
public class TitleElementCreator
    extends RenderingResourceElementCreatorBase
{
    public boolean isSupportedObject( Object object )
    {
        // Non-resources, null included, are rejected before the cast below, so any object can be
        // passed in without a ClassCastException.
        if ( !(object instanceof RenderingResource) )
        {
            return false;
        }
        RenderingResource r = (RenderingResource) object;
        // resource type 2 = component, component type 0 = title
        return r.getResourceType() == RenderingResource.RESOURCE_TYPE_COMPONENT &&
               ( (Component) r ).getComponentType() == Component.COMPONENT_TYPE_TITLE;
    }

    protected String getResourceLocalName()
    {
        return "title";
    }

    protected void appendChildElements(
        RenderingResourceElementCreatorManager manager,
        Linkbase base,
        Object object,
        Element parent
    )
    {
        Title title = (Title) object;

        // The level is written as decimal text, so a level of 2 becomes "2", in no namespace.
        parent.setAttributeNS( null, "level", String.valueOf( title.getLevel() ) );

        // A title with no condition gets no condition child; when present, the condition is
        // appended first, ahead of the content.
        if ( title.getCondition() != null )
        {
            appendModelElement( manager, base, title.getCondition(), parent );
        }

        // The content element is attached to the parent before outputSingleton fills it with the
        // title's content.
        Element contentElem = createRenderingElement( manager.getDocument(), base, "content" );
        parent.appendChild( contentElem );
        outputSingleton( manager, base, title.getContent(), contentElem );
    }
}
