/*
 * A read-only proxy over an arc. Each getter fetches the underlying arc again through the shared
 * LinkInformationWrapper, from that wrapper's original link information, and returns its value.
 * Every setter and title mutator throws UnsupportedOperationException. The owner document, owner
 * XLink declaration and taxonomy set come from the link information wrapper rather than from the
 * underlying arc, so they resolve in the wrapped model. The static factory picks the concrete
 * subclass from the link type; LinkInformationWrapper calls it when its shared table holds no
 * wrapper for an arc and stores the result there.
 */
package com.belnonex.xml.xbrl.xwand.common.wrapper;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Title;
import com.belnonex.xml.xbrl.xwand.common.TitleList;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.internal.ArcInt;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.ArcroleTypeInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.CalculationArcWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.DefinitionArcWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.LabelArcWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.PresentationArcWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.ReferenceArcWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.TaxonomySetWrapper;
import com.belnonex.xml.xbrl.xwand.user.wrapper.UserArcWrapper;

import java.io.Serializable;

/**
 * A proxy class of the <code>Arc</code> interface for taxonomy model
 * and user model.
 *
 * @see com.belnonex.xml.xbrl.xwand.common.Arc
 */
public abstract class ArcWrapper implements ArcInt, Serializable {

	private static final long serialVersionUID = 325614620529287414L;

	/**
	 * Supplies both the underlying arc and the wrapped owner declaration; it is set once and all
	 * delegation goes through it.
	 */
	private final LinkInformationWrapper m_wrpLinkInfo;

	/**
	 * A constructor method.
	 */
	public ArcWrapper(final LinkInformationWrapper wrpLinkInfo) {
		super();
		m_wrpLinkInfo = wrpLinkInfo;
	}

	/**
	 * Not cached: each call goes through the link information wrapper to its original link
	 * information, so the arc is never taken from the wrapper's own getArc, which would return
	 * this wrapper.
	 */
	public final Arc getOrgArc() {
		return m_wrpLinkInfo.getOrgLinkInformation().getArc();
	}

	/**
	 * Returns null when the arc has no arcrole; otherwise the arcrole URI is looked up in the
	 * owner document reached through the wrapped declaration, and the result is cast to
	 * ArcroleTypeInt.
	 */
	public final ArcroleTypeInt getArcroleType() {
		ArcroleTypeInt arcroleType = null;
        final XBRLDocument ownerDocument =  getOwnerDocument();
        final String uri = getArcrole();
        if (uri != null) {
            arcroleType = (ArcroleTypeInt)XBRLUtils.getArcroleTypeByArcroleURI(ownerDocument, uri);
        }
        return arcroleType;
	}

	// Implement Arc
	public final String getArcrole() { return getOrgArc().getArcrole(); }
	/**
	 * All mutators here throw, so the wrapper stays read-only; changes have to be made on the
	 * underlying arc itself.
	 */
	public final void setArcrole(String arcrole) { throw new UnsupportedOperationException(); }

	public final String getActuate() { return getOrgArc().getActuate(); }
	public final void setActuate(String actuate) { throw new UnsupportedOperationException(); }

	public final String getShow() { return getOrgArc().getShow(); }
	public final void setShow(String show) { throw new UnsupportedOperationException(); }

	public final String getTitle() { return getOrgArc().getTitle(); }
	public final void setTitle(String title) { throw new UnsupportedOperationException(); }

	public final String getUse() { return getOrgArc().getUse(); }
	public final void setUse(String use) { throw new UnsupportedOperationException(); }
	public final boolean isUseSpecified() { return getOrgArc().isUseSpecified(); }
	public final void setUseSpecified(boolean useSpecified) { throw new UnsupportedOperationException(); }

