package com.belnonex.xml.xbrl.function.iaf;

import com.belnonex.xml.xpath2.dm.AtomicDecimalValue;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;

/**
 * This class is prepared for representing the error pair - simply composed of pair of
 * numeric I/F values. This class exists just for holding values set in xfi:error-pair
 * function. This class extends xs:string, so careful implementation is necessary
 * to prevent abnormal behaviour from occurring.
 * 
 */

public class AtomicErrorPairValue
	extends AtomicStringValue {

	/**
	 * ZERO pairs two decimal zeros. NULL holds no values at all, so its text from getValue is just
	 * ";".
	 */
	public static AtomicErrorPairValue ZERO = new AtomicErrorPairValue( AtomicDecimalValue.ZERO, AtomicDecimalValue.ZERO ) ;
	public static AtomicErrorPairValue NULL = new AtomicErrorPairValue( null, null ) ;

	/** Reference to the nominal value. */
	private AtomicNumericValue m_nominalValue;

	/** Reference to the value of error margin. */
	private AtomicNumericValue m_errorMargin;
	
	/** String representation of this object for comparison. */
	private String m_str;

	/** Constructs atomic error pair value object.
     * 
	 * @param	nv	nominalValue
	 * @param	em	errorMargin
	 */
	protected AtomicErrorPairValue(AtomicNumericValue nv, AtomicNumericValue em) {
		// The superclass gets an empty string. The pair's comparable text comes from getValue,
		// built from the two parts.
		super(2, "");
		m_nominalValue = nv;
		m_errorMargin = em;
	}

	/** Gets the nominal value for this object.
	 * 
	 * @return	AtomicNumericValue - The nominal value.
	 */
	public AtomicNumericValue getNominalValue() {
		return m_nominalValue;
	}

	/** Gets the error margin for this object.
	 * 
	 * @return	AtomicNumericValue - The error margin.
	 */
	public AtomicNumericValue getErrorMargin() {
		return m_errorMargin;
	}
	
	/** Creates an error pair value from a nominal value and an error margin.
	 * 
	 * @return	The error pair value.
	 */
	public static AtomicStringValue errorPairValueOf( AtomicNumericValue nv, AtomicNumericValue em ) {
		// The declared return type is AtomicStringValue, so callers must cast to reach
		// getNominalValue and getErrorMargin.
		return new AtomicErrorPairValue( nv, em ) ;
	}	

	/** Gets an object that represents this error pair value object.
	 * 
	 * @return	The string object that represents this object.
	 */
	protected Object getValue() {
		// The text is built once and then cached. A missing part becomes empty text, e.g. nominal
		// "10" with no margin gives "10;".
		if ( m_str == null ) {	//if null, do initializing
			String nstr = "", mstr = "";	//default values
			if ( null != m_nominalValue ) nstr = m_nominalValue.getStringValue();
			if ( null != m_errorMargin ) mstr = m_errorMargin.getStringValue();
			m_str = nstr + ";" + mstr;
		}
		return m_str;
	}	
}
