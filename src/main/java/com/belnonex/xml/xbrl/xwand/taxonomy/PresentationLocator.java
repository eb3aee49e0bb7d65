package com.belnonex.xml.xbrl.xwand.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.Locator;

/**
 * PresentationLocatorインターフェース
 */
public interface PresentationLocator extends Locator {

}
