/*
 * Writes a context value's format reference as a formatRef attribute holding the name of its
 * context format rule; a value without a rule gets no attribute. Only Value objects of the context
 * type are accepted.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.rendering.model.ContextValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.Value;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Element;

public class ContextValueElementCreator
    extends RenderingResourceElementCreatorBase
{
    protected String getResourceLocalName(){ return "contextValue";}
    
    protected void appendChildElements(RenderingResourceElementCreatorManager manager, Linkbase sourceLinkbase, Object source, Element sourceElement)
    {
        ContextValue value = (ContextValue)source;
        manager.getDocument();

        //***************
        //* formatRef
        //***************
        if(value.getContextFormatRule() != null){
            // Only the rule's name is written; none of the rule's own content is placed in this
            // element.
            sourceElement.setAttributeNS(null, "formatRef", value.getContextFormatRule().getName());
        }
    }
    
    public boolean isSupportedObject(Object source){
        // Non-Value objects are rejected before the cast, so it cannot fail.
        if(!(source instanceof Value)) return false;
        return (((Value)source).getValueType() == Value.TYPE_CONTEXT) ? true : false;
    }
}
