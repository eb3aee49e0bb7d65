/*
 * Holds one footnote relationship met while streaming: the arc, its source and destination
 * locators, an optional resource, and the anchors that tie each end to a parsed element. Label, id
 * and arcrole reads go to the locators and the arc, and user element ids go to the anchors. The
 * footnote getters answer only when the resource is a footnote.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.streaming.impl;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.streaming.STFootnoteLink;
import com.belnonex.xml.xbrl.xwand.processor.instance.SubProcessorBaseSax;

public class STFootnoteLinkImpl implements STFootnoteLink
{
	private final Arc                         m_arc;
	private final Locator                     m_srcLoc;
	private final Locator                     m_destLoc;
	private final Resource                    m_res;
	private final SubProcessorBaseSax.XBRLDocumentAndFid m_srcAnchor;
	private final SubProcessorBaseSax.XBRLDocumentAndFid m_destAnchor;
	
	public STFootnoteLinkImpl(Locator srcLoc, Locator destLoc, Arc arc, Resource res,
			SubProcessorBaseSax.XBRLDocumentAndFid srcAnchor, SubProcessorBaseSax.XBRLDocumentAndFid destAnchor)
	{
		// The resource and the destination anchor are not checked and may be null; the getters
		// that read them test for null first.
		if (srcLoc == null || destLoc == null || arc == null
				|| srcAnchor == null)
			throw new NullPointerException();
		m_arc = arc;
		m_srcLoc = srcLoc;
		m_destLoc = destLoc;
		m_res = res;
		m_srcAnchor = srcAnchor;
		m_destAnchor = destAnchor;
	}
	
	@Override
	public String getFromLabel()
	{
		return m_srcLoc.getLabel();
	}

	@Override
	public String getFromUserElementId()
	{
		return m_srcAnchor.getId();
	}

	@Override
	public String getToLabel()
	{
		return m_destLoc.getLabel();
	}

	@Override
	public String getToUserElementId()
	{
		// A missing destination anchor gives a null id rather than an exception.
		return m_destAnchor == null ? null : m_destAnchor.getId();
	}

	@Override
	public String getArcrole()
	{
		return m_arc.getArcrole();
	}

	// resource type 6 denotes a footnote resource
	@Override
	public String getFootnoteElementsAsString()
	{
		// A null resource, or a resource of another type, yields null; the same two-step test
		// guards the role, language and id getters below.
		if (m_res == null)
			return null;
		if (m_res.getResourceType() == 6)
			return ((Footnote)m_res).getFootnoteElementsAsString();
		return null;
	}

	@Override
	public String getFootnoteLinkRole()
	{
		// The link role comes from the extended link declaration that owns the arc, not from the
		// arc itself.
		return m_arc.getOwnerXLinkDecl().getRole();
	}

	@Override
	public String getFootnoteRole()
	{
		if (m_res == null)
			return null;
		// Role and id are read from the destination locator; the resource type only decides
		// whether to answer at all.
		if (m_res.getResourceType() == 6)
			return m_destLoc.getRole();
		return null;
	}

	@Override
	public String getFootnoteLanguage()
	{
		if (m_res == null)
			return null;
		if (m_res.getResourceType() == 6)
			return m_res.getLanguage();
		return null;
	}

	@Override
	public String getFootnoteId()
	{
		if (m_res == null)
			return null;
		if (m_res.getResourceType() == 6)
			return m_destLoc.getId();
		return null;
	}
	
	@Override
	public Arc getArc()
	{
		return m_arc;
	}

	@Override
	public String getSrcLocatorId()
	{
		return m_srcLoc.getId();
	}

	@Override
	public String getDestLocatorId()
	{
		return m_destLoc.getId();
	}

	@Override
	public Locator getSrcLocator()
	{
		return m_srcLoc;
	}

	@Override
	public Locator getDestLocator()
	{
		return m_destLoc;
	}

	@Override
	public SubProcessorBaseSax.XBRLDocumentAndFid getSrcAnchor()
	{
		return m_srcAnchor;
	}

	@Override
	public SubProcessorBaseSax.XBRLDocumentAndFid getDestAnchor()
	{
		return m_destAnchor;
	}

	@Override
	public short getComponentType()
	{
		// component type code of a footnote link
		return 4;
	}

}
