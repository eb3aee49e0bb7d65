/*
 * Implements xbrl_typedmember_content. It reuses the typed-member lookup inherited from
 * TypedMemberFunctionColumn and returns the text content of the member's first child element, for
 * both string and object conversions.
 */
package com.belnonex.xml.xbrl.access.sql.function.impl.xbrl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.ContextIdColumn;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import org.w3c.dom.Element;

public class TypedMemberContentFunctionColumn extends TypedMemberFunctionColumn {

	private ContextIdColumn contextColumn = new ContextIdColumn();

	public TypedMemberContentFunctionColumn() {
		super();
	}

	public String getFunctionName(){
		return "xbrl_typedmember_content";
	}



	public String convertToString(XBRLQueryContext context, Object obj)
	{
		Element e = getElement(context, obj);
		if(e != null){
			return XMLUtils.getElementContent(e);
		}
		return null;
	}


	public Object convertToObject(XBRLQueryContext context, Object obj)
	{
		return convertToString(context, obj);
	}


	/**
	 * Reports String because convertToObject returns the content string rather than the Element
	 * the parent returns.
	 */
	public boolean matchesResultObjectClass(Class clazz)
	{
		return String.class.equals(clazz);
	}


}
