/*
 * Parses an ssTableDefinition element, relying on AbstractTableDefinitionInfoParser for the shared
 * work and supplying a MatrixTableDefinitionInfo as the object to fill.
 */
package com.belnonex.xml.xbrl.app.report.parse;

import com.belnonex.xml.xbrl.app.report.InstanceReportDefinitionException;
import com.belnonex.xml.xbrl.app.report.model.AbstractTableDefinitionInfo;
import com.belnonex.xml.xbrl.app.report.model.ss.MatrixTableDefinitionInfo;

import org.w3c.dom.Element;

/**
 * <p>
 * ssTableDefinition要素のパーサーです。
 * </p>
 * <p>
 * MatrixTableDefinitionInfoオブジェクトを返します。
 * </p>
 * 
 */
public class SSTableDefinitionInfoParser extends AbstractTableDefinitionInfoParser {

    protected AbstractTableDefinitionInfo createTableDefinitionInfo() {
        return new MatrixTableDefinitionInfo();
    }

    /**
     * Always throws, naming the parent element, so any parsed child the base class passes to this
     * hook makes the table definition invalid.
     */
    protected void processParsedObject(AbstractTableDefinitionInfo parsedObject, Element parentElement,
            Object parsed) throws InstanceReportDefinitionException {
        throw new InstanceReportDefinitionException("Invalid element : " +
                parentElement.getNodeName());
    }

    public boolean isSupportedElement(Element element) {
        return ReportConstants.NAMESPACE_URI.equals(element.getNamespaceURI()) &&
            "ssTableDefinition".equals(element.getLocalName());
    }

}
