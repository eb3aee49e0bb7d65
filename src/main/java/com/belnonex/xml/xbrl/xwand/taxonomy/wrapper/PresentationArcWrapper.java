/*
 * Presents an ArcWrapper as a PresentationArc, adding read access to the preferred label. The
 * value is read from the wrapped arc on each call, and the setter throws
 * UnsupportedOperationException.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.wrapper;

import com.belnonex.xml.xbrl.xwand.common.wrapper.ArcWrapper;
import com.belnonex.xml.xbrl.xwand.common.wrapper.LinkInformationWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;

/**
 * Wrapper for PresentationArc.
 * 
 */
public final class PresentationArcWrapper extends ArcWrapper implements PresentationArc
{
	/** Serializable version identifier. */
	private static final long serialVersionUID = 8147609873547599846L;

	/**
	 * Constructor.
	 * 
	 * @param parentLinkbase
	 *            parent wrapping Linkbase
	 */
	public PresentationArcWrapper(final LinkInformationWrapper parentLinkbase)
	{
		super(parentLinkbase);
	}

	/**
	 * {@inheritDoc}
	 */
    public String getPreferredLabel()
    {
		// The wrapped arc must be a PresentationArc, or this cast throws ClassCastException; no
		// label is cached.
		return ((PresentationArc)getOrgArc()).getPreferredLabel();
	}

	/**
	 * {@inheritDoc}
	 * Caution : Not support.
	 */
    public void setPreferredLabel(final String plBR)
    {
		// Rejected so the wrapped arc is never changed through the wrapper.
		throw new UnsupportedOperationException();
	}
}
