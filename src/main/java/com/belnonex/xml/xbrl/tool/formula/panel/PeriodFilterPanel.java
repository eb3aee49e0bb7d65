/*
 * Edits a flexible period filter: it writes an ID and a test expression as a period element in the
 * period filter namespace, and loads both back from an FLPeriodFlexibleFilter.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.filter.model.period.FLPeriodFlexibleFilter;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PeriodFilterPanel extends TestAttributeFilterPanelBase 
{
    public PeriodFilterPanel()
    {
        // Set in the constructor, before any resource is loaded or validated.
        setTestAttrRequired(true);
    }

    public Element getResourceElement(Linkbase ownerLinkbase,
            DocumentBuilder db) 
    {
        Document doc = db.newDocument();
        Element fltrElement = 
            FormulaXMLUtils.createElementNS(ownerLinkbase, doc, "http://xbrl.org/2008/filter/period", "period");
        
        setIdAttributeFromElement(fltrElement);
        // test is written even when empty.
        fltrElement.setAttributeNS(null, "test", getTestAttribute());
        
        return fltrElement;
    }


    public void setResource(FLResource fltr) 
    {
        // Cast without a type check, so only FLPeriodFlexibleFilter instances may be passed.
        FLPeriodFlexibleFilter psf = (FLPeriodFlexibleFilter)fltr;
        setTestAttribute(psf.getTest());
        updateIdField(fltr);
    }
}
