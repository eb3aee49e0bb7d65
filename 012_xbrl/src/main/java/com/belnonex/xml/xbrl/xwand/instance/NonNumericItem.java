/*
 * Declares a non-numeric item with a language getter and setter and access to extended enumeration
 * values: plain values come back as String arrays, specified values as ElementDecl,
 * ElementDeclList or ElementDecl arrays, and the Ex setters accept either one ElementDecl or an
 * array.
 */
package com.belnonex.xml.xbrl.xwand.instance;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;

public interface NonNumericItem extends Item
{
	public String getLanguage();

	public void setLanguage(String lang);

	public String[] getExtEnumerationValues();

	public String[] getExtEnumerationValuesEx();

	public ElementDecl getSpecifiedExtEnumerationValue();

	public ElementDeclList getSpecifiedExtEnumerationValues();

	public ElementDecl getSpecifiedExtEnumerationValueEx();

	public ElementDecl[] getSpecifiedExtEnumerationValuesEx();

	public void setSpecifiedExtEnumerationValueEx(
		ElementDecl elemDecl
	);

	public void setSpecifiedExtEnumerationValuesEx(
		ElementDecl[] elemDecls
	);
}
