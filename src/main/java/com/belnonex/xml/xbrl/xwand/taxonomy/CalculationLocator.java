package com.belnonex.xml.xbrl.xwand.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.Locator;

/**
 * CalculationLocatorインターフェース
 */
public interface CalculationLocator extends Locator {

}
