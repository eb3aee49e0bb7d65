/*
 * Writes a dimension member condition as one dimension child followed by one member child per
 * member. Each child holds a qualified name produced by the inherited getQName. Member children
 * follow the condition's index order. Only Condition objects of the dimension member type are
 * accepted.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.rendering.model.Condition;
import com.belnonex.xml.xbrl.xwand.rendering.model.DimensionMemberCondition;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DimensionMemberConditionElementCreator
    extends RenderingResourceElementCreatorBase
{
    protected String getResourceLocalName(){ return "dimensionMemberCondition";}
    
    protected void appendChildElements(RenderingResourceElementCreatorManager manager, Linkbase sourceLinkbase, Object source, Element sourceElement)
    {
        DimensionMemberCondition condition = (DimensionMemberCondition)source;
        Document document = manager.getDocument();
        
        // Unlike the optional parts in the other creators, the dimension child is written on every
        // call, whatever getDimensionItem returns.
        ElementDecl decl = condition.getDimensionItem();
        Element dimensionElement = createRenderingElement(document, sourceLinkbase, "dimension");
        sourceElement.appendChild(dimensionElement);
        dimensionElement.appendChild(document.createTextNode(getQName(sourceLinkbase, decl)));
        
        // The count is read once before the loop. With zero members only the dimension child
        // appears; with two members the output is dimension, member, member.
        int count = condition.getMemberCount();
        for(int i = 0; i < count; i++){
            ElementDecl member = condition.getMember(i);
            Element memberElement = createRenderingElement(document, sourceLinkbase, "member");
            sourceElement.appendChild(memberElement);
            memberElement.appendChild(document.createTextNode(getQName(sourceLinkbase, member)));
        }
    }
    
    public boolean isSupportedObject(Object source){
        if(!(source instanceof Condition)) return false;
        return (((Condition)source).getConditionType() == Condition.CONDITION_TYPE_DIMENSION_MEMBER) ? true : false;
    }
}
