package com.belnonex.xml.xbrl.xwand.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.Locator;

/**
 * DefinitionLocatorインターフェース
 */
public interface DefinitionLocator extends Locator {

}
