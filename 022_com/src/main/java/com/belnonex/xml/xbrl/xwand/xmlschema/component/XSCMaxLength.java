package com.belnonex.xml.xbrl.xwand.xmlschema.component;

public class XSCMaxLength extends XSCConstraintFacet {

	//member
	protected XSCAnnotation			m_Annotation  = null;
	/**
	 * Starts at 0, which getValue returns if setValue never stored a value.
	 */
	protected int					m_length      = 0;
	protected boolean				m_fixed       = false;

	
	//constructor
	XSCMaxLength() {
		super();
	}
	
	//method
	/**
	 * SET Value (negative values are ignored)
	 *
	 * @param length
	 */
	void setValue(final int length) {
		// A negative length keeps the earlier value. For example, setValue(5) then setValue(-1)
		// leaves 5, so no negative reaches m_length through setValue.
		if(length < 0) {
			return;
		}
		m_length = length;
	}
	
	/**
	 * GET Value
	 *
	 * @return Value
	 */
	public int getValue() {
		return m_length;
	}

	/**
	 * SET fixed
	 *
	 * @param isFixed
	 */
	void setFixed(final boolean isFixed) {
		m_fixed = isFixed;
	}
	
	/**
	 * GET fixed
	 *
	 * @return fixed
	 */
	public boolean isFixed() {
		return m_fixed;
	}

	/**
	 * SET Annotation
	 *
	 * @param annotation
	 */
	void setAnnotation(final XSCAnnotation annotation) {
		m_Annotation = annotation;
	}

	/**
	 * GET Annotation
	 *
	 * @return Annotation
	 */
	public XSCAnnotation getAnnotation() {
		return m_Annotation;
	}

	/**
	 * @return int
	 */
	@Override
	public int getFacetType() {
		// facet code for maxLength
		return 3;
	}

}
