/*
 * Supplies the tableDefinition-specific pieces that the abstract base parser calls: a factory
 * returning an empty TableDefinitionInfo, a handler for parsed objects, and the element test
 * matching local name tableDefinition in the report namespace.
 */
package com.belnonex.xml.xbrl.app.report.parse;

import com.belnonex.xml.xbrl.app.report.InstanceReportDefinitionException;
import com.belnonex.xml.xbrl.app.report.model.AbstractTableDefinitionInfo;
import com.belnonex.xml.xbrl.app.report.model.TableDefinitionInfo;

import org.w3c.dom.Element;

public class TableDefinitionInfoParser extends
    AbstractTableDefinitionInfoParser {

    protected AbstractTableDefinitionInfo createTableDefinitionInfo() {
        return new TableDefinitionInfo();
    }

    protected void processParsedObject(AbstractTableDefinitionInfo tableDefinition,
        Element parsedElement, Object parsedObject)
        throws InstanceReportDefinitionException {
        // Every object handed to this handler is rejected, so the parse fails with an error naming
        // the element's node name.
        throw new InstanceReportDefinitionException("Invalid element : "+parsedElement.getNodeName());
    }

    public boolean isSupportedElement(Element element) {
        return ("http://xbrl.belnonex.com/2007/report".equals(element.getNamespaceURI())
            && "tableDefinition".equals(element.getLocalName()));
    }

}
