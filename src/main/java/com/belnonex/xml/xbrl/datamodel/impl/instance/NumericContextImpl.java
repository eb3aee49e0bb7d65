/*
 * Numeric context that adds a precision, kept at 1 or above, and a cwa flag to the inherited
 * context state.
 */
package com.belnonex.xml.xbrl.datamodel.impl.instance;

import com.belnonex.xml.xbrl.datamodel.common.XBRLDataException;
import com.belnonex.xml.xbrl.datamodel.instance.Context;
import com.belnonex.xml.xbrl.datamodel.instance.InstanceInformation;
import com.belnonex.xml.xbrl.datamodel.instance.NumericContext;

/**
 * Numeric context implementation class.
 */
public final class NumericContextImpl extends ContextImpl
implements NumericContext {

	/**
	 * Starts at 1, and the setter keeps it at 1 or more.
	 */
	private int precision;

	private boolean cwa;

	/**
	 * Constructor ( precision is set to '1', and cwa is set to false. )
	 * 
	 * @param insInfo
	 *            Owner instance information
	 */
	public NumericContextImpl(InstanceInformation insInfo) {
		super(insInfo);
		precision = 1;
		cwa = false;
	}

	/**
	 * @see com.belnonex.xml.xbrl.datamodel.instance.NumericContext#getPrecision()
	 */
	public int getPrecision() {
		return precision;
	}

	/**
	 * @see com.belnonex.xml.xbrl.datamodel.instance.NumericContext#setPrecision(int)
	 */
	public void setPrecision(int precision) {
		// Zero and negative values are rejected; e.g. setPrecision(0) throws
		// ERROR_PRECISION_MUST_BE_POSITIVE_INTEGER carrying this context and 0, and precision
		// keeps its previous value. There is no upper bound.
		if (precision < 1) {
			throw new XBRLDataException(XBRLDataException.ERROR_PRECISION_MUST_BE_POSITIVE_INTEGER, null,
					new Object[] { this, new Integer(precision) });
		}
		this.precision = precision;
	}

	/**
	 * @see com.belnonex.xml.xbrl.datamodel.instance.NumericContext#getCWA()
	 */
	public boolean getCWA() {
		return cwa;
	}

	/**
	 * @see com.belnonex.xml.xbrl.datamodel.instance.NumericContext#setCWA(boolean)
	 */
	public void setCWA(boolean cwa) {
		this.cwa = cwa;
	}

	/**
	 * @see com.belnonex.xml.xbrl.datamodel.instance.Context#getContextType()
	 */
	public short getContextType() {
		return Context.CONTEXT_TYPE_NUMERIC;
	}

}
