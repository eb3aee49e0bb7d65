/*
 * Reports an arc's order as the LinkOrder column: as text through Converter, and numerically by
 * parsing that text into a BigDecimal, which also serves as its compare key.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.QueryConvertException;
import com.belnonex.xml.xbrl.access.util.Converter;
import com.belnonex.xml.xbrl.xwand.common.Arc;

import java.math.BigDecimal;

public class
OrderColumn extends ArcColumnBase
{
	public static final String NAME 	= "LinkOrder";

	public
	OrderColumn()
	{
	}

	public String
	convertArcToString(XBRLQueryContext context, Arc arc)
	{
		return(Converter.toString(arc.getOrder()));
	}

	public BigDecimal
	convertToBigDecimal(XBRLQueryContext context, Object object)
	{
		Arc arc = getArc(object);
		if(arc != null){
			return(new BigDecimal(convertArcToString(context, arc)));
		}
		return(null);
	}

	public Object
	convertToCompareObject(XBRLQueryContext context, Object object)
	{
		// Objects without an arc compare as null.
		return(convertToBigDecimal(context, object));
	}

	public int
	convertToInt(XBRLQueryContext context, Object object)
		throws QueryConvertException
	{
		Arc arc = getArc(object);
		if(arc != null){
			// The order is narrowed to int with a cast. Objects without an arc throw
			// QueryConvertException instead of returning a default.
			return((int) arc.getOrder());
		}
		throw(new QueryConvertException());
	}



	public String		getName()	{ return(NAME); }
	public String		getDescription()	{ return("LinkOrder"); }
}
