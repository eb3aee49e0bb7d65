/*
 * Presents a LocatorWrapper as a LabelLocator; it adds no methods or state, so all locator
 * behavior is inherited from LocatorWrapper.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.wrapper;

import com.belnonex.xml.xbrl.xwand.common.wrapper.LinkInformationWrapper;
import com.belnonex.xml.xbrl.xwand.common.wrapper.LocatorWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLocator;

/**
 * Wrapper for LabelLocator.
 * 
 */
public final class LabelLocatorWrapper extends LocatorWrapper implements LabelLocator
{
	/** Serializable version identifier. */
	private static final long serialVersionUID = -6928591485112735677L;

	/**
	 * Constructor.
	 * 
	 * @param parentLinkbase
	 *            parent wrapping Linkbase
	 */
	public LabelLocatorWrapper(final LinkInformationWrapper parentLinkbase)
	{
		// Setup is left entirely to LocatorWrapper with the parent link information; nothing else
		// is stored.
		super(parentLinkbase);
	}
}
