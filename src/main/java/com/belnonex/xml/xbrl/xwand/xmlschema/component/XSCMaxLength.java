package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/**
 *This class represents <maxLength value= .. >
 */
public class XSCMaxLength extends XSCConstraintFacet {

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

	XSCMaxLength(){}

	/**
	 * A negative length leaves the previous value in place. If it is never set to a non-negative
	 * value, getValue returns 0.
	 */
	void setValue(int length){
		//negative lengths are ignored
		if(length < 0) {
			return;
		}
		this.m_length = length;
	}

	/**
	 *returns the length value. 
	 *if no data set, 0 returned.
	 *@return the length value. if no data set, 0 returned.
	 */
	public int getValue(){
		return m_length;
	}

	void setFixed(boolean fixed){
		this.m_fixed = fixed;
	}

	/**
	 *returns if the occurence of this facet is limited.
	 *@return if the occurence of this facet is limited.
	 */
	public boolean isFixed(){
		return m_fixed;
	}	

	void setAnnotation(XSCAnnotation annotation){
		this.m_Annotation = annotation;
	}

	/**
	 *returns the XSCAnnotation of this component.
	 *@return the XSCAnnotation of this component.
	 */
	public XSCAnnotation getAnnotation(){
		return m_Annotation;
	}

	/**
	 *returns the facet type of maxLength.
	 *@return the facet type of maxLength.
	 */	
	public int getFacetType(){
		// Facet type 3 identifies maxLength. length uses 1.
		return 3;
	}
}
