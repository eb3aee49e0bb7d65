/*
 * Writes the child elements of a context grouping rule into its existing DOM element, with one
 * child for each context part the rule is aware of. The five parts (period, scheme, identifier,
 * segment and scenario) are checked independently in this fixed order, so the children always
 * appear in that order. A part the rule is not aware of produces nothing. isSupportedObject
 * accepts only Rule objects whose rule type is the context grouping type.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.rendering.model.ContextGroupingRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.Rule;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ContextGroupingRuleElementCreator
    extends RenderingResourceElementCreatorBase
{
    /**
     * Literal local name handed to the inherited base class for this kind of resource.
     */
    protected String getResourceLocalName(){ return "contextGroupingRule";}
    
    protected void appendChildElements(RenderingResourceElementCreatorManager manager, Linkbase sourceLinkbase, Object source, Element sourceElement)
    {
        ContextGroupingRule rule = (ContextGroupingRule)source;
        // New children are created from the target element's own owner document; DOM rejects
        // appending a node created by a different document.
        Document document = sourceElement.getOwnerDocument();
        
        //************
        //* period
        //************
        if(rule.isPeriodAware()){
            // Each part becomes a child element that carries only two attributes, priority and
            // ordering, and has no text content.
            Element priorityElement = createRenderingElement(document, sourceLinkbase, "period");
            sourceElement.appendChild(priorityElement);
            // The priority is written as its decimal string, so a priority of 2 becomes "2".
            priorityElement.setAttributeNS(null, "priority", String.valueOf(rule.getPeriodPriority()));
            // Period uses its own code: an ordering value of 1 means oldestfirst, and every other
            // value, including 0, is written as newestfirst.
            priorityElement.setAttributeNS(null, "ordering",  (rule.getPeriodOrdering() == 1) ? "oldestfirst" : "newestfirst");
        }
        
        //************
        //* scheme
        //************
        if(rule.isSchemeAware()){
            Element priorityElement = createRenderingElement(document, sourceLinkbase, "scheme");
            sourceElement.appendChild(priorityElement);
            priorityElement.setAttributeNS(null, "priority", String.valueOf(rule.getSchemePriority()));
            // Here 0 maps to ascending and any other value maps to descending; the identifier,
            // segment and scenario blocks below use the same mapping.
            priorityElement.setAttributeNS(null, "ordering",  (rule.getSchemeOrdering() == 0) ? "ascending" : "descending");
        }

        //*****************
        //* identifier
        //*****************
        if(rule.isIdentifierAware()){
            Element priorityElement = createRenderingElement(document, sourceLinkbase, "identifier");
            sourceElement.appendChild(priorityElement);
            priorityElement.setAttributeNS(null, "priority", String.valueOf(rule.getIdentifierPriority()));
            priorityElement.setAttributeNS(null, "ordering",  (rule.getIdentifierOrdering() == 0) ? "ascending" : "descending");
        }

        //************
        //* segment
        //************
        if(rule.isSegmentAware()){
            Element priorityElement = createRenderingElement(document, sourceLinkbase, "segment");
            sourceElement.appendChild(priorityElement);
            priorityElement.setAttributeNS(null, "priority", String.valueOf(rule.getSegmentPriority()));
            priorityElement.setAttributeNS(null, "ordering",  (rule.getSegmentOrdering() == 0) ? "ascending" : "descending");
        }

        //************
        //* scenario
        //************
        if(rule.isScenarioAware()){
            Element priorityElement = createRenderingElement(document, sourceLinkbase, "scenario");
            sourceElement.appendChild(priorityElement);
            priorityElement.setAttributeNS(null, "priority", String.valueOf(rule.getScenarioPriority()));
            priorityElement.setAttributeNS(null, "ordering",  (rule.getScenarioOrdering() == 0) ? "ascending" : "descending");
        }

    }
    
    public boolean isSupportedObject(Object source){
        // The instanceof test comes first, so the cast below cannot throw a ClassCastException for
        // unrelated objects.
        if(!(source instanceof Rule)) return false;
        return (((Rule)source).getRuleType() == Rule.RULE_TYPE_CONTEXT_GROUPING) ? true : false;
    }
}
