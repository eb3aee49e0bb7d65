/*
 * Declares the location aspect rule together with the tuple namespace and local name used to match
 * and write its element.
 */
package com.belnonex.xml.xbrl.formula.model.rule.aspect.location;

import com.belnonex.xml.xbrl.formula.model.FLTuple;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;

public interface FLAspectLocation extends FLAspect
{
	public static final String NAMESPACE_URI = "http://xbrl.org/2010/formula/tuple";
	public static final String NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE
		= FLTuple.NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE;
	public static final String ELEMENT_LOCAL_NAME = "location";
}
