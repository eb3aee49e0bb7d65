/*
 * Abstract base for resource links in a taxonomy set. Its check methods throw XBRLDataException
 * when link information, an anchor or a resource does not fit this link.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.impl;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.impl.ResourceLinkImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;

/**
 * タクソノミに属するリソースリンクの抽象基底クラスです。
 */
public abstract class TaxonomyResourceLinkImpl extends ResourceLinkImpl {
	private static final long serialVersionUID = 7877316524346272958L;

	private TaxonomySet taxonomySet;

	public TaxonomyResourceLinkImpl(TaxonomySet doc) {
		taxonomySet = doc;
	}

	protected final void checkLinkInformation(LinkInformation linkInfo) {
		if (linkInfo.getLinkType() != getLinkType())
			throw new XBRLDataException(XBRLDataException.ERROR_INVALID_LINK_INFORMATION, null, null);
	}
	/**
	 * An anchor passes only if it is an element declaration that is registered to its schema and
	 * whose schema belongs to the same taxonomy set as this link.
	 */
	protected final void checkAnchor(Anchor anchor) {
		if (anchor.getAnchorType() != Anchor.ANCHOR_TYPE_ELEMENT_DECL)
			throw new XBRLDataException(XBRLDataException.ERROR_INVALID_ANCHOR, null, null);
		ElementDecl ed = (ElementDecl) anchor;
		XMLSchema xsd = ed.getOwnerXMLSchema();
		if (! ((ElementDeclInt) ed).isRegistered())
			throw new XBRLDataException(XBRLDataException.ERROR_ELEMENT_DECL_NOT_REGISTERED_TO_XML_SCHEMA, null, null);
		if (xsd.getOwnerTaxonomySet() != getOwnerTaxonomySet())
			throw new XBRLDataException(XBRLDataException.ERROR_OWNER_TAXONOMY_SETS_ARE_NOT_IDENTICAL, null, null);
	}
	protected final void checkResource(Resource res) {
		// The resource type is compared directly with the link type, so each subclass's link type
		// must use the same numbering as resource types.
		if (res.getResourceType() != getLinkType())
			throw new XBRLDataException(XBRLDataException.ERROR_INVALID_RESOURCE, null, null);
	}
	public final TaxonomySet getOwnerTaxonomySet() {
		return taxonomySet;
	}
}
