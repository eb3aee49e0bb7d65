/*
 * Holds an integer facet value (0 until set), a fixed flag and an optional annotation; the setters
 * are package-private, so only this package fills them, and getFacetType reports 12.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

public class XSCFractionDigits extends XSCConstraintFacet {

	protected XSCAnnotation m_Annotation = null;
	protected int m_value = 0;
	protected boolean m_fixed = false;

	void setValue(int val) {
		this.m_value = val;
	}

	public int getValue() {
		return m_value;
	}

	void setFixed(boolean fix) {
		this.m_fixed = fix;
	}

	public boolean isFixed() {
		return m_fixed;
	}

	void setAnnotation(XSCAnnotation annotation) {
		this.m_Annotation = annotation;
	}

	public XSCAnnotation getAnnotation() {
		return m_Annotation;
	}

	public int getFacetType() {
		return 12;
	}

}
