/*
 * Converts XMLSS "0"/"1" flag strings to booleans and back.
 */
package com.belnonex.xml.xbrl.xmlss.model.convert.map;

public class StringBooleanMap {

	public static boolean getBoolean(String wrapText){
		boolean retValue = false;
		if(wrapText == null || wrapText.length()<1) return retValue;
		// Among non-empty strings only "0" gives false, so "yes" or "2" map to true; null or empty
		// input has already returned false above.
		retValue = true;
		if (wrapText.equals("1")) {
			retValue = true;
		} else if (wrapText.equals("0")) {
			retValue = false;
		}
		return retValue;
	}

	public static String getString(boolean wrapText){
		String retValue = "1";
		if (wrapText == true) {
			retValue = "1";
		} else if (wrapText == false) {
			retValue = "0";
		}
		return retValue;
	}

}
