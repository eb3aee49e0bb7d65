/*
 * Writes a label value as an optional concept child element, holding the concept's QName as text,
 * and an optional selectionRef attribute. The attribute names the value's label selection rule.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.rendering.model.LabelValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.Value;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class LabelValueElementCreator
    extends RenderingResourceElementCreatorBase
{
    public boolean isSupportedObject( Object object )
    {
        if ( !( object instanceof Value ) )
        {
            return false;
        }
        Value value = (Value) object;
        return value.getValueType() == Value.TYPE_LABEL;
    }

    protected String getResourceLocalName()
    {
        return "labelValue";
    }


    protected void appendChildElements(
        RenderingResourceElementCreatorManager manager,
        Linkbase base,
        Object object,
        Element parent
    )
    {
        LabelValue value = (LabelValue) object;
        Document doc = manager.getDocument();

        // Without a concept, no concept element is created at all, not even an empty one.
        if ( value.getConcept() != null )
        {
            Element conceptElem = createRenderingElement( doc, base, "concept" );
            parent.appendChild( conceptElem );

            conceptElem.appendChild( doc.createTextNode( getQName( base, value.getConcept() ) ) );
        }

        // The rule is referenced only by its getName result; none of its other fields are written
        // here.
        if ( value.getLabelSelectionRule() != null )
        {
            parent.setAttributeNS( null, "selectionRef", value.getLabelSelectionRule().getName() );
        }
    }
}
