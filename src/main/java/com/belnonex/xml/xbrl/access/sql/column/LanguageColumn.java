/*
 * Reports the language of non-numeric items as the Language column; numeric and other items give
 * null.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;

public class
LanguageColumn extends ItemColumnBase
{
	public static final String NAME 	= "Language";

	public
	LanguageColumn()
	{
	}

	public String
	convertItemToString(XBRLQueryContext context, Item item)
	{
		// The element-type check guards the cast to NonNumericItem. A non-numeric item without a
		// language also yields null.
		if(item.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM){
			NonNumericItem nItem = (NonNumericItem)item;

			if(nItem.getLanguage() != null){
				return(nItem.getLanguage());
			}else{
				return(null);
			}
		}else{
			/* not a non-numeric item, no language */
			return(null);
		}
	}


	public String		getDescription()	{ return(NAME); }
	public String		getName()	{ return(NAME); }


}
