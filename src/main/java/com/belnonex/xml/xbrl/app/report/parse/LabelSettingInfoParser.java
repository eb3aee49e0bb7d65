/*
 * Builds a LabelSettingInfo from a report labelSetting element. Every child must be in the report
 * namespace and be one of xlinkRole, labelRole, arcrole, language or itemNumber; any other child
 * throws. The four text settings keep the content of their last occurrence and are set on the
 * model only when present. Each itemNumber child adds an ItemNumberInfo in document order.
 */
package com.belnonex.xml.xbrl.app.report.parse;

import com.belnonex.xml.xbrl.app.report.InstanceReportDefinitionException;
import com.belnonex.xml.xbrl.app.report.model.ItemNumberInfo;
import com.belnonex.xml.xbrl.app.report.model.LabelSettingInfo;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <code>report:labelSetting</code>要素のパーサーです．
 *
 */
public class LabelSettingInfoParser implements ReportElementParser {

    /**
     * {@inheritDoc}
     */
    public Object parseElement(ReportElementParserManager parserManager, Element element) throws InstanceReportDefinitionException {
        String xLinkRole = null;
        String labelRole = null;
        String arcrole = null;
        String language = null;

        NodeList nodeList = element.getChildNodes();
        List itemNumberInfoList = new ArrayList(5);
        for (int i = 0, len = nodeList.getLength(); i < len; i++) {
            Node node = nodeList.item(i);
            if (node.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element e = (Element) node;
            if (!"http://xbrl.belnonex.com/2007/report".equals(e.getNamespaceURI())) {//$NON-NLS-1$
                throw new InstanceReportDefinitionException("Invalid element : " + e.getNodeName());
            }
            if ("xlinkRole".equals(e.getLocalName())) {
                // Content is stored untrimmed and may be empty; unlike language, a blank value
                // here is still set on the model.
                xLinkRole = XMLUtils.getElementContent(e);
            } else if ("labelRole".equals(e.getLocalName())) {
                labelRole = XMLUtils.getElementContent(e);
            } else if ("arcrole".equals(e.getLocalName())) {
                arcrole = XMLUtils.getElementContent(e);
            } else if ("language".equals(e.getLocalName())) {
                language = XMLUtils.getElementContent(e);
                // A blank language becomes null and is then not set, so the LabelSettingInfo keeps
                // its own default.
                if (language != null && language.trim().length() == 0) {
                    language = null;
                }
            } else if ("itemNumber".equals(e.getLocalName())) {
                ItemNumberInfo numberInfo = new ItemNumberInfo();
                String numberType = e.getAttribute("numberType");//$NON-NLS-1$
                // Only the exact value "roman" changes the number type; any other or missing value
                // leaves the ItemNumberInfo default.
                if ("roman".equals(numberType)) {//$NON-NLS-1$
                    numberInfo.setNumberType(1);
                }
                String depth = e.getAttribute("depth");//$NON-NLS-1$
                try {
                    // A missing depth attribute is an empty string, which fails to parse and is
                    // ignored like any non-numeric text; negative numbers are also ignored, so
                    // only non-negative integers such as "0" or "2" are applied.
                    int depthInt = Integer.parseInt(depth);
                    if (depthInt >= 0) {
                        numberInfo.setDepth(depthInt);
                    }
                } catch (NumberFormatException ex) {
                    // 数値でない場合は無視する
                }
                // Missing prefix or suffix attributes are passed on as empty strings, not null.
                numberInfo.setPrefix(e.getAttribute("prefix"));//$NON-NLS-1$
                numberInfo.setSuffix(e.getAttribute("suffix"));//$NON-NLS-1$
                itemNumberInfoList.add(numberInfo);
            } else {
                throw new InstanceReportDefinitionException("Invalid element : " + e.getNodeName());
            }
        }

        LabelSettingInfo info = new LabelSettingInfo();
        if (xLinkRole != null) {
            info.setXLinkRole(xLinkRole);
        }
        if (labelRole != null) {
            info.setLabelRole(labelRole);
        }
        if (arcrole != null) {
            info.setArcrole(arcrole);
        }
        if (language != null) {
            info.setLanguage(language);
        }
        // With no itemNumber children the setter is not called, and the model keeps its default.
        if (!itemNumberInfoList.isEmpty()) {
            ItemNumberInfo[] numberInfos = (ItemNumberInfo[]) itemNumberInfoList.toArray(new ItemNumberInfo[itemNumberInfoList.size()]);
            info.setItemNumberInfos(numberInfos);
        }

        return info;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isSupportedElement(Element element) {
        return "http://xbrl.belnonex.com/2007/report".equals(element.getNamespaceURI())//$NON-NLS-1$
                && "labelSetting".equals(element.getLocalName());//$NON-NLS-1$
    }
}
