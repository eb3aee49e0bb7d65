/*
 * Base for columns that report a property of an XBRL element declaration. convertToString and
 * convertToObject both resolve the argument through getElementDecl and return null when nothing
 * resolves, so subclasses implement only convertElementDeclToString and always receive a non-null
 * declaration there.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.holder.QueryXWandElementDeclHolder;
import com.belnonex.xml.xbrl.access.holder.QueryXWandItemHolder;
import com.belnonex.xml.xbrl.access.sql.impl.XBRLReferencePart;
import com.belnonex.xml.xbrl.util.xwand.CalculationException;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public abstract class ElementDeclColumnBase	extends StringColumnBase {
	public abstract String convertElementDeclToString(XBRLQueryContext inContext, ElementDecl inLinkModel);

	public String convertToString(XBRLQueryContext inContext, Object inArg) {
		ElementDecl elementDecl = getElementDecl(inArg);
		if(elementDecl == null) {
			return null;
		}
		return convertElementDeclToString(inContext, elementDecl); 
	}
	// unwraps the supported holder and link types down to the element declaration
	protected ElementDecl getElementDecl(Object inArg) {
		// The checks run in sequence and each may replace obj, so one argument can be unwrapped
		// several levels: a reference part yields its link model, a relation link model its child
		// link, that link its anchor, and so on down to the declaration.
		Object obj = getObject(inArg);
		if (obj instanceof XBRLReferencePart) {
			obj = ((XBRLReferencePart)obj).getLinkModel();
		}
		if(obj instanceof RelationLinkModel) {
			obj = ((RelationLinkModel)obj).getChildRelationLink();
		}
		if(obj instanceof RelationLink) {
			obj = ((RelationLink)obj).getAnchor();
		}
		if(obj instanceof ResourceLinkModel) {
			obj = ((ResourceLinkModel)obj).getAnchor();
		}
		if(obj instanceof CalculationException) {
			obj = ((CalculationException)obj).getItem();
		}
		if(obj instanceof QueryXWandItemHolder) {
			obj = ((QueryXWandItemHolder)obj).getItem();
		}
		if(obj instanceof QueryXWandElementDeclHolder) {
			obj = ((QueryXWandElementDeclHolder)obj).getElementDecl();
		}
		if(obj instanceof UserElement) {
			obj = ((UserElement)obj).getElementDecl();				
		}
		// Anything that does not end as an ElementDecl, including null, yields null.
		if(obj instanceof ElementDecl) {
			return (ElementDecl)obj;
		}
		return null;
	}

	@Override
	 public boolean isSupportedDataClass(Class inArg) {
		 return UserElement.class.isAssignableFrom(inArg)
		 || ElementDecl.class.isAssignableFrom(inArg)
		 || RelationLinkModel.class.isAssignableFrom(inArg)
		 || RelationLink.class.isAssignableFrom(inArg)
		 || ResourceLinkModel.class.isAssignableFrom(inArg)
		 || CalculationException.class.isAssignableFrom(inArg)
		 || XBRLReferencePart.class.isAssignableFrom(inArg);
	}
	
	/**
	 * Returns the declaration itself; subclasses such as the label column override this to return
	 * a derived object.
	 */
	@Override
	public Object convertToObject(XBRLQueryContext inContext, Object inArg) {
		ElementDecl elementDecl = getElementDecl(inArg);
		if(elementDecl == null) {
			return null;
		}
		return elementDecl;
	}

}
