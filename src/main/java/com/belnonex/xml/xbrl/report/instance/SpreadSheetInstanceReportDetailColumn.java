package com.belnonex.xml.xbrl.report.instance;

import com.belnonex.xml.xbrl.report.taxonomy.OverviewReportColumn;
import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * A dimension column of the Details sheet: an overview column that also knows the context element
 * ("segment" or "scenario") and the dimension whose members its rows show.
 */
public class SpreadSheetInstanceReportDetailColumn extends OverviewReportColumn {

    private String contextElement;

    private ElementDecl dimensionItem;

    public SpreadSheetInstanceReportDetailColumn(short type, String name, Style headerStyle,
            String headerType, String headerData, Style contentStyle, String contentType, double columnWidth) {
        super(type, name, headerStyle, headerType, headerData, contentStyle, contentType, columnWidth);
    }

    public void setDimensionalData(String contextElement, ElementDecl dimensionItem) {
        this.contextElement = contextElement;
        this.dimensionItem = dimensionItem;
    }

    public String getContextElement() {
        return contextElement;
    }

    public ElementDecl getDimensionItem() {
        return dimensionItem;
    }
}
