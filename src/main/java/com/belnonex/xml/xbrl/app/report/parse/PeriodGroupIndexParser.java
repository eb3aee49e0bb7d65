/*
 * Turns a periodGroupIndex element in the report namespace into a
 * PeriodGroupIndexGroupingRuleInfo. The rule starts from the constructor's defaults, and three
 * attributes can each switch one flag off. An optional index attribute becomes an int array of
 * non-negative values. Any bad index token stops parsing with an InstanceReportDefinitionException
 * that names the element, the attribute and its raw value.
 */
package com.belnonex.xml.xbrl.app.report.parse;

import com.belnonex.xml.xbrl.app.report.InstanceReportDefinitionException;
import com.belnonex.xml.xbrl.app.report.model.PeriodGroupIndexGroupingRuleInfo;
import com.belnonex.xml.xbrl.app.report.res.InstanceReporterMessageCreator;
import com.belnonex.xml.xbrl.util.StringUtils;

import org.w3c.dom.Element;

/**
 * <p>
 * periodGroupIndex要素のパーサです。
 * </p>
 * <p>
 * PeriodGroupIndexGroupingRuleInfoオブジェクトを返します。
 * </p>
 * 
 */
public class PeriodGroupIndexParser implements ReportElementParser {

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.app.report.parse.ReportElementParser#parseElement(com.belnonex.xml.xbrl.app.report.parse.ReportElementParserManager, org.w3c.dom.Element)
     */
    public Object parseElement(ReportElementParserManager parserManager,
            Element element) throws InstanceReportDefinitionException {

        // Defaults come from the constructor. The checks below only ever call setters with false,
        // so an absent or unrecognised attribute value leaves the default in place.
        PeriodGroupIndexGroupingRuleInfo rule = new PeriodGroupIndexGroupingRuleInfo(true,
                true, null);

        // 属性値の取得
        String index = element.getAttribute("index");
        String ordering = element.getAttribute("ordering");
        String groupingTarget = element.getAttribute("groupingTarget");
        String groupingType = element.getAttribute("groupingType");

        // orderingのチェック
        if ("newestfirst".equals(ordering)) {
            // Only the exact, case-sensitive value newestfirst changes the order. Any other text
            // keeps the default, including the empty string DOM returns for a missing attribute.
            rule.setOldestFirst(false);
        }

        // groupingTargetのチェック
        if ("filtered".equals(groupingTarget)) {
            rule.setTargetAll(false);
        }

        // groupingTypeのチェック
        if ("instant".equals(groupingType)) {
            rule.setCreateGroupsBasedOnDurationContext(false);
        }

        // indexのチェック
        if (index != null && index.length() > 0) {
            // The attribute is split with a space separator, so index="0 2" gives {0, 2}, which is
            // passed to the rule in attribute order.
            String[] indexStrings = StringUtils.split(index, " ");
            int[] indexValues = new int[indexStrings.length];
            for (int i = 0; i < indexValues.length; i++) {
                try {
                    indexValues[i] = Integer.parseInt(indexStrings[i]);
                    // Zero is allowed, but a token such as -1 parses and is then rejected here.
                    if (indexValues[i] < 0) {
                        throw new InstanceReportDefinitionException(
                                InstanceReporterMessageCreator.createMessage(
                                        "report.parse_invalidValue") + " : "
                                        + ParseUtils.getAttributeInformation(element, "index",
                                                index));
                    }
                } catch (NumberFormatException e) {
                    // Non-numeric text and values beyond the int range both raise
                    // NumberFormatException, so they end up with the same invalid-value message.
                    throw new InstanceReportDefinitionException(
                            InstanceReporterMessageCreator.createMessage("report.parse_invalidValue")
                                    + " : "
                                    + ParseUtils.getAttributeInformation(element, "index", index));
                }
            }
            rule.setIndexes(indexValues);
        }

        return rule;
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.app.report.parse.ReportElementParser#isSupportedElement(org.w3c.dom.Element)
     */
    public boolean isSupportedElement(Element element) {

        return ReportConstants.NAMESPACE_URI.equals(element.getNamespaceURI())
                && "periodGroupIndex".equals(element.getLocalName());
    }

}
