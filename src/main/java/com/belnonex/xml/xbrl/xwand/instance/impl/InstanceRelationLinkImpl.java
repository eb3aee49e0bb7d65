/*
 * Base class for relation links owned by an instance. It checks that link information has this
 * link's type and that anchors point at user elements, and it reports whether the owning instance
 * is still loading.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.impl.RelationLinkImpl;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.Set;

public abstract class InstanceRelationLinkImpl extends RelationLinkImpl {
	private static final long serialVersionUID = 5503336857136689211L;
	private Instance m_instance;

	public InstanceRelationLinkImpl(Instance ins) {
		m_instance = ins;
	}

	/**
	 * Rejects link information whose link type differs from this link's own.
	 */
	protected final void checkLinkInformation(LinkInformation li){
		if (li.getLinkType()!=getLinkType()){
			throw new XBRLDataException(XBRLDataException.ERROR_INVALID_LINK_INFORMATION, null, null);
		}		
	}
	
	protected final void checkAnchor(Anchor anchor){
		// Only user-element anchors pass; the inherited anchor checks run only after this test
		// succeeds.
		if (anchor.getAnchorType()!=Anchor.ANCHOR_TYPE_USER_ELEMENT){
			throw new XBRLDataException(XBRLDataException.ERROR_INVALID_ANCHOR, null, null);			
		}
		super.checkAnchor(anchor);
	}
	
	public final void checkDescendantAndSelf(Set m_resourceDescendants){
		super.checkDescendantAndSelf(m_resourceDescendants);
	}
	
	public final Instance getOwnerInstance(){
		return m_instance;
	}
	
	/**
	 * The owner must be an InstanceImpl, or this cast fails.
	 */
	protected final boolean isLoading(){
		return ((InstanceImpl)m_instance).isLoading();
	}

}
