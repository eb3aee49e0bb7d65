/*
 * Fills a date-time format rule element with an optional title child, a pattern child holding the
 * rule's format string, and optional itemType, emptyString and nilString attributes. The title
 * child, when present, is appended before the pattern child. Attributes carry no order in XML.
 * Only Rule objects of the date-time format type are accepted.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.rendering.model.DateTimeFormatRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.Rule;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Element;

public class DateTimeFormatRuleElementCreator
    extends RenderingResourceElementCreatorBase
{
    protected String getResourceLocalName(){ return "dateTimeFormatRule";}
    
    protected void appendChildElements(RenderingResourceElementCreatorManager manager, Linkbase sourceLinkbase, Object source, Element sourceElement)
    {
        DateTimeFormatRule rule = (DateTimeFormatRule)source;
        manager.getDocument();

        //***********************
        //* output title
        //***********************
        if(rule.getTitle() != null){
            outputRenderingElementWithText(sourceLinkbase, sourceElement, "title", rule.getTitle());
        }
        
        //***********************
        //* output dateTimePattern
        //***********************
        outputRenderingElementWithText(sourceLinkbase, sourceElement, "pattern", rule.getFormat());

        //*******************
        //* output itemType
        //*******************
        if(rule.getItemTypeNamespace() != null && rule.getItemTypeLocal() != null){
            sourceElement.setAttributeNS(null, "itemType", getQName(sourceLinkbase, rule.getItemTypeNamespace(), rule.getItemTypeLocal()));
        }
        
        //***********************
        //* output emptyString
        //***********************
        if(rule.getEmptyString() != null){
            sourceElement.setAttributeNS(null, "emptyString", rule.getEmptyString());
        }

        //***********************
        //* output nilString
        //***********************
        if(rule.getNilString() != null){
            sourceElement.setAttributeNS(null, "nilString", rule.getNilString());
        }
    }
    
    public boolean isSupportedObject(Object source){
        if(!(source instanceof Rule)) return false;
        return (((Rule)source).getRuleType() == Rule.RULE_TYPE_DATETIME_FORMAT) ? true : false;
    }
}
