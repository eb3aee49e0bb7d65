/*
 * Serializes a list component in a fixed order: an optional condition, an optional title, then a
 * content element holding the axes and a cellPattern element. Last, a type attribute is set from
 * the list type. Unlike the condition and the title, the content sequence is read with no null
 * check.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.rendering.model.Component;
import com.belnonex.xml.xbrl.xwand.rendering.model.List;
import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingResource;
import com.belnonex.xml.xbrl.xwand.rendering.model.Sequence;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ListElementCreator
    extends RenderingResourceElementCreatorBase
{
    public boolean isSupportedObject( Object object )
    {
        if ( !(object instanceof RenderingResource) )
        {
            return false;
        }
        RenderingResource r = (RenderingResource) object;
        // resource type 2 = component, component type 2 = list
        return r.getResourceType() == RenderingResource.RESOURCE_TYPE_COMPONENT &&
               ( (Component) r ).getComponentType() == Component.COMPONENT_TYPE_LIST;
    }

    protected String getResourceLocalName()
    {
        return "list";
    }


    protected void appendChildElements(
        RenderingResourceElementCreatorManager manager,
        Linkbase base,
        Object object,
        Element parent
    )
    {
        List list = (List) object;
        Document doc = manager.getDocument();

        if ( list.getCondition() != null )
        {
            appendModelElement( manager, base, list.getCondition(), parent );
        }

        if ( list.getTitle() != null )
        {
            outputTitle( manager, base, list.getTitle(), parent );
        }

        // content is used unconditionally, so a null content would throw a NullPointerException on
        // getAxes.
        Sequence content = list.getContent();
        Element contentElem = createRenderingElement( doc, base, "content" );
        parent.appendChild( contentElem );
        // Axes are written before cellPattern is appended, which makes cellPattern the last child
        // of content.
        outputAxisList( manager, base, content.getAxes(), contentElem );

        Element cellPatternElem = createRenderingElement( doc, base, "cellPattern" );
        contentElem.appendChild( cellPatternElem );
        outputSingleton( manager, base, content.getCellPattern(), cellPatternElem );

        // The four known list types map to their attribute strings; any other value matches no
        // case and leaves the type attribute unset.
        switch ( list.getListType() )
        {
            case List.LIST_TYPE_ORDERED:
                parent.setAttributeNS( null, "type", "ordered" );
                break;
            case List.LIST_TYPE_UNORDERED:
                parent.setAttributeNS( null, "type", "unordered" );
                break;
            case List.LIST_TYPE_DESCRIPTION:
                parent.setAttributeNS( null, "type", "description" );
                break;
            case List.LIST_TYPE_PARAGRAPH:
                parent.setAttributeNS( null, "type", "paragraph" );
                break;
        }

    }

}
