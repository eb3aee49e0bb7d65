/*
 * Parses a report pattern element into a PatternFilterInfo that holds the element's text as a
 * regular expression. Text without a ${...} parameter is compiled once to reject invalid syntax,
 * and the error reports the element's path and value. Parameterised text is kept without that
 * check, and the text is stored untrimmed in both cases.
 */
package com.belnonex.xml.xbrl.app.report.parse;

import com.belnonex.xml.xbrl.app.report.InstanceReportDefinitionException;
import com.belnonex.xml.xbrl.app.report.model.PatternFilterInfo;
import com.belnonex.xml.xbrl.app.report.res.InstanceReporterMessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.w3c.dom.Element;

/**
 * <code>report:pattern</code>要素のパーサーです．
 *
 */
public class PatternFilterInfoParser implements ReportElementParser {

    /**
     * {@inheritDoc}
     */
    public Object parseElement(ReportElementParserManager parserManager, Element element) throws InstanceReportDefinitionException {
        String pattern = XMLUtils.getElementContent(element);

        if (!ParseUtils.containsParameter(pattern)) {

            try {
                // The compiled Pattern is discarded and the info keeps the source string. For
                // example, "[0-9]+" passes, while "(" raises PatternSyntaxException and becomes a
                // definition exception.
                Pattern.compile(pattern);
            } catch (PatternSyntaxException iaex) {
                String position = ParseUtils.getElementInformation(element, pattern);
                throw new InstanceReportDefinitionException(InstanceReporterMessageCreator.createMessage("report.parse_invalidRegexp") + " : " + position);//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-1$
            }
        }

        return new PatternFilterInfo(pattern);
    }

    /**
     * {@inheritDoc}
     */
    public boolean isSupportedElement(Element element) {
        return "http://xbrl.belnonex.com/2007/report".equals(element.getNamespaceURI())//$NON-NLS-1$
                && "pattern".equals(element.getLocalName());//$NON-NLS-1$
    }
}
