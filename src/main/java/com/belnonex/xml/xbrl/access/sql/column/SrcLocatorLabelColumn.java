/*
 * Outputs the label of a locator as a query column. convertLocatorToString returns the label
 * unchanged, null included. The constructor passes true to LocatorColumnBase, as do the other Src
 * columns here.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.common.Locator;

public class SrcLocatorLabelColumn extends LocatorColumnBase {

    public static final String NAME = "SrcLocatorLabel";

    public SrcLocatorLabelColumn() {
        super(true);
    }

    @Override
    public String convertLocatorToString(XBRLQueryContext tContext, Locator tLocator) {
        return tLocator.getLabel();
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public String getDescription() {
        return "Source Locator Label";
    }

 }
