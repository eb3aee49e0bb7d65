/*
 * Presents a LocatorWrapper as a PresentationLocator; it declares no methods or state, so all
 * locator behavior is inherited from LocatorWrapper.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.wrapper;

import com.belnonex.xml.xbrl.xwand.common.wrapper.LinkInformationWrapper;
import com.belnonex.xml.xbrl.xwand.common.wrapper.LocatorWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLocator;

/**
 * Wrapper for PresentationLocator.
 * 
 */
public final class PresentationLocatorWrapper extends LocatorWrapper implements PresentationLocator
{
	/** Serializable version identifier. */
	private static final long serialVersionUID = -3097109559729213365L;

	/**
	 * Constructor.
	 * 
	 * @param parentLinkbase
	 *            parent wrapping Linkbase
	 */
	public PresentationLocatorWrapper(final LinkInformationWrapper parentLinkbase)
	{
		// Setup is left entirely to LocatorWrapper with the parent link information; nothing else
		// is stored.
		super(parentLinkbase);
	}
}
