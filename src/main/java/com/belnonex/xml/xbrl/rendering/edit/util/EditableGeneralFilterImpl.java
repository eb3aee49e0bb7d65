/*
 * Extends the general filter so its "test" attribute can be changed in place: the value goes into
 * the user attribute list, and the attributes are then read again.
 */
package com.belnonex.xml.xbrl.rendering.edit.util;

import com.belnonex.xml.xbrl.filter.model.general.impl.FLGeneralFilterImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

public class EditableGeneralFilterImpl extends FLGeneralFilterImpl {

	public EditableGeneralFilterImpl(XWDLinkObject line, GNLGenericLinkImpl arc)
			throws GNLDataModelException {
		super(line, arc);
	}
	
	public void setTest(String test) {
		UserAttrList attrs = getXWandUserAttrList();
		
		// A null test removes the attribute instead of storing a value; either way the attribute
		// has no namespace.
		if (test != null) {
			attrs.setAttribute(null, "test", test);
		} else {
			attrs.removeAttribute(null, "test");
		}
		
		// Comes after the attribute change so it reads the new or removed test value.
		try {
			setLocalVariableFromAttribute();
		} catch (GNLDataModelException e) {
		}
	}

}
