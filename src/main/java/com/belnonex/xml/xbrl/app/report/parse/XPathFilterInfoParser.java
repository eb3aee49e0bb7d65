/*
 * Turns an xpathFilter element into an XPathFilterInfo holding its select and optional
 * selectBeginning expressions plus the namespace prefixes in scope at the element. Each expression
 * present is evaluated once at parse time against the element itself, only to catch invalid
 * expressions early; a failure becomes an InstanceReportDefinitionException carrying the
 * report.parse_invalidXPathExpression text and the attribute details.
 */
package com.belnonex.xml.xbrl.app.report.parse;

import com.belnonex.xml.xbrl.app.report.InstanceReportDefinitionException;
import com.belnonex.xml.xbrl.app.report.model.NodeNamespacePrefixMap;
import com.belnonex.xml.xbrl.app.report.model.XPathException;
import com.belnonex.xml.xbrl.app.report.model.XPathFilterInfo;
import com.belnonex.xml.xbrl.app.report.res.InstanceReporterMessageCreator;
import com.belnonex.xml.xbrl.app.report.runtime.XPathEvaluator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Element;

public class XPathFilterInfoParser implements ReportElementParser {

    /**
     * Created once per parser and given to the evaluator built on each parse call.
     */
    private DocumentBuilder documentBuilder;

    public XPathFilterInfoParser() {
        this.documentBuilder=XMLUtils.createDocumentBuilder();
    }

    public Object parseElement(ReportElementParserManager parserManager,
        Element element) throws InstanceReportDefinitionException {
        // Get the select attribute
        String select = element.getAttribute("select");

        // Get the selectBeginning attribute
        String selectBeginning = element.getAttribute("selectBeginning");
        // A missing attribute reads as an empty string, so a blank or whitespace-only
        // selectBeginning is treated as absent and skips its check; select gets no such treatment
        // and is evaluated as read.
        if (selectBeginning.trim().length()==0) {
            selectBeginning=null;
        }

        final NodeNamespacePrefixMap namespacePrefixMap=new NodeNamespacePrefixMap(element);

        // Check the XPath expression
        XPathEvaluator xpe=new XPathEvaluator(documentBuilder);
        try {
            // The result is discarded; only whether evaluation throws matters.
            xpe.evaluate(select, element, namespacePrefixMap);
        } catch (XPathException e) {
            String attrInfo = ParseUtils.getAttributeInformation(element, "select", select);
            throw new InstanceReportDefinitionException(
                InstanceReporterMessageCreator.createMessage("report.parse_invalidXPathExpression")
                +" : "+attrInfo);
         }

        if (selectBeginning!=null) {
            try {
                xpe.evaluate(selectBeginning, element, namespacePrefixMap);
            } catch (XPathException e) {
                String attrInfo = ParseUtils.getAttributeInformation(element, "selectBeginning", selectBeginning);
                throw new InstanceReportDefinitionException(
                    InstanceReporterMessageCreator.createMessage("report.parse_invalidXPathExpression")
                    +" : "+attrInfo);
             }
        }

        final XPathFilterInfo xpathFilterInfo=new XPathFilterInfo(select, selectBeginning,
            new NodeNamespacePrefixMap(element));

        return xpathFilterInfo;
    }

    public boolean isSupportedElement(Element element) {
        return ("http://xbrl.belnonex.com/2007/report".equals(element.getNamespaceURI())
            && "xpathFilter".equals(element.getLocalName()));
    }

}
