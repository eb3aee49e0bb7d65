/*
 * Context whose only addition to ContextImpl is reporting the non-numeric context type; the id
 * handling and the factory methods are inherited unchanged.
 */
package com.belnonex.xml.xbrl.datamodel.impl.instance;

import com.belnonex.xml.xbrl.datamodel.instance.Context;
import com.belnonex.xml.xbrl.datamodel.instance.InstanceInformation;
import com.belnonex.xml.xbrl.datamodel.instance.NonNumericContext;

/**
 * Non-numeric context implementation class.
 */
public final class NonNumericContextImpl extends ContextImpl
implements NonNumericContext {

	/**
	 * Constructor.
	 * 
	 * @param insInfo
	 *            Owner instance information
	 */
	public NonNumericContextImpl(InstanceInformation insInfo) {
		super(insInfo);
	}

	/**
	 * @see com.belnonex.xml.xbrl.datamodel.instance.Context#getContextType()
	 */
	public short getContextType() {
		return Context.CONTEXT_TYPE_NON_NUMERIC;
	}

}
