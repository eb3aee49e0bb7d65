package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.impl.XBRLNSDecl;

/**
 * Base for columns over namespace declarations. Subclasses supply only the string conversion.
 * Targets that do not resolve to an XBRLNSDecl give null for both the string and the object value.
 */
public abstract class XBRLNSDeclColumnBase extends StringColumnBase{
	/**
	 * This abstract method will convert the XBRLNSDecl object to string.
	 * 
	 * @param context
	 *            XBRLQueryContext into which the namespace declaration object was parsed.
	 * @param namespaceDecl
	 *            Namespace declaration object to be converted.
	 * @return Converted object.
	 */
	abstract public String convertXBRLNSDeclToString(XBRLQueryContext context, XBRLNSDecl namespaceDecl);

	public String convertToString(XBRLQueryContext context, Object targetObject) {
		// getXBRLNSDecl returns null for anything that is not a declaration, so subclasses are
		// only called with a non-null declaration.
		XBRLNSDecl namespaceDecl = getXBRLNSDecl(targetObject);
		if (namespaceDecl != null) {
			return convertXBRLNSDeclToString(context, namespaceDecl);
		} else {
			return null;
		}
	}

	/**
	 * This resolves the target object to the namespace declaration object. If it cannot be converted, it returns null.
	 * 
	 * @param targetObject
	 *            object to be resolved.
	 * @return resolved XBRLNSDecl object.
	 */
	protected XBRLNSDecl getXBRLNSDecl(Object targetObject) {
		Object obj = getObject(targetObject);
		// instanceof is false for null, so a null from getObject also ends in null.
		if (obj instanceof XBRLNSDecl) {
			return (XBRLNSDecl) obj;
		}
		return null;
	}

	/**
	 * This check if the target object can be referred to the XBRLNSDecl.
	 * 
	 * @param objectClass
	 *            class of the object.
	 * @return true if the class is XBRLNSDecl.
	 */
	public boolean isSupportedDataClass(Class objectClass) {
		return XBRLNSDecl.class.isAssignableFrom(objectClass);
	}

	/**
	 * This will return the document in which the namespace declaration is declared. If it cannot be converted, it
	 * returns null.
	 */
	public Object convertToObject(XBRLQueryContext context, Object targetObject) {
		XBRLNSDecl namespaceDecl = getXBRLNSDecl(targetObject);
		if (namespaceDecl != null) {
			// The object value of these columns is the declaring document, not the converted
			// string.
			return namespaceDecl.getDocument();
		} else {
			return null;
		}
	}

}
