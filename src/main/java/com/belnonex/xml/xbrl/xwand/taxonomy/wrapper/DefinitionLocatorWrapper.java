/*
 * Gives a LocatorWrapper the DefinitionLocator type and adds no state or methods, so each locator
 * call runs through inherited LocatorWrapper code.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.wrapper;

import com.belnonex.xml.xbrl.xwand.common.wrapper.LinkInformationWrapper;
import com.belnonex.xml.xbrl.xwand.common.wrapper.LocatorWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLocator;

public final class DefinitionLocatorWrapper
        extends LocatorWrapper
        implements DefinitionLocator {

	private static final long serialVersionUID = -269055753094718594L;

	/**
	 * The link information is passed to the superclass unchanged.
	 */
	public DefinitionLocatorWrapper(LinkInformationWrapper arcInfoWrapper) {
        super(arcInfoWrapper);
    }
}
