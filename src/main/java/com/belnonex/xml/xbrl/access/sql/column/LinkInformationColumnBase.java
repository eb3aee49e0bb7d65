/*
 * Base for string columns read from link information. convertToString resolves the argument to a
 * LinkInformation and hands it to the subclass's convertLinkInformationToString; when no link
 * information is found, it hands the raw object to convertObjectToString. isSupportedDataClass
 * accepts link models, link information and reference parts, including their subtypes.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.impl.XBRLReferencePart;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;

public abstract class
LinkInformationColumnBase extends StringColumnBase
{
	public
	LinkInformationColumnBase()
	{
	}

	public String
	convertToString(XBRLQueryContext context, Object object)
	{
		LinkInformation linkInformation = getLinkInformation(object);
		if(linkInformation != null){
			return(convertLinkInformationToString(context, linkInformation));
		}else{
			return(convertObjectToString(context, object));
		}
	}

	protected LinkInformation
	getLinkInformation(Object object)
	{
		object = getObject(object);

		// A reference part is swapped for its link model, which the next test then resolves to its
		// link information.
		if(object instanceof XBRLReferencePart){
			object = ((XBRLReferencePart) object).getLinkModel();
		}

		if(object instanceof LinkModel){
			return(((LinkModel) object).getLinkInformation());
		}else if(object instanceof LinkInformation){
			return((LinkInformation) object);
		}
		return(null);
	}

	abstract public String
	convertLinkInformationToString(XBRLQueryContext context,
		LinkInformation linkInformation);

	abstract public String
	convertObjectToString(XBRLQueryContext context, Object object);


	public boolean
	isSupportedDataClass(Class c)
	{
		return((LinkModel.class.isAssignableFrom(c)) ||
		       (LinkInformation.class.isAssignableFrom(c)) ||
		       (XBRLReferencePart.class.isAssignableFrom(c)));
	}
}
