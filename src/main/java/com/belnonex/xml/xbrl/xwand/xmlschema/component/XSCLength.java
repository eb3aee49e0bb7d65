package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/**
 *This class represents <length value= .. >
 */
public class XSCLength extends XSCConstraintFacet {

	/**
	 *XSCAnnotation <code>m_Annotation</code> may be set null.
	 */
	protected XSCAnnotation m_Annotation = null;

	/**
	 *length.
	 */
	protected int m_length = 0;

	/**
	 *fixed.
	 */
	protected boolean m_fixed = false;

	XSCLength() {}

	/**
	 * No range check is made, so a negative length is stored as given, unlike in maxLength.
	 */
	void setValue(int length) {
		this.m_length = length;
	}

	/**
	 *returns the length value.
	 *@return the length value.
	 */
	public int getValue() {
		return m_length;
	}

	void setFixed(boolean fixed) {
		this.m_fixed = fixed;
	}

	/**
	 *returns if the occurence of this facet is limited.
	 *@return if the occurence of this facet is limited.
	 */
	public boolean isFixed() {
		return m_fixed;
	}

	void setAnnotation(XSCAnnotation annotation) {
		this.m_Annotation = annotation;
	}

	/**
	 *returns the XSCAnnotation of this component.
	 *@return the XSCAnnotation of this component.
	 */
	public XSCAnnotation getAnnotation() {
		return m_Annotation;
	}

	/**
	 *returns the facet type of length.
	 *@return the facet type of length.
	 */
	public int getFacetType() {
		// Facet type 1 identifies length. maxLength uses 3, maxInclusive 7 and maxExclusive 8.
		return 1;
	}
}
