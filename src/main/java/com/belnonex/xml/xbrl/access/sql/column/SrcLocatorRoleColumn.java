/*
 * Outputs the role of a locator as a query column, returned unchanged by convertLocatorToString.
 * The constructor passes true to LocatorColumnBase, like the other Src columns.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.common.Locator;

public class SrcLocatorRoleColumn extends LocatorColumnBase {

    public static final String NAME = "SrcLocatorRole";

    public SrcLocatorRoleColumn() {
        super(true);
    }

    @Override
    public String convertLocatorToString(XBRLQueryContext tContext, Locator tLocator) {
        return tLocator.getRole();
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public String getDescription() {
        return "Source Locator Role";
    }

 }
