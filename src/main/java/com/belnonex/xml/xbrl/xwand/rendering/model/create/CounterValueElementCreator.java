/*
 * Writes a counter value's settings as attributes on its element. name and level are written on
 * every call, while initialCount and counterStrings are written only when they differ from their
 * omitted form. Only Value objects of the counter type are accepted.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.rendering.model.CounterValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.Value;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Element;

public class CounterValueElementCreator
    extends RenderingResourceElementCreatorBase
{
    protected String getResourceLocalName(){ return "counterValue";}
    
    protected void appendChildElements(RenderingResourceElementCreatorManager manager, Linkbase sourceLinkbase, Object source, Element sourceElement)
    {
        CounterValue value = (CounterValue)source;
        manager.getDocument();
        
        //***************
        //* output attrs
        //***************
        sourceElement.setAttributeNS(null, "name", value.getName());
        // The level is written as a decimal string, so level 0 gives "0".
        sourceElement.setAttributeNS(null, "level", String.valueOf(value.getLevel()));
        // An initial count of 1 is never written; only other values, such as 0 or 5, produce the
        // attribute.
        if(value.getInitialCount() != 1){
            sourceElement.setAttributeNS(null, "initialCount",  String.valueOf(value.getInitialCount()));
        }
        // Both null and the empty string skip the attribute, so an empty counterStrings value is
        // never emitted.
        if(value.getCounterStrings() != null && value.getCounterStrings().length() > 0){
            sourceElement.setAttributeNS(null, "counterStrings", value.getCounterStrings());
        }
    }
    
    public boolean isSupportedObject(Object source){
        if(!(source instanceof Value)) return false;
        return (((Value)source).getValueType() == Value.TYPE_COUNTER) ? true : false;
    }
}
