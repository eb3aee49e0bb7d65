/*
 * Recognizes Value objects of the format-title type and gives them the local name
 * formatTitleValue; appendChildElements only casts the object and fetches the document, adding no
 * children or attributes to parent.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.rendering.model.FormatTitleValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.Value;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Element;

public class FormatTitleValueElementCreator
    extends RenderingResourceElementCreatorBase
{
    /**
     * Only Value instances with value type 6 are accepted; anything else, including null, returns
     * false.
     */
    public boolean isSupportedObject( Object object )
    {
        if ( !( object instanceof Value ) )
        {
            return false;
        }
        Value value = (Value) object;
        // The cast above is reached only for non-null Value objects, since instanceof rejects
        // null.
        return value.getValueType() == Value.TYPE_FORMAT_TITLE;
    }

    protected String getResourceLocalName()
    {
        return "formatTitleValue";
    }


    protected void appendChildElements(
        RenderingResourceElementCreatorManager manager,
        Linkbase base,
        Object object,
        Element parent
    )
    {
        // Assumes isSupportedObject accepted this object first; any other Value class would throw
        // ClassCastException here.
        FormatTitleValue value = (FormatTitleValue) object;
        manager.getDocument();
    }
}
