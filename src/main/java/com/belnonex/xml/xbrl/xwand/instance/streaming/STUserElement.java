/*
 * Streamed fact or tuple element: prefix, name and namespace, declaration, context, unit,
 * specified value, language, id, tuple path, footnote links and user attributes, with flags
 * separating a tuple from numeric and non-numeric items.
 */
package com.belnonex.xml.xbrl.xwand.instance.streaming;

import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public interface STUserElement extends STComponent
{
	String getPrefix();

	String getName();

	String getNamespace();

	ElementDecl getElementDecl();

	STContext getContext();
	
	boolean isTuple();

	boolean isNumericItem();

	boolean isNonNumericItem();

	STUnit getUnit();

	String getSpecifiedValue();

	String getLanguage();

	String getId();
	
	String getTuplePath();

	STFootnoteLinkList getFootnoteLinkList();

	UserAttrList getUserAttrs();
}
