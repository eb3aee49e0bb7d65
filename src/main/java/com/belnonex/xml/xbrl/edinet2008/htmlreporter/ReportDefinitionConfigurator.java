/*
 * Post-processes a generated report definition DOM in place. For each statement of the
 * presentation instance that also has document statement information, it finds the matching table
 * definition element and copies in the key/value properties returned by the provider. It then
 * renumbers that table's header div lines and removes those left empty. The provider is fixed at
 * construction and is called once for each table that is found.
 */
package com.belnonex.xml.xbrl.edinet2008.htmlreporter;

import com.belnonex.xml.xbrl.edinet2008.report.DocumentInformation;
import com.belnonex.xml.xbrl.edinet2008.report.DocumentStatementInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationInstanceInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationStatementInformation;
import com.belnonex.xml.xbrl.edinet2008.report.util.ReportDefinitionUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Report definition configurator that sets the table definition properties 
 */
public class ReportDefinitionConfigurator {

    /**
     * Asked for properties once for every table definition that configureTableDefinition locates.
     */
    private ReportDefinitionAdditionalPropertiesProvider provider;

    /**
     * Constructor
     * @param provider provder of additional properties 
     */
    public ReportDefinitionConfigurator(ReportDefinitionAdditionalPropertiesProvider provider) {
        this.provider = provider;
    }
    /**
     * Configure report definition
     * @param reportDef report defintion document
     * @param presInstance presentation instance information     
     * @param docInstance document instance information
     */
    public void configureReportDefinition(Document reportDef, 
                                         PresentationInstanceInformation presInstance, 
                                         DocumentInformation docInstance) {
        
        int statementCount = presInstance.getStatementInformationCount();
        
        for(int i=0 ;i<statementCount; i++) {
            PresentationStatementInformation presStatement = presInstance.getStatementInformation(i);
            // Statements are paired by statement id; a presentation statement without matching
            // document information is skipped with no log entry.
            DocumentStatementInformation docStatement      = docInstance.getStatementInformation(presStatement.getStatementId());
            
            if( docStatement != null) {
                configureTableDefinition(reportDef, presStatement, docStatement);
            }
        }
    }

    /**
     * Configure table definition
     * @param reportDef report definition document
     * @param presStatement statement information of presentation 
     * @param docStatement statement information of document
     */
    protected void configureTableDefinition(Document reportDef,
                                            PresentationStatementInformation presStatement,
                                            DocumentStatementInformation docStatement) {
        // The table is found by the presentation statement's file name; if there is none, the
        // statement is skipped and the provider is not called.
        Element tableElement = 
            ReportDefinitionUtils.getTableDefinitionElement(reportDef, presStatement.getFilename());

        if( tableElement == null) {
            return;
        }
        
        // Keys and values of the returned map are cast to String when they are set on the table
        // element.
        Map properties = provider.getProperties(tableElement, presStatement, docStatement);
        
        Iterator it = properties.entrySet().iterator();

        while(it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            ReportDefinitionUtils.setProperty(
                    tableElement, 
                    (String)entry.getKey(), 
                    (String)entry.getValue());
        }
        // Only the first header element of the table is processed; any later ones are left
        // unchanged.
        NodeList headerElements = 
            tableElement.getElementsByTagNameNS("http://xbrl.belnonex.com/2007/report", "header");
        
        // ヘッダの中に空の行がある場合はその行のdiv要素を削除する | Remove empty div elemet in header element
        if(headerElements.getLength()>0) {
            // Removal is deferred because getElementsByTagNameNS returns a live list, and removing
            // during the loop would shift indices and skip divs.
            List   removingElements = new ArrayList(5);
            
            Element headerElement   = (Element)headerElements.item(0);
            NodeList divElements    = headerElement.getElementsByTagNameNS("http://www.w3.org/1999/xhtml","div");
            int     divCount        = divElements.getLength();
            
            for(int i=0; i<divCount; i++) {
                Element divElement      = (Element)divElements.item(i);
                // Classes are assigned by position before the emptiness check, so three divs with
                // an empty second one get line1, line2 and line3, and removing line2 leaves line1
                // and line3.
                String  lineClassName   = "line"+(i+1);
                
                divElement.setAttributeNS(
                    null,
                    "class",
                    lineClassName);
                
                String  lineString   = XMLUtils.getElementContent(divElement);
                
                // A div whose content is null or empty is queued for removal; it still received
                // its line class first.
                if(lineString == null || lineString.length() == 0) {
                    removingElements.add(divElement);
                }
            }
            
            for(int i=0; i<removingElements.size(); i++) {
                Element delElement = (Element)removingElements.get(i);
                
                // Each div is removed from its own parent, which may be a nested element rather
                // than the header itself.
                delElement.getParentNode().removeChild(delElement);
            }
        }
    }
}
