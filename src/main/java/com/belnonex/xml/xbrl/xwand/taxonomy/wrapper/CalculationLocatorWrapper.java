/*
 * Gives a LocatorWrapper the CalculationLocator type and adds no state or methods, so each locator
 * call runs through inherited LocatorWrapper code.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.wrapper;

import com.belnonex.xml.xbrl.xwand.common.wrapper.LinkInformationWrapper;
import com.belnonex.xml.xbrl.xwand.common.wrapper.LocatorWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLocator;

public final class CalculationLocatorWrapper
        extends LocatorWrapper
        implements CalculationLocator {

	private static final long serialVersionUID = -336755996140897127L;

	/**
	 * The link information is passed to the superclass unchanged.
	 */
	public CalculationLocatorWrapper(LinkInformationWrapper arcInfoWrapper) {
        super(arcInfoWrapper);
    }

}
