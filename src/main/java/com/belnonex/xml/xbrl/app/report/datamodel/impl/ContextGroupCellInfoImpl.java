/*
 * Holds the ContextGroup passed to the constructor; with no setter it cannot be changed
 * afterwards. getType always returns TYPE_CONTEXT_GROUP, so callers can cast the info to
 * ContextGroupCellInfo.
 */
package com.belnonex.xml.xbrl.app.report.datamodel.impl;

import com.belnonex.xml.xbrl.app.report.ContextGroup;
import com.belnonex.xml.xbrl.app.report.datamodel.ContextGroupCellInfo;

public class ContextGroupCellInfoImpl implements ContextGroupCellInfo
{
    private ContextGroup contextGroup;

    public ContextGroupCellInfoImpl(ContextGroup contextGroup)
    {
        this.contextGroup = contextGroup;
    }

    public ContextGroup getContextGroup()
    {
        return contextGroup;
    }

    public int getType()
    {
        return TYPE_CONTEXT_GROUP;
    }
}
