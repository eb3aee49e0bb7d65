package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.impl.XBRLReferencePart;

/**
 * Unlike the namespace declaration base, a target that does not resolve to a reference part does
 * not give null here. It falls back to a toString conversion instead.
 */
public abstract class XBRLReferencePartColumnBase extends StringColumnBase {
	/**
	 * This converts the target object to a string.
	 * 
	 * @param context
	 *            XBRLQueryContext into which the reference part node was parsed.
	 * @param referencePart
	 *            Target reference part object.
	 * @return Converted string.
	 */
	abstract public String convertXBRLReferencePartToString(XBRLQueryContext context, XBRLReferencePart referencePart);

	public String convertToString(XBRLQueryContext context, Object targetObject) {
		XBRLReferencePart referenceNode = getXBRLReferncePart(targetObject);
		if (referenceNode != null) {
			return convertXBRLReferencePartToString(context, referenceNode);
		} else {
			// The original target is passed, not the result of getObject, so the fallback text
			// comes from the target as given. A null target yields "".
			return convertObjectToString(context, targetObject);
		}
	}

	/**
	 * This resolves the target object to the reference part object. If it cannot be converted, it returns null.
	 * 
	 * @param targetObject Object to be resolved.
	 * @return Resolved XBRLReferencePart object.
	 */
	protected XBRLReferencePart getXBRLReferncePart(Object targetObject) {
		Object obj = getObject(targetObject);
		if (obj instanceof XBRLReferencePart) {
			return (XBRLReferencePart) obj;
		}
		return null;
	}
	/**
	 * This returns the string value of the given object using the object's toString() method.
	 * 
	 * @param context 
	 *            XBRLQueryContext into which this node is parsed.
	 * @param object 
	 *            Object to be converted.
	 * @return If object is null, it returns an empty string; otherwise it returns the result of object.toString().
	 */
	public String convertObjectToString(XBRLQueryContext context, Object object) {
		if (object == null) {
			// An empty string rather than null, so this fallback never returns null.
			return "";
		} else {
			return object.toString();
		}
	}
	/**
	 * This check if the target object can be referred to the XBRLReferncePart.
	 * 
	 * @param objectClass
	 *            Class of the object.
	 * @return True if the class is XBRLReferencePart.
	 */
	public boolean isSupportedDataClass(Class objectClass) {
		// Only reference part classes report as supported, even though convertToString also
		// accepts other objects through the fallback.
		return XBRLReferencePart.class.isAssignableFrom(objectClass);
	}
		
}
