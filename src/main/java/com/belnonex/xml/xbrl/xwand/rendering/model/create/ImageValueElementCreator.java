/*
 * Writes an image value's singleton content into its imageValue element, then sets the optional
 * alt, height and width attributes. isSupportedObject selects the object by its value type alone.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.rendering.model.ImageValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.Value;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Element;

public class ImageValueElementCreator
    extends RenderingResourceElementCreatorBase
{
    public boolean isSupportedObject( Object object )
    {
        if ( !(object instanceof Value) )
        {
            return false;
        }
        return ( (Value) object ).getValueType() ==
               Value.TYPE_CONDITIONAL;
    }

    protected String getResourceLocalName()
    {
        return "imageValue";
    }


    protected void appendChildElements(
        RenderingResourceElementCreatorManager manager,
        Linkbase base,
        Object object,
        Element parent
    )
    {
        ImageValue value = (ImageValue) object;
        manager.getDocument();

        // The singleton becomes child content of parent; the attributes that follow do not add or
        // change any children.
        outputSingleton( manager, base, value.getSingleton(), parent );

        // Each attribute is set only when its value is non-null, so a missing height or width
        // leaves no attribute. The strings are copied as given, with no unit or number check.
        if ( value.getAlt() != null )
        {
            parent.setAttributeNS( null, "alt", value.getAlt() );
        }

        if ( value.getHeight() != null )
        {
            parent.setAttributeNS( null, "height", value.getHeight() );
        }

        if ( value.getWidth() != null )
        {
            parent.setAttributeNS( null, "width", value.getWidth() );
        }
    }

}
