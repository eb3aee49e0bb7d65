/*
 * Presents an ArcWrapper as a LabelArc; it adds no methods or state, so all arc behavior is
 * inherited from ArcWrapper.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.wrapper;

import com.belnonex.xml.xbrl.xwand.common.wrapper.ArcWrapper;
import com.belnonex.xml.xbrl.xwand.common.wrapper.LinkInformationWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelArc;

/**
 * Wrapper for LabelArc.
 * 
 */
public final class LabelArcWrapper extends ArcWrapper implements LabelArc
{
	/** Serializable version identifier. */
	private static final long serialVersionUID = 3572678525268908695L;

	/**
	 * Constructor.
	 * 
	 * @param parentLinkbase
	 *            parent wrapping Linkbase
	 */
	public LabelArcWrapper(final LinkInformationWrapper parentLinkbase)
	{
		// Setup is left entirely to ArcWrapper with the parent link information; nothing else is
		// stored.
		super(parentLinkbase);
	}
}
