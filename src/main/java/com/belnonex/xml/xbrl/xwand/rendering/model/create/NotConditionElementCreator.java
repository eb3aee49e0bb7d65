/*
 * Writes a not-condition as its single wrapped condition, appended through appendModelElement as
 * the child of the notCondition element.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.rendering.model.Condition;
import com.belnonex.xml.xbrl.xwand.rendering.model.NotCondition;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Element;

public class NotConditionElementCreator
    extends RenderingResourceElementCreatorBase
{
    public boolean isSupportedObject( Object object )
    {
        if ( ! ( object instanceof Condition ) )
        {
            return false;
        }
        return ( (Condition) object ).getConditionType() ==
               Condition.CONDITION_TYPE_NOT;
    }

    protected String getResourceLocalName()
    {
        return "notCondition";
    }


    protected void appendChildElements(
        RenderingResourceElementCreatorManager manager,
        Linkbase base,
        Object object,
        Element parent
    )
    {
        NotCondition notCond = (NotCondition) object;

        // No null check is made here, so a null inner condition is passed straight to
        // appendModelElement.
        appendModelElement( manager, base, notCond.getCondition(), parent );

    }

}
