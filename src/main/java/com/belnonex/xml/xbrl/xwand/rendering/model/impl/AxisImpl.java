package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.Singleton;
import com.belnonex.xml.xbrl.xwand.rendering.model.SingletonList;

/**
 * Base of the axes that are no relationship axes; keeps the header patterns in order.
 */
abstract public class AxisImpl extends BaseAttrsImpl implements Axis {
    SingletonListImpl singletonList = new SingletonListImpl();

    /**
     * Returns the live list, so patterns added later through addHeaderPattern appear in it.
     */
    public SingletonList getHeaderPatterns() {
        return singletonList;
    }

    public void addHeaderPattern(Singleton headerPattern) {
        singletonList.add(headerPattern);
    }
}
