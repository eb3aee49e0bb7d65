/*
 * Writes a decoratedValue resource: a content child holding the value's content singleton, then
 * one attribute child per dynamic attribute holding that attribute's singleton. All children are
 * built from the manager's document and appended to the resource element before outputSingleton
 * fills them. isSupportedObject accepts only Value objects of the decorated type, and
 * appendChildElements casts the source to DecoratedValue with no further check.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.rendering.model.DecoratedValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.DynamicAttribute;
import com.belnonex.xml.xbrl.xwand.rendering.model.Value;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DecoratedValueElementCreator
    extends RenderingResourceElementCreatorBase
{
    protected String getResourceLocalName(){ return "decoratedValue";}
    
    protected void appendChildElements(RenderingResourceElementCreatorManager manager, Linkbase sourceLinkbase, Object source, Element sourceElement)
    {
        DecoratedValue value = (DecoratedValue)source;
        Document document = manager.getDocument();
        
        //************************************
        //* output content
        //************************************
        Element contentElement = createRenderingElement(document, sourceLinkbase, "content");
        // The content child is always written and always comes first, so it precedes every
        // attribute child.
        sourceElement.appendChild(contentElement);
        outputSingleton(manager, sourceLinkbase, value.getContent(), contentElement);
        
        //************************************
        //* output attributes
        //************************************
        if(value.getAttributeCount() > 0){
            int count = value.getAttributeCount();
            // The count is read once. For two attributes the output is content, attribute,
            // attribute, in index order; with none, only content is written.
            for(int i = 0; i < count; i++){
                DynamicAttribute attrib = value.getAttribute(i);
                Element attribElement = createRenderingElement(document, sourceLinkbase, "attribute");
                sourceElement.appendChild(attribElement);
                outputSingleton(manager, sourceLinkbase, attrib.getSingleton(), attribElement);
                // The name attribute is set after the singleton is written, using the attribute's
                // QName string exactly as it is stored.
                attribElement.setAttributeNS(null, "name", attrib.getQName());
            }
        }
    }
    
    public boolean isSupportedObject(Object source){
        if(!(source instanceof Value)) return false;
        // This creator is chosen only for values whose value type is 16.
        return (((Value)source).getValueType() == Value.TYPE_DECORATED_VALUE) ? true : false;
    }
}
