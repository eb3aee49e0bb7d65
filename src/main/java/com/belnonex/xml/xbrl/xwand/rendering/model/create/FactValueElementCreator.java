/*
 * Writes a fact value as an optional concept child and an optional predicates child, built the
 * same way as for a fact condition, plus a formatRef attribute naming the fact format rule. Each
 * part is skipped when its getter returns null. Only Value objects of the fact type are accepted.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.rendering.model.FactValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.Value;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class FactValueElementCreator
    extends RenderingResourceElementCreatorBase
{
    protected String getResourceLocalName(){ return "factValue";}
    
    protected void appendChildElements(RenderingResourceElementCreatorManager manager, Linkbase sourceLinkbase, Object source, Element sourceElement)
    {
        FactValue value = (FactValue)source;
        Document document = manager.getDocument();

        //***************
        //* conceptRef
        //***************
        if(value.getConcept() != null){
            Element conceptElement = createRenderingElement(document, sourceLinkbase, "concept");
            sourceElement.appendChild(conceptElement);
            // The concept is written as qualified-name text from the inherited getQName, inside
            // the child element.
            Text conceptText = document.createTextNode(getQName(sourceLinkbase, value.getConcept()));
            conceptElement.appendChild(conceptText);
        }

        //***************
        //* output predicate
        //***************
        if(value.getPredicate() != null){
            Element predicateElement = createRenderingElement(document, sourceLinkbase, "predicates");
            sourceElement.appendChild(predicateElement);
            // The predicate string is placed as raw text content, with no parsing or validation
            // here.
            Text predicateText = document.createTextNode(value.getPredicate());
            predicateElement.appendChild(predicateText);
        }
        
        //***************
        //* formatRef
        //***************
        if(value.getFactFormatRule() != null){
            // Only the format rule's name is written; the rule's own content does not appear in
            // this element.
            sourceElement.setAttributeNS(null, "formatRef", value.getFactFormatRule().getName());
        }
    }
    
    public boolean isSupportedObject(Object source){
        if(!(source instanceof Value)) return false;
        return (((Value)source).getValueType() == Value.TYPE_FACT) ? true : false;
    }
}
