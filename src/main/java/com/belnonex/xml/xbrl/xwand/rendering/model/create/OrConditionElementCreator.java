/*
 * Writes an or-condition by appending each of its member conditions in index order, through
 * appendModelElement, as children of the orCondition element.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.rendering.model.Condition;
import com.belnonex.xml.xbrl.xwand.rendering.model.OrCondition;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Element;

public class OrConditionElementCreator
    extends RenderingResourceElementCreatorBase
{
    public boolean isSupportedObject( Object object )
    {
        if ( ! ( object instanceof Condition ) )
        {
            return false;
        }
        return ( (Condition) object ).getConditionType() ==
               Condition.CONDITION_TYPE_OR;
    }

    protected String getResourceLocalName()
    {
        return "orCondition";
    }


    protected void appendChildElements(
        RenderingResourceElementCreatorManager manager,
        Linkbase base,
        Object object,
        Element parent
    )
    {
        OrCondition orCond = (OrCondition) object;
        // With a count of zero the loop does nothing, and the orCondition element is left with no
        // children.
        int count = orCond.getConditionCount();
        for ( int i = 0; i < count; i++ )
        {
            appendModelElement( manager, base, orCond.getCondition( i ), parent );
        }
    }

}
