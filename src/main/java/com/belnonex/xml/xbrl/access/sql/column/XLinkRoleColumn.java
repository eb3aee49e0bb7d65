package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.util.xwand.CalculationException;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;

/**
 * Column "XLinkRole". Besides anything that resolves to an XLinkDecl, it also reads the role
 * carried by a CalculationException.
 */
public class XLinkRoleColumn extends XLinkDeclColumnBase {

	public static final String NAME = "XLinkRole";

	/**
	 * This will get the xlink role which is included in the XLinkDecl object.
	 */
	public String convertXLinkDeclToString(XBRLQueryContext context, XLinkDecl xlinkDecl) {
		return xlinkDecl.getRole();
	}

	public String convertObjectToString(XBRLQueryContext context, Object targetObject) {
		Object obj = getObject(targetObject);
		// The exception is checked before the base lookup, which only resolves link-related types.
		if (obj instanceof CalculationException) {
			return ((CalculationException) obj).getXlinkRole();
		} else {
			return super.convertObjectToString(context, obj);
		}
	}

	public String getDescription() {
		return "XLink Role";
	}

	public String getName() {
		return NAME;
	}

	/**
	 * This examines the target object is derived from XLinkDecl or not. If
	 * the class is supported by the parent column, or is
	 * CalculationException, it returns true; otherwise it returns false.
	 * @param objectClass Class information of the object.
	 */
	public boolean isSupportedDataClass(Class objectClass) {
		return super.isSupportedDataClass(objectClass)
				|| CalculationException.class.isAssignableFrom(objectClass);
	}

	public Object convertToObject(XBRLQueryContext context, Object targetObject) {
		Object obj = getObject(targetObject);
		// For an exception the object value is the role string itself. Otherwise it is the whole
		// XLinkDecl rather than its role.
		if (obj instanceof CalculationException) {
			return ((CalculationException) obj).getXlinkRole();
		}
		XLinkDecl xlinkDecl = getXLinkDecl(obj);
		if (xlinkDecl != null) {
			return xlinkDecl;
		} else {
			return null;
		}
	}

}
