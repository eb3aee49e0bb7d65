/*
 * Exposes a locator built on isolated link information as a LabelLocator. No methods are declared
 * here, so all behavior comes from IsolatedLocatorWrapper and the class only fixes which locator
 * interface the wrapper presents.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.wrapper;

import com.belnonex.xml.xbrl.xwand.common.wrapper.IsolatedLinkInformationWrapper;
import com.belnonex.xml.xbrl.xwand.common.wrapper.IsolatedLocatorWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLocator;

/**
 * Wrapper for IsolatedLabelLocator.
 * 
 */
public final class IsolatedLabelLocatorWrapper extends IsolatedLocatorWrapper implements LabelLocator
{
	/** Serializable version identifier. */
	private static final long serialVersionUID = -4216680615565255145L;

	// ////////////////////////////////////////////////////////////////////
	// Constructor
	// ////////////////////////////////////////////////////////////////////
	/**
	 * Constructor.
	 * 
	 * @param orgLinkbase
	 *            wrapped isolated link information
	 */
	public IsolatedLabelLocatorWrapper(final IsolatedLinkInformationWrapper orgLinkbase)
	{
		// All setup happens in the superclass constructor with the given link information; this
		// subclass keeps no extra state to initialize.
		super(orgLinkbase);
	}
}
