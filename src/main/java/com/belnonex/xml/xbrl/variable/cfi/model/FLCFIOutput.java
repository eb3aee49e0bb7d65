package com.belnonex.xml.xbrl.variable.cfi.model;

import com.belnonex.xml.xbrl.formula.model.common.FLNsDeclInfo;

/**
 * An interface class which represents an 'Output' of a 'Custom Function Implementation'.
 */
public interface FLCFIOutput extends FLNsDeclInfo {
	/** A string which represents the local name of the element displayed in XBRL files ('output'). */
	public static final java.lang.String ELEMENT_LOCAL_NAME = "output";
	/** A string which represents the namespace URI of the element displayed in XBRL files. */
	public static final java.lang.String NAMESPACE_URI = FLCustomFunctionImplementation.NAMESPACE_URI;

	/** @return the expression */
	public java.lang.String getExpression();

	/** @param expression the expression to set */
	public void setExpression(java.lang.String expression);

	/**
	 * Creates an element which represents this object under the specified environment.
	 * @param linkbase A Linkbase object where this FLCustomFunctionImplementation object exists ('prefix:xxx' style QName strings in the generated resource are expanded based on the namespace mapping which the linkbase reflects)
	 * @param ownerDocument A Document object to which the generated element belongs
	 * @return An element displayed in XBRL files, which can be represented as 'cfi:output' element
	 */
	public org.w3c.dom.Element getCurrentResourceElement(com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase linkbase, org.w3c.dom.Document ownerDocument);
}
