/*
 * A locator for calculation links that differs from LocatorImpl only by reporting locator type 2.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.impl;

import com.belnonex.xml.xbrl.xwand.common.impl.LocatorImpl;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLocator;

/**
 * <b>xbrl.org:loc</b>要素の意味を持つクラス.
 * <p/>
 */

public final class CalculationLocatorImpl extends LocatorImpl implements CalculationLocator {
	
	private static final long serialVersionUID = -2595819940238234351L;

	public CalculationLocatorImpl(XLinkDeclInt xldi){
		super(xldi);
	}

	/**
	 * @return xbrl.org:calculationLocatorType
	 */
	public short getLocatorType() {
		return 2;
	}

}
