/*
 * Read-only column showing the title of the RenderingReportPage injected through
 * setRenderingReportPage. With no page set the base class renders an empty string. It widens the
 * preferred width from the base's 100 to 150, and its header name is a fixed, unlocalised text.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPage;

public class DefinitionDiffColumn extends DiffColumnBase {

    public int getPreferredWidth() {

        return 150;
    }

    public String getName() {

        return "Definition";
    }

    protected String getStringValue_sub(ValueHandlerManager val_
                                      , InstanceSheetValue sheet) {

        String ret = null;
        RenderingReportPage page = getRenderingReportPage();

        if (page != null) {
            ret = page.getTitle();
        }

        return ret;
    }

}
