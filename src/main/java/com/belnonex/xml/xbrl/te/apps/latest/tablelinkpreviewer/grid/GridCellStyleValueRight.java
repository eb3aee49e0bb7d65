/*
 * Value-cell style with a black border of width 1 on all four sides and right-aligned text,
 * leaving other GridCellStyle defaults unchanged.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid;

import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;

import java.awt.Color;

public class GridCellStyleValueRight extends GridCellStyle {
    public GridCellStyleValueRight(){
        super();
        super.setBorderColor(Color.BLACK);
        super.setBorderWidth(1,1,1,1);
        this.setHorizontalAlignment(GridCellStyle.RIGHT);

    }

}
