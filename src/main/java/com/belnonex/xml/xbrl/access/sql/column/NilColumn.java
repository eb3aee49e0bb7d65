/*
 * Reports whether an item is nil as the text "true" or "false" under the Nil column; its name and
 * description are both that literal.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.instance.Item;

public class
NilColumn extends ItemColumnBase
{
	public static final String NAME 	= "Nil";

	public
	NilColumn()
	{
	}

	public String
	convertItemToString(XBRLQueryContext context, Item item)
	{
		return(String.valueOf(item.isNil()));
	}


	public String		getDescription()	{ return("Nil"); }
	public String		getName()	{ return("Nil"); }
}
