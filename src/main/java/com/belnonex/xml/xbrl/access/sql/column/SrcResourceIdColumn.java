/*
 * Reports the id of the locator found by getDefinitionLocator. Both the string and the object
 * forms pass through that helper, so they refer to the same resolved locator. The constructor
 * passes true to LocatorColumnBase.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.common.Locator;

public class SrcResourceIdColumn extends LocatorColumnBase {

    public static final String NAME = "SrcResourceId";

    public SrcResourceIdColumn() {
        super(true);
    }

    @Override
    public String convertLocatorToString(XBRLQueryContext tContext, Locator tLocator) {
        // The given locator is replaced by its definition locator, and when none exists the column
        // value is null.
        tLocator = getDefinitionLocator(tLocator);
        if (tLocator==null)return null;
        return tLocator.getId();
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public String getDescription() {
        return "Source Resource Id";
    }

    @Override
    public Object convertToObject(XBRLQueryContext tContext, Object tObj) {
        Locator tLocatorSub = getLocator(tObj);
        return getDefinitionLocator(tLocatorSub);
    }

 }
