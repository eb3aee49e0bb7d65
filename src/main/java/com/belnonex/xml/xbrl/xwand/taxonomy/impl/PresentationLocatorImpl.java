/*
 * A final locator subclass that passes its declaration straight to LocatorImpl and reports locator
 * type 1.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.impl;

import com.belnonex.xml.xbrl.xwand.common.impl.LocatorImpl;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLocator;

/** <code>PresentationLocator</code> の具象クラスです。 */
public final class PresentationLocatorImpl extends LocatorImpl implements PresentationLocator {
	private static final long serialVersionUID = -5344471953840774718L;

	public PresentationLocatorImpl(XLinkDeclInt e_self) {
		super(e_self);
	}
	/**
	 * Fixed code 1 for every instance, whereas ReferenceLocatorImpl in this package returns 5.
	 */
	public short getLocatorType() {
		return 1;
	}
}
