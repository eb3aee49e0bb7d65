/*
 * The string form is the inherited getResourceContent of the locator it is given. The object form
 * resolves the row with getLocator and returns getAnchor of it, so the two forms come from
 * different helpers. The constructor passes true to LocatorColumnBase.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.common.Locator;

public class SrcResourceContentColumn extends LocatorColumnBase {

    public static final String NAME = "SrcResourceContent";

    public SrcResourceContentColumn() {
        super(true);
    }

    @Override
    public String convertLocatorToString(XBRLQueryContext tContext, Locator tLocator) {
        return getResourceContent(tLocator);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public String getDescription() {
        return "Source Resource Content";
    }

    @Override
    public Object convertToObject(XBRLQueryContext tContext, Object tObj) {
        Locator tLocatorSub = getLocator(tObj);
        return getAnchor(tLocatorSub);
    }

 }
