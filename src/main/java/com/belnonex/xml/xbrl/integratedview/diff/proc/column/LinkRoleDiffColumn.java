/*
 * Provides the diff table column that shows the extended link role of the rendering report page.
 * Unlike the old/new columns, it extends the single-column base and has no side flag. The value
 * does not depend on the row, so each row shows the role of whatever page getRenderingReportPage
 * returns.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPage;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * Link Role列。
 */
public class LinkRoleDiffColumn extends SingleDiffColumnBase
{
    //------------------------------------------------------------
    // Implement DiffColumn
    //------------------------------------------------------------

    public String getName_sub()
    {
        return MessageCreator.createMessage("integratedviewdiff.labelXLinkRole");
    }

    public int getPreferredWidth()
    {
        return 150;
    }

    //------------------------------------------------------------
    // SingleDiffColumn
    //------------------------------------------------------------

    protected String getStringValue_sub(ValueHandlerManager valueHandlerManager, InstanceSheetValue rowValue)
    {
        // Stays null when no rendering report page is available.
        String strValue = null;

        // The row argument is not read, so every row under the same page shows the same role
        // string.
        RenderingReportPage reportPage = getRenderingReportPage();
        if(reportPage != null) {
            strValue = reportPage.getXLinkRole();
        }

        return strValue;
    }
}
