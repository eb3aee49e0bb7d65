/*
 * Parses a report numberFormat element into a NumberFormatInfo holding a name, an optional scale
 * and format pattern taken from the children, and a required item type taken from the itemType
 * attribute. Children may only be report scale or format elements, and the last of each wins. A
 * scale or pattern without a ${...} parameter is validated here, as an int or as a DecimalFormat
 * pattern respectively; parameterised values are stored without validation. Failures report the
 * element path and value through ParseUtils.
 */
package com.belnonex.xml.xbrl.app.report.parse;

import com.belnonex.xml.xbrl.app.report.InstanceReportDefinitionException;
import com.belnonex.xml.xbrl.app.report.model.NumberFormatInfo;
import com.belnonex.xml.xbrl.app.report.res.InstanceReporterMessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.text.DecimalFormat;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <code>report:numberFormat</code>要素のパーサーです．
 *
 */
public class NumberFormatInfoParser implements ReportElementParser {

    /**
     * {@inheritDoc}
     */
    public Object parseElement(ReportElementParserManager parserManager, Element element) throws InstanceReportDefinitionException {
        String name = element.getAttribute("name"); //$NON-NLS-1$

        String scale = null;
        String pattern = null;
        // getAttribute returns an empty string for a missing itemType, which falls through to the
        // error branch at the end.
        String itemType = element.getAttribute("itemType"); //$NON-NLS-1$

        Element scaleElement = null; // 各要素とそのテキスト値をParseUtilsのgetElementInformationで使うためにとっておく
        Element patternElement = null; // 各要素とそのテキスト値をParseUtilsのgetElementInformationで使うためにとっておく

        NumberFormatInfo info = new NumberFormatInfo();

        NodeList nodeList = element.getChildNodes();
        for (int i = 0, len = nodeList.getLength(); i < len; i++) {
            Node node = nodeList.item(i);
            if (node.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element e = (Element) node;
            if (!"http://xbrl.belnonex.com/2007/report".equals(e.getNamespaceURI())) {//$NON-NLS-1$
                throw new InstanceReportDefinitionException("Invalid element : "
                        + e.getNodeName());
            }
            if ("scale".equals(e.getLocalName())) {
                scale = XMLUtils.getElementContent(e);
                scaleElement = e;
                String useDecimals = e.getAttribute("useDecimals");//$NON-NLS-1$
                // Only a case-insensitive "true" enables using decimals as the scale; it is set
                // for each scale element, so the last one decides.
                info.setUseDecimalsAsScale("true".equalsIgnoreCase(useDecimals));//$NON-NLS-1$
            } else if ("format".equals(e.getLocalName())) {
                pattern = XMLUtils.getElementContent(e);
                patternElement = e;
            } else {
                throw new InstanceReportDefinitionException("Invalid element : "
                        + e.getNodeName());
            }
        }

        if (name != null) {
            info.setName(name);
        }

        // An empty scale element is treated as absent and leaves the scale unset.
        if (scale != null && scale.length() > 0) {
            // パラメータを含まない場合，スケールは整数値でなければならない
            if (!ParseUtils.containsParameter(scale)) {

                try {
                    // The parsed value is discarded; this only checks the text. Example: "3" or
                    // "-6" pass, "1.5" or "k" throw, and "${scale}" skips the check entirely.
                    Integer.parseInt(scale);
                } catch (NumberFormatException nfex) {
                    String position = ParseUtils.getElementInformation(scaleElement, scale);
                    throw new InstanceReportDefinitionException(InstanceReporterMessageCreator.createMessage("report.parse_invalidValue") + " : " + position);//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-1$
                }
            }
            info.setScale(scale);
        }

        if (pattern != null && pattern.length() > 0) {
            // As with scale, a pattern containing ${...} is kept without validation.
            if (!ParseUtils.containsParameter(pattern)) {

                try {
                    // The DecimalFormat is built only so that a malformed pattern raises
                    // IllegalArgumentException, and is then discarded.
                    new DecimalFormat(pattern);
                } catch (IllegalArgumentException iaex) {
                    String position = ParseUtils.getElementInformation(patternElement, pattern);
                    throw new InstanceReportDefinitionException(InstanceReporterMessageCreator.createMessage("report.parse_invalidValue") + " : " + position);//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-1$
                }
            }
            info.setPattern(pattern);
        }

        // Each itemType string maps to a fixed integer code. The match is case-sensitive, and an
        // absent, empty or unknown value is rejected with the attribute's position.
        if ("other".equals(itemType)) {//$NON-NLS-1$
            info.setItemType(4);
        } else if ("decimal".equals(itemType)) {//$NON-NLS-1$
            info.setItemType(3);
        } else if ("pure".equals(itemType)) {//$NON-NLS-1$
            info.setItemType(2);
        } else if ("shares".equals(itemType)) {//$NON-NLS-1$
            info.setItemType(1);
        } else if ("monetary".equals(itemType)) {//$NON-NLS-1$
            info.setItemType(0);
        } else {
            String position = ParseUtils.getAttributeInformation(element, "itemType", itemType);//$NON-NLS-1$
            throw new InstanceReportDefinitionException(InstanceReporterMessageCreator.createMessage("report.parse_invalidValue") + " : " + position);//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-1$
        }

        return info;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isSupportedElement(Element element) {
        return "http://xbrl.belnonex.com/2007/report".equals(element.getNamespaceURI())//$NON-NLS-1$
                && "numberFormat".equals(element.getLocalName());//$NON-NLS-1$
    }
}
