/*
 * Links element declarations to their references in a taxonomy set, with the shared anchor and
 * resource checks inherited; getLinkType supplies the code that the base class's checkResource and
 * checkLinkInformation compare against.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.impl;

import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/** <code>ReferenceLink</code> の具象クラスです。 */
public final class ReferenceLinkImpl extends TaxonomyResourceLinkImpl implements ReferenceLink {
	private static final long serialVersionUID = 1171146062766520431L;

	/**
	 * The given set becomes the owner, and checkAnchor then accepts only declarations whose schema
	 * belongs to that same set.
	 */
	public ReferenceLinkImpl(TaxonomySet doc) {
		super(doc);
	}

	public void addReference(ElementDecl elemDecl, Reference reference) {
		super.addResource(elemDecl, reference);
	}
	/**
	 * The value 5 equals ReferenceImpl.getResourceType, which is the value checkResource compares
	 * against this link type.
	 */
	public short getLinkType() {
		return Link.LINK_TYPE_REFERENCE;
	}
}
