/*
 * Presents a LocatorWrapper as a ReferenceLocator; it declares no methods or state, so all locator
 * behavior is inherited from LocatorWrapper.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.wrapper;

import com.belnonex.xml.xbrl.xwand.common.wrapper.LinkInformationWrapper;
import com.belnonex.xml.xbrl.xwand.common.wrapper.LocatorWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLocator;

/**
 * Wrapper for ReferenceLocator.
 * 
 */
public final class ReferenceLocatorWrapper extends LocatorWrapper implements ReferenceLocator
{
	/** Serializable version identifier. */
	private static final long serialVersionUID = 3984854479731860725L;

	/**
	 * Constructor.
	 * 
	 * @param parentLinkbase
	 *            parent wrapping Linkbase
	 */
	public ReferenceLocatorWrapper(final LinkInformationWrapper parentLinkbase)
	{
		// Setup is left entirely to LocatorWrapper with the parent link information; nothing else
		// is stored.
		super(parentLinkbase);
	}
}
