/*
 * Exposes a locator built on isolated link information as a DefinitionLocator. The class declares
 * no methods of its own, so every behavior it offers comes from IsolatedLocatorWrapper, and it
 * only fixes which locator interface the wrapper presents.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.wrapper;

import com.belnonex.xml.xbrl.xwand.common.wrapper.IsolatedLinkInformationWrapper;
import com.belnonex.xml.xbrl.xwand.common.wrapper.IsolatedLocatorWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLocator;

/**
 * Wrapper for IsolatedDefinitionLocator.
 * 
 */
public final class IsolatedDefinitionLocatorWrapper extends IsolatedLocatorWrapper
				implements DefinitionLocator
{
	/** Serializable version identifier. */
	private static final long serialVersionUID = -6837955292917088320L;

	// ////////////////////////////////////////////////////////////////////
	// Constructor
	// ////////////////////////////////////////////////////////////////////
	/**
	 * Constructor.
	 * 
	 * @param orgLinkbase
	 *            wrapped isolated link information
	 */
	public IsolatedDefinitionLocatorWrapper(final IsolatedLinkInformationWrapper orgLinkbase)
	{
		// All setup happens in the superclass constructor with the given link information; this
		// subclass keeps no extra state that would need initializing here.
		super(orgLinkbase);
	}
}
