/*
 * A locator subclass that reports locator type 5. When the inherited extended-name lookup returns
 * null, it substitutes the expanded name of the linkbase reference element.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.impl;

import com.belnonex.xml.xbrl.xwand.common.impl.LocatorImpl;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLocator;

/**
 * <code>ReferenceLocator</code> の具象クラスです。
 */
public final class ReferenceLocatorImpl extends LocatorImpl implements ReferenceLocator {
	private static final long serialVersionUID = -5116020183896839599L;
	/**
	 * A public table of ten reference role URIs under the XBRL 2003 role namespace, running from
	 * the generic reference role to the example role.
	 */
	public static final String[] REFERENCE_ROLE_VALUES =
		new String[] {
			"http://www.xbrl.org/2003/role/reference",
			"http://www.xbrl.org/2003/role/definitionRef",
			"http://www.xbrl.org/2003/role/disclosureRef",
			"http://www.xbrl.org/2003/role/mandatoryDisclosureRef",
			"http://www.xbrl.org/2003/role/recommendedDisclosureRef",
			"http://www.xbrl.org/2003/role/unspecifiedDisclosureRef",
			"http://www.xbrl.org/2003/role/presentationRef",
			"http://www.xbrl.org/2003/role/measurementRef",
			"http://www.xbrl.org/2003/role/commentaryRef",
			"http://www.xbrl.org/2003/role/exampleRef"
		};

	public ReferenceLocatorImpl(XLinkDeclInt e_self) {
		super(e_self);
	}
	public short getLocatorType() {
		return 5;
	}
	/**
	 * Only a null result from the superclass is replaced; a non-null name passes through
	 * unchanged.
	 */
	protected String getExpandedNameExt() {
		String exp = super.getExpandedNameExt();
		return exp != null ? exp : "{http://www.xbrl.org/2003/linkbase}reference";
	}
}
