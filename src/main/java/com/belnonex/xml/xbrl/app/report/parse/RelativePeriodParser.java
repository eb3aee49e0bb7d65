/*
 * Builds a RelativePeriodGroupingRuleInfo from the duration, startOffset, endOffset and step
 * attributes of a relativePeriod element. Each value is parsed as an XSDuration through
 * parseDurationAttribute, which turns any parse failure into an InstanceReportDefinitionException
 * naming the attribute and its raw value. Duration and both offsets are always parsed, and step
 * only when present. Duration must not be negative, and step must have a non-zero year, month or
 * day part.
 */
package com.belnonex.xml.xbrl.app.report.parse;

import com.belnonex.xml.xbrl.app.report.InstanceReportDefinitionException;
import com.belnonex.xml.xbrl.app.report.model.RelativePeriodGroupingRuleInfo;
import com.belnonex.xml.xbrl.app.report.res.InstanceReporterMessageCreator;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XMLSchemaException;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration;

import org.w3c.dom.Element;

/**
 * <p>
 * relativePeriod要素のパーサです。
 * </p>
 * <p>
 * RelativePeriodGroupingRuleInfoオブジェクトを返します。
 * </p>
 * 
 */
public class RelativePeriodParser implements ReportElementParser {

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.app.report.parse.ReportElementParser#parseElement(com.belnonex.xml.xbrl.app.report.parse.ReportElementParserManager,
     *      org.w3c.dom.Element)
     */
    public Object parseElement(ReportElementParserManager parserManager,
            Element element) throws InstanceReportDefinitionException {

        RelativePeriodGroupingRuleInfo rule = new RelativePeriodGroupingRuleInfo();

        // 属性値の取得
        // XXX getAttributeは無い場合は空文字列にする。
        String duration = element.getAttribute("duration");
        String step = element.getAttribute("step");
        // The offsets have no presence check. An absent attribute reaches XSDuration as the empty
        // string DOM returns for it, so XSDuration decides whether that is accepted.
        String startOffset = element.getAttribute("startOffset");
        String endOffset = element.getAttribute("endOffset");

        // durationのチェック
        XSDuration durationValue = parseDurationAttribute(element, "duration",
                        duration);
        // Only duration is sign-checked, so startOffset and endOffset may be negative, for example
        // -P1Y.
        if (durationValue.isNegative()) {
            throw new InstanceReportDefinitionException(
                    InstanceReporterMessageCreator.createMessage("report.parse_invalidValue")
                            + " : "
                            + ParseUtils.getAttributeInformation(element, "duration", duration));
        }
        rule.setDuration(durationValue);

        // startOffsetのチェック
        durationValue = parseDurationAttribute(element, "startOffset",
                        startOffset);
        rule.setStartOffset(durationValue);

        // endOffsetのチェック
        durationValue = parseDurationAttribute(element, "endOffset",
                        endOffset);
        rule.setEndOffset(durationValue);

        // stepのチェック
        if (step != null && step.length() != 0) {
            // Step is skipped entirely when empty, which leaves the rule's step as the constructor
            // set it.
            durationValue = parseDurationAttribute(element, "step", step);
            // Only the year, month and day parts are tested, and the sign is not. So P0D is
            // rejected, while P1M or -P1D passes.
            if (durationValue.getYears() == 0
                    && durationValue.getMonths() == 0
                    && durationValue.getDays() == 0) {
                throw new InstanceReportDefinitionException(
                        InstanceReporterMessageCreator.createMessage("report.parse_invalidValue")
                                + " : "
                                + ParseUtils.getAttributeInformation(element, "step",
                                        element.getAttribute("step")));
            }
            rule.setStep(durationValue);
        }

        return rule;
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.app.report.parse.ReportElementParser#isSupportedElement(org.w3c.dom.Element)
     */
    public boolean isSupportedElement(Element element) {
        return ReportConstants.NAMESPACE_URI.equals(element.getNamespaceURI())
                && "relativePeriod".equals(element.getLocalName());
    }

    /**
     * Returns the parsed duration or throws. A null value and an XMLSchemaException from the
     * XSDuration constructor lead to the same invalid-value exception, and the original exception
     * is not attached.
     */
    private XSDuration parseDurationAttribute(
            Element element, String name, String value)
            throws InstanceReportDefinitionException {
        if (value != null) {
            try {
                return new XSDuration(value);
            }
            catch (XMLSchemaException e) {
                // 下の例外で報告する
            }
        }
        throw new InstanceReportDefinitionException(
                InstanceReporterMessageCreator.createMessage("report.parse_invalidValue")
                        + " : "
                        + ParseUtils.getAttributeInformation(element, name, value));
    }

}
