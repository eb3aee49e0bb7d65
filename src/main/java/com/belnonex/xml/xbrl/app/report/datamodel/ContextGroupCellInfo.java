/*
 * Cell info for a cell that stands for a ContextGroup rather than a label or a fact.
 */
package com.belnonex.xml.xbrl.app.report.datamodel;

import com.belnonex.xml.xbrl.app.report.ContextGroup;

public interface ContextGroupCellInfo extends ReportTableCellInfo
{
    public ContextGroup getContextGroup();
}
