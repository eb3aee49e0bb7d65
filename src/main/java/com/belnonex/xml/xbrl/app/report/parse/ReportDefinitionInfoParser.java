/*
 * Parses the reportDefinition root element by delegating each child element to the parser the
 * manager returns, then sorting the results by type into a ReportDefinitionInfo. Number formats
 * and table definitions are gathered in document order and set as arrays after the loop. Label
 * settings and property maps are applied as they are met, and table names are checked for
 * duplicates along the way. A child without a parser, or with an unexpected result type, stops
 * parsing.
 */
package com.belnonex.xml.xbrl.app.report.parse;

import com.belnonex.xml.xbrl.app.report.InstanceReportDefinitionException;
import com.belnonex.xml.xbrl.app.report.model.AbstractContextGroupingRuleInfo;
import com.belnonex.xml.xbrl.app.report.model.AbstractTableDefinitionInfo;
import com.belnonex.xml.xbrl.app.report.model.LabelSettingInfo;
import com.belnonex.xml.xbrl.app.report.model.NumberFormatInfo;
import com.belnonex.xml.xbrl.app.report.model.ReportDefinitionInfo;
import com.belnonex.xml.xbrl.app.report.res.InstanceReporterMessageCreator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>
 * リポート定義XMLのreportDefinition要素をパースします。
 * </p>
 * <p>
 * ReportDefinitionInfoオブジェクトを返します。
 * </p>
 * 
 */
public class ReportDefinitionInfoParser implements ReportElementParser {

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.app.report.parse.ReportElementParser#parseElement(com.belnonex.xml.xbrl.app.report.parse.ReportElementParserManager, org.w3c.dom.Element)
     */
    public Object parseElement(ReportElementParserManager parserManager,
            Element element) throws InstanceReportDefinitionException {

        ReportDefinitionInfo reportDefinition = new ReportDefinitionInfo();

        List numberFormats = new ArrayList();
        List contextGroupingRules = new ArrayList();
        List tableDefinitions = new ArrayList();
        // Holds the names of tables seen so far, for the duplicate-name check.
        Set tableNames = new HashSet();

        NodeList nodeList = element.getChildNodes();
        int length = nodeList.getLength();
        for (int i = 0; i < length; i++) {

            Node node = nodeList.item(i);

            if (node.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }

            Element childElement = (Element) node;

            ReportElementParser parser = parserManager
                    .getElementParser(childElement);
            // Unknown children are errors rather than being skipped.
            if (parser == null) {
                throw new InstanceReportDefinitionException(
                        "Invalid element : " + childElement.getNodeName());
            }

            Object object = parser.parseElement(parserManager, childElement);

            // The instanceof chain is tested in this order, so a result matching more than one
            // type is filed under the first match.
            if (object instanceof AbstractContextGroupingRuleInfo) {
                contextGroupingRules.add(object);
            } else if (object instanceof NumberFormatInfo) {
                numberFormats.add(object);
            } else if (object instanceof AbstractTableDefinitionInfo) {
                tableDefinitions.add(object);

                // テーブル名の重複チェック
                AbstractTableDefinitionInfo tableDefinition = (AbstractTableDefinitionInfo) object;
                // Names are compared with equals across all tables in the document. A second table
                // named BS after an earlier BS fails here, and the error reports the name
                // attribute of the second one.
                if (tableNames.contains(tableDefinition.getName())) {
                    throw new InstanceReportDefinitionException(
                            InstanceReporterMessageCreator.createMessage(
                                    "report.parse_duplicateTableName") + " : "
                                    + ParseUtils.getAttributeInformation(
                                            childElement, "name", tableDefinition.getName()));
                }
                tableNames.add(tableDefinition.getName());
            } else if (object instanceof LabelSettingInfo) {
                // setLabelSetting is called once for each such child, in document order.
                reportDefinition.setLabelSetting((LabelSettingInfo) object);
            } else if (object instanceof Map) {
                Map map = (Map) object;
                // PropertiesParser returns a plain Map for both properties and userProperties, so
                // the child's local name decides where the entries go. Any other element whose
                // parser returns a Map is treated as properties.
                boolean userProperty = "userProperties".equals(childElement
                        .getLocalName()) ? true : false;
                Iterator iter = map.keySet().iterator();
                while (iter.hasNext()) {
                    String key = (String) iter.next();
                    if (userProperty) {
                        // User property values are cast to String, while ordinary property values
                        // are passed on uncast.
                        reportDefinition.setUserProperties(key, (String) map.get(key));
                    } else {
                        reportDefinition.setProperties(key, map.get(key));
                    }
                }
            } else {
                throw new InstanceReportDefinitionException(
                        "Invalid element : " + childElement.getNodeName());
            }
        }

        // Arrays are sized from the lists, so a definition without number formats or tables gets
        // zero-length arrays rather than null.
        NumberFormatInfo[] formats = new NumberFormatInfo[numberFormats.size()];
        formats = (NumberFormatInfo[]) numberFormats.toArray(formats);
        reportDefinition.setNumberFormats(formats);

        AbstractTableDefinitionInfo[] tableDefinitionInfos =
                new AbstractTableDefinitionInfo[tableDefinitions.size()];
        tableDefinitionInfos =
            (AbstractTableDefinitionInfo[])tableDefinitions.toArray(tableDefinitionInfos);
        reportDefinition.setTableDefinitions(tableDefinitionInfos);

        return reportDefinition;
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.app.report.parse.ReportElementParser#isSupportedElement(org.w3c.dom.Element)
     */
    public boolean isSupportedElement(Element element) {
        return ReportConstants.NAMESPACE_URI.equals(element.getNamespaceURI())
                && "reportDefinition".equals(element.getLocalName());
    }

}
