/*
 * Exposes a locator built on isolated link information as a CalculationLocator. The class declares
 * no methods of its own, so every behavior it offers comes from IsolatedLocatorWrapper, and it
 * only fixes which locator interface the wrapper presents.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.wrapper;

import com.belnonex.xml.xbrl.xwand.common.wrapper.IsolatedLinkInformationWrapper;
import com.belnonex.xml.xbrl.xwand.common.wrapper.IsolatedLocatorWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLocator;

/**
 * Wrapper for IsolatedCalculationLocator.
 * 
 */
public final class IsolatedCalculationLocatorWrapper extends IsolatedLocatorWrapper
				implements CalculationLocator
{
	/** Serializable version identifier. */
	private static final long serialVersionUID = 174495020594646611L;

	// ////////////////////////////////////////////////////////////////////
	// Constructor
	// ////////////////////////////////////////////////////////////////////
	/**
	 * Constructor.
	 * 
	 * @param orgLinkbase
	 *            wrapped isolated link information
	 */
	public IsolatedCalculationLocatorWrapper(final IsolatedLinkInformationWrapper orgLinkbase)
	{
		// All setup happens in the superclass constructor with the given link information; this
		// subclass keeps no extra state that would need initializing here.
		super(orgLinkbase);
	}
}
