package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;

/**
 * Base for columns that read a value from the owning XLinkDecl. A relationship, an arc, a locator,
 * an isolated link or the declaration itself all resolve to it.
 */
public abstract class XLinkDeclColumnBase extends LinkInformationColumnBase {

	/**
	 * This will convert the target XLinkDecl object to the string.
	 * 
	 * @param context XBRLQueryContext into which XLink node was parsed.
	 * @param xLinkDecl Target XLinkDecl object.
	 * @return Converted string.
	 */
	abstract public String convertXLinkDeclToString(XBRLQueryContext context,
			XLinkDecl xLinkDecl);

	public String convertLinkInformationToString(XBRLQueryContext context,
			LinkInformation linkInformation) {
		// For a relationship the declaration is taken from its source locator, the same as in
		// getXLinkDecl.
		return convertXLinkDeclToString(context, linkInformation.getSrcLocator()
				.getOwnerXLinkDecl());
	}

	public String convertObjectToString(XBRLQueryContext context, Object object) {
		XLinkDecl xlinkDecl = getXLinkDecl(object);
		if (xlinkDecl != null) {
			return convertXLinkDeclToString(context, xlinkDecl);
		} else {
			return null;
		}
	}

	/**
	 * This resolves the target object to XLinkDecl object and returns it.
	 * 
	 * @param object Target object to be resolved.
	 * @return If it can be converted to the XLinkDecl object, it returns the
	 *         XLinkDecl object; otherwise it returns null.
	 */
	protected XLinkDecl getXLinkDecl(Object object) {
		// Link information is tried first, so an object that resolves to it is read through its
		// source locator before any type check below.
		LinkInformation linkInformation = getLinkInformation(object);
		if (linkInformation != null) {
			return linkInformation.getSrcLocator().getOwnerXLinkDecl();
		} else {
			if (object instanceof Arc) {
				return ((Arc) object).getOwnerXLinkDecl();
			} else if (object instanceof Locator) {
				return ((Locator) object).getOwnerXLinkDecl();
			} else if (object instanceof XLinkDecl) {
				return (XLinkDecl) object;
			} else if (object instanceof IsolatedLinkInformation) {
				return ((IsolatedLinkInformation) object).getOwnerXLinkDecl();
			} else {
				// Any other object, including null, yields null, and convertObjectToString then
				// returns null.
				return null;
			}
		}
	}

	/**
	 * This examines the target object is derived from XLinkDecl or not. If
	 * the class is supported by the parent column, or is Arc, Locator or
	 * XLinkDecl, it returns true; otherwise it returns false.
	 * @param objectClass Class information of the object.
	 */
	public boolean isSupportedDataClass(Class objectClass) {
		return (super.isSupportedDataClass(objectClass)
				|| Arc.class.isAssignableFrom(objectClass)
				|| Locator.class.isAssignableFrom(objectClass)
				|| XLinkDecl.class.isAssignableFrom(objectClass));
	}
}
