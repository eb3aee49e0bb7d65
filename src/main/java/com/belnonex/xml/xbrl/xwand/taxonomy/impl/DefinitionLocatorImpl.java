/*
 * A locator for definition links that differs from LocatorImpl only by reporting locator type 3.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.impl;

import com.belnonex.xml.xbrl.xwand.common.impl.LocatorImpl;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLocator;

/**
 * <b>xbrl.org:loc</b>要素の意味を持つクラス.
 * <p/>
 */

public final class DefinitionLocatorImpl extends LocatorImpl implements DefinitionLocator {
	
	private static final long serialVersionUID = 1684229769232683879L;

	public DefinitionLocatorImpl(XLinkDeclInt xldi){
		super(xldi);
	}

	/**
	 * @return xbrl.org:definitionLocatorType
	 */
	public short getLocatorType() {
		return 3;
	}
}
