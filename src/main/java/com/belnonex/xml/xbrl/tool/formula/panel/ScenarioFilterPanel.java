/*
 * Edits a scenario filter from the segment-scenario filter namespace. setResource copies the
 * filter's test expression and ID into the inherited fields. getResourceElement builds a new
 * scenario element in its own fresh document from whatever those fields hold at that moment.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.filter.model.ss.FLScenarioFilter;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Element;

public class ScenarioFilterPanel extends TestAttributeFilterPanelBase
{
    /**
     * コンストラクタ。
     */
    public ScenarioFilterPanel() {
        // A scenario filter may omit its test expression, so validation accepts an empty one.
        setTestAttrRequired(false);
    }
    
    /**
     * @see com.belnonex.xml.xbrl.tool.formula.panel.ResourceEditPanelBase#getResourceElement(com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase, javax.xml.parsers.DocumentBuilder)
     */
    public Element getResourceElement(Linkbase linkbase,
                                      DocumentBuilder documentBuilder)
    {
                                                            
        //  <scenario> リソースの要素を作成する
        
        Element elem =
            FormulaXMLUtils.createElementNS(linkbase, 
                                 documentBuilder.newDocument(),
                                 "http://xbrl.org/2008/filter/segment-scenario",
                                 "scenario");
        
        // Besides writing the id attribute, this records the ID as the original ID that
        // validateForms passes to the ID check.
        setIdAttributeFromElement(elem);
        
        // Text that is empty or only whitespace leaves out the test attribute; other text is
        // written untrimmed, so " a " stays " a ".
        if ((getTestAttribute() != null) && (getTestAttribute().trim().length() > 0)) {
            
            elem.setAttributeNS(null, "test",
                            getTestAttribute());
        }

        return elem;
    }
    
    
    public void setResource(FLResource resource)
    {
        // The cast expects the caller to pass a scenario filter; any other resource type throws
        // ClassCastException.
        FLScenarioFilter scenarioFilter = (FLScenarioFilter) resource;
        
        setTestAttribute(scenarioFilter.getTest());
        
        updateIdField(scenarioFilter);
    }
    

}
