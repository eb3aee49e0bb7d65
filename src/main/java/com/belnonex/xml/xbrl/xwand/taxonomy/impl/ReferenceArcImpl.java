/*
 * An arc subclass that reports arc type 5. Whenever an inherited name lookup returns null, it
 * falls back to the XBRL 2003 linkbase namespace and the local name referenceArc.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.impl;

import com.belnonex.xml.xbrl.xwand.common.impl.ArcImpl;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceArc;

/** <code>ReferenceArc</code> の具象クラスです。 */
public final class ReferenceArcImpl extends ArcImpl implements ReferenceArc {
	private static final long serialVersionUID = 125660245531680462L;
	/**
	 * A public table holding the concept-reference arcrole URI and the literal string none.
	 */
	public static final String[] REFERENCE_ARCROLE_STD_DEFINITIONS =
		new String[] {
			"http://www.xbrl.org/2003/arcrole/concept-reference",
			"none"
		};

	public ReferenceArcImpl(XLinkDeclInt e_self) {
		super(e_self);
	}
	public short getArcType() {
		return 5;
	}
	/**
	 * The fallback is in {namespace}localName form and combines the same defaults that
	 * getNamespaceURI and getLocalName use.
	 */
	protected String getExpandedName() {
		String exp = super.getExpandedName();
		return exp != null ? exp : "{http://www.xbrl.org/2003/linkbase}referenceArc";
	}
	public String getNamespaceURI() {
		String uri = super.getNamespaceURI();
		return uri != null ? uri : "http://www.xbrl.org/2003/linkbase";
	}
	public String getLocalName() {
		String ln = super.getLocalName();
		return ln != null ? ln : "referenceArc";
	}
}
