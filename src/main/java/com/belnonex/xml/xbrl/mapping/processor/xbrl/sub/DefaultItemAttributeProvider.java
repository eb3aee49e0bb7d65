/*
 * Supplies the basic item attributes used when a fact is built: decimals come from the scale of
 * the value text, the unit comes from XWandUtils, and the context is the first one whose period
 * kind matches the element declaration. Every element is accepted. Every attribute is reported as
 * provided except precision. The provider holds no state, so one shared instance serves all
 * callers, and the EIOPA rule subclasses replace only the decimals rule.
 */
package com.belnonex.xml.xbrl.mapping.processor.xbrl.sub;

import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * 特に細かい処理をしていないItemAttributeProviderです。
 *
 */
public class DefaultItemAttributeProvider implements ItemAttributeProvider {

	/**
	 * Shared instance; sharing it works because the class keeps no fields.
	 */
	public static final ItemAttributeProvider INSTANCE = new DefaultItemAttributeProvider();
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.mapping.processor.xbrl.sub.ItemAttributeProvider#isDecimalsProvided()
	 */
	public boolean isDecimalsProvided() {
		return true;
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.mapping.processor.xbrl.sub.ItemAttributeProvider#isLanguageProvided()
	 */
	public boolean isLanguageProvided() {
		return true;
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.mapping.processor.xbrl.sub.ItemAttributeProvider#isPrecisionProvided()
	 */
	public boolean isPrecisionProvided() {
		// Precision is switched off here, so the "INF" from getPrecision is not meant to be
		// written while this returns false.
		return false;
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.mapping.processor.xbrl.sub.ItemAttributeProvider#isUnitProvided()
	 */
	public boolean isUnitProvided() {
		return true;
	}
	
	/*
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.mapping.processor.xbrl.sub.ItemAttributeProvider#isContextProvided()
	 */
	public boolean isContextProvided() {
		return true;
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.mapping.processor.xbrl.sub.ItemAttributeProvider#isAvailable(com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl)
	 */
	public boolean isAvailable(ElementDecl elementDecl) {
		// No declaration is filtered out; subclasses or other providers narrow this.
		return true;
	}
	
	/*
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.mapping.processor.xbrl.sub.ItemAttributeProvider#getDecimals(com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl, java.lang.String)
	 */
	public String getDecimals(ElementDecl elementDecl, String value) {
		// A null value means a non-numeric item, for which "0" is reported.
		if (value == null) {
			return "0";
		}
		try {
			// Decimals is the BigDecimal scale of the text as written, so trailing zeros count:
			// "12.340" gives "3" and "1E+3" (scale -3) gives "-3".
			return String.valueOf(new BigDecimal(value).scale());
		}
		catch (NumberFormatException e) {
			// Text that BigDecimal cannot parse falls back to "0" instead of failing the item.
			return "0";
		}
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.mapping.processor.xbrl.sub.ItemAttributeProvider#getLanguage(com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl)
	 */
	public String getLanguage(ElementDecl decl) {
		return null;
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.mapping.processor.xbrl.sub.ItemAttributeProvider#getPrecision(com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl, java.lang.String)
	 */
	public String getPrecision(ElementDecl elementDecl, String value) {
		return "INF";
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.mapping.processor.xbrl.sub.ItemAttributeProvider#getUnit(com.belnonex.xml.xbrl.xwand.instance.Instance, com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl)
	 */
	public Unit getUnit(Instance instance, ElementDecl decl) {
		// Unit lookup is delegated entirely to XWandUtils for the instance and declaration.
		return XWandUtils.getUnit(instance, decl);
	}
	
	/*
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.mapping.processor.xbrl.sub.ItemAttributeProvider#getContext(com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl, java.util.List)
	 */
	public Context getContext(ElementDecl elementDecl, List contexts) {
		// Contexts are scanned in list order and the first match wins, so callers control priority
		// by ordering the list; null comes back when none match.
		for (Iterator i = contexts.iterator(); i.hasNext();) {
			Context context = (Context) i.next();
			if (isSpecifiableContext(elementDecl, context)) {
				return context;
			}
		}
		return null;
	}
	
	/**
	 * ElementDeclに指定可能なContextか判定します。
	 * 
	 * @param elementDecl ElementDecl
	 * @param context Context
	 * @return 指定可能ならばtrue
	 */
	protected boolean isSpecifiableContext(ElementDecl elementDecl, Context context) {
		// A context without a period can never satisfy either period type.
		if (context.getPeriod() == null) {
			return false;
		}
		
		// 期間種別 1 は時点(instant)を表す
		return (("instant".equals(elementDecl.getPeriodType()) && context.getPeriod().getPeriodType() == Period.PERIOD_TYPE_INSTANT)
				|| ("duration".equals(elementDecl.getPeriodType()) && context.getPeriod().getPeriodType() != Period.PERIOD_TYPE_INSTANT));
	}
	
}