	public final int getPriority() { return getOrgArc().getPriority(); }
	public final void setPriority(int priority) { throw new UnsupportedOperationException(); }
	public final boolean isPrioritySpecified() { return getOrgArc().isPrioritySpecified(); }
	public final void setPrioritySpecified(boolean prioritySpecified) { throw new UnsupportedOperationException(); }

	public final double getOrder() { return getOrgArc().getOrder(); }
	public final void setOrder(double order) { throw new UnsupportedOperationException(); }
	public final boolean isOrderSpecified() { return getOrgArc().isOrderSpecified(); }
	public final void setOrderSpecified(boolean orderSpecified) { throw new UnsupportedOperationException(); }

	public final String getGenericPreferredLabel() { return getOrgArc().getGenericPreferredLabel(); }
	public final UserAttrList getUserAttrs() { return getOrgArc().getUserAttrs(); }
	/**
	 * The underlying arc must implement ArcInt for this cast and the ones below to succeed;
	 * otherwise a ClassCastException is thrown.
	 */
	public final boolean hasUserAttrs() { return ((ArcInt)getOrgArc()).hasUserAttrs(); }

	/**
	 * The clone comes from the underlying arc and is attached to ownerDecl; this wrapper takes no
	 * part in it.
	 */
	public final Arc clone(final XLinkDecl ownerDecl) { return getOrgArc().clone(ownerDecl); }

	/**
	 * Resolved through the wrapped XLink declaration, not through the underlying arc's own owner.
	 */
	public final XBRLDocument getOwnerDocument() {
		return getOwnerXLinkDecl().getOwnerDocument();
	}
	public final XLinkDecl getOwnerXLinkDecl() {
		return m_wrpLinkInfo.getOwnerXLinkDecl();
	}
	public final short getArcType() { return getOrgArc().getArcType(); }

	public final TitleList getTitles() { return getOrgArc().getTitles(); }
	public final void addTitle(Title title) { throw new UnsupportedOperationException(); }
	public final void insertTitle(Title title, Title refTitle) { throw new UnsupportedOperationException(); }
	public final boolean removeTitle(Title title) { throw new UnsupportedOperationException(); }
	public final boolean hasTitles() { return getOrgArc().hasTitles(); }

	public final String getNamespaceURI() { return ((ArcInt)getOrgArc()).getNamespaceURI(); }
	public final String getLocalName() { return ((ArcInt)getOrgArc()).getLocalName(); }
	public final void setName(String namespaceURI, String localName) { throw new UnsupportedOperationException(); }

	/**
	 * The taxonomy set is the wrapped one held by the link information wrapper, which also serves
	 * the role lookups above.
	 */
	public final TaxonomySetWrapper getTaxonomySet() { return m_wrpLinkInfo.getTaxonomySet(); }

	public final String getSignature() { return ((ArcInt)getOrgArc()).getSignature(); }

	// Override java.lang.Object#toString
	public final String toString() {
		return getOrgArc().toString();
	}

	// Creates the arc wrapper matching the link type; null for an unknown type
	public static ArcWrapper createArcWrapper(final LinkInformationWrapper wrpLinkInfo) {
		// Link type codes map as 0 user, 1 presentation, 2 calculation, 3 definition, 4 label, 5
		// reference. For example, type 2 yields a CalculationArcWrapper. Any other code returns
		// null, which LinkInformationWrapper then stores as its arc and as the table entry.
		switch (wrpLinkInfo.getLinkType()) {
			case 0: {
				return new UserArcWrapper(wrpLinkInfo);
			}

			case 1: {
				return new PresentationArcWrapper(wrpLinkInfo);
			}

			case 2: {
				return new CalculationArcWrapper(wrpLinkInfo);
			}

			case 3: {
				return new DefinitionArcWrapper(wrpLinkInfo);
			}

			case 4: {
				return new LabelArcWrapper(wrpLinkInfo);
			}

			case 5: {
				return new ReferenceArcWrapper(wrpLinkInfo);
			}

			default: {
				return null;
			}
		}
	}
}
