/*
 * Holds a constraining facet's integer value, fixed flag and annotation; the setters are
 * package-private, so only this package can change them, and getFacetType always reports 12.
 */
package com.belnonex.xml.xmlschema.component;

public class XSCFractionDigits implements XSCConstraintFacet {
	
	protected XSCAnnotation m_Annotation = null;
	
	protected int m_value = 0;
	protected boolean m_fixed = false;

	void setValue(int value) {
		m_value = value;
	}
	
	public int getValue() {
		return m_value;
	}
	
	void setFixed(boolean f) {
		m_fixed = f;
	}
	
	public boolean isFixed() {
		return m_fixed;
	}
	
	void setAnnotation(XSCAnnotation ann) {
		m_Annotation = ann;
	}
	
	public XSCAnnotation getAnnotation() {
		return m_Annotation;
	}
	
	public int getFacetType() {
		return 12;
	}
}
