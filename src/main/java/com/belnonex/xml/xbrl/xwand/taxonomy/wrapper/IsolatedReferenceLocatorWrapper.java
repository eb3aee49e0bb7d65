/*
 * Exposes a locator built on isolated link information as a ReferenceLocator. The class declares
 * no methods of its own, so every behavior it offers comes from IsolatedLocatorWrapper, and it
 * only fixes which locator interface the wrapper presents.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.wrapper;

import com.belnonex.xml.xbrl.xwand.common.wrapper.IsolatedLinkInformationWrapper;
import com.belnonex.xml.xbrl.xwand.common.wrapper.IsolatedLocatorWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLocator;

/**
 * Wrapper for IsolatedReferenceLocator.
 * 
 */
public final class IsolatedReferenceLocatorWrapper extends IsolatedLocatorWrapper implements
				ReferenceLocator
{
	/** Serializable version identifier. */
	private static final long serialVersionUID = 2997960940319538431L;

	// ////////////////////////////////////////////////////////////////////
	// Constructor
	// ////////////////////////////////////////////////////////////////////
	/**
	 * Constructor.
	 * 
	 * @param orgLinkbase
	 *            wrapped isolated link information
	 */
	public IsolatedReferenceLocatorWrapper(final IsolatedLinkInformationWrapper orgLinkbase)
	{
		// All setup happens in the superclass constructor with the given link information; this
		// subclass keeps no extra state to initialize here.
		super(orgLinkbase);
	}
}
