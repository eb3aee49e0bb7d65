/*
 * Column exposing an arc's integer priority as text, as an int and as a BigDecimal. The BigDecimal
 * form is also the comparison object, so priorities compare by number rather than as strings.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.QueryConvertException;
import com.belnonex.xml.xbrl.xwand.common.Arc;

import java.math.BigDecimal;

/**
 * Arc.getPriority()を列とするものです．
 */
public class PriorityColumn extends ArcColumnBase {

	public static final String NAME = "Priority";
    
    public String convertArcToString(XBRLQueryContext context, Arc arc) {
        return String.valueOf(arc.getPriority());
    }
    
    public BigDecimal convertToBigDecimal(XBRLQueryContext context, Object o) {
        Arc arc = getArc(o);
        if (arc != null) {
            // The int is widened to double first; a whole number such as 1 still gives BigDecimal
            // 1.
            return new BigDecimal((double) arc.getPriority());
        }
        return null;
    }

    public int convertToInt(XBRLQueryContext context, Object o) throws QueryConvertException {
        Arc arc = getArc(o);
        if (arc != null) {
            return arc.getPriority();
        }
        // Unlike the other conversions, a missing arc throws here instead of returning null, since
        // an int cannot be null.
        throw new QueryConvertException();
    }

    public Object convertToCompareObject(XBRLQueryContext context, Object o) {
        return convertToBigDecimal(context, o);
    }

    public String getName() {
        return NAME;
    }

	public String getDescription() {
		return "Priority";
	}
}
