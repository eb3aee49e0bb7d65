/*
 * Supplies the language of a label resource as the LabelLanguage column, and null for any other
 * resource. The fallback convertObjectToString always returns null, and the display description
 * adds a space that the column name lacks.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;

public class
LabelLanguageColumn extends ResourceColumnBase
{
	public static final String NAME = "LabelLanguage";

	public
	LabelLanguageColumn()
	{
	}

	public String
	convertResourceToString(XBRLQueryContext context, Resource resource)
	{
		if(resource instanceof Label){
			return(((Label) resource).getLanguage());
		}
		return(null);
	}

	public String
	convertObjectToString(XBRLQueryContext context, Object object)
	{
		return(null);
	}

	public String		getName()	{ return(NAME); }
	public String		getDescription() { return("Label Language"); }
}
