/*
 * Supplies a label resource's text, through getLabelElementsAsString, as the Label query column.
 * Resources that are not labels give null, and the fallback convertObjectToString always returns
 * null.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;

public class
LabelContentColumn extends ResourceColumnBase
{
	public static final String NAME = "Label";

	public
	LabelContentColumn()
	{
	}

	public String
	convertResourceToString(XBRLQueryContext context, Resource resource)
	{
		if(resource instanceof Label){
			return(((Label) resource).getLabelElementsAsString());
		}
		return(null);
	}

	public String
	convertObjectToString(XBRLQueryContext context, Object object)
	{
		return(null);
	}

	public String		getName()	{ return(NAME); }
	public String		getDescription() { return(NAME); }
}
