package com.belnonex.xml.xbrl.edinet2008.htmlreporter;

import com.belnonex.xml.xbrl.edinet2008.report.DocumentStatementInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationStatementInformation;

import java.util.Map;

import org.w3c.dom.Element;

/**
 * Definition of inteface to get additional report definition information (such as table definition properties)
 */
public interface ReportDefinitionAdditionalPropertiesProvider {

    /**
     * Gets properties of a report
     * @param tableDefElement table definition element of report definition.
     * @param presStatement statement information of presentation
     * @param docStatement statement information of document
     */
    public Map getProperties(Element tableDefElement, PresentationStatementInformation presStatement, 
                     DocumentStatementInformation docStatement);
    
}
