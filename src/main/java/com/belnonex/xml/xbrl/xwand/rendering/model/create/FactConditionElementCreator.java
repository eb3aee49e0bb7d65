/*
 * Writes a fact condition as an optional concept child holding the concept's qualified name, an
 * optional predicates child holding the predicate text, and an optional test attribute holding the
 * condition expression. Each part is skipped only when its getter returns null. Children appear in
 * concept-then-predicates order. Only Condition objects of the fact condition type are accepted.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.rendering.model.Condition;
import com.belnonex.xml.xbrl.xwand.rendering.model.FactCondition;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class FactConditionElementCreator
    extends RenderingResourceElementCreatorBase
{
    protected String getResourceLocalName(){ return "factCondition";}
    
    protected void appendChildElements(RenderingResourceElementCreatorManager manager, Linkbase sourceLinkbase, Object source, Element sourceElement)
    {
        FactCondition cond = (FactCondition)source;
        Document document = manager.getDocument();
        
        //***************
        //* conceptRef
        //***************
        if(cond.getConcept() != null){
            Element conceptElement = createRenderingElement(document, sourceLinkbase, "concept");
            sourceElement.appendChild(conceptElement);
            Text conceptText = document.createTextNode(getQName(sourceLinkbase, cond.getConcept()));
            conceptElement.appendChild(conceptText);
        }

        //***************
        //* output predicate
        //***************
        if(cond.getPredicate() != null){
            // The child is named predicates but holds the single predicate string as one text
            // node; a DOM text node has characters such as < escaped when it is serialized.
            Element predicateElement = createRenderingElement(document, sourceLinkbase, "predicates");
            sourceElement.appendChild(predicateElement);
            Text predicateText = document.createTextNode(cond.getPredicate());
            predicateElement.appendChild(predicateText);
        }
        
        //***************
        //* conditionExpression
        //***************
        if(cond.getConditionExpression() != null){
            sourceElement.setAttributeNS(null, "test", cond.getConditionExpression());
        }
    }
    
    public boolean isSupportedObject(Object source){
        if(!(source instanceof Condition)) return false;
        // Non-Condition objects are rejected before the cast, so it cannot fail.
        return (((Condition)source).getConditionType() == Condition.CONDITION_TYPE_FACT) ? true : false;
    }
}
