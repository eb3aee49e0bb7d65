/*
 * Helpers for the conversion tables: a reverse lookup from value to key, plus unboxing helpers
 * that return -1 for a null entry so callers can choose a default.
 */
package com.belnonex.xml.xbrl.xmlss.model.convert.map.util;

import java.util.HashMap;
import java.util.Iterator;

public class MapUtils {

  /**
   * Returns the first key whose value matches, or null if none does; HashMap iteration order is
   * unspecified, so with duplicate values the returned key is not fixed.
   */
  public static Object getkeyByValue(HashMap m, Object value){
		Object object = null; Object o = null;
		for (Iterator i = m.keySet().iterator(); i.hasNext(); ) {
			o = i.next();
            Object v = m.get(o);
			boolean eqit = valuesMatch(value, v);
			if (eqit){
            	object =  o;
            	break;
        	}
		}
		return object;
	}
  
  private static boolean valuesMatch(Object value, Object v){
		boolean eqit = false;
		
		// Only String, Integer and Short lookup values can match; each branch casts the stored
		// value to the same type, and any other lookup type finds nothing.
		if(value instanceof String){
			if ( ((String)value).equals( (String)v) ) eqit = true;
		}else if(value instanceof Integer){
			Integer in = (Integer)value;
			Integer out = (Integer)v;
			if ( in.intValue() == out.intValue() ) eqit = true;
		}else if(value instanceof Short){
			Short sh = (Short)value;
			Short out = (Short)v;
			if ( sh.shortValue() == out.shortValue() ) eqit = true;
		}
		
		
		
		return eqit;
	}
  
  public static int integerToInt(Integer i){
		int retValue = -1;
		if(i != null) retValue = i.intValue();
		return retValue;
	}

	public static short shortToShort(Short s){
		short retValue = -1;
		if(s != null) retValue = s.shortValue();
		return retValue;
	}
}
