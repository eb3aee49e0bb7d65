/*
 * Registers day-from-date as a variant of the dateTime day-extraction function, reusing its
 * evaluation with a single optional xs:date argument instead.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.XPathParseException;

/**
 * day-from-date() fn.
 * 
 * 
 */
final class DayFromDateFunction extends DayFromDateTimeFunction {
    private static String[] argTypes = { "xs:date?" };

    DayFromDateFunction(ExprNamespacePrefixMap exprNamespacePrefixMap)
            throws XPathParseException {
        super("day-from-date", argTypes, 1, 1, exprNamespacePrefixMap);
    }

}
