/*
 * Presents an ArcWrapper as a ReferenceArc; it declares no methods or state, so all arc behavior
 * is inherited from ArcWrapper.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.wrapper;

import com.belnonex.xml.xbrl.xwand.common.wrapper.ArcWrapper;
import com.belnonex.xml.xbrl.xwand.common.wrapper.LinkInformationWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceArc;

/**
 * Wrapper for ReferenceArc.
 * 
 */
public final class ReferenceArcWrapper extends ArcWrapper implements ReferenceArc
{
	/** Serializable version identifier. */
	private static final long serialVersionUID = 8880778726114303197L;

	/**
	 * Constructor.
	 * 
	 * @param parentLinkbase
	 *            parent wrapping Linkbase
	 */
	public ReferenceArcWrapper(final LinkInformationWrapper parentLinkbase)
	{
		// Setup is left entirely to ArcWrapper with the parent link information; nothing else is
		// stored.
		super(parentLinkbase);
	}
}
