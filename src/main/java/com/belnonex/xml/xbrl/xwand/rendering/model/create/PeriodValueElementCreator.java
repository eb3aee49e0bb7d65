/*
 * Writes a period value as an optional match child holding the match text, a dateType attribute
 * only in the start-date case, and a formatRef attribute naming its date-time format rule.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.rendering.model.PeriodValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.Value;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PeriodValueElementCreator
    extends RenderingResourceElementCreatorBase
{
    public boolean isSupportedObject( Object object )
    {
        if ( !( object instanceof Value ) )
        {
            return false;
        }
        Value value = (Value) object;
        return value.getValueType() == Value.TYPE_PERIOD;
    }

    protected String getResourceLocalName()
    {
        return "periodValue";
    }


    protected void appendChildElements(
        RenderingResourceElementCreatorManager manager,
        Linkbase base,
        Object object,
        Element parent
    )
    {
        PeriodValue value = (PeriodValue) object;
        Document doc = manager.getDocument();

        // A null match produces no match element at all, not an empty one.
        if ( value.getMatch() != null )
        {
            Element matchElem = createRenderingElement( doc, base, "match" );
            parent.appendChild( matchElem );
            matchElem.appendChild( doc.createTextNode( value.getMatch() ) );
        }

        // Only the start-date type sets dateType="startDate"; every other date type leaves the
        // attribute off.
        switch ( value.getDateType() )
        {
            case PeriodValue.DATE_TYPE_START_DATE:
                parent.setAttributeNS( null, "dateType", "startDate" );
        }

        // The format rule is referenced by its name alone, through getName.
        if ( value.getDateTimeFormatRule() != null )
        {
            parent.setAttributeNS( null, "formatRef", value.getDateTimeFormatRule().getName() );
        }
    }
}
