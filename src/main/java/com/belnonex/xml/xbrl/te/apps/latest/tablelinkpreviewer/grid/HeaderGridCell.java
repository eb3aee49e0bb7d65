/*
 * A labelled grid cell for a table header that also keeps the layout HeaderCell it was built from
 * and the axis type it belongs to.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid;

import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;
import com.belnonex.xml.xbrl.swing.grid.LabelGridCell;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformationList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.HeaderCellImpl;

public class HeaderGridCell extends LabelGridCell {

    HeaderCell cell;
    TLAxisType type;

    public HeaderGridCell(String label, int row, int col, int rSpan, int cSpan, GridCellStyle style, HeaderCell cell,
            TLAxisType type) {
        super(label, row, col, rSpan, cSpan, style);
        this.cell = cell;
        this.type = type;
    }

    public HeaderCell getCell() {
        return cell;
    }

    /**
     * getAxis and getAspectInfo cast the stored cell to HeaderCellImpl, so they work only when the
     * cell is that implementation. Any other type throws ClassCastException.
     */
    public TLDefinitionNode getAxis() {
        HeaderCellImpl cellImpl = (HeaderCellImpl) cell;
        return cellImpl.getAxis();
    }

    public AspectDetailInformationList getAspectInfo() {
        HeaderCellImpl cellImpl = (HeaderCellImpl) cell;
        return cellImpl.getAspects();
    }

    public TLAxisType getAxisType() {
        return type;
    }
}
