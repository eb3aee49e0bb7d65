/*
 * Inherits SrcLocatorLabelColumn, including its constructor that passes true, and returns the
 * locator's label just as the parent does. Only the name and description differ.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.common.Locator;

public class SrcResourceLabelColumn extends SrcLocatorLabelColumn {

    public static final String NAME = "SrcResourceLabel";

    public SrcResourceLabelColumn() {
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
        return "Source Resource Label";
    }


 }
