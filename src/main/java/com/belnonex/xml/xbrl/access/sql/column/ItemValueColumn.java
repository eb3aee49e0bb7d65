/*
 * Exposes an XBRL item's value as a query column in text, BigDecimal, Date, object and compare-key
 * forms. Fraction items are treated apart: their text joins numerator and denominator with a
 * slash, and their number is the quotient. compare and convertToCompareObject reuse
 * convertToBigDecimal, so numeric items order by amount; otherwise they defer to the superclass or
 * to convertToString.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.QueryConvertException;
import com.belnonex.xml.xbrl.access.util.QueryUtils;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class
ItemValueColumn extends ItemColumnBase
{
	public static final String NAME 	= "Value";

	public
	ItemValueColumn()
	{
	}

	public String
	convertItemToString(XBRLQueryContext context, Item item)
	{
		// Fraction declarations carry a numerator and a denominator instead of one value, and the
		// cast expects a NumericItem.
		if(item.getElementDecl().isFractionItemDecl()){
			NumericItem nItem = (NumericItem)item;
			BigDecimal numerator = nItem.getNumerator();
			BigDecimal denominator = nItem.getDenominator();
			// If either part is missing the result is null, not a partial fraction.
			if(numerator == null || denominator == null){
				return null;
			}else{
				return BigDecimalFormat.convertBigDecimalToString(
							numerator)
						+ "/"
						+ BigDecimalFormat.convertBigDecimalToString(
							denominator);
			}
		}else{
			return item.getSpecifiedValue();
		}
	}


	public String		getDescription()	{ return(NAME); }

	public String		getName()	{ return(NAME); }

	public BigDecimal
	convertToBigDecimal(XBRLQueryContext context, Object object)
	{
		object = getObject(object);
		if(object instanceof NumericItem){
			NumericItem nItem = (NumericItem)object;
			if(nItem.getElementDecl().isFractionItemDecl()){
				BigDecimal denominator = nItem.getDenominator();
				BigDecimal numerator = nItem.getNumerator();
				if(denominator == null || numerator == null){
					return null;
				}else if(denominator.compareTo(new BigDecimal("0")) == 0){					
					return new BigDecimal("0");
				}else{
					return QueryUtils.divide(numerator, denominator, 15);
				}
			}else{
				return nItem.getValue();
			}
		}else{
			return super.convertToBigDecimal(context, object);
		}
	}


	public Date
	convertToDate(XBRLQueryContext context, Object object)
		throws QueryConvertException
	{
		object = getObject(object);
		Date dt = null;

		// After getObject, anything but an Item fails with QueryConvertException rather than
		// returning null.
		if(!(object instanceof Item)){
			throw new QueryConvertException("Invalid Object : " + object);
		}else{
			// Each call builds a fresh formatter, so no SimpleDateFormat state is shared between
			// threads. Its default lenient mode rolls out-of-range fields over rather than
			// rejecting them.
			SimpleDateFormat dt_format = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);

			String tag = ((Item) object).getSpecifiedValue();
			if(tag == null){
				throw new QueryConvertException(
					"Invalid Date : " + object);
			}

			try {
				// parse(String) reads from the start and ignores trailing text, so a value with a
				// time after the date still parses.
				dt = dt_format.parse(tag);
			}
			catch(ParseException e){
				throw new QueryConvertException(
					"Invalid Date : " + object);
			}
		}
		return(dt);
	}

	public Object
	convertToObject(XBRLQueryContext context, Object object)
	{
		object = getObject(object);
		// A resource link stands for its anchor, so a link pointing at an item returns that item.
		if(object instanceof ResourceLinkModel){
			object = ((ResourceLinkModel) object).getAnchor();
		}

		if(object instanceof Item){
			return(object);
		}
		return(null);
	}


	public Class
	getObjectClass()
	{
		return(Item.class);
	}

	public int
	compare(XBRLQueryContext context, Object obj1, Object obj2)
	{
		obj1 = getObject(obj1);
		obj2 = getObject(obj2);

		if((obj1 instanceof NumericItem) && (obj2 instanceof NumericItem)){
			BigDecimal value1 =
				convertToBigDecimal(context, obj1);
			BigDecimal value2 =
				convertToBigDecimal(context, obj2);
			// If either side is not numeric, or a fraction lacks a part, the superclass comparison
			// decides.
			if((value1 != null) && (value2 != null)){
				return(value1.compareTo(value2));
			}
		}
		return(super.compare(context, obj1,obj2));
	}
	
	public Object
	convertToCompareObject(XBRLQueryContext context, Object object)
	{
		object = getObject(object);
		if(object instanceof NumericItem){
			return(convertToBigDecimal(context, object));
		}else{
			return(convertToString(context, object));
		}
	}
		
}
